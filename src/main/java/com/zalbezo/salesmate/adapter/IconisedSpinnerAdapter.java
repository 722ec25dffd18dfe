/*
 * Supplies a spinner with IconisedValue items. createItemView inflates a compact layout showing
 * only the item's icon, and getDropDownView inflates a layout showing icon plus name. Each method
 * caches its own holder type in the view's tag and reuses it when convertView is recycled. In
 * both, the item's icon value is turned into a drawable resource id through IconisedValue.getIcon.
 * The items list and context come from ContextListAdapter.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.ContextListAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.garlevia.image.ImageLoader;

public class IconisedSpinnerAdapter
        extends ContextListAdapter<IconisedValue> {

    public IconisedSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // The view is inflated and bound only once; a recycled convertView already carries its
        // ViewHolderSelected in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.r_iconised_spinner_selection, null);
            convertView.setTag(new ViewHolderSelected(convertView));
        }

        // The cast assumes convertView was produced by this method, since only here is a
        // ViewHolderSelected stored as the tag.
        ViewHolderSelected holderSelected = (ViewHolderSelected) convertView.getTag();

        int iconId = IconisedValue.getIcon(items.get(position).getIcon());

        // The icon here goes through ImageLoader, while the drop-down row sets the same kind of
        // resource id directly with setImageResource.
        ImageLoader.getInstance()
                .load(context)
                .resource(iconId)
                .into(holderSelected.ivIcon);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Drop-down rows use their own layout and ViewHolder, separate from the compact view
            // built in createItemView.
            convertView = View.inflate(context, R.layout.r_iconised_spinner, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        IconisedValue iconisedValue = items.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvTitle.setText(iconisedValue.getName());

        int iconId = IconisedValue.getIcon(iconisedValue.getIcon());
        holder.ivIcon.setImageResource(iconId);
        return convertView;
    }

    /**
     * Holds only the icon, matching the compact layout, which has no title view.
     */
    public class ViewHolderSelected {
        @BindView(R.id.r_iconised_spinner_iv_icon)
        AppCompatImageView ivIcon;

        public ViewHolderSelected(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder {
        @BindView(R.id.r_iconised_spinner_iv_icon)
        AppCompatImageView ivIcon;
        @BindView(R.id.r_iconised_spinner_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
