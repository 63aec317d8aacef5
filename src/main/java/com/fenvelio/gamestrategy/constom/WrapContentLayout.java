package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right, starting a new row when one no longer fits. */
public class WrapContentLayout extends ViewGroup {
    private static final int GAP = 10;

    public WrapContentLayout(Context context) {
        super(context);
    }

    public WrapContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is always the spec's size, so rows wrap at that width. The height is what the
        // rows need, limited by the spec.
        setMeasuredDimension(width, resolveSize(placeChildren(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l, true);
    }

    /** Returns the height the rows take in the given width; lays the children out if layout is true. */
    private int placeChildren(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > left padding test puts a child wider than the row on a row of its own,
            // instead of leaving an empty row before it.
            if(x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            if(layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + GAP;
            rowHeight = Math.max(rowHeight, h);
        }
        // With no children this is just the top plus bottom padding. With two rows of heights 40
        // and 30 and no padding it gives 40 + 10 + 30 = 80.
        return y + rowHeight + getPaddingBottom();
    }
}
