/*
 * Shows plain strings in a spinner using the condition row layouts: one for the closed spinner and
 * one for drop-down rows, both with title view r_condition_tv_title.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

import java.util.List;

public class StringSpinnerAdapter2 extends ArrayAdapter<String> {
    /**
     * The same list is given to ArrayAdapter, so positions here match the adapter's count.
     */
    List<String> items;

    public StringSpinnerAdapter2(Context context, int resource, List<String> items) {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated with a null root on every call, and convertView is never reused.
        View row = inflater.inflate(R.layout.r_condition_spinner_entry, null);

        AppTextView status = row.findViewById(R.id.r_condition_tv_title);
        status.setText(items.get(position));
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The drop-down layout is looked up by the same title id as the closed-spinner row.
        View row = inflater.inflate(R.layout.r_condition_spinner_dropdown_entry, null);

        AppTextView status = row.findViewById(R.id.r_condition_tv_title);
        status.setText(items.get(position));
        return row;
    }
}
