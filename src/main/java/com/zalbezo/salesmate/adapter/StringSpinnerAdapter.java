/*
 * Spinner adapter over plain strings whose list can start with a localized "select" prompt. addAll
 * is routed to addItems with the prompt turned on. addItems clears the list before refilling it,
 * so each call replaces the contents rather than appending. The closed spinner and drop-down rows
 * use separate layouts, each with a holder that finds its text view in its constructor and is
 * reused through the view tag.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ContextListAdapter;
import com.zalbezo.salesmate.views.AppTextView;

import java.util.List;

public class StringSpinnerAdapter extends ContextListAdapter<String> {

    public StringSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View itemView, ViewGroup parent) {
        SelectedItemHolder holder;
        // Read before any inflation, so a position out of range fails before a view is built.
        String item = this.items.get(position);
        if (null == itemView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.r_rselect_spinner_view, parent, false);
            holder = new SelectedItemHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (SelectedItemHolder) itemView.getTag();
        }
        holder.titleView.setText(item);
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View itemView, ViewGroup parent) {
        DropDownItemHolder holder;
        String item = this.items.get(position);
        if (null == itemView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.r_rselect_spinner, parent, false);
            holder = new DropDownItemHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (DropDownItemHolder) itemView.getTag();
        }
        holder.titleView.setText(item);
        return itemView;
    }


    /**
     * Always inserts the prompt, so position 0 holds the prompt and the real items start at
     * position 1.
     */
    @Override
    public void addAll(List<String> newItems) {
        addItems(newItems, true);
    }

    // Replaces the items, optionally starting with the "select" prompt
    public void addItems(List<String> newItems, boolean addSelect) {
        // Example: with addSelect true and ["A", "B"], the list becomes [prompt, "A", "B"]; with a
        // null or empty list, only the prompt remains.
        items.clear();
        if (addSelect) {
            items.add(context.getString(R.string.spinner_select_msg));
        }
        if (null != newItems && newItems.size() > 0) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public static class SelectedItemHolder {
        AppTextView titleView;

        public SelectedItemHolder(View view) {
            this.titleView = view.findViewById(R.id.r_rselect_spinner_view_tv_text);
        }
    }

    public static class DropDownItemHolder {
        AppTextView titleView;

        public DropDownItemHolder(View view) {
            this.titleView = view.findViewById(R.id.r_rselect_spinner_tv_text);
        }
    }
}
