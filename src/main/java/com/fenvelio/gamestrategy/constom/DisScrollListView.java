package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Shows all its rows at full height, for use inside a scroll view. */
public class DisScrollListView extends ListView {
    public DisScrollListView(Context context) {
        super(context);
    }

    public DisScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits, and AT_MOST lets the list take
        // the full height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
