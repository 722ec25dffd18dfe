/*
 * Defines what a presenter can drive on the product detail screen: titles, labels, price and
 * quantity fields, the product image, an error notice and two completion callbacks after a product
 * is associated or removed. Implementers must also fulfil ComposeEmailBaseView.
 */
package com.zalbezo.salesmate.fragments.product.productDetail;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;

public interface ProductDetailContract {
    interface ProductDetailView extends ComposeEmailBaseView {

        void setToolbarTitle(String title);

        void setRemoveProductLabel(String title);

        void setSellingPrice(String sellingPrice);

        void setTotalPrice(String totalPrice);

        void setQuantity(String quantity);

        void setDiscountMarkup(String discountMarkup);

        void setUnitPrice(double unitPrice, String formattedPrice);

        void setUnitsLabel(String units);

        void setProductTitle(String productName);

        void loadImage(String imageURL);

        void showError();

        void onProductAssociated();

        void onProductRemoved();
    }
}
