/*
 * Shows deal pipelines in a toolbar spinner, labelled by each DealPipeline's pipeline name.
 * createItemView fills the closed spinner's selected view and getDropDownView fills each drop-down
 * row, each with its own layout and holder type. Both recycle views: a view is inflated only when
 * none is passed in, and its holder is kept in the view's tag so later calls just rewrite the
 * title. Positions index the items list inherited from ListBaseAdapter.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ListBaseAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.DealPipeline;

public class DealPipelineSpinnerAdapter extends ListBaseAdapter<DealPipeline> {

    private final Context context;


    public DealPipelineSpinnerAdapter(Context context) {
        this.context = context;
    }


    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        SelectedViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false applies the parent's layout params while
            // leaving the spinner to attach the view.
            view = inflater.inflate(R.layout.r_toolbar_spinner_selected,
                    parent, false);

            holder = new SelectedViewHolder();
            holder.title = (AppTextView) view.findViewById(R.id.r_toolbar_spinner_tv_item_title);
            view.setTag(holder);
        } else {
            // A recycled view already carries the holder set on its first inflation, so no
            // findViewById is needed.
            holder = (SelectedViewHolder) view.getTag();
        }

        String title = items.get(position).getPipeline();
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
            // Drop-down rows use a different layout from the selected view, and get their own
            // holder type to match.
            view = inflater.inflate(R.layout.r_toolbar_spinner,
                    parent, false);

            holder = new DropDownViewHolder();
            holder.title = (AppTextView) view.findViewById(R.id.r_toolbar_spinner_tv_item_title);
            view.setTag(holder);
        } else {
            holder = (DropDownViewHolder) view.getTag();
        }

        DealPipeline pipeline = items.get(position);
        String title = pipeline.getPipeline();
        holder.title.setText(title);

        return view;
    }

    /**
     * Caches the title view of the selected-view layout so a recycled view can be rebound without
     * a lookup.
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
