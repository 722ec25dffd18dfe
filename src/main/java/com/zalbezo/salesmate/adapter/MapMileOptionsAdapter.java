/*
 * Shows a list of MapMilesOption rows where at most one row is selected. The selected row gets a
 * colorPrimary background with white text, and every other row gets a white background with dark
 * text. A single index, selectedPosition, is shared by bindItem, setSelectedPosition and the row
 * click listener. Both the setter and a click redraw the whole list through notifyDataSetChanged.
 * A click also passes the tapped option and its index to delegateManager when one is set.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.MapMilesOption;
import com.garlevia.uicomponents.utils.ColorUtils;

/**
 * This class represents an adapter for showing map miles
 */
public class MapMileOptionsAdapter extends MultiItemTypeAdapter<MapMilesOption> {
  /**
   * -1 means nothing is selected: adapter positions start at 0, so no row matches and every row
   * draws unselected.
   */
  private int selectedPosition = -1;
  private Context context;

  public MapMileOptionsAdapter(Context context){
    this.context = context;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    // A full refresh is needed because two rows change colour at once, the previously selected row
    // and the newly selected one.
    notifyDataSetChanged();
  }

  @Override
  public void bindItem(RecyclerView.ViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    MapMilesOption mapMilesOption = items.get(position);
    viewHolder.tvTitle.setText(mapMilesOption.getText());
    // Only the colour of tvTitleMile changes with selection; its text is never set in this method.
    if (position==selectedPosition){
      viewHolder.container.setBackground(new ColorDrawable(ColorUtils.getColor(context, R.color.colorPrimary)));
      viewHolder.tvTitle.setTextColor(ColorUtils.getColor(context, R.color.white));
      viewHolder.tvTitleMile.setTextColor(ColorUtils.getColor(context, R.color.white));
    }else{
      viewHolder.container.setBackground(new ColorDrawable(ColorUtils.getColor(context, R.color.white)));
      viewHolder.tvTitle.setTextColor(ColorUtils.getColor(context, R.color.app_text_color_dark));
      viewHolder.tvTitleMile.setTextColor(ColorUtils.getColor(context, R.color.app_text_color_dark));
    }
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    return new ViewHolder(view);
  }

  @Override
  public int getItemViewType2(int position) {
    // Every position uses the same row layout, so the returned id also serves as the only view
    // type.
    return R.layout.r_map_miles_opt;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.r_map_miles_opt_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.r_map_miles_opt_tv_title_mile)
    AppTextView tvTitleMile;
    @BindView(R.id.r_map_miles_opt_container)
    LinearLayout container;
    View itemView;
    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.itemView=itemView;
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A holder that is being removed or is not yet laid out reports NO_POSITION, and
          // ignoring it keeps items.get from being called with -1.
          if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
          }
          // For example, tapping row 2 while row 0 is selected sets the index to 2; after the
          // refresh, row 2 is drawn in primary colours and row 0 in white.
          selectedPosition = getAdapterPosition();
          notifyDataSetChanged();
          MapMilesOption milesOption = items.get(selectedPosition);
          // delegateManager comes from MultiItemTypeAdapter; when it is null the selection still
          // changes but nobody is notified.
          if (delegateManager != null) {
            delegateManager.onItemClick(milesOption,selectedPosition);
          }
        }
      });
    }
  }
}
