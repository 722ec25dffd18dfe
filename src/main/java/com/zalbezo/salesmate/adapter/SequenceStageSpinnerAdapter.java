/*
 * Shows sequence stages in a spinner. Each label is the stage's display name, a colon, then the
 * first non-null of title, subject and body. The closed spinner's selected view and the drop-down
 * rows use separate layouts and holder types. Both recycle views through a holder kept in the
 * view's tag. The label is built identically in both methods, so a change must be made in both.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ListBaseAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.SequenceStage;

public class SequenceStageSpinnerAdapter extends ListBaseAdapter<SequenceStage> {

    private final Context context;

    public SequenceStageSpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        SelectedViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.r_spinner_selected_item,
                    parent, false);

            holder = new SelectedViewHolder();
            holder.title = (AppTextView) view.findViewById(R.id.r_spinner_selected_item_tv_item_title);
            view.setTag(holder);
        } else {
            holder = (SelectedViewHolder) view.getTag();
        }

        SequenceStage stage = items.get(position);
        // For example, with display name "Step 2", a null title and subject "Hello", the label is
        // "Step 2: Hello", and with all three null it is "Step 2: ". Only null is skipped, so an
        // empty title wins over a non-null subject.
        String title = stage.getStageDisplayName() + ": " +
                (stage.getTitle() != null ? stage.getTitle() :
                        stage.getSubject() != null ? stage.getSubject() :
                                stage.getBody() != null ? stage.getBody() : "");

        holder.title.setText(title);

        return view;
    }

    @Override
    public View getDropDownView(int position, View view,
                                ViewGroup parent) {
        DropDownViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The drop-down rows use r_spinner_item, distinct from r_spinner_selected_item above.
            view = inflater.inflate(R.layout.r_spinner_item, parent, false);

            holder = new DropDownViewHolder();
            holder.title = (AppTextView) view.findViewById(R.id.r_spinner_item_tv_item_title);
            view.setTag(holder);
        } else {
            holder = (DropDownViewHolder) view.getTag();
        }

        SequenceStage stage = items.get(position);
        // Same fallback chain as in createItemView, so a stage reads the same in the list and once
        // selected.
        String title = stage.getStageDisplayName() + ": " +
                (stage.getTitle() != null ? stage.getTitle() :
                        stage.getSubject() != null ? stage.getSubject() :
                                stage.getBody() != null ? stage.getBody() : "");

        holder.title.setText(title);

        return view;
    }

    /**
     * Caches the title view of the selected-view layout.
     */
    public static class SelectedViewHolder {
        AppTextView title;
    }

    /**
     * Caches the title view of a drop-down row layout.
     */
    public static class DropDownViewHolder {
        AppTextView title;
    }
}
