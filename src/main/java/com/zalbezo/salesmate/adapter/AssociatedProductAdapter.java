/*
 * Lists products attached to a record. Each row shows the product name with its variation, a unit
 * price times quantity line, a line total, and an image or placeholder. When the product has a
 * currency code, prices are formatted through AppPreferences with that currency's symbol and code;
 * otherwise they are shown as plain numbers. Tapping a row passes the product and its position to
 * the delegate manager.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AssociatedVariation;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Product;
import com.garlevia.image.ImageLoader;

public class AssociatedProductAdapter extends MultiItemTypeAdapter<Product> {

    private Context context;

    public AssociatedProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Product product = items.get(position);
        String name = product.getName();
        AssociatedVariation associatedVariation = product.getAssociatedVariation();
        String title = name;
        // A product with a variation shows as "Name (Variation)"; without one, the name alone.
        if (associatedVariation != null) {
            title = name + " (" + associatedVariation.getName() + ")";
        }
        viewHolder.tvTitle.setText(title);

        String sellingPrice = product.getSellingPrice();
        String quantity = product.getQuantity();

        // Both strings must be numeric. parseDouble throws NumberFormatException for non-numeric
        // text and NullPointerException for null.
        double sellingPriceVal = Double.parseDouble(sellingPrice);
        double quantityVal = Double.parseDouble(quantity);

        String currencyCode = product.getCurrencyCode();
        String desc;
        if (currencyCode != null && !currencyCode.equals("")) {
            // For example, price "12.50" and quantity "2" give the unit price formatted for the
            // currency, then " x 2.0 Quantity". %.1f rounds with the default locale's decimal
            // mark, so quantity 2.75 shows as 2.8.
            desc = formatPrice(sellingPriceVal, currencyCode) + " x " + String.format("%.1f", quantityVal) + " Quantity";
        } else {
            // Without a currency code the price string is shown exactly as received.
            desc = sellingPrice + " x " + String.format("%.1f", quantityVal) + " Quantity";
        }

        viewHolder.tvDesc.setText(desc);

        // The total uses the parsed values, so 12.50 times 2 gives 25.0, shown as "25.0" when
        // there is no currency code.
        double total = sellingPriceVal * quantityVal;
        if (currencyCode != null && !currencyCode.equals("")) {
            final String formatString = formatPrice(total, currencyCode);
            viewHolder.tvTotalPrice.setText(formatString);
        } else {
            viewHolder.tvTotalPrice.setText("" + total);
        }

        String imagePath = product.getImagePath();
        // Null and empty paths both fall back to the product placeholder drawable; otherwise the
        // placeholder shows until the image arrives.
        if (imagePath != null && !imagePath.equals("")) {
            ImageLoader.getInstance().load(context)
                    .placeholder(R.drawable.ic_product_placeholder)
                    .load(imagePath)
                    .into(viewHolder.ivImage);
        } else {
            viewHolder.ivImage.setImageResource(R.drawable.ic_product_placeholder);
        }

    }

    private String formatPrice(double number, String currencyCode) {
        // Looks up the code in the currency map kept by AppPreferences; the map's entry decides
        // the symbol and code used.
        Currency currency = AppPreferences.getInstance().getCurrencyMap().get(currencyCode);
        String symbol = "";
        // Unknown currencies fall back to the raw code without a symbol
        String code = currencyCode;
        if (currency != null) {
            symbol = currency.getSymbol();
            code = currency.getCode();
        }
        return AppPreferences.getInstance().formatCurrencyFromDouble(code, symbol, number);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_associated_product;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_associated_product_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.r_associated_product_tv_total_price)
        AppTextView tvTotalPrice;

        @BindView(R.id.r_associated_product_tv_desc)
        AppTextView tvDesc;

        @BindView(R.id.r_associated_product_iv_image)
        RoundedImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        Product product = items.get(position);
                        delegateManager.onItemClick(product, position);
                    }
                }
            });
        }
    }
}
