// Stand-in for BaseRecyclerViewAdapterHelper 3.x: com.chad.library.adapter.base.module.BaseLoadMoreModule
// (the load-more row at the end of a list: calls the listener when the last row is shown or the row
// is tapped, and shows the complete / loading / end state the caller sets).
package com.chad.library.adapter.base.module;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class BaseLoadMoreModule {

    /**
     * There is no fail state here, and no loadMoreFail as in the library.
     */
    private enum Status { COMPLETE, LOADING, END }

    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener loadMoreListener;
    private Status status = Status.COMPLETE;
    private boolean loadEndGone;
    private boolean enableLoadMore;
    private boolean autoLoadMore = true;
    private boolean enableLoadMoreIfNotFullPage = true;
    private boolean enableLoadMoreEndClick;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        setEnableLoadMore(true);
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public void setEnableLoadMore(boolean enable) {
        boolean had = hasLoadMoreView();
        enableLoadMore = enable;
        if (had != hasLoadMoreView()) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public boolean isEnableLoadMoreIfNotFullPage() {
        return enableLoadMoreIfNotFullPage;
    }

    public void setEnableLoadMoreIfNotFullPage(boolean enable) {
        this.enableLoadMoreIfNotFullPage = enable;
    }

    public boolean getEnableLoadMoreEndClick() {
        return enableLoadMoreEndClick;
    }

    public void setEnableLoadMoreEndClick(boolean enable) {
        this.enableLoadMoreEndClick = enable;
    }

    public boolean hasLoadMoreView() {
        return loadMoreListener != null && enableLoadMore
                && !(status == Status.END && loadEndGone) && !adapter.getData().isEmpty();
    }

    private int loadMoreViewPosition() {
        return adapter.getItemCount() - 1;
    }

    /** The page loaded; the row waits for the next one. */
    public void loadMoreComplete() {
        boolean had = hasLoadMoreView();
        status = Status.COMPLETE;
        if (had) {
            adapter.notifyItemChanged(loadMoreViewPosition());
        }
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages; with gone the row is removed, else it says so. */
    public void loadMoreEnd(boolean gone) {
        // With no load-more row, the status still turns to END here; the library returns and
        // leaves it unchanged.
        if (!hasLoadMoreView()) {
            status = Status.END;
            loadEndGone = gone;
            return;
        }
        int position = loadMoreViewPosition();
        status = Status.END;
        loadEndGone = gone;
        if (gone) {
            adapter.notifyItemRemoved(position);
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    /** Called by the adapter when a new list replaces the old one. */
    public void reset() {
        status = Status.COMPLETE;
    }

    /** Called by the adapter as it binds each row: binding the last one asks for the next page. */
    public void autoLoadMore(int position) {
        if (!autoLoadMore || status != Status.COMPLETE || !hasLoadMoreView()
                || position < adapter.getItemCount() - 1) {
            return;
        }
        RecyclerView recyclerView = adapter.getRecyclerView();
        if (!enableLoadMoreIfNotFullPage && recyclerView != null
                && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
            return;
        }
        status = Status.LOADING;
        if (recyclerView != null) {
            // Rows bind at once here, before the caller can end the list; a list ended meanwhile
            // asks for no page.
            recyclerView.post(() -> {
                if (status == Status.LOADING) {
                    invokeLoadMore();
                }
            });
        } else {
            invokeLoadMore();
        }
    }

    private void invokeLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void loadMoreToLoading() {
        status = Status.LOADING;
        adapter.notifyItemChanged(loadMoreViewPosition());
        invokeLoadMore();
    }

    public View createLoadMoreView(ViewGroup parent) {
        // A plain TextView with fixed text stands in for the library's load-more layout with its
        // progress bar.
        TextView view = new TextView(parent.getContext());
        int padding = (int) (15 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (status == Status.COMPLETE || (status == Status.END && enableLoadMoreEndClick)) {
                loadMoreToLoading();
            }
        });
        return view;
    }

    public void convert(View loadMoreView) {
        CharSequence text;
        switch (status) {
            case LOADING:
                text = "正在加载...";
                break;
            case END:
                text = "没有更多数据了";
                break;
            default:
                text = "点击加载更多";
        }
        ((TextView) loadMoreView).setText(text);
    }
}
