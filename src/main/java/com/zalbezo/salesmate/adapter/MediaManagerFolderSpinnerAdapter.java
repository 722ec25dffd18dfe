/*
 * Shows media manager folders by name in a toolbar spinner. createItemView fills the closed
 * spinner's selected view and getDropDownView fills each drop-down row, each with its own layout
 * and holder type. A view is inflated only when no recycled view is passed in; otherwise the
 * holder stored in its tag is reused and only the title is rewritten. Positions index the items
 * list inherited from ListBaseAdapter.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ListBaseAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.MediaManagerFolder;

public class MediaManagerFolderSpinnerAdapter extends ListBaseAdapter<MediaManagerFolder> {

    private final Context context;

    public MediaManagerFolderSpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View createItemView(int position, View view, ViewGroup parent) {
        SelectedViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against parent without attaching keeps the parent's layout params and
            // leaves attachment to the spinner.
            view = inflater.inflate(R.layout.r_toolbar_spinner_selected,
                    parent, false);

            holder = new SelectedViewHolder();
            holder.title = (AppTextView) view.findViewById(R.id.r_toolbar_spinner_tv_item_title);
            holder.unreadCount = (AppTextView) view.findViewById(R.id.r_toolbar_spinner_tv_unread_email_count);
            view.setTag(holder);
        } else {
            holder = (SelectedViewHolder) view.getTag();
        }

        // Only the folder name is bound on each call, including for recycled views.
        String title = items.get(position).getName();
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
            // Drop-down rows use the plain toolbar spinner layout, which needs only the title
            // view.
            view = inflater.inflate(R.layout.r_toolbar_spinner,
                    parent, false);

            holder = new DropDownViewHolder();
            holder.title = (AppTextView) view.findViewById(R.id.r_toolbar_spinner_tv_item_title);
            view.setTag(holder);
        } else {
            holder = (DropDownViewHolder) view.getTag();
        }

        MediaManagerFolder folder = items.get(position);
        String title = folder.getName();
        holder.title.setText(title);

        return view;
    }

    /**
     * Cached on the selected view's first inflation and read back from its tag.
     */
    public static class SelectedViewHolder {
        AppTextView title;
        AppTextView unreadCount;
    }

    /**
     * Caches a drop-down row's title view.
     */
    public static class DropDownViewHolder {
        AppTextView title;
    }
}
