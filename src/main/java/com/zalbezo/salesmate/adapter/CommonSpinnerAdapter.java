/*
 * Spinner adapter over a list of strings that draws the closed spinner and its drop-down rows from
 * two separate layouts. Both view methods inflate a new view on every call and ignore the convert
 * view. Each sets the string at that position as the title.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

import java.util.List;

public class CommonSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Kept here so the view methods can read items by position directly.
     */
    List<String> items;

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means layout parameters from the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.r_common_spinner_entry, null);
        AppTextView title = view.findViewById(R.id.r_common_spinner_tv_title);
        title.setText(items.get(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.r_common_spinner_dropdown_entry, null);
        AppTextView title = view.findViewById(R.id.r_common_spinner_dropdown_tv_title);
        title.setText(items.get(position));
        return view;
    }

    public CommonSpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        this.items = items;
    }
}
