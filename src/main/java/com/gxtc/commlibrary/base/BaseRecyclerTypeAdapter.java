/*
 * Each row's type is the index that getViewType returns. onCreateViewHolder inflates the layout at
 * that index, and bindData receives the type again with the bean so the subclass can branch on it.
 * The rows are a private copy of the list given, changed through getDatas or notifyChangeData.
 * ViewHolder caches the views it finds by id, so rebinding skips findViewById.
 */
package com.gxtc.commlibrary.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over several row layouts: getViewType picks, for each row, the index of its
 * layout in the array given to the constructor.
 */
public abstract class BaseRecyclerTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    private final List<T> datas = new ArrayList<>();
    private final int[] layoutIds;
    private OnReItemOnClickListener reItemClickListener;

    /**
     * layoutIds is kept as given; every value getViewType returns must be an index into it, or
     * inflation throws ArrayIndexOutOfBoundsException.
     */
    public BaseRecyclerTypeAdapter(Context context, List<T> datas, int[] layoutIds) {
        this.mContext = context;
        this.layoutIds = layoutIds;
        if (datas != null) this.datas.addAll(datas);
    }

    public abstract int getViewType(int position);

    public abstract void bindData(RecyclerView.ViewHolder holder, int position, int viewType, T bean);

    public List<T> getDatas() {
        return datas;
    }

    /** Replaces the rows with the given ones (none for null). */
    public void notifyChangeData(List<T> data) {
        // Passing getDatas() itself only refreshes, because clearing first would empty the list
        // being copied from.
        if (data != datas) {
            datas.clear();
            if (data != null) datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnReItemOnClickListener(OnReItemOnClickListener listener) {
        reItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: with layoutIds {header, item}, a row whose getViewType is 1 inflates item.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType], parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // Taps on a row that is being removed (NO_POSITION), or made while no listener is set,
            // are ignored.
            if (position != RecyclerView.NO_POSITION && reItemClickListener != null) {
                reItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData(holder, position, getItemViewType(position), datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The row's views by id. The generic forms (id boxed) return the view as the caller's type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keyed by view id; each holder has its own cache, which lives as long as the row view.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = views.get(id);
            // An id that is not found caches null, so the lookup repeats on every call, since null
            // reads as absent.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getViewV2(int id) {
            return (V) getView(id);
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }
    }

    public interface OnReItemOnClickListener {
        void onItemClick(View v, int position);
    }
}
