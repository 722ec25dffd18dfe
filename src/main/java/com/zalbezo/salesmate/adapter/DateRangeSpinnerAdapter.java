/*
 * Shows DateRangeFixed entries in a spinner by title, with one row layout for the closed spinner
 * and another for the drop-down list. Each call inflates a fresh row and ignores convertView.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.DateRangeFixed;

import java.util.List;

public class DateRangeSpinnerAdapter extends ArrayAdapter<DateRangeFixed> {

    /**
     * The ArrayAdapter superclass receives this same list, so a position here selects the same
     * entry that the adapter counts.
     */
    List<DateRangeFixed> dateRanges;

    public DateRangeSpinnerAdapter(Context context, int resource, List<DateRangeFixed> dateRanges) {
        super(context, resource, dateRanges);
        this.dateRanges = dateRanges;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root layout params are not applied against the
        // spinner, and no recycled view is reused.
        View row = inflater.inflate(R.layout.r_common_spinner_entry, null);

        AppTextView status = (AppTextView) row.findViewById(R.id.r_common_spinner_tv_title);
        status.setText(dateRanges.get(position).getTitle());
        return row;
    }

    /**
     * The drop-down rows use their own layout and title id. The closed spinner's view is built
     * separately in getView.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.r_common_spinner_dropdown_entry, null);

        AppTextView status = (AppTextView) row.findViewById(R.id.r_common_spinner_dropdown_tv_title);
        status.setText(dateRanges.get(position).getTitle());
        return row;
    }
}
