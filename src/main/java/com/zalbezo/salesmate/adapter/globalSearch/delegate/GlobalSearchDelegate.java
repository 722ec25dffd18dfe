/*
 * Renders the ordinary rows of the global search list and reports taps on them. isForViewType
 * accepts only items whose record type is NORMAL, getLayoutId and createViewHolder supply the row,
 * and convert fills it. convert picks an icon and title per result type. Contacts and companies
 * get a remote image with an initials avatar as placeholder or fallback. Tasks look up an
 * activity-type icon in a map read once from AppPreferences, and the other types use fixed
 * drawables. A tap on the row container sends the item at the holder's current position to the
 * listener.
 */
package com.zalbezo.salesmate.adapter.globalSearch.delegate;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.globalSearch.GlobalSearchAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.GlobalSearchRecordType;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResultType;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.Map;

public class GlobalSearchDelegate extends AdapterItemProvider<GlobalSearchResult> {

    private Context context;
    /**
     * May be null, in which case taps on rows are ignored.
     */
    private final OnItemClickListener<GlobalSearchResult> listener;


    /**
     * Activity-type key to icon entry, fetched once in the constructor. convert tolerates it being
     * null and then falls back to the generic task icon.
     */
    private Map<String, IconisedValue> iconMap;

    public GlobalSearchDelegate(GlobalSearchAdapter adapter,
                                Context context,
                                OnItemClickListener<GlobalSearchResult> listener) {
        super(adapter);
        this.context = context;
        iconMap = AppPreferences.getInstance().getIconisedValueMap2();
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, GlobalSearchResult data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Stays empty if the type matches none of the cases below. In that case the icon is also
        // left as whatever the reused view showed before.
        String title = "";
        GlobalSearchResultType type = data.getSearchResultType();
        switch (type) {
            case CONTACT:
                title = data.getTitle();
                // Colour and size are computed before loading so the initials avatar can serve
                // both as the placeholder while the URL loads and as the image itself when there
                // is none. getDimension gives pixels as a float and the cast truncates, so 39.9
                // becomes 39.
                int color = Palette.warmPalette.colorFor(title);
                int size = (int) context.getResources().getDimension(R.dimen.search_round_image_medium);
                AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(title).toUpperCase(), color, size,
                        context.getResources().getDimensionPixelSize(R.dimen.font_size_small));
                String imageUrl = data.getImagePath();
                // An empty path means there is no picture, so the avatar is loaded directly.
                // Otherwise the download is resized to the avatar's square size.
                if (!imageUrl.equals("")) {
                    ImageLoader.getInstance().load(context)
                            .load(imageUrl)
                            .placeholder(avatarDrawable)
                            .resize(size, size)
                            .into(viewHolder.ivIcon);
                } else {
                    ImageLoader.getInstance().load(context)
                            .load(avatarDrawable)
                            .into(viewHolder.ivIcon);
                }
                break;
            case DEALS:
                viewHolder.ivIcon.setImageResource(R.drawable.deal);
                title = data.getTitle();
                break;
            case COMPANY:
                title = data.getTitle();
                // This repeats the CONTACT avatar logic under new variable names, because all
                // cases of one switch share a single scope.
                int color1 = Palette.warmPalette.colorFor(title);
                int size1 = (int) context.getResources().getDimension(R.dimen.search_round_image_medium);
                AvatarDrawable avatarDrawable1 = DrawableUtils.createLabel(StringUtils.getInitials(title).toUpperCase(), color1, size1,
                        context.getResources().getDimensionPixelSize(R.dimen.font_size_small));
                String imageUrl1 = data.getImagePath();
                if (!imageUrl1.equals("")) {
                    ImageLoader.getInstance().load(context)
                            .load(imageUrl1)
                            .placeholder(avatarDrawable1)
                            .resize(size1, size1)
                            .into(viewHolder.ivIcon);
                } else {
                    ImageLoader.getInstance().load(context)
                            .load(avatarDrawable1)
                            .into(viewHolder.ivIcon);
                }
                break;
            case TASKS:
                String activityType = data.getActivityType();
                // Both the map and the entry are checked, so a missing map or an unknown activity
                // type falls back to the generic task drawable. IconisedValue.getIcon turns the
                // entry's icon value into a drawable resource id.
                if (iconMap != null && iconMap.get(activityType) != null) {
                    int icon = IconisedValue.getIcon(iconMap.get(activityType).getIcon());
                    viewHolder.ivIcon.setImageResource(icon);
                } else {
                    viewHolder.ivIcon.setImageResource(R.drawable.task);
                }
                title = data.getTitle();
                break;
            case NOTES:
                viewHolder.ivIcon.setImageResource(R.drawable.note);
                title = data.getTitle();
                // Notes are the only type whose title passes through formatMessageBody before
                // display.
                title = StringUtils.formatMessageBody(title);
                break;
            case EMAILS:
                viewHolder.ivIcon.setImageResource(R.drawable.email);
                title = data.getTitle();
                break;
        }
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getViewType() {
        // The NORMAL ordinal is this provider's view-type number. It stays distinct from the
        // HEADER and RECENT_SEARCH ordinals used by the sibling delegates, because distinct enum
        // constants have distinct ordinals.
        return GlobalSearchRecordType.NORMAL.ordinal();
    }

    @Override
    public boolean isForViewType(GlobalSearchResult data) {
        switch (data.getGlobalSearchRecordType()) {
            case NORMAL:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_global_search;
    }

    /**
     * This is an inner class rather than a static one, so the click handler can read the
     * delegate's listener and call its getItem.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_global_search_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_global_search_rl_container)
        RelativeLayout rlContainer;

        @BindView(R.id.r_global_search_iv_icon)
        RoundedImageView ivIcon;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole container is the tap target, not just the title.
            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is not currently tied to an adapter
                        // position, for example while its item is being removed, so there is no
                        // item to report.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        GlobalSearchResult data = getItem(position);
                        listener.onItemClick(data, position);
                    }
                }
            });
        }
    }
}
