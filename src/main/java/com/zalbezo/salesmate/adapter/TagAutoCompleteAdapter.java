/*
 * Suggests tags for an auto-complete field by searching through the shared search service as text
 * is typed. performFiltering searches only for text that is neither null nor blank and reports the
 * result count. publishResults swaps in the new list when the count is above zero; otherwise it
 * keeps the old items and signals the data as invalid. Each row shows one tag's text, with its
 * holder reused through the view tag.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ContextFilterableAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Tag;
import com.zalbezo.salesmate.webservices.api.SearchService;

import java.util.List;

public class TagAutoCompleteAdapter extends ContextFilterableAdapter<Tag> {

    public TagAutoCompleteAdapter(Context context) {
        super(context);
    }

    /**
     * Called from performFiltering, which Filter runs on a worker thread, so the search is made
     * off the main thread.
     */
    private List<Tag> searchTags(String searchText) {
        return SearchService.getInstance().getTags(searchText);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    String searchText = constraint.toString();
                    // Input made only of spaces returns the empty FilterResults, with count 0, and
                    // no search is made.
                    if (!searchText.trim().equals("")) {
                        List<Tag> searchResult = searchTags(searchText);
                        if (searchResult != null && searchResult.size() > 0) {
                            filterResults.values = searchResult;
                            filterResults.count = searchResult.size();
                        } else {
                            // A null list is passed through as values, but count 0 keeps
                            // publishResults from reading it.
                            filterResults.values = searchResult;
                            filterResults.count = 0;
                        }
                    }
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no results, the previous items stay in memory and are not cleared.
                if (results != null && results.count > 0) {
                    items = (List<Tag>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public View createItemView(int position, View itemView, ViewGroup parent) {
        TagViewHolder holder;
        if (null == itemView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.r_tag_auto_complete, parent, false);
            holder = new TagViewHolder();
            holder.textView = itemView.findViewById(R.id.r_tag_auto_complete_tv_tag_text);
            itemView.setTag(holder);
        } else {
            holder = (TagViewHolder) itemView.getTag();
        }
        Tag tag = items.get(position);
        holder.textView.setText(tag.getText());
        return itemView;
    }

    public static class TagViewHolder {
        AppTextView textView;
    }
}
