/*
 * Lists teams as checkable rows and keeps each row's checked state on its selectable wrapper, not
 * in the views. Callers can preset checks by title with setCheckedItems, read them back with
 * getCheckedItems, or reset them with clearChecks. A row click flips the item's flag and its check
 * mark together, then informs the base adapter's delegate.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.Team;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectTeamAdapter extends MultiItemTypeAdapter<TitledSelectable<Team>> {

    /**
     * Marks as selected each current item whose title matches one in checkedItems. Unmatched
     * entries are skipped, items that are already selected stay selected, and nothing here
     * requests a redraw.
     */
    public void setCheckedItems(List<TitledSelectable<Team>> checkedItems) {
        for (int i = 0; i < checkedItems.size(); i++) {
            int index = indexOfItem(checkedItems.get(i));
            if (index == -1) continue;
            items.get(index).setSelected(true);
        }
    }

    /**
     * Linear search by title equality. With duplicate titles only the first match is returned, and
     * -1 means no match; the passed item's title must be non-null.
     */
    private int indexOfItem(TitledSelectable<Team> item) {
        for (int i = 0; i < items.size(); i++) {
            TitledSelectable<Team> p = items.get(i);
            if (item.getTitle().equals(p.getTitle())) {
                return i;
            }
        }
        return -1;
    }

    public void setItems(List<TitledSelectable<Team>> datum) {
        addItems(datum);
    }

    @Override
    public int getItemViewType2(int viewType) {
        return R.layout.r_multiselect_active_team;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int layoutPosition) {
        ViewHolder vh = (ViewHolder) holder;
        TitledSelectable<Team> item = items.get(holder.getLayoutPosition());
        String name = item.getValue().getName();
        boolean isChecked = item.isSelected();
        vh.tvTitle.setText(name);
        vh.tvTitle.setChecked(isChecked);
    }

    /**
     * Returns a new list of the selected items in adapter order; it is empty when nothing is
     * selected.
     */
    public List<TitledSelectable<Team>> getCheckedItems() {
        List<TitledSelectable<Team>> checked = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TitledSelectable<Team> item = items.get(i);
            if (!items.get(i).isSelected()) continue;
            checked.add(item);
        }
        return checked;
    }

    //ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_multiselect_active_team_tv_title)
        AppCheckedTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is returned while the row is being removed or before pending
                    // data changes are laid out; the click is ignored then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    TitledSelectable<Team> item = getItem(position);
                    // The view is set from the negated old flag before the flag itself is flipped,
                    // so both end on the same value: an unselected item becomes checked and
                    // selected.
                    tvTitle.setChecked(!item.isSelected());
                    item.setSelected(!item.isSelected());

                    if (items.get(position).isSelected()) {
                        Timber.d(items.get(position).getTitle() + "Checked");
                    }
                    if (delegateManager != null) {
                        delegateManager.onItemClick(item, position);
                    }
                }
            });
        }
    }

    /**
     * notifyDataSetChanged makes visible rows rebind and show the cleared state.
     */
    public void clearChecks() {
        for (int i = 0; i < items.size(); i++)
            items.get(i).setSelected(false);
        notifyDataSetChanged();
    }
}
