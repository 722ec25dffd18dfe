/*
 * Lists schedule options as tiles, each showing the option text with an hour icon above it, and
 * tracks one selected position that is drawn inverted: primary-colour background, white text and
 * white icon. The selection changes in two ways: a tap stores the tapped position, redraws the
 * list and then passes the option to delegateManager, or the owner calls setSelectedPosition or
 * clearSelection. Every change calls notifyDataSetChanged, so bindItem runs again for the visible
 * rows, and each row picks its colours by comparing its own position with selectedPosition.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.EmailScheduleOption;
import com.garlevia.uicomponents.utils.ColorUtils;

public class EmailScheduleOptionsAdapter
        extends MultiItemTypeAdapter<EmailScheduleOption> {

    /**
     * Used to resolve colours and icon drawables while binding.
     */
    private Context context;
    /**
     * -1 means nothing is selected; it never equals a real position, so every row draws in the
     * unselected style. It stores an index, not an option, so it keeps pointing at the same index
     * if the items change.
     */
    private int selectedPosition = -1;


    public EmailScheduleOptionsAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * No range check is made; a position outside the list simply leaves every row unselected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vH = (ViewHolder) holder;

        EmailScheduleOption emailScheduleOption = items.get(position);

        vH.tvTitle.setText(emailScheduleOption.getText());


        // Both branches set the background and text colour, so a recycled row never keeps the
        // colours of the other style.
        if (position == selectedPosition) {
            vH.container.setBackground(new ColorDrawable(ColorUtils.getColor(context, R.color.colorPrimary)));
            vH.tvTitle.setTextColor(ColorUtils.getColor(context, R.color.white));

            // Hour values 1, 3, 6 and 12 each map to a white icon placed above the text, to
            // contrast with the primary-colour background.
            switch (emailScheduleOption.getHours()) {
                case 1:
                    Drawable drawable1 = context.getResources().getDrawable(R.drawable.ic_after_one_hour_white_24dp);
                    vH.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                    break;
                case 3:
                    Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_after_three_hours_white_24dp);
                    vH.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
                    break;
                case 6:
                    Drawable drawable3 = context.getResources().getDrawable(R.drawable.ic_after_six_hours_white_24dp);
                    vH.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable3, null, null);
                    break;
                case 12:
                    Drawable drawable4 = context.getResources().getDrawable(R.drawable.ic_after_twelve_hours_white_24dp);
                    vH.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable4, null, null);
                    break;
            }

        } else {
            vH.container.setBackground(new ColorDrawable(ColorUtils.getColor(context, R.color.white)));
            vH.tvTitle.setTextColor(ColorUtils.getColor(context, R.color.app_text_color_light));

            // The same hour values as above, mapped to the normal-coloured icons for the white
            // background.
            switch (emailScheduleOption.getHours()) {
                case 1:
                    Drawable drawable1 = context.getResources().getDrawable(R.drawable.ic_after_one_hour_24dp);
                    vH.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                    break;
                case 3:
                    Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_after_three_hours_24dp);
                    vH.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
                    break;
                case 6:
                    Drawable drawable3 = context.getResources().getDrawable(R.drawable.ic_after_six_hours_24dp);
                    vH.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable3, null, null);
                    break;
                case 12:
                    Drawable drawable4 = context.getResources().getDrawable(R.drawable.ic_after_twelve_hours_24dp);
                    vH.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable4, null, null);
                    break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    /**
     * Resets to the -1 sentinel and redraws, so no tile appears selected.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_email_schedule_opt;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_email_schedule_opt_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_email_schedule_opt_container)
        LinearLayout container;

        View rootView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.rootView = itemView;


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not captured at bind time, so it stays
                    // correct after inserts or removals; a NO_POSITION tap is ignored.
                    int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        // The selection is stored before the delegate is told, so a listener that
                        // calls getSelectedPosition already sees the tapped index; for example,
                        // tapping the third tile sets selectedPosition to 2 and redraws that tile
                        // in the selected colours.
                        selectedPosition = position;
                        notifyDataSetChanged();
                        EmailScheduleOption emailScheduleOption = items.get(selectedPosition);

                        // The selection still changes when no delegate is set; only the
                        // notification is skipped.
                        if (delegateManager != null) {
                            delegateManager.onItemClick(emailScheduleOption, selectedPosition);
                        }

                    }
                }
            });

        }
    }
}
