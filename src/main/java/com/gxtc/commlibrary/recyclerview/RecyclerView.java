/*
 * Extends the androidx RecyclerView under the same simple name, so a file's imports decide which
 * of the two it gets. setAdapter puts the given adapter behind one LoadMoreWrapper that lasts as
 * long as the view. The other methods pass paging state to the wrapper, or change an inner
 * adapter's list and notify that adapter, whose changes the wrapper relays.
 */
package com.gxtc.commlibrary.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gxtc.commlibrary.base.BaseRecyclerAdapter;
import com.gxtc.commlibrary.base.BaseRecyclerTypeAdapter;
import com.gxtc.commlibrary.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

/**
 * A RecyclerView that pages: the adapter it is given is shown through a {@link LoadMoreWrapper},
 * which adds the foot views and the load-more row.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    private final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        loadMoreWrapper.setInnerAdapter(adapter);
        // The view holds the wrapper, not the adapter, so getAdapter returns the wrapper; null
        // detaches both.
        super.setAdapter(adapter == null ? null : loadMoreWrapper);
    }

    public LoadMoreWrapper getLoadMoreWrapper() {
        return loadMoreWrapper;
    }

    public void setLoadMoreView(int layoutId) {
        loadMoreWrapper.setLoadMoreView(layoutId);
    }

    public void addFootView(View view, int index) {
        loadMoreWrapper.addFootView(view, index);
    }

    public void setOnLoadMoreListener(LoadMoreWrapper.OnLoadMoreListener listener) {
        loadMoreWrapper.setOnLoadMoreListener(listener);
    }

    /** No more pages: an end row says so. */
    public void loadFinish() {
        loadMoreWrapper.loadFinish(true);
    }

    /** No more pages, with no end row. */
    public void loadFinishNotView() {
        loadMoreWrapper.loadFinish(false);
    }

    /** Paging starts over: pages may be asked for again. */
    public void reLoadFinish() {
        loadMoreWrapper.reLoad();
    }

    /**
     * Sent to the wrapper, whose positions equal the inner adapter's for the inner rows.
     */
    public void notifyItemChanged(int position) {
        loadMoreWrapper.notifyItemChanged(position);
    }

    /** The first page: replaces the rows and starts paging over. */
    @SuppressWarnings("unchecked")
    public void notifyChangeData(List list, BaseRecyclerAdapter adapter) {
        // The adapter's list is replaced first; paging then restarts, so a list that had ended
        // shows its load-more row again.
        adapter.notifyChangeData(list);
        loadMoreWrapper.reLoad();
    }

    @SuppressWarnings("unchecked")
    public void notifyChangeData(List list, BaseRecyclerTypeAdapter adapter) {
        adapter.notifyChangeData(list);
        loadMoreWrapper.reLoad();
    }

    /** A further page: appends its rows; an empty one ends the paging. */
    @SuppressWarnings("unchecked")
    public void changeData(List list, BaseRecyclerAdapter adapter) {
        // Appends to the adapter's own list in place; a null page appends nothing and, like an
        // empty page, ends paging.
        if (list != null) adapter.getList().addAll(list);
        pageArrived(list, adapter);
    }

    @SuppressWarnings("unchecked")
    public void changeData(List list, BaseRecyclerTypeAdapter adapter) {
        if (list != null) adapter.getDatas().addAll(list);
        pageArrived(list, adapter);
    }

    private void pageArrived(List list, Adapter adapter) {
        // The in-flight flag is cleared before notifying, so the load-more row that the refresh
        // rebinds may ask for the following page.
        loadMoreWrapper.setLoading(false);
        adapter.notifyDataSetChanged();
        // Example: with pageSize 10, a page of 0 rows ends paging, while a short page of 3 rows
        // does not, so the next request may come back empty.
        if (list == null || list.isEmpty()) loadFinish();
    }

    public void removeData(BaseRecyclerAdapter adapter, int position) {
        // No bounds check: position must lie within the list, or remove throws
        // IndexOutOfBoundsException.
        adapter.getList().remove(position);
        adapter.notifyItemRemoved(position);
    }

    public void removeData(BaseRecyclerTypeAdapter adapter, int position) {
        adapter.getDatas().remove(position);
        adapter.notifyItemRemoved(position);
    }
}
