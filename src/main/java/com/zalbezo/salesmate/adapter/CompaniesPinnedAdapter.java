/*
 * Shows pinned companies as swipeable rows with avatar, name, website and type tag, supports
 * multi-selection, and reports taps, deletes and selection counts to an OnCompanyActionListener.
 * Selection lives in selectedPositions, keyed by adapter position rather than by company id.
 * Tapping the avatar or long-pressing a row toggles an entry, reports the new count and redraws
 * every row. A row tap opens the company only while nothing is selected. bindItem reads the map to
 * show a check icon and highlight in place of the avatar, and disables swiping whenever an
 * ActionMode has been set.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.TypeTagView;
import com.zalbezo.salesmate.webservices.models.Company;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompaniesPinnedAdapter extends SwipeItemAdapter<Company> {

    private ActionMode actionMode;
    /**
     * Maps position to a selected flag; missing keys read as false.
     */
    private SparseBooleanArray selectedPositions;
    private Context context;
    /**
     * With no listener set, delete taps and row taps do nothing, and avatar taps do not toggle
     * selection.
     */
    private OnCompanyActionListener<Company> actionListener;

    public CompaniesPinnedAdapter(Context context) {
        this.context = context;
        this.selectedPositions = new SparseBooleanArray();
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.r_company;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.r_company_swipe_layout;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        Company company = items.get(position);

        // Clears the previous image first, so a recycled row does not show another company's
        // avatar while the new one loads.
        vh.ivImage.setImageResource(android.R.color.transparent);
        DrawableUtils.setTextOrHide(vh.tvTitle, company.getName().trim());
        DrawableUtils.setTextOrHide(vh.tvDesc, company.getWebsite());

        // A null type hides the tag. A type with a null or empty icon shows the fixed label "No
        // Type" with the fallback color from IconisedValue.getColor. Any other type shows its own
        // name in its icon's color.
        IconisedValue type = company.getType();
        if (type != null) {
            String name = type.getName();
            String icon = type.getIcon();

            String colorKey;
            if (icon != null && !icon.equals("")) {
                colorKey = IconisedValue.getColor(context, icon);
                vh.vType.setTagAndColor(name, colorKey);
            } else {
                colorKey = IconisedValue.getColor(context, "");
                vh.vType.setTagAndColor("No Type", colorKey);
            }
            vh.vType.setVisibility(View.VISIBLE);
        } else {
            vh.vType.setVisibility(View.GONE);
        }

        // The placeholder avatar shows the company's trimmed initials in upper case on a palette
        // color picked from the name. getDimension returns a float pixel size that the int cast
        // truncates, for example 40.5 becomes 40.
        int bgColor = Palette.AvatarColors.colorFor(company.getName());
        int dimen = (int) context.getResources().getDimension(R.dimen.round_image_small2);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_medium);
        AvatarDrawable drawable = DrawableUtils.createLabel(StringUtils.getInitials(company.getName().trim()).toUpperCase(),
                bgColor, dimen, textSize);

        // Selected rows show a check icon and a rounded light-blue background instead of the
        // company image, and no image load is started for them.
        if (selectedPositions.get(position, false)) {
            Drawable selectionDrawable = ContextCompat.getDrawable(context, R.drawable.drw_light_blue_rounded_corner);
            vh.ivImage.setImageResource(R.drawable.ic_blue_round_selected);
            vh.rlContainer.setBackground(selectionDrawable);
        } else {
            String url = company.getPhoto();
            Timber.d("Company Image URL :" + url);
            // A non-empty photo URL is loaded into a square of dimen pixels, with the initials
            // label shown until it arrives; otherwise the label itself is loaded.
            if (!url.equals("")) {
                ImageLoader
                        .getInstance()
                        .load(context)
                        .fromUrl(url)
                        .placeholder(drawable)
                        .resize(dimen, dimen)
                        .into(vh.ivImage);
            } else {
                ImageLoader
                        .getInstance()
                        .load(context)
                        .loadDrawable(drawable)
                        .into(vh.ivImage);
            }
            // Removes the highlight that a recycled, previously selected row may still carry.
            vh.rlContainer.setBackground(null);
        }

        // Swiping is disabled while an action mode is active
        vh.swipeLayout.setSwipeEnabled(actionMode == null);
    }


    /**
     * Removes every company whose id appears in ids, then redraws the whole list. The iterator's
     * remove allows deleting while iterating without a ConcurrentModificationException.
     * selectedPositions is not shifted, so its entries stay at the old positions.
     */
    public void removeCompaniesById(List<String> ids) {
        Iterator<Company> itr = items.iterator();
        while (itr.hasNext()) {
            Company next = itr.next();
            if (ids.contains(next.getId())) {
                itr.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Writes false for positions 0 to size-1, for example 0, 1 and 2 for three items, then
     * redraws; keys at higher positions keep their values.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            selectedPositions.put(i, false);
        }
        notifyDataSetChanged();
    }


    /**
     * Counts true flags only within the current item range; for example, flags at 0 and 2 with
     * three items give 2.
     */
    private int countSelected() {
        int counter = 0;
        for (int i = 0; i < items.size(); i++) {
            if (selectedPositions.get(i, false)) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Returns the ids of flagged positions in list order, or an empty list when nothing is
     * selected.
     */
    public List<String> getSelectedIds() {
        List<String> selectedIds = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Company company = items.get(i);
            if (selectedPositions.get(i, false)) {
                selectedIds.add(company.getId());
            }
        }
        return selectedIds;
    }

    /**
     * Only whether this is null matters: while it is non-null, rows bound afterwards cannot swipe.
     * Setting it does not redraw, so visible rows change at their next bind.
     */
    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public void setOnCompanyActionListener(OnCompanyActionListener<Company> actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Extends plain item clicks with a selection-count callback and a delete callback.
     */
    public interface OnCompanyActionListener<T> extends OnItemClickListener<T> {

        void onSelectionChanged(int selected);

        void onDelete(Company company, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_company_rl_main)
        RelativeLayout rlContainer;
        @BindView(R.id.r_company_swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.r_company_iv_image)
        public RoundedImageView ivImage;
        @BindView(R.id.r_company_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_company_tv_desc)
        AppTextView tvDesc;
        @BindView(R.id.r_company_v_type)
        TypeTagView vType;
        @BindView(R.id.r_company_fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.r_company_tv_delete)
        AppTextView tvDelete;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Places the delete icon above the delete label.
            tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_delete, 0, 0);
            flDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // This handler uses the layout position, while the other handlers use the
                        // adapter position; NO_POSITION cancels the delete.
                        int pos = getLayoutPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        Company company = getItem(pos);
                        Timber.d("Layout Position :" + pos);
                        actionListener.onDelete(company, pos);
                    }
                }
            });

            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        int pos = getAdapterPosition();
                        // NO_POSITION is used for a row being removed or not yet placed.
                        if (pos == RecyclerView.NO_POSITION) return;
                        Company company = getItem(pos);
                        // While a selection exists, a tap toggles selection instead of opening the item
                        if (countSelected() == 0) {
                            actionListener.onItemClick(company, pos);
                        } else {
                            // Routes the tap through the avatar handler, so selection is toggled
                            // in one place.
                            ivImage.performClick();
                        }

                    }
                }
            });
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    if (actionListener != null) {
                        // Flips this position's flag (missing becomes true, true becomes false),
                        // then reports the new total.
                        selectedPositions.put(adapterPosition, !selectedPositions.get(adapterPosition, false));
                        actionListener.onSelectionChanged(countSelected());
                        // An open swipe menu is closed with animation, so the delete action is not
                        // left exposed on a row being selected.
                        if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                            swipeLayout.close(true);
                        }
                        // Redraws every row, because the check icon and the highlight are applied
                        // only in bindItem.
                        notifyDataSetChanged();
                    }
                }
            });
            // A long press toggles selection through the avatar handler and returns true to
            // consume the event, so no click follows.
            rlContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ivImage.performClick();
                    return true;
                }
            });
        }
    }
}
