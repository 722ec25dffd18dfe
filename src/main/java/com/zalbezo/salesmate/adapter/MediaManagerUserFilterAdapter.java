/*
 * Shows active users as filter rows, marks the user whose id matches a chosen id with a check
 * icon, and reports row taps to the inherited delegate manager. The caller sets the chosen id with
 * setSelectedId, and bindItem compares each user's id to it, ignoring case. Every row uses the
 * same layout, and createViewHolder builds the holder that binds the views and the click listener.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;

public class MediaManagerUserFilterAdapter extends MultiItemTypeAdapter<ActiveUser> {

  /**
   * Starts empty. setSelectedId does not redraw rows itself, so bound rows keep their old check
   * state until the adapter is notified.
   */
  private String selectedId = "";

  @Override
  public void bindItem(RecyclerView.ViewHolder holder, final int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    final ActiveUser activeUser = items.get(position);

    final String userName = activeUser.getName();
    viewHolder.tvName.setText(userName);

    // The match ignores case, so id "ab12" with selectedId "AB12" shows the check. A null
    // selectedId never matches, because equalsIgnoreCase(null) is false.
    if (activeUser.getId().equalsIgnoreCase(selectedId)) {
      viewHolder.ivCheck.setVisibility(View.VISIBLE);
    } else {
      // Both branches set visibility because a recycled row may still show the previous user's
      // check. GONE also frees the icon's space.
      viewHolder.ivCheck.setVisibility(View.GONE);
    }
  }

  public void setSelectedId(String selectedId) {
    this.selectedId = selectedId;
  }


  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.r_media_manager_user_filter_tv_name)
    AppTextView tvName;
    @BindView(R.id.r_media_manager_user_filter_iv_check)
    AppCompatImageView ivCheck;
    @BindView(R.id.r_media_manager_user_filter_rl_filter)
    RelativeLayout rlFilter;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      rlFilter.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // getAdapterPosition returns NO_POSITION while the row is being removed or the data
          // changed before layout, so the guard keeps items.get from seeing -1.
          int position = ViewHolder.this.getAdapterPosition();
          if (position == RecyclerView.NO_POSITION || delegateManager == null) {
            return;
          }
          delegateManager.onItemClick(items.get(position), position);
        }
      });
    }
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    return new ViewHolder(view);
  }

  @Override
  public int getItemViewType2(int position) {
    // Every position reports this one layout id as its view type.
    return R.layout.r_media_manager_user_filter;
  }
}
