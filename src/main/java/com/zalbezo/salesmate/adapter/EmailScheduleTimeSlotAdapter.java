/*
 * Adapts a list of time-slot strings for a widget with a drop-down list. The closed widget shows
 * the chosen slot through createItemView, and the open list shows each slot through
 * getDropDownView, each path using its own layout and holder type. Both paths reuse convertView
 * when it is given and keep their holder in the view's tag.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ContextListAdapter;
import com.zalbezo.salesmate.views.AppTextView;

public class EmailScheduleTimeSlotAdapter extends ContextListAdapter<String> {

    /**
     * Keeps its own copy of the context passed to the superclass, used here only to get the layout
     * inflater.
     */
    private Context context2;

    public EmailScheduleTimeSlotAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        String slot = items.get(position);

        // Inflating only when convertView is null lets the widget recycle rows, and storing the
        // holder in the tag means later calls skip the view lookup.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context2.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.r_schedule_slot, parent, false);
            DropDownViewHolder holder = new DropDownViewHolder(view);
            view.setTag(holder);
        }

        // Assumes any convertView passed here came from this method and carries a
        // DropDownViewHolder tag; a view from the other layout would fail this cast.
        DropDownViewHolder holder = (DropDownViewHolder) view.getTag();
        holder.text.setText(slot);

        return view;
    }


    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        String slot = items.get(position);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context2.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.r_schedule_slot_selected, parent, false);
            ViewHolderSelected holder = new ViewHolderSelected(view);
            view.setTag(holder);
        }

        // Makes the same assumption here, with a ViewHolderSelected tag.
        ViewHolderSelected holder = (ViewHolderSelected) view.getTag();
        holder.tvSlot.setText(slot);

        return view;
    }

    /**
     * Drop-down rows find their view with findViewById, while ViewHolderSelected binds through
     * ButterKnife.
     */
    public static class DropDownViewHolder {
        AppTextView text;

        public DropDownViewHolder(View view) {
            text = (AppTextView) view.findViewById(R.id.r_schedule_slot_tv_slot);
        }
    }

    public class ViewHolderSelected {
        @BindView(R.id.r_schedule_slot_selected_tv_slot)
        AppTextView tvSlot;


        public ViewHolderSelected(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
