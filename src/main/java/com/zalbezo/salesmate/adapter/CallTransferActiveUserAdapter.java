/*
 * Lists active users, showing each one's name, an avatar and a colored online marker. bindItem
 * builds an initials badge sized from dimension resources, then has the shared ImageLoader fill
 * the avatar: from the user's image path with the badge as placeholder, or with the badge alone
 * when the path is empty. Taps on a row's container reach the base adapter's delegate with the
 * user and the current position. The Context given at construction supplies resources, colors and
 * the image loading.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;

public class CallTransferActiveUserAdapter extends MultiItemTypeAdapter<ActiveUser> {

    private Context context;

    public CallTransferActiveUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ActiveUser item = items.get(position);
        viewHolder.tvUserName.setText(item.getName());

        // The initials come from the trimmed name. The badge size casts getDimension to int while
        // the font uses getDimensionPixelSize, so a 40.5 px dimension gives a 40 px badge.
        AvatarDrawable drawable = DrawableUtils.createLabel(StringUtils.getInitials(item.getName().trim()),
            (int) context.getResources()
                .getDimension(R.dimen.round_image_small2), context.getResources()
                .getDimensionPixelSize(R.dimen.font_size_small));

        String imagePath = item.getImagePath();
        // An empty path skips loading from a path and shows the initials badge directly; otherwise
        // the badge is passed as the placeholder for the path load.
        if (!imagePath.equals("")) {
            ImageLoader.getInstance()
                .load(context)
                .path(imagePath)
                .placeholder(drawable)
                .into(viewHolder.ivImage);
        } else {
            ImageLoader.getInstance()
                .load(context)
                .image(drawable)
                .into(viewHolder.ivImage);
        }
        boolean isOnline = item.isOnline();

        // Set is online
        if (isOnline) {
            viewHolder.vOnlineStatus.setBackgroundColor(ContextCompat.getColor(context,
                R.color.email_archive));
        } else {
            viewHolder.vOnlineStatus.setBackgroundColor(ContextCompat.getColor(context,
                R.color.app_place_holder_empty_msg));
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_call_transfer_select_user;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_call_transfer_select_user_image)
        RoundedImageView ivImage;
        @BindView(R.id.r_call_transfer_select_user_status)
        View vOnlineStatus;
        @BindView(R.id.r_call_transfer_select_user_name)
        AppTextView tvUserName;
        @BindView(R.id.r_call_transfer_select_user_cl_container)
        ConstraintLayout clContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            clContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Reads the user at the tap-time adapter position, so the delegate gets
                        // the row's current user.
                        ActiveUser item = items.get(position);
                        delegateManager.onItemClick(item, position);
                    }
                }
            });
        }
    }
}
