/*
 * Keeps its own copy of the rows, so later changes to the list passed in do not show; getList
 * returns that internal list, which callers may change directly and then notify. Each row view
 * gets one click listener when it is created, and that listener looks up the row's position when
 * the tap happens. Each row is bound by the subclass's bindData with the bean at its position.
 */
package com.gxtc.commlibrary.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: subclasses bind each bean through the row's ViewHolder.
 * A tap on a row goes to both item click listeners, when set.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter<T>.ViewHolder> {

    private final Context context;
    private final List<T> list = new ArrayList<>();
    private final int layoutId;
    private OnItemClickLisntener itemClickListener;
    private OnReItemOnClickListener reItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        // The rows are copied, not kept by reference; a null list starts the adapter empty.
        if (list != null) this.list.addAll(list);
    }

    public abstract void bindData(ViewHolder holder, int position, T bean);

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    /** Replaces the rows with the given ones (none for null). */
    public void notifyChangeData(List<T> data) {
        // Passing getList() itself only refreshes; clearing first would empty the very list being
        // copied from.
        if (data != list) {
            list.clear();
            if (data != null) list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickLisntener(OnItemClickLisntener listener) {
        itemClickListener = listener;
    }

    public void setOnReItemOnClickListener(OnReItemOnClickListener listener) {
        reItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time rather than captured at creation, because a
            // recycled holder shows other rows; NO_POSITION means the row is being removed or is
            // not laid out yet, so the tap is dropped.
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // The cast holds while the row sits in a RecyclerView, including the paging subclass
            // that extends it.
            if (itemClickListener != null) itemClickListener.onItemClick((RecyclerView) v.getParent(), v, position);
            if (reItemClickListener != null) reItemClickListener.onItemClick(v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindData(holder, position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Reuses the id cache of BaseRecyclerTypeAdapter.ViewHolder; as an inner class, each holder is
     * tied to the adapter instance that created it.
     */
    public class ViewHolder extends BaseRecyclerTypeAdapter.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ImageView getImageView(int id) {
            return (ImageView) getView(id);
        }
    }

    public interface OnItemClickLisntener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnReItemOnClickListener {
        void onItemClick(View v, int position);
    }
}
