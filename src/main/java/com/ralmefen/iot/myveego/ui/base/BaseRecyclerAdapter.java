/*
 * A RecyclerView adapter base that keeps its rows in one list, never null, that callers replace,
 * extend page by page, edit or clear, each change followed by the matching notify call.
 * onBindViewHolder wires click and long-click handlers that forward the view, the item at the
 * bound position and that position to optional listeners. Subclasses provide view-holder creation
 * and their own binding.
 */
package com.ralmefen.iot.myveego.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private OnItemClickListener mListener;
    private OnLongItemClickListener mLongListener;

    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
       public T mItem;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnLongClickListener(OnLongItemClickListener listener) {
        this.mLongListener = listener;
    }

    /**
     * Starts at 1 and changes only when addItems records the page just appended.
     */
    private int mPageIndex = 1;
    private List<T> mItems = new ArrayList<>();

    /**
     * The caller's list itself becomes the backing list; null keeps the current list but still
     * triggers a full refresh.
     */
    public void setItems(List<T> items) {
        if (items != null)
            this.mItems = items;
        notifyDataSetChanged();
    }

    public void setItems(T item, int position) {
        // Positions at or beyond the size are ignored and no refresh happens.
        if (mItems != null && mItems.size() > position) {
            mItems.set(position, item);
            notifyItemChanged(position);
        }
    }

    public T getItem(int position) {
        if (mItems != null && mItems.size() > position) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    public void removeItem(int position) {
        if (mItems != null && mItems.size() > position) {
            mItems.remove(position);
            notifyItemRemoved(position);
            // Later rows shift up by one, so they are rebound to refresh their captured positions.
            // Example: removing index 2 of 5 leaves 4 items and rebinds positions 2 to 3.
            notifyItemRangeChanged(position, mItems.size() - position);
        }
    }

    public void clear() {
        if (mItems != null) {
            mItems.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> items, int pageIndex) {
       this.mPageIndex = pageIndex;
       mItems.addAll(items);
       // The inserted range starts at the old size: appending 3 items to 5 gives size 8, so the
       // range starts at 5 with count 3.
       notifyItemRangeInserted(mItems.size() - items.size(), items.size());
    }

    public int getPageIndex() {
        return this.mPageIndex;
    }

    public List<T> getItems() {
        return mItems;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The handler captures the position at bind time, so it reports stale positions unless the
        // row is rebound after a shift; getItem returns null if that position is past the end.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClickListener(holder.itemView, getItem(position), position);
            }
        });

        holder.itemView.setOnLongClickListener(v -> {
            if (mLongListener != null) {
                // The listener's result decides whether the long click is consumed; with no
                // listener it is not.
                return mLongListener.onLongItemClickListener(holder.itemView, getItem(position), position);
            } else {
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Simple callback method to handle an item click.
     */
    public interface OnItemClickListener<T> {
        void onItemClickListener(View view, T item, int position);
    }

    /**
     * Simple callback method to handle an long item click.
     */
    public interface OnLongItemClickListener<T> {
        boolean onLongItemClickListener(View view, T item, int position);
    }
}
