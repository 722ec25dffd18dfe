/*
 * Spinner adapter for sequence stages that labels each stage the same way in the closed spinner
 * and in its drop-down list, with a separate layout and holder class for each. A label is the
 * stage's display name paired with its first non-null text among title, subject and body. When
 * that text is empty, the label falls back to a number built from stageOffset plus the position.
 * Views are reused through a holder stored as the view's tag.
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

public class SequenceStageAdapter extends ListBaseAdapter<SequenceStage> {

    private final Context context;
    /**
     * Added to the position for numbered labels. It is 0 until setStageOffset is called, and only
     * views bound after a change pick up the new value.
     */
    private int stageOffset;

    public SequenceStageAdapter(Context context) {
        this.context = context;
    }

    public void setStageOffset(int stageOffset) {
        this.stageOffset = stageOffset;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // A new view gets its holder attached as a tag; a recycled view already carries one.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.r_spinner_selected_item, parent, false);

            SelectedItemHolder holder = new SelectedItemHolder();
            holder.titleView = (AppTextView) convertView.findViewById(R.id.r_spinner_selected_item_tv_item_title);
            convertView.setTag(holder);
        }

        SelectedItemHolder holder = (SelectedItemHolder) convertView.getTag();
        SequenceStage sequenceStage = items.get(position);

        String stageDisplayName = sequenceStage.getStageDisplayName();

        // A non-null but empty title stops this chain, so subject and body are not consulted and
        // the numbered label is used.
        String title;
        if (sequenceStage.getTitle() != null) {
            title = sequenceStage.getTitle();
        } else if (sequenceStage.getSubject() != null) {
            title = sequenceStage.getSubject();
        } else if (sequenceStage.getBody() != null) {
            title = sequenceStage.getBody();
        } else {
            title = "";
        }

        String finalText;
        // Example: offset 1, position 2, display name Call and no text gives "Stage 3: Call"; with
        // subject Intro it gives "Call: Intro".
        if (title.equals("")) {
            finalText = "Stage " + (stageOffset + position) + ": " + stageDisplayName;
        } else {
            finalText = stageDisplayName + ": " + title;
        }

        holder.titleView.setText(finalText);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.r_spinner_item, parent, false);

            DropDownItemHolder holder = new DropDownItemHolder();
            holder.titleView = (AppTextView) convertView.findViewById(R.id.r_spinner_item_tv_item_title);
            convertView.setTag(holder);
        }

        DropDownItemHolder holder = (DropDownItemHolder) convertView.getTag();
        SequenceStage sequenceStage = items.get(position);

        String stageDisplayName = sequenceStage.getStageDisplayName();

        String title;
        if (sequenceStage.getTitle() != null) {
            title = sequenceStage.getTitle();
        } else if (sequenceStage.getSubject() != null) {
            title = sequenceStage.getSubject();
        } else if (sequenceStage.getBody() != null) {
            title = sequenceStage.getBody();
        } else {
            title = "";
        }

        String finalText;
        if (title.equals("")) {
            finalText = "Stage " + (stageOffset + position) + ": " + stageDisplayName;
        } else {
            finalText = stageDisplayName + ": " + title;
        }

        holder.titleView.setText(finalText);

        return convertView;
    }


    /**
     * Caches the title view of a closed-spinner row so findViewById runs once per inflated view.
     */
    public static class SelectedItemHolder {
        AppTextView titleView;
    }

    public static class DropDownItemHolder {
        AppTextView titleView;
    }
}
