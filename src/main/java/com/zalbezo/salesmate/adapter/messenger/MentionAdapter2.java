/*
 * Backs a mention drop-down that lists ActiveUser and Team entries and narrows them as a prefix is
 * typed. getView draws a user as a dark name followed by a lighter, smaller email, and a team as
 * its name only. MentionFilter matches the prefix against "@" plus each name and, on publish,
 * replaces visibleItems, which getCount and getItem read instead of the ArrayAdapter's own list.
 * convertResultToString turns a chosen entry into a coloured span that carries the entity itself.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.core.content.ContextCompat;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.CustomForegroundColorSpan;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Team;

import java.util.ArrayList;
import java.util.List;

public class MentionAdapter2 extends ArrayAdapter {

    private int layoutResId;
    private Context context;
    /**
     * Snapshot of the full list, taken once on the first filter pass and used as the source for
     * every later pass, so later changes to the list passed to the constructor are not seen by the
     * filter.
     */
    private List<Object> allItems;
    private List<Object> visibleItems;
    private MentionFilter mentionFilter = new MentionFilter();

    /**
     * The caller's list is held by reference as visibleItems and also handed to ArrayAdapter.
     */
    public MentionAdapter2(Context context, int resource, List<Object> textViewResourceId) {
        super(context, resource, textViewResourceId);
        this.visibleItems = textViewResourceId;
        this.context = context;
        this.layoutResId = resource;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutResId, parent, false);
        }

        AppTextView item2 = convertView.findViewById(R.id.r_tag_user_name);

        // Anything that is not an ActiveUser is cast to Team, so the list may hold only these two
        // types.
        Object data = getItem(position);
        SpannableString titleString;
        if (data instanceof ActiveUser) {
            ActiveUser activeUser = (ActiveUser) data;
            String name = activeUser.getName().trim();
            String email = activeUser.getEmail().trim();

            String fullText = name + " " + email;


            // If building the styled text throws, the row falls back to the plain combined string.
            try {
                titleString = new SpannableString(fullText);
                // Span to set text color to some RGB value
                final ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_text_color_dark));
                final ForegroundColorSpan fcs2 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_text_color_light2));
                titleString.setSpan(fcs, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleString.setSpan(fcs2, name.length() + 1, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Shows the e-mail slightly smaller than the name
                titleString.setSpan(new RelativeSizeSpan(0.85f), name.length() + 1, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item2.setText(titleString);
            } catch (Exception e) {
                item2.setText(fullText);
            }
        } else {
            Team team = (Team) data;
            String name = team.getName().trim();

            try {
                titleString = new SpannableString(name);
                // Span to set text color to some RGB value
                final ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_text_color_dark));
                titleString.setSpan(fcs, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item2.setText(titleString);
            } catch (Exception e) {
                item2.setText(name);
            }
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mentionFilter;
    }

    public class MentionFilter extends Filter {

        /**
         * Guards creation of the snapshot and the read of it for an empty prefix.
         */
        private Object lock = new Object();

        @Override
        public CharSequence convertResultToString(Object result) {
            SpannableString titleString;
            if (result instanceof ActiveUser) {
                ActiveUser activeUser = (ActiveUser) result;
                String title = activeUser.getName();

                titleString = new SpannableString(title);
                int color = ContextCompat.getColor(context, R.color.primary);
                titleString.setSpan(new CustomForegroundColorSpan(color, activeUser), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                Team team = (Team) result;
                String title = team.getName();

                titleString = new SpannableString(title);
                int color1 = ContextCompat.getColor(context, R.color.primary);
                titleString.setSpan(new CustomForegroundColorSpan(color1, team), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return titleString;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            Log.v("TAG", "prefix--->" + prefix);
            // Initiate our results object
            FilterResults results = new FilterResults();

            if (allItems == null) {
                // instantiate our original copy of tags list
                // This only happens once
                synchronized (lock) {
                    allItems = new ArrayList<Object>();
                    allItems.addAll(visibleItems);
                }
            }

            // An empty or null prefix returns the snapshot list instance itself, not a copy.
            if (prefix == null || prefix.length() == 0) {
                // No prefix is sent to filter by so we're going to send back the original array
                synchronized (lock) {
                    results.values = allItems;
                    results.count = allItems.size();
                }
            } else {
                // Each name is compared with an "@" in front, so the prefix has to include it. For
                // example, "@jo" matches "John" because "@john" starts with it, while "jo" matches
                // nothing.
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<Object> filteredItems = new ArrayList<>();
                for (Object item : allItems) {
                    String value;
                    if (item instanceof ActiveUser) {
                        value = "@" + ((ActiveUser) item).getName();
                    } else {
                        value = "@" + ((Team) item).getName();
                    }
                    if (value.toLowerCase().startsWith(prefixString)) {
                        filteredItems.add(item);
                    }
                }
                // set the Filtered result to return

                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // Zero results invalidate the data set instead of only notifying a change.
            if (results.values != null) {
                visibleItems = (ArrayList<Object>) results.values;
            } else {
                visibleItems = null;
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
