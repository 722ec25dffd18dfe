/*
 * Shows sequences by title in a spinner, with one layout for the closed spinner and another for
 * each drop-down row. Both view methods reuse a passed-in view by reading its holder from the view
 * tag, and inflate a new view with a new holder only when none is given. Either way the row text
 * is the title of the item at that position in the inherited list.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ListBaseAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.SequenceInfo;

public class SequenceSpinnerAdapter extends ListBaseAdapter<SequenceInfo> {
    /**
     * Used only to reach the layout inflater service.
     */
    private final Context context;

    public SequenceSpinnerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds the closed-spinner view. A reused view must have been created by this method, since
     * its tag is cast to SelectedItemHolder.
     */
    @Override
    public View createItemView(int position, View itemView, ViewGroup parent) {
        SelectedItemHolder holder;
        if (null == itemView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.r_spinner_selected_item, parent, false);
            holder = new SelectedItemHolder();
            holder.titleView = itemView.findViewById(R.id.r_spinner_selected_item_tv_item_title);
            itemView.setTag(holder);
        } else {
            holder = (SelectedItemHolder) itemView.getTag();
        }
        SequenceInfo sequenceInfo = this.items.get(position);
        holder.titleView.setText(sequenceInfo.getTitle());
        return itemView;
    }

    /**
     * Drop-down rows keep their own holder type, so views made by the two methods cannot be
     * swapped for each other.
     */
    @Override
    public View getDropDownView(int position, View itemView, ViewGroup parent) {
        DropDownItemHolder holder;
        if (null == itemView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.r_spinner_item, parent, false);
            holder = new DropDownItemHolder();
            holder.titleView = itemView.findViewById(R.id.r_spinner_item_tv_item_title);
            itemView.setTag(holder);
        } else {
            holder = (DropDownItemHolder) itemView.getTag();
        }
        SequenceInfo sequenceInfo = this.items.get(position);
        holder.titleView.setText(sequenceInfo.getTitle());
        return itemView;
    }

    public static class SelectedItemHolder {
        AppTextView titleView;
    }

    public static class DropDownItemHolder {
        AppTextView titleView;
    }
}
