/*
 * Generic RecyclerView adapter over a list of items with one row layout. onCreateViewHolder
 * inflates mLayoutId, and onBindViewHolder delegates binding to the subclass's convert and
 * attaches a click handler that forwards the clicked item. The mutators change the list and call
 * notifyDataSetChanged, which redraws every row. The constructor and setData replace a null list
 * with an empty ArrayList.
 */
package com.evsavel.starpoker.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类在 convert 中绑定一行
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<MyRecyclerViewHolder> {
    protected Context mContext;
    /**
     * Held by reference, not copied. The caller's list and this adapter share changes, and it must
     * be mutable for clear, addAll and remove.
     */
    protected List<T> mDatas;
    protected int mLayoutId;
    private OnItemClickListener<T> mOnItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(MyRecyclerViewHolder holder, int position, T item);

    @Override
    public MyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new MyRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecyclerViewHolder holder, int position) {
        convert(holder, position, getItem(position));
        // A fresh listener is set on each bind. It reads the position at click time instead of
        // capturing position, because rows can move after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // getAdapterPosition returns NO_POSITION (-1) while a change is pending, so the
                // range check skips such clicks instead of indexing out of bounds.
                if (mOnItemClickListener != null && pos >= 0 && pos < mDatas.size()) {
                    mOnItemClickListener.onItemClick(v, mDatas.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public BaseRecyclerAdapter<T> setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public void setData(List<T> datas) {
        // Swaps in the given list reference without copying, so the caller's later edits show
        // after the next notify.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the current list in place. If datas is that same list, clear empties it
     * first and the result is empty.
     */
    public void addAllAndClear(List<T> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addAllItem(List<T> datas) {
        // Appends to the end; a null argument only triggers a redraw.
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes the first element that is equal by equals. If none matches, the list is
        // unchanged but all rows are still redrawn.
        mDatas.remove(item);
        notifyDataSetChanged();
    }
}
