/*
 * A grid that measures every row at full height and, on each touch-down passing through it, lets
 * the set PullToZoomScrollView record where the touch began before normal interception runs. The
 * scroll view must be set before the first touch, since the down event calls it without a check.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvelio.gamestrategy.activity.PullToZoomScrollView;

/** A grid that shows all its rows and hands the start of each touch to its PullToZoomScrollView. */
public class NoscrollGridView extends DisScrollGridView {
    private PullToZoomScrollView scrollView;

    public NoscrollGridView(Context context) {
        super(context);
    }

    public NoscrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullToZoomScrollView(PullToZoomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrollView.recordTouchStart(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
