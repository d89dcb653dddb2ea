// Stand-in for com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView (not served
// here): a RecyclerView inside a SwipeRefreshLayout; pulling down refreshes, scrolling to the end
// loads more.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Wraps a RecyclerView, which starts with a vertical LinearLayoutManager, in a SwipeRefreshLayout:
 * a pull-down sets isRefresh and calls onRefresh, and a downward scroll that reaches the bottom
 * sets isLoadMore and calls onLoadMore. No load starts while either flag is set, and only
 * setPullLoadMoreCompleted clears both flags, so the owner must call it after each refresh or
 * load.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    private boolean pushRefreshEnable = true;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            isRefresh = true;
            if (listener != null) listener.onRefresh();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && pushRefreshEnable && !isRefresh && !isLoadMore && !rv.canScrollVertically(1)) {
                    isLoadMore = true;
                    if (listener != null) listener.onLoadMore();
                }
            }
        });
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /**Does scrolling to the end load more?*/
    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    /**Does pulling down refresh?*/
    public void setPullRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setColorSchemeResources(int... colorResIds) {
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    /**Is a pull refresh running?*/
    public boolean isRefresh() {
        return isRefresh;
    }

    /**Ends the running refresh or load*/
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }
}
