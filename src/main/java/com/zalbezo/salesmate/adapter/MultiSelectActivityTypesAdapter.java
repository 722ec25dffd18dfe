/*
 * Shows activity types as checkable rows with a title and an icon, and keeps each row's checked
 * state on its TitledSelectable item. A tap toggles one item, selectAll and deselectAll set every
 * flag and redraw, and selectItems turns on items whose titles match the given ones.
 * getSelectedItems collects the flagged items in list order. The icon comes from a drawable
 * resource chosen from the value's icon field.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.IconisedValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultiSelectActivityTypesAdapter extends MultiItemTypeAdapter<TitledSelectable<IconisedValue>> {

  /**
   * Only turns flags on, and only for titles found in the list. It neither clears other items nor
   * redraws, so notify the adapter afterwards if rows are already visible.
   */
  public void selectItems(List<TitledSelectable<IconisedValue>> selectedItemValues) {
    for (int i = 0; i < selectedItemValues.size(); i++) {
      int index = findIndex(selectedItemValues.get(i));
      if (index != -1) {
        TitledSelectable<IconisedValue> activeUserTitledSelectable = items.get(index);
        activeUserTitledSelectable.setSelected(true);
      }
    }
  }

  /**
   * Returns the first index with an equal title, or -1. Duplicate titles after the first are never
   * reached, so selectItems marks only that first one.
   */
  private int findIndex(TitledSelectable<IconisedValue> activeUserTitledSelectable) {
    int index = -1;
    for (int i = 0; i < items.size(); i++) {
      TitledSelectable<IconisedValue> titledSelectable = items.get(i);

      if (activeUserTitledSelectable.getTitle().equals(titledSelectable.getTitle())) {
        index = i;
        break;
      }
    }
    return index;
  }

  /**
   * The Collection cast routes the call to the base class overload; without it this method would
   * call itself forever.
   */
  public void addItems(List<TitledSelectable<IconisedValue>> list) {
    addItems((Collection<TitledSelectable<IconisedValue>>) list);
  }

  @Override
  public void bindItem(RecyclerView.ViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    // Reads the item at the holder's layout position, not at the position argument.
    Selectable<IconisedValue> selectable = items.get(holder.getLayoutPosition());
    IconisedValue iconisedValue = selectable.getValue();
    String name = iconisedValue.getName();

    boolean isSelected = selectable.isSelected();

    viewHolder.tvTitle.setText(name);

    // Set on every bind so a recycled row does not keep the previous type's check state.
    viewHolder.tvTitle.setChecked(isSelected);
    // The static getIcon turns the value's icon field into the int passed to setImageResource, so
    // its result must be a drawable resource id.
    int resourceId = IconisedValue.getIcon(iconisedValue.getIcon());
    viewHolder.ivImage.setImageResource(resourceId);
  }

  public List<TitledSelectable<IconisedValue>> getSelectedItems() {
    List<TitledSelectable<IconisedValue>> selectedItems = new ArrayList<>();
    for (int i = 0; i < items.size(); i++) {
      TitledSelectable<IconisedValue> item = items.get(i);
      if (items.get(i).isSelected()) {
        selectedItems.add(item);
      }
    }
    return selectedItems;
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.r_multi_select_activity_type_ll_container)
    LinearLayout llContainer;
    @BindView(R.id.r_multi_select_activity_type_tv_title)
    AppCheckedTextView tvTitle;
    @BindView(R.id.r_multi_select_activity_type_iv_user)
    AppCompatImageView ivImage;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = getAdapterPosition();
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          // The check mark is set to the new state before the flag flips, so the row updates
          // without waiting for a rebind.
          TitledSelectable<IconisedValue> selectableItem = getItem(position);
          tvTitle.setChecked(!selectableItem.isSelected());
          selectableItem.setSelected(!selectableItem.isSelected());

          // Logs a warning only when this tap selected the item.
          if (items.get(position).isSelected()) {
            timber.log.Timber.w(items.get(position).getTitle() + "Checked");
          }
          // The delegate is called after the flag change, so it reads the new state.
          if (delegateManager != null) {
            delegateManager.onItemClick(selectableItem, position);
          }
        }
      });
    }
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    return new ViewHolder(view);
  }

  public void selectAll() {
    for (int i = 0; i < items.size(); i++) {
      items.get(i).setSelected(true);
    }
    // notifyDataSetChanged rebinds every row so the check marks follow the new flags.
    notifyDataSetChanged();
  }

  public void deselectAll() {
    for (int i = 0; i < items.size(); i++) {
      items.get(i).setSelected(false);
    }
    // Needed for the same reason as in selectAll: the flags change without per-row notifications.
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType2(int position) {
    return R.layout.r_multi_select_activity_type;
  }

}
