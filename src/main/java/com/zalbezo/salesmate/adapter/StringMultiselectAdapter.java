/*
 * Shows plain strings as a checkable list, one text row per item. Selection is kept in the
 * TitledSelectable items the superclass holds. setSelectedItems marks items whose value matches, a
 * row click flips one item, and getSelectedItems collects the selected ones. A click updates the
 * checked view and the model together, then passes the item to the superclass's delegateManager
 * when one is set.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.views.AppCheckedTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringMultiselectAdapter extends MultiItemTypeAdapter<TitledSelectable<String>> {

    /**
     * This only turns flags on, matched by value. Unmatched entries are skipped, nothing is
     * cleared, and no row is redrawn here, so the checks show on the next bind.
     */
    public void setSelectedItems(List<TitledSelectable<String>> items) {
        int index;
        for (int i = 0; i < items.size(); i++) {
            index = findIndex(items.get(i));
            if (index != -1)
                this.items.get(index).setSelected(true);
        }
    }

    /**
     * Returns the first adapter position whose value equals the given item's value, or -1 when
     * there is none; duplicate values only match the first.
     */
    private int findIndex(TitledSelectable<String> item) {
        for (int i = 0; i < items.size(); i++) {
            TitledSelectable<String> active = items.get(i);
            if (item.getValue().equals(active.getValue())) {
                return i;
            }
        }
        return -1;
    }

    public void addItems(List<TitledSelectable<String>> items) {
        // The raw Collection cast picks the inherited Collection overload instead of this List
        // one, which would otherwise call itself.
        addItems((Collection) items);
    }

    @Override
    public int getItemViewType2(int position) {
        // Every row uses one layout, whose resource id doubles as the view type.
        return R.layout.r_multiselect_picker;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        StringViewHolder vH = (StringViewHolder) holder;
        // Reads the item at the holder's layout position rather than the position argument.
        Selectable<String> item = this.items.get(holder.getLayoutPosition());

        String activeUser = item.getValue();
        boolean isSelected = item.isSelected();

        // The row text is the item's value, not its title.
        vH.titleView.setText(activeUser);
        vH.titleView.setChecked(isSelected);
    }

    /**
     * Returns a new list in adapter order, which is empty when nothing is selected.
     */
    public List<TitledSelectable<String>> getSelectedItems() {
        List<TitledSelectable<String>> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TitledSelectable<String> item = items.get(i);
            if (items.get(i).isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new StringViewHolder(view);
    }

    class StringViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        AppCheckedTextView titleView;

        public StringViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.r_multiselect_ll_container);
            titleView = (AppCheckedTextView) view.findViewById(R.id.r_multiselect_picker_tv_title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Update the model
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder's item is no longer in the adapter's data, so
                    // the click is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    TitledSelectable<String> titledSelectable = getItem(position);
                    // Both the view and the model are flipped from the old state, keeping them in
                    // step without a rebind.
                    titleView.setChecked(!titledSelectable.isSelected());
                    titledSelectable.setSelected(!titledSelectable.isSelected());
                    if (items.get(position).isSelected()) {
                        timber.log.Timber.w(items.get(position).getTitle() + "Checked");
                    }
                    // Notify listener
                    if (delegateManager != null) {
                        delegateManager.onItemClick(titledSelectable, position);
                    }

                }
            });
        }
    }
}
