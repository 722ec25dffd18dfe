/*
 * Shows IconisedValue items in a spinner as rows with an icon and a name. createItemView inflates
 * the row once per recycled view and keeps the bound ViewHolder in the view's tag. It then fills
 * the title and icon from the item at the given position.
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

public class IconisedTitleSpinnerAdapter
        extends ContextListAdapter<IconisedValue> {

    public IconisedTitleSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is nothing to recycle; otherwise the existing
        // holder from the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.r_iconised_title_spinner, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        IconisedValue iconisedValue = items.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvTitle.setText(iconisedValue.getName());

        // The item's icon value is mapped to a drawable resource id by IconisedValue.getIcon
        // before being set on the image view.
        int iconId = IconisedValue.getIcon(iconisedValue.getIcon());
        holder.ivIcon.setImageResource(iconId);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.r_iconised_title_spinner_iv_icon)
        AppCompatImageView ivIcon;
        @BindView(R.id.r_iconised_title_spinner_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
