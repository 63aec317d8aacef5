package com.fenvelio.gamestrategy.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.constom.DisScrollListView;

/**
 * A list inside a PullToZoomScrollView that loads its next page through the bottom listener, from
 * its footer or, with auto-load, when the scroll view reaches its bottom.
 */
public class PullToZoomDropDownListView extends DisScrollListView {
    /**
     * Must be set before a touch reaches this list, since onInterceptTouchEvent hands each down
     * event to it.
     */
    private PullToZoomScrollView scrollView;
    private TextView footerView;
    private View.OnClickListener onBottomListener;
    private boolean autoLoadOnBottom, hasMore, loading;

    public PullToZoomDropDownListView(Context context) {
        super(context);
    }

    public PullToZoomDropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With the bottom style on, a footer that loads the next page shows while there is more. */
    public void setOnBottomStyle(boolean onBottomStyle) {
        // Off creates no footer. Call this before setHasMore, which only adds a footer that
        // already exists.
        if (onBottomStyle) {
            footerView = new TextView(getContext());
            footerView.setText(R.string.load_more);
            footerView.setGravity(Gravity.CENTER);
            // 12 dp in pixels: at density 2.0 this gives 24 px on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            footerView.setPadding(padding, padding, padding, padding);
            footerView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                    loadMore();
                }
            });
        }
    }

    public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
        this.autoLoadOnBottom = autoLoadOnBottom;
    }

    public void setPullToZoomScrollView(PullToZoomScrollView scrollView) {
        this.scrollView = scrollView;
        // Registering lets the scroll view's bottom reach onBottom. Each call adds another entry.
        scrollView.dropDownListViews.add(this);
    }

    public void setOnBottomListener(View.OnClickListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (footerView != null) {
            // A hidden footer row would still take its height, so it is removed instead.
            removeFooterView(footerView);
            if (hasMore) {
                // The footer is added as not selectable, so it gives no list item click; its own
                // click listener still loads.
                addFooterView(footerView, null, false);
            }
        }
    }

    /**
     * Must be called after each load, or the loading flag blocks every later page.
     */
    public void onBottomComplete() {
        loading = false;
    }

    void onBottom() {
        if (autoLoadOnBottom) {
            loadMore();
        }
    }

    private void loadMore() {
        // Allows one load at a time, and none once hasMore is false.
        if (!loading && hasMore) {
            loading = true;
            // onBottomListener must be set before a load can start.
            onBottomListener.onClick(this);
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrollView.recordTouchStart(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
