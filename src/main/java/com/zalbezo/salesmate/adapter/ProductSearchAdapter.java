/*
 * Lists products from a search, with each row showing the trimmed name, the SKU as a second line
 * and a product image. bindItem loads the image from its path with a placeholder shown meanwhile,
 * or sets the placeholder directly when there is no path. Tapping a row passes the product and its
 * current position to delegateManager.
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
import com.garlevia.uicomponents.drawable.DrawableUtils;

/**
 * Adapter that lists product search results.
 */
public class ProductSearchAdapter extends MultiItemTypeAdapter<Product> {

    /**
     * Passed to the image loader when a product image is fetched.
     */
    private Context context;

    public ProductSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Product product = items.get(position);
        // The name is trimmed with no null check, so every product listed here needs a name.
        viewHolder.tvTitle.setText(product.getName().trim());
        // A null SKU becomes an empty string, so setTextOrHide always gets a non-null value.
        String desc = product.getSku() != null ? product.getSku().trim() : "";
        DrawableUtils.setTextOrHide(viewHolder.tvDesc, desc);

        String imagePath = product.getImagePath();
        // Null and empty paths both take the local placeholder branch, so no load is started for
        // them.
        if (imagePath != null && !imagePath.equals("")) {
            ImageLoader.getInstance().load(context)
                    .placeholder(R.drawable.ic_product_placeholder)
                    .load(imagePath)
                    .into(viewHolder.ivImage);
        } else {
            // Setting the placeholder directly also replaces any image the recycled row showed for
            // an earlier product.
            viewHolder.ivImage.setImageResource(R.drawable.ic_product_placeholder);
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType2(int viewType) {
        return R.layout.r_product_search;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_product_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_product_tv_desc)
        AppTextView tvDesc;

        @BindView(R.id.r_product_iv_image)
        RoundedImageView ivImage;

        @BindView(R.id.r_product_rl_main)
        RelativeLayout rlMain;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no delegateManager, a tap is dropped before the position is even read.
                    if (delegateManager != null) {
                        // The position is read when the tap happens, not when the row is bound, so
                        // it matches the item list at that moment. NO_POSITION means the row maps
                        // to no item, and the tap is dropped.
                        final int selectedPosition = getAdapterPosition();
                        if (selectedPosition == RecyclerView.NO_POSITION)
                            return;
                        Product product = items.get(selectedPosition);
                        delegateManager.onItemClick(product, selectedPosition);
                    }
                }
            });

        }
    }
}
