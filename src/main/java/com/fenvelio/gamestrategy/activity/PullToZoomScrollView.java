/*
 * Follows each touch from its down event. While the page sits at its top and the finger is below
 * where it started, the zoom view grows by half the pull, and it snaps back on release, on cancel
 * or on any other move. Every scroll goes to the scroll listener and flips the menu bar when the
 * direction changes. At the bottom, every registered list that is shown is told it has been
 * reached. A startY of -1 means no touch is being tracked.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll view whose zoom view stretches while the page is pulled down at its top, and that tells
 * the menu bar and the drop-down lists it holds how it scrolls.
 */
public class PullToZoomScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * PullToZoomDropDownListView.setPullToZoomScrollView adds lists here, which is why the field
     * is package-private.
     */
    final List<PullToZoomDropDownListView> dropDownListViews = new ArrayList<PullToZoomDropDownListView>();
    private ScrollViewListener scrollViewListener;
    private IMenuBar menuBarListener;
    private View zoomView;
    /**
     * The zoom view's height when the current pull began, put back when the pull ends.
     */
    private int zoomHeight;
    private float startY = -1;
    private boolean zooming, menuBarHidden;

    public PullToZoomScrollView(Context context) {
        super(context);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setMenuBarListener(IMenuBar menuBarListener) {
        this.menuBarListener = menuBarListener;
    }

    /**
     * Records where a touch starts. A child that takes the down event keeps it from this view, so
     * the children and the activity hand it in here.
     */
    public void recordTouchStart(MotionEvent event) {
        startY = event.getRawY();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchStart(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float pull = event.getRawY() - startY;
                // A negative startY means no down event was recorded, so no pull is measured. A
                // pull only counts at scroll offset 0.
                if (startY >= 0 && getScrollY() == 0 && pull > 0) {
                    ViewGroup.LayoutParams params = zoomView.getLayoutParams();
                    // The base height is taken only on the first move of a pull, so later moves
                    // add to it rather than to an already grown height.
                    if (!zooming) {
                        zooming = true;
                        zoomHeight = params.height;
                    }
                    // Example: startY 300 and raw Y 500 give a pull of 200, so the height becomes
                    // zoomHeight + 100.
                    params.height = zoomHeight + (int) (pull / 2);
                    zoomView.setLayoutParams(params);
                    // Consuming the move stops the scroll view from scrolling while it zooms.
                    return true;
                }
                // A move that is no longer a downward pull at the top, such as a drag back up,
                // ends any zoom.
                restoreZoomView();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                restoreZoomView();
                startY = -1;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void restoreZoomView() {
        if (zooming) {
            zooming = false;
            zoomView.getLayoutParams().height = zoomHeight;
            zoomView.requestLayout();
        }
    }

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Both listeners are called without a check, so they must be set before the view can
        // scroll.
        scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        // The menu bar is called only when the direction flips. A downward scroll hides it, and an
        // upward or unchanged offset shows it.
        if (t > oldt != menuBarHidden) {
            menuBarHidden = t > oldt;
            if (menuBarHidden) {
                menuBarListener.hideMenuBar();
            } else {
                menuBarListener.showMenuBar();
            }
        }
        // The view is at its bottom when the offset plus its visible height reaches its single
        // child's height. This fires on every scroll there, and each list's own loading flag keeps
        // it from loading twice.
        if (t + getHeight() >= getChildAt(0).getHeight()) {
            for (PullToZoomDropDownListView listView : dropDownListViews) {
                if (listView.isShown()) {
                    listView.onBottom();
                }
            }
        }
    }
}
