/*
 * Positions run as inner rows 0..n-1, then the foot views, then at most one final row whose type
 * lastRowType picks. Binding the load-more row sets loading and posts the listener call to the
 * main thread; setLoading(false), loadMoreFailed and reLoad clear loading, and loadFinish sets
 * finished until reLoad. Changes of the inner adapter reach the wrapper through an observer
 * registered in setInnerAdapter.
 */
package com.gxtc.commlibrary.recyclerview.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obbelor.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter: after its rows come the foot views, then one load-more row. The
 * load-more row shows while a listener is set, the list holds at least pageSize rows and no
 * load has finished the paging; its appearance asks the listener for the next page, once until
 * the page arrives (or the screen tells loadMoreFailed). loadFinish shows an end row instead;
 * loadFinishNotView shows none.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Types at or above TYPE_FOOT are taken as foot or final rows, so the inner adapter's view
     * types must stay below it.
     */
    private static final int TYPE_LOAD_MORE = 200000;
    private static final int TYPE_LOAD_END = 200001;
    /**
     * A foot view's type is TYPE_FOOT plus its index in footViews; the second foot view, for
     * example, has type 100001.
     */
    private static final int TYPE_FOOT = 100000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView.Adapter inner;
    private final List<View> footViews = new ArrayList<>();
    private int loadMoreLayout;
    private int pageSize = 10;
    private OnLoadMoreListener listener;
    /**
     * loading is true from the load-more row's request until the page, a failure or a restart
     * clears it; finished is true after loadFinish until reLoad, and showEnd only counts while
     * finished is true.
     */
    private boolean loading;
    private boolean finished;
    private boolean showEnd;

    /**
     * Inserts, removals and moves become full refreshes because the final row may appear or vanish
     * as the count changes; range changes keep their positions, which equal the inner ones.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public void setInnerAdapter(RecyclerView.Adapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // drives refreshes.
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        inner = adapter;
        if (inner != null) inner.registerAdapterDataObserver(observer);
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    public void setLoadMoreView(int layoutId) {
        loadMoreLayout = layoutId;
        notifyDataSetChanged();
    }

    public void addFootView(View view, int index) {
        // The index is clamped to 0..size: index 5 with two foot views appends at the end, and -1
        // inserts first.
        footViews.add(Math.max(0, Math.min(index, footViews.size())), view);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        notifyDataSetChanged();
    }

    /** A page arrived: the next one may be asked for. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * A request of the screen failed: true if it was the page that this row asked for, which the
     * row may then ask for again when it next shows.
     */
    public boolean loadMoreFailed() {
        boolean asked = loading;
        loading = false;
        return asked;
    }

    /** No more pages; with showEnd an end row says so. */
    public void loadFinish(boolean showEnd) {
        loading = false;
        finished = true;
        this.showEnd = showEnd;
        notifyDataSetChanged();
    }

    /**
     * Paging starts over. Only an ended list is shown again: a row rebound here, by a listener that
     * calls this as it asks for a page, would ask for the next one at once.
     */
    public void reLoad() {
        // loading is cleared even when paging had not finished, so a page still in flight no
        // longer blocks a new request.
        loading = false;
        if (!finished) return;
        finished = false;
        notifyDataSetChanged();
    }

    private int innerCount() {
        return inner == null ? 0 : inner.getItemCount();
    }

    private int lastRowType() {
        int count = innerCount();
        // An empty list never shows a final row, so an empty screen asks for no page.
        if (count == 0) return 0;
        if (finished) return showEnd ? TYPE_LOAD_END : 0;
        // Example: with pageSize 10 and 7 rows there is no load-more row, so a first page shorter
        // than pageSize never asks for more; with 10 rows, a layout and a listener set, the row
        // shows.
        return loadMoreLayout != 0 && listener != null && count >= pageSize ? TYPE_LOAD_MORE : 0;
    }

    @Override
    public int getItemCount() {
        // Example: 12 inner rows, 2 foot views and a load-more row give 15 positions.
        return innerCount() + footViews.size() + (lastRowType() == 0 ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int count = innerCount();
        // Inner view types pass through unchanged.
        if (position < count) return inner.getItemViewType(position);
        if (position < count + footViews.size()) return TYPE_FOOT + position - count;
        return lastRowType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_LOAD_MORE) {
            view = LayoutInflater.from(parent.getContext()).inflate(loadMoreLayout, parent, false);
        } else if (viewType == TYPE_LOAD_END) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comm_load_end, parent, false);
        } else if (viewType >= TYPE_FOOT) {
            view = footViews.get(viewType - TYPE_FOOT);
            // The same View instance is reused for its foot row, so it is detached from any old
            // parent before a new holder takes it.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        } else {
            // Any other type belongs to the inner adapter, which creates its holder.
            return inner.onCreateViewHolder(parent, viewType);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Foot and end rows need no binding.
        if (position < innerCount()) {
            inner.onBindViewHolder(holder, position);
        } else if (holder.getItemViewType() == TYPE_LOAD_MORE && !loading) {
            loading = true;
            // Posted rather than called in place, because the listener may change the adapter,
            // which RecyclerView forbids while it binds; the listener is read when the post runs.
            handler.post(() -> {
                if (listener != null) listener.onLoadMoreRequested();
            });
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
