/*
 * List adapter over an in-memory list, with add and clear helpers that refresh the view;
 * subclasses build each row view.
 */
package com.zalbezo.salesmate.reyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ContextListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items = new ArrayList<T>();


	public ContextListAdapter(Context context) {
		super();
		this.context = context;
	}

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



	public void addAll(List<T> items){
		// A null or empty list is ignored, with no refresh.
		if (items!=null && items.size()>0) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}
    /**
     * Returns the live list, so changes made through it show only after notifyDataSetChanged.
     */
    public List<T> getItems(){
        return items;
    }
	public void clear() {
		this.items.clear();
		this.notifyDataSetChanged();
	}
	public abstract View createItemView(int position, View view, ViewGroup parent);

}
