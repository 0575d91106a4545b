/*
 * Generic RecyclerView adapter base that keeps its items in a mutable list and leaves the layout
 * id and holder creation to subclasses. onCreateViewHolder inflates getItemLayoutId(viewType)
 * without attaching it to the parent, then passes the view to newViewHolder. The add, remove and
 * clear methods change only the list and do not notify observers, so callers must call a notify
 * method afterwards. OnItemClickListener turns a raw view click into an adapter position.
 */
package com.lormetra.xdoctor.ui.adapter.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty ArrayList; setDataSet replaces it with the caller's list itself, so later
     * changes through this adapter also change that list.
     */
    protected List<T> mDataSet = new ArrayList<>();
    protected View.OnClickListener mOnItemClickListener;

    public abstract RecyclerView.ViewHolder newViewHolder(View itemView, int viewType);

    public abstract int getItemLayoutId(int viewType);

    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(createItemView(parent, viewType), viewType);
    }

    public T getItem(int position) {
        // Tolerates a null list, but an index outside the list still throws.
        return mDataSet == null ? null : mDataSet.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public List<T> getDataSet() {
        return mDataSet;
    }

    public void setDataSet(List<T> dataSet) {
        mDataSet = dataSet;
    }

    /**
     * A null collection is ignored and leaves the list unchanged.
     */
    public void addCollection(Collection<T> collection) {
        if (collection == null) {
            return;
        }
        mDataSet.addAll(collection);
    }

    public void addCollection(T... ts) {
        // A null varargs array is ignored; a call with no arguments adds nothing.
        if (ts == null) {
            return;
        }
        Collections.addAll(mDataSet, ts);
    }

    public void add(T t) {
        mDataSet.add(t);
    }

    public void add(T t, int index) {
        mDataSet.add(index, t);
    }

    public void remove(int position) {
        mDataSet.remove(position);
    }

    /**
     * 清除所有
     */
    public void removeAll() {
        mDataSet.clear();
    }

    /**
     * 清除所有
     */
    public void clear() {
        mDataSet.clear();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Needs the RecyclerView that shows the clicked items, because it finds the holder that
     * contains the clicked view.
     */
    public abstract static class OnItemClickListener implements View.OnClickListener {

        private RecyclerView recyclerView;

        public OnItemClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(v);
            // The position is -1 when the view is not inside any holder of the RecyclerView;
            // getAdapterPosition can also give -1 while a layout update is pending.
            int position = holder != null ? holder.getAdapterPosition() : -1;
            onItemClick(v, position);
        }

        /**
         * 执行点击 Item
         *
         * @param v        点击 Item 视图
         * @param position Item 位置
         */
        public abstract void onItemClick(View v, int position);

    }
}
