/*
 * Shows active users as checkable rows with an avatar and a colour tag, and keeps each row's
 * checked state on its TitledSelectable item. Selection changes come from three paths: a row tap
 * toggles one item, selectAll and deselectAll set every item and redraw, and selectItems marks the
 * items whose titles match a given list. getSelectedItems reads the flags back in list order. The
 * user id given to the constructor decides which row gets the " (Me)" suffix.
 */
package com.zalbezo.salesmate.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultiSelectActiveUserAdapter extends MultiItemTypeAdapter<TitledSelectable<ActiveUser>> {
  /**
   * Compared with equals, so case matters, and a null userId marks no row.
   */
  private String userId;

  public MultiSelectActiveUserAdapter(String userId) {
    this.userId = userId;
  }

  /**
   * Matching is by title, not identity, so the passed items may be separate objects. This only
   * sets flags on and skips titles it cannot find. It never redraws, so call it before rows bind
   * or notify the adapter afterwards.
   */
  public void selectItems(List<TitledSelectable<ActiveUser>> selectedItemValues) {
    for (int i = 0; i < selectedItemValues.size(); i++) {
      int index = findIndex(selectedItemValues.get(i));
      if (index != -1) {
        TitledSelectable<ActiveUser> activeUserTitledSelectable = items.get(index);
        activeUserTitledSelectable.setSelected(true);
      }
    }
  }

  /**
   * Linear scan that returns the first item with an equal title, or -1. With titles [Ann, Bob,
   * Ann], "Ann" gives 0, so later duplicates are never reached.
   */
  private int findIndex(TitledSelectable<ActiveUser> activeUserTitledSelectable) {
    int index = -1;
    for (int i = 0; i < items.size(); i++) {
      TitledSelectable<ActiveUser> titledSelectable = items.get(i);

      if (activeUserTitledSelectable.getTitle().equals(titledSelectable.getTitle())) {
        index = i;
        break;
      }
    }
    return index;
  }

  /**
   * The Collection cast makes the call resolve to the inherited overload; with the List type it
   * would call this method again forever.
   */
  public void addItems(List<TitledSelectable<ActiveUser>> list) {
    addItems((Collection<TitledSelectable<ActiveUser>>) list);
  }

  @Override
  public void bindItem(RecyclerView.ViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    // Reads the item at the holder's layout position, not at the position argument.
    Selectable<ActiveUser> selectable = items.get(holder.getLayoutPosition());
    ActiveUser activeUser = selectable.getValue();
    String name = activeUser.getName();

    boolean isSelected = selectable.isSelected();

    // Exact, case-sensitive id match against the constructor's userId.
    if (activeUser.getId().equals(userId)) {
      viewHolder.tvTitle.setText(name + " (Me)");
    } else {
      viewHolder.tvTitle.setText(name);
    }
    // Set on every bind because a recycled row keeps the previous user's checked state.
    viewHolder.tvTitle.setChecked(isSelected);
    String picturePath = activeUser.getImagePath();

    // Palette.AvatarColors picks the placeholder colour from the name.
    int color = Palette.AvatarColors.getColor(name);
    int iconWidth = (int) viewHolder.ivImage.getContext().getResources().getDimension(R.dimen.round_image_small);

    // The placeholder label is the trimmed name's initials in upper case, sized from
    // round_image_small with font_size_medium text. It is passed to ImageLoader as the placeholder
    // for picturePath.
    AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(name.trim()).toUpperCase(), color, iconWidth, viewHolder.ivImage.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_medium));
    ImageLoader.getInstance().load(viewHolder.ivImage.getContext())
            .source(picturePath)
            .placeholder(avatarDrawable)
            .into(viewHolder.ivImage);

    String colorCode = activeUser.getColorCode();
    // A null or empty code gives a transparent tag. Any other value goes to Color.parseColor,
    // which throws IllegalArgumentException for text it cannot parse: "#ff0000" works, "red1"
    // throws.
    if (colorCode != null && !colorCode.equals("")) {
      viewHolder.ivColor.setBackgroundColor(Color.parseColor(activeUser.getColorCode()));
    } else {
      viewHolder.ivColor.setBackgroundColor(Color.TRANSPARENT);
    }
  }

  /**
   * Returns the adapter's own item objects in list order, or an empty list when none is selected.
   */
  public List<TitledSelectable<ActiveUser>> getSelectedItems() {
    List<TitledSelectable<ActiveUser>> selectedItems = new ArrayList<>();
    for (int i = 0; i < items.size(); i++) {
      TitledSelectable<ActiveUser> item = items.get(i);
      if (items.get(i).isSelected()) {
        selectedItems.add(item);
      }
    }
    return selectedItems;
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.r_multi_select_ll_container)
    LinearLayout llContainer;
    @BindView(R.id.r_multi_select_tv_title)
    AppCheckedTextView tvTitle;
    @BindView(R.id.r_multi_select_iv_user)
    RoundedImageView ivImage;
    @BindView(R.id.r_multi_select_iv_user_color)
    RoundedImageView ivColor;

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
          // The check mark is set to the negated old flag before the flag flips, so view and item
          // end in the same new state without a rebind.
          TitledSelectable<ActiveUser> selectableItem = getItem(position);
          tvTitle.setChecked(!selectableItem.isSelected());
          selectableItem.setSelected(!selectableItem.isSelected());

          // Logs a warning only when the tap turned the item on. The title and "Checked" are
          // joined with no space, e.g. "AnnChecked".
          if (items.get(position).isSelected()) {
            timber.log.Timber.w(items.get(position).getTitle() + "Checked");
          }
          // The delegate gets the item after its flag has changed, so it sees the new state.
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
    // Rebinds every row so the check marks follow the changed flags.
    notifyDataSetChanged();
  }

  public void deselectAll() {
    for (int i = 0; i < items.size(); i++) {
      items.get(i).setSelected(false);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType2(int position) {
    return R.layout.r_multi_select_user;
  }

}
