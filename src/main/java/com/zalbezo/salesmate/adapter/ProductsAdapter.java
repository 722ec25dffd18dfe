/*
 * Shows a list of products as rows with a title, an SKU line and a rounded image, and reports row
 * taps to the adapter's delegate. bindItem reads the inherited items list by position, and every
 * position uses one row layout. Each holder binds its views when it is created. It also installs a
 * click handler that looks up the tapped product at tap time.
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
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Product;
import com.garlevia.image.ImageLoader;

public class ProductsAdapter extends MultiItemTypeAdapter<Product> {
    private Context context;

    @Override public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Product model = items.get(position);
        // getName must not be null here, since it is trimmed before display.
        viewHolder.tvTitle.setText(model.getName()
                                        .trim());
        // A missing SKU sets empty text, so a reused row does not keep the previous product's SKU.
        if (model.getSku() != null)
            viewHolder.tvDesc.setText(model.getSku()
                                              .trim());
        else viewHolder.tvDesc.setText("");
        String imageUrl = model.getImagePath();
        // A null or empty path shows the placeholder directly, which also replaces any image left
        // in a reused row.
        if (imageUrl != null && !imageUrl.equals("")) {
            ImageLoader.getInstance()
                       .load(viewHolder.ivImage.getContext())
                       .placeholder(R.drawable.ic_product_placeholder)
                       .url(imageUrl)
                       .into(viewHolder.ivImage);
        } else {
            viewHolder.ivImage.setImageResource(R.drawable.ic_product_placeholder);
        }
    }

    @Override public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override public int getItemViewType2(int position) {
        return R.layout.r_product_search;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView (R.id.r_product_rl_main) RelativeLayout rlMain;
        @BindView (R.id.r_product_tv_title) AppTextView tvTitle;
        @BindView (R.id.r_product_tv_desc) AppTextView tvDesc;
        @BindView (R.id.r_product_iv_image) RoundedImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rlMain.setOnClickListener(new android.view.View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the row is not in the current data, so the tap is
                        // dropped instead of indexing the list with it.
                        if (position == RecyclerView.NO_POSITION) return;
                        Product item = items.get(position);
                        delegateManager.onItemClick(item, position);
                    }
                }
            });
        }
    }
}
