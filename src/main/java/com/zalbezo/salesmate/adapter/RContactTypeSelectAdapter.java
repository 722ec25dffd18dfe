/*
 * Lists contact types as tag rows, marks the one whose name matches the selected tag, and narrows
 * the list by a search query. filterItems builds a new list from originalItems, while bindItem and
 * the click handler read items. Filtered results therefore show only once that list is in items.
 * The selected tag is held as a plain string and compared to each name when a row binds.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.FilterableAdapter;
import com.zalbezo.salesmate.views.TypeTagView;
import com.zalbezo.salesmate.webservices.models.IconisedValue;

import java.util.ArrayList;
import java.util.List;

public class RContactTypeSelectAdapter extends FilterableAdapter<IconisedValue> {
    /**
     * Starts empty, so no row is marked until a tag is set. It must not be set to null, since
     * bindItem calls equalsIgnoreCase on it. Rows already on screen change only when they are
     * bound again.
     */
    private String selectedTag = "";

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    /**
     * query must not be null. An empty query returns every original item in order. Otherwise each
     * name is lowercased and passed with the query to matches, and only items that pass are kept,
     * in their original order.
     */
    @Override public List<IconisedValue> filterItems(String query) {
        List<IconisedValue> itemsFiltered = new ArrayList<>();
        if (!query.equals("")) {
            for (int i = 0; i < originalItems.size(); i++) {
                IconisedValue item = originalItems.get(i);
                if (matches(item.getName()
                                .toLowerCase(), query)) {
                    itemsFiltered.add(item);
                }
            }
        } else {
            itemsFiltered.addAll(originalItems);
        }
        return itemsFiltered;
    }

    @Override public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        IconisedValue tag = items.get(position);
        String tagName = tag.getName();
        viewHolder.tvTitleTag.setTagAndColor(tagName,tag.getIcon());
        // Both branches set visibility, so a reused row never keeps the mark of its previous tag.
        if (selectedTag.equalsIgnoreCase(tagName)) {
            viewHolder.ivTagSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivTagSelected.setVisibility(View.GONE);
        }
    }

    @Override public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override public int getItemViewType2(int position) {
        return R.layout.r_contact_type_select;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView (R.id.r_contact_type_select_rl_container) RelativeLayout rlContainer;
        @BindView (R.id.r_contact_type_select_tv_tag) TypeTagView tvTitleTag;
        @BindView (R.id.r_contact_type_select_iv_tag_selected) AppCompatImageView ivTagSelected;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rlContainer.setOnClickListener(new android.view.View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        IconisedValue item = items.get(position);
                        delegateManager.onItemClick(item, position);
                    }
                }
            });
        }
    }
}
