/*
 * Lists ActiveUser rows with a name and an avatar, and marks the row whose id matches
 * selectedUserId as checked. Every bind looks up the selected index with indexOfUser and checks
 * the title only when that index equals the row's position. Avatars show the user's image with an
 * initials label as placeholder, or the label alone when there is no image URL. Row clicks go to
 * the base class's delegateManager.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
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
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.List;

public class UserAdapter extends MultiItemTypeAdapter<ActiveUser> {

    /**
     * Null means nothing is selected. The setter does not notify the adapter, so rows show a new
     * choice only after they rebind.
     */
    private String selectedUserId = null;
    private Context context;

    public UserAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedUserId(String selectedUserId) {
        this.selectedUserId = selectedUserId;
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_user;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ActiveUser activeUser = items.get(position);
        String title = activeUser.getName();
        viewHolder.tvTitle.setText(title);
        loadAvatar(activeUser.getImagePath(), title, viewHolder.ivImage);
        // This linear scan runs on every bind. If ids repeat, only the first matching row is
        // checked.
        int selectedPosition = indexOfUser(selectedUserId, items);
        viewHolder.tvTitle.setChecked(selectedPosition != -1 && selectedPosition == position);
    }

    public int indexOfUser(String userId, List<ActiveUser> activeUserList) {
        // Returns -1 for a null or empty id or an empty list, and also when no user matches.
        if (userId == null || userId.length() == 0 || activeUserList.isEmpty()) return -1;
        for (int i = 0; i < activeUserList.size(); i++) {
            if (userId.equals(activeUserList.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    // Shows the user's image, or an initials avatar when there is no image
    private void loadAvatar(String imageUrl, String title, RoundedImageView imageView) {
        // The colour is derived from the title, so the same name always gets the same colour.
        // roundSize is used both for the label and for resizing the loaded image.
        int color = Palette.AvatarColors.colorFor(title);
        int roundSize = (int) context.getResources().getDimension(R.dimen.round_image_medium);
        AvatarDrawable avatarDrawable =
                DrawableUtils.createLabel(StringUtils.getInitials(title.trim()).toUpperCase(), color, roundSize,
                        context.getResources().getDimensionPixelSize(R.dimen.font_size_large));
        // Both null and the empty string skip the network load and show only the initials label.
        if (imageUrl != null && (!imageUrl.equals(""))) {
            ImageLoader.getInstance().load(context).fromUrl(imageUrl).placeholder(avatarDrawable).resize(roundSize, roundSize).into(imageView);
        } else {
            ImageLoader.getInstance().load(context).fromDrawable(avatarDrawable).into(imageView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_user_tv_title)
        AppCheckedTextView tvTitle;
        @BindView(R.id.r_user_ll_container)
        LinearLayout llContainer;
        @BindView(R.id.r_user_iv_user)
        RoundedImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    // delegateManager comes from the base class and may be null, in which case
                    // clicks do nothing.
                    if (delegateManager != null) {
                        delegateManager.onItemClick(items.get(p), p);
                    }
                }
            });

        }
    }

}
