/*
 * Shows active users as a single-choice picker. Each row shows the user's name, checked when the
 * user's id equals selectedId, and an avatar that is either a loaded image or generated initials.
 * Tapping a row stores that user's id as selectedId and redraws every row so only the new row is
 * checked. It then reports the user to the delegate manager. setSelectedId lets callers preselect
 * a user before the list binds.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class AssignToAdapter extends MultiItemTypeAdapter<ActiveUser> {

   /**
    * Id of the one checked user; null or empty means no row is checked.
    */
   private String selectedId;
    private Context context;

    public AssignToAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ActiveUser user = items.get(position);
        String id = user.getId();
        // A row is checked only when selectedId is set, non-empty and equal to this user's id. The
        // else branch matters because a recycled holder keeps the checked state it had before.
        if (selectedId != null && !selectedId.equals("") && id.equals(selectedId)) {
            viewHolder.tvTitle.setChecked(true);
        } else {
            viewHolder.tvTitle.setChecked(false);
        }

        viewHolder.tvTitle.setText(user.getName());

        // The fallback avatar shows the initials of the trimmed name in a colour chosen from the
        // full name. The int cast truncates the pixel size from getDimension.
        int color = Palette.AvatarColors.colorFor(user.getName());
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(user.getName().trim()), color
                , (int) context.getResources().getDimension(R.dimen.round_image_small2)
                , context.getResources().getDimensionPixelSize(R.dimen.font_size_small));

        String imagePath = user.getImagePath();
        // With a path, the initials avatar is only the placeholder until the image loads; with an
        // empty path the avatar is the final image.
        if (!imagePath.equals("")) {
            ImageLoader.getInstance().load(context)
                    .load(imagePath)
                    .placeholder(avatarDrawable)
                    .into(viewHolder.ivImage);
        } else {
            ImageLoader.getInstance().load(context).load(avatarDrawable).into(viewHolder.ivImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public String getSelectedId() {
        return selectedId;
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_assign_to_user;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_assign_to_iv_user)
        RoundedImageView ivImage;

        @BindView(R.id.r_assign_to_tv_title)
        AppCheckedTextView tvTitle;

        @BindView(R.id.r_assign_to_rl_container)
        RelativeLayout rlContainer;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ActiveUser user = items.get(position);
                    // The position of the previously checked row is not kept, so
                    // notifyDataSetChanged rebinds every row to clear it.
                    selectedId = user.getId();

                    notifyDataSetChanged();

                    if (delegateManager != null) {
                        delegateManager.onItemClick(user, position);
                    }
                }
            });
        }
    }
}
