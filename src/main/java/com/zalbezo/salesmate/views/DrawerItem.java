/*
 * Builds a row from its own layout showing an icon, a title, a description and an optional numeric
 * badge. It also carries a string id and the last badge count for the caller to read back. The
 * constructor inflates and binds the child views, so every setter can be called right after
 * construction.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.nekocode.badge.BadgeDrawable;

import com.zalbezo.salesmate.R;

public class DrawerItem extends RelativeLayout {

    @BindView(R.id.r_drawer_item_iv_icon)
    AppCompatImageView ivIcon;
    @BindView(R.id.r_drawer_item_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.r_drawer_item_tv_desc)
    AppTextView tvDesc;
    @BindView(R.id.r_drawer_item_badge_container)
    FrameLayout flBadgeContainer;
    @BindView(R.id.r_drawer_item_tv_badge)
    AppTextView tvBadge;
    private String itemId = "";
    /**
     * The count last shown: the badge text is a one-character image span, so it can't be read back.
     */
    private int badgeCount;

    public DrawerItem(Context context) {
        super(context);
        init();
    }

    /**
     * The layout is inflated with this view as its attached root. bind must come after, because it
     * looks up the child views by id inside what was just added.
     */
    private void init() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.r_drawer_item, this, true);
        ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Selection reaches only the icon and the title colour, which is primary when selected and
     * dark text otherwise.
     */
    @Override
    public void setSelected(boolean isSelected) {
        ivIcon.setSelected(isSelected);
        if (isSelected) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_dark));
        }
    }

    public void setDesc(String details) {
        tvDesc.setText(details);
    }

    /**
     * Makes the icon visible before setting the image, so an icon that was hidden earlier appears
     * again.
     */
    public void setIcon(int resId) {
        ivIcon.setVisibility(VISIBLE);
        ivIcon.setImageResource(resId);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Any count other than zero, for example 3, shows the container and puts a rounded badge
     * reading "3" into tvBadge as a spannable. Zero hides the container with GONE so it takes no
     * room. The count is stored first, so getBadgeCount reflects it in both cases.
     */
    public void setBadgeCount(int count) {
        badgeCount = count;
        if (count != 0) {
            flBadgeContainer.setVisibility(VISIBLE);
            BadgeDrawable badge = new BadgeDrawable.Builder()
                    .type(2)
                    .badgeColor(ContextCompat.getColor(getContext(), R.color.email_delete))
                    .cornerRadius(100.0F)
                    .padding(12.0F, 7.0F, 12.0F, 7.0F, 0.0F)
                    .textColor(ContextCompat.getColor(getContext(), R.color.white))
                    .textSize(getContext().getResources().getDimension(R.dimen.font_size_micro2))
                    .text1(String.valueOf(count)).build();
            tvBadge.setText(badge.toSpannable());
        } else {
            flBadgeContainer.setVisibility(GONE);
        }
        invalidate();
    }

}
