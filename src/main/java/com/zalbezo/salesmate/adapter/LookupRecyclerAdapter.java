/*
 * Lists lookup entries for one FieldOptionLookup field in a RecyclerView, with text filtering.
 * loadLookup passes the caller's callback to SearchService.fetchLookup together with this
 * adapter's lookup. filterItems narrows originalItems by title, and bindItem shows each entry's
 * title, description and photo or initials avatar, forwarding row clicks to the delegate manager.
 * Every row uses the r_spinner_entry layout, whose id getItemViewType2 returns as the view type
 * and LookupViewHolder binds.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.FilterableAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.drawable.AvatarDrawable;
import com.garlevia.uicomponents.utils.ColorGenerator;
import com.garlevia.uicomponents.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LookupRecyclerAdapter extends FilterableAdapter<LookUpEntry> {
    private Context context;
    /**
     * Identifies the field whose entries loadLookup fetches.
     */
    private FieldOptionLookup lookup;

    public LookupRecyclerAdapter(FieldOptionLookup lookup, Context context) {
        this.lookup = lookup;
        this.context = context;
    }

    @Override
    public List<LookUpEntry> filterItems(String filterText) {
        List<LookUpEntry> filteredEntities = new ArrayList<>();
        // filterText must be non-null. Empty text returns a new list holding all originalItems, so
        // clearing the filter restores everything.
        if (!filterText.equals("")) {
            for (int i = 0; i < originalItems.size(); i++) {
                final LookUpEntry entity = originalItems.get(i);

                // Only the title is lowercased here; filterText is passed to matches exactly as
                // given.
                if (matches(entity.getTitle().toLowerCase(), filterText))
                    filteredEntities.add(entity);
            }
        } else {
            filteredEntities.addAll(originalItems);
        }
        return filteredEntities;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        LookupViewHolder viewHolder = (LookupViewHolder) holder;
        final LookUpEntry entry = items.get(position);
        ViewUtils.setTextOrHide(viewHolder.title, entry.getTitle());
        ViewUtils.setTextOrHide(viewHolder.desc, entry.getDesc());

        String imagePath = entry.getPhoto();
        // A non-empty photo path loads the image over a generic placeholder. An empty path builds
        // an initials avatar instead, and getPhoto must not return null.
        if (!imagePath.equals(""))
            ImageLoader.getInstance()
                    .load(context)
                    .url(imagePath)
                    .placeholder(R.drawable.drw_image_placeholder)
                    .into(viewHolder.image);
        else {
            // The colour is derived from the title, so entries with equal titles share an avatar
            // colour.
            final int color = ColorGenerator.AvatarColors.colorFor(entry.getTitle());
            final int diameter = (int) viewHolder.image.getContext().getResources().getDimension(R.dimen.round_image_small);
            AvatarDrawable drawable =
                    ViewUtils.buildMessage(StringUtils.getInitials(entry.getTitle().trim()).
                                    toUpperCase(), color, diameter,
                            viewHolder.image.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_medium));
            ImageLoader.getInstance()
                    .load(viewHolder.image.getContext())
                    .drawable(drawable)
                    .into(viewHolder.image);
        }


        // A new listener is set on each bind, capturing this entry and its bind-time position.
        // Clicks do nothing while no delegate manager is set.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegateManager != null)
                    delegateManager.onItemClick(entry, position);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new LookupViewHolder(view);
    }

    /**
     * Leaves items untouched. The caller's callback receives whatever the fetch returns.
     */
    public void loadLookup(SearchService.LookupCallback callback) {
        SearchService.getInstance().fetchLookup(lookup, callback);
    }

    /**
     * The layout id doubles as the view type, so the type given to createViewHolder is this
     * layout.
     */
    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_spinner_entry;
    }


    /**
     * Caches one row's views; root is the view that receives the click listener in bindItem.
     */
    public static class LookupViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        AppTextView title;
        AppTextView desc;
        RoundedImageView image;


        public LookupViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.r_spinner_rl_main);
            title = (AppTextView) itemView.findViewById(R.id.r_spinner_tv_title);
            desc = (AppTextView) itemView.findViewById(R.id.r_spinner_tv_desc);
            image = (RoundedImageView) itemView.findViewById(R.id.r_spinner_iv_image);
        }

    }

}
