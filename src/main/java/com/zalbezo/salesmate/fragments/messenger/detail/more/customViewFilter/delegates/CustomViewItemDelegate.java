/*
 * Renders ActiveUser and Team items of a CustomViewAdapter list as checkable assignee rows.
 * convert compares each item's id with the selected user or team id to set the check mark. An item
 * with a null or empty id is drawn as an unassigned row with a fixed icon, and any other item gets
 * its name and an avatar. Tapping a row stores that item's id as the new selection and reports the
 * item and its position to the ItemSelectListener.
 */
package com.zalbezo.salesmate.fragments.messenger.detail.more.customViewFilter.delegates;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.messenger.CustomViewAdapter;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Team;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class CustomViewItemDelegate extends AdapterItemProvider<Object> {
    private Context context;
    /**
     * A null or empty id means nothing is selected, which checks the unassigned row. The ids
     * change when a row is tapped.
     */
    private String selectedUserId, selectedTeamId;
    private CustomViewAdapter.ItemSelectListener listener;

    public CustomViewItemDelegate(@NonNull CustomViewAdapter adapter, Context context, String selectedUserId,String selectedTeamId,
                                  CustomViewAdapter.ItemSelectListener listener) {
        super(adapter);
        this.context = context;
        this.selectedUserId = selectedUserId;
        this.selectedTeamId=selectedTeamId;
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, Object item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (item instanceof ActiveUser) {
            ActiveUser user = (ActiveUser) item;
            // For example, a user with id "" is drawn as unassigned and is checked while
            // selectedUserId is null or "". It is unchecked once a real user id is selected.
            if (user.getId()==null || user.getId().length()==0){
                viewHolder.tvTitle.setText(R.string.unassigned);
                setUnassignedImage(viewHolder.ivUserImage);
                if (selectedUserId==null || selectedUserId.length()==0){
                    viewHolder.tvTitle.setChecked(true);
                }else {
                    viewHolder.tvTitle.setChecked(false);
                }
            }else {
                viewHolder.tvTitle.setText(user.getName());
                // The id is non-null here, so a null selectedUserId leaves every named user
                // unchecked.
                if (String.valueOf(user.getId()).equals(selectedUserId)) {
                    viewHolder.tvTitle.setChecked(true);
                } else {
                    viewHolder.tvTitle.setChecked(false);
                }
                // loadAvatar reads the title text for initials, so it must run after setText
                // above.
                loadAvatar(user.getImagePath(), viewHolder.tvTitle, viewHolder.ivUserImage);
            }

        } else if (item instanceof Team) {
            Team team = (Team) item;
            if (team.getId()==null || team.getId().length()==0){
                viewHolder.tvTitle.setText(R.string.unassigned);
                setUnassignedImage(viewHolder.ivUserImage);
                if (selectedTeamId==null || selectedTeamId.length()==0){
                    viewHolder.tvTitle.setChecked(true);
                }else {
                    viewHolder.tvTitle.setChecked(false);
                }
            }else {
                viewHolder.tvTitle.setText(team.getName());
                if (team.getId().equals(selectedTeamId)) {
                    viewHolder.tvTitle.setChecked(true);
                } else {
                    viewHolder.tvTitle.setChecked(false);
                }
                // Teams pass an empty path, so they always get the initials avatar only.
                loadAvatar("", viewHolder.tvTitle, viewHolder.ivUserImage);
            }

        }
    }
    private void setUnassignedImage(RoundedImageView viewHolder) {
        // A recycled holder may still be loading an earlier user's picture; drop that load first.
        Picasso.with(context).cancelRequest(viewHolder);
        viewHolder.setImageResource(R.drawable.ic_unassigned);
    }

    // Shows the image at imagePath, with an initials avatar as placeholder or fallback
    private void loadAvatar(String imagePath, AppCheckedTextView view, RoundedImageView ivUserImage) {
        Palette palette = Palette.warmPalette;
        // value comes from the title text, so the initials and colour follow the name just set on
        // the row.
        String value = view.getText().toString().trim();
        int color = palette.colorFor(value);
        // getDimension returns pixels as a float, and the cast truncates it. The same size is used
        // for the avatar and for the image resize.
        int size = (int) context.getResources().getDimension(R.dimen.round_image_medium);
        AvatarDrawable avatar = DrawableUtils.createLabel(StringUtils.getInitials(value.trim()).toUpperCase(), color,
                size, context.getResources().getDimensionPixelSize(R.dimen.font_size_large));
        // With no path, only the initials drawable is shown. Otherwise it stays as the placeholder
        // while the image at imagePath loads and is resized to size by size.
        if (imagePath == null || imagePath.equals("")) {
            ImageLoader.getInstance().load(context)
                    .load(avatar)
                    .into(ivUserImage);
        } else {
            ImageLoader.getInstance().load(context).load(imagePath)
                    .placeholder(avatar).size(size, size)
                    .into(ivUserImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public boolean isForViewType(Object item) {
        // Claims both ActiveUser and Team items, so users and teams can share one list with this
        // delegate.
        if (item instanceof ActiveUser) {
            return true;
        } else if (item instanceof Team) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_assign_user;
    }

    @Override
    public int getViewType() {
        // View type 1, distinct from the header delegate's 0.
        return 1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_assign_user_iv_user)
        RoundedImageView ivUserImage;
        @BindView(R.id.r_assign_user_tv_title)
        AppCheckedTextView tvTitle;
        @BindView(R.id.r_assign_rl_container)
        RelativeLayout llContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set once per holder, so the item is looked up from the current
            // adapter position at click time. NO_POSITION, which RecyclerView reports for a holder
            // not bound to a position, is skipped.
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            Object item = getItem(adapterPosition);
                            if (item instanceof ActiveUser) {
                                ActiveUser user = (ActiveUser) item;
                                // Storing the id changes check marks only when rows are bound
                                // again, and this code does not rebind them itself.
                                selectedUserId=user.getId();
                                listener.onUserSelected(adapterPosition, user);
                            }else if (item instanceof Team){
                                Team team= (Team) item;
                                selectedTeamId=team.getId();
                                listener.onTeamSelected(adapterPosition,team);
                            }
                        }
                    }

                }
            });
        }
    }
}
