/*
 * Shows FieldOptionCondition values in a spinner, labelling each through the static
 * FieldOptionCondition.getTitle. getView builds the closed spinner's row and getDropDownView each
 * list row, from separate layouts that share the title view id. Each call inflates a new row with
 * a null root and ignores convertView.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FieldOptionCondition;

import java.util.List;

public class FieldOptionConditionSpinnerAdapter extends ArrayAdapter<FieldOptionCondition> {

    /**
     * The same list goes to the ArrayAdapter superclass, so positions here line up with the
     * adapter's count.
     */
    List<FieldOptionCondition> conditions;

    public FieldOptionConditionSpinnerAdapter(Context context, int resource, List<FieldOptionCondition> conditions) {
        super(context, resource, conditions);
        this.conditions = conditions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.r_condition_spinner_entry, null);

        AppTextView status = (AppTextView) row.findViewById(R.id.r_condition_tv_title);
        // The label comes from a static lookup keyed by the condition rather than from a getter on
        // the condition.
        status.setText(FieldOptionCondition.getTitle(conditions.get(position)));
        return row;
    }

    /**
     * Uses the drop-down layout, but looks up the same r_condition_tv_title id as getView.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.r_condition_spinner_dropdown_entry, null);

        AppTextView status = (AppTextView) row.findViewById(R.id.r_condition_tv_title);
        status.setText(FieldOptionCondition.getTitle(conditions.get(position)));
        return row;
    }
}
