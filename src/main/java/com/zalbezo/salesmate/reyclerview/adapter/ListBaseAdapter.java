/*
 * List adapter over an in-memory list, with clear and addAll that refresh the view; each row view
 * comes from the subclass's createItemView.
 */
package com.zalbezo.salesmate.reyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<T>();


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createItemView(i, view, viewGroup);
    }

    public void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }


    /**
     * Refreshes even when the list is empty; a null list throws NullPointerException from
     * ArrayList.addAll.
     */
    public void addAll(List<T> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public abstract View createItemView(int position, View view, ViewGroup parent);

}
