package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Shows all its rows at full height, for use inside a scroll view. */
public class DisScrollGridView extends GridView {
    public DisScrollGridView(Context context) {
        super(context);
    }

    public DisScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits, and AT_MOST lets the grid take
        // the full height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
