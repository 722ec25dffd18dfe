/*
 * List adapter over an in-memory list that hands view creation to subclasses and leaves getFilter
 * to them through Filterable.
 */
package com.zalbezo.salesmate.reyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public abstract class ContextFilterableAdapter<T> extends BaseAdapter implements Filterable {

	protected Context context;
	/**
	 * Starts empty; nothing in this class fills it, so subclasses manage its contents.
	 */
	protected List<T> items = new ArrayList<T>();


	public ContextFilterableAdapter(Context context) {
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

	/**
	 * The id is simply the position, so ids change when items shift.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		return createItemView(i, view, viewGroup);
	}

	public abstract View createItemView(int position, View view, ViewGroup parent);

}
