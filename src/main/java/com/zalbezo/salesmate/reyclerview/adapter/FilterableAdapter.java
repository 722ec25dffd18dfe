package com.zalbezo.salesmate.reyclerview.adapter;

import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * originalItems collects every added item, while items holds what is currently shown, which after
 * filtering is the filter result.
 */
public abstract class FilterableAdapter<T>  extends MultiItemTypeAdapter<T> implements Filterable  {


    protected List<T> originalItems = new ArrayList<>();

    /**
     * Method used to evaluate if a string field of your object matches a search
     * filter string.
     */
    protected boolean matches(String string, String filter) {

        // The filter is quoted, so it matches as the literal text the user typed: characters such
        // as . or ( have no regex meaning. Lowercasing both sides makes the match case-insensitive.
        final Pattern pattern = Pattern.compile(Pattern.quote(filter.toLowerCase()));

        final String lowerCaseString = string.toLowerCase();


        final Matcher matcher = pattern.matcher(lowerCaseString);

        return matcher.find();

    }

    public abstract List<T> filterItems(final String query);

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {

                final FilterResults result = new FilterResults();

                // performFiltering runs on the Filter's worker thread, so filterItems must not
                // touch views.
                final String query = constraint.toString();

                final List<T> filteredList = filterItems(query);

                result.values = filteredList;
                result.count = filteredList.size();

                return result;

            }

            @Override
            protected void publishResults(final CharSequence constraint,
                                          final FilterResults results) {

                // Replaces the shown list with the filter result. originalItems is left as it was.
                items = (List<T>) results.values;
                notifyDataSetChanged();

            }
        };

    }

    @Override
    public void addItem(T item) {
        originalItems.add(item);
        super.addItem(item);
    }

    /**
     * addItems(list, true) adds through here. addItem(item) above comes here with avoidDuplicate
     * false after putting the item in originalItems itself, so only avoidDuplicate adds it here,
     * and not when originalItems already holds it.
     */
    @Override
    public void addItem(T item, boolean avoidDuplicate) {
        if (avoidDuplicate && !originalItems.contains(item)) {
            originalItems.add(item);
        }
        super.addItem(item, avoidDuplicate);
    }

    @Override
    public void addItems(Collection<T> items) {
        originalItems.addAll(items);
        super.addItems(items);
    }

    @Override
    public void removeItem(int position) {
        // position indexes the shown items, so the shown item is removed from originalItems.
        originalItems.remove(getItem(position));
        super.removeItem(position);
    }

    @Override
    public void clear() {
        originalItems.clear();
        super.clear();
    }

    public int size(){
        return originalItems.size();
    }
}
