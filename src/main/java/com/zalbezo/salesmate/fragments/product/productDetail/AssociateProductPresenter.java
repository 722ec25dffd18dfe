/*
 * Drives a product-detail screen that adds a product to a deal, edits one already on it, or
 * removes one. The two bind methods fill the view from a Product in a chosen currency and store
 * that currency, which every later price display and request reads, so one of them must run first.
 * The show methods recompute unit price, discount and total as the user edits fields, and each
 * displayed amount goes through formatCurrency. The three request methods rebuild the deal's whole
 * product list, send it under their own random id, and show progress; onEvent hides progress and
 * uses that id to tell a removal from an add or edit.
 */
package com.zalbezo.salesmate.fragments.product.productDetail;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.utils.NumberFormatter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.ProductAssociatedResEvent;
import com.zalbezo.salesmate.webservices.models.AssociatedVariation;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Product;
import com.zalbezo.salesmate.webservices.models.ProductPrice;
import com.zalbezo.salesmate.webservices.models.ProductUpdate;
import com.zalbezo.salesmate.webservices.models.ProductVariation;
import com.zalbezo.salesmate.webservices.reqres.AssociateProductReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;
import rx.Observable;

public class AssociateProductPresenter extends BasePresenter<ProductDetailContract.ProductDetailView> {
    /**
     * Each request method sends with one of these three ids, and onEvent compares the response id
     * against fetchRequestUuid to pick the view callback.
     */
    public final String fetchRequestUuid = UUID.randomUUID().toString();
    private final String updateRequestUuid = UUID.randomUUID().toString();
    private final String associateRequestUuid = UUID.randomUUID().toString();
    /**
     * Read once at construction; register2 takes the product module's names from it for the labels
     * and title.
     */
    private Module productModule = AppPreferences.getInstance().getModuleByName("Product");
    private Currency selectedCurrency;

    public AssociateProductPresenter(ProductDetailContract.ProductDetailView view) {
        super(view);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void register2() {
        super.register2();
        view.setRemoveProductLabel(productModule.getModuleName().toLowerCase());
        view.setToolbarTitle(StringUtils.toTitleCase(productModule.getSingularName()));
    }

    /**
     * Defaults for a product not yet on the deal: quantity 1, discount 0, and the product's list
     * price in the given currency as both unit price and total, or 0 when no price in that
     * currency exists.
     */
    public void bindProduct(Product product, String currency) {
        selectedCurrency = AppPreferences.getInstance().getCurrencyMap().get(currency);
        view.loadImage(product.getImagePath());
        view.setProductTitle(product.getName());
        view.setQuantity("1");
        showDiscount("0");
        ProductPrice productPrice = findPriceForCurrency(product.getProductPrices(), currency);
        if (productPrice == null) {
            showUnitPrice("0");
            showPriceText(0);
            view.setUnitsLabel("1");
            showTotal(0);
        } else {
            double sellingPrice = productPrice.getUnitPrice();
            showUnitPrice(String.valueOf(sellingPrice));
            showPriceText(sellingPrice);
            view.setUnitsLabel("1");
            showTotal(sellingPrice);
        }
    }

    /**
     * Restores the values saved on the deal, and looks up the base price for the same currency
     * from the associated variation when there is one, otherwise from the product itself.
     */
    public void bindAssociatedProduct(Product product, String currency) {
        selectedCurrency = AppPreferences.getInstance().getCurrencyMap().get(currency);
        view.loadImage(product.getImagePath());
        view.setProductTitle(product.getName());
        view.setQuantity(product.getQuantity());
        showDiscount(product.getDiscount());
        showUnitPrice(product.getSellingPrice());
        view.setUnitsLabel(String.valueOf(product.getQuantity()));
        AssociatedVariation associatedVariation = product.getAssociatedVariation();
        ProductPrice productPrice;
        if (associatedVariation != null) {
            ProductVariation variation = findVariationById(product.getProductVariations(), associatedVariation.getId());
            if (variation != null) {
                productPrice = findPriceForCurrency(variation.getPrices(), currency);
            } else {
                // The stored variation id matches none of the product's variations, so the base
                // price shows as 0.
                productPrice = null;
            }
        } else {
            productPrice = findPriceForCurrency(product.getProductPrices(), currency);
        }
        if (productPrice == null) {
            showPriceText(0.0);
        } else {
            double basePrice = productPrice.getUnitPrice();
            showPriceText(basePrice);
        }
        // Both strings must be numeric, since these parses throw NumberFormatException otherwise;
        // for selling price "150" and quantity "2" the total is 300.
        double sellingPrice = Double.parseDouble(product.getSellingPrice()) * Double.parseDouble(product.getQuantity());
        showTotal(sellingPrice);
    }

    /**
     * A value that fails to parse shows as 0. Locale.US keeps the decimal point a dot on any
     * device locale, so "12.5" shows as "12.50".
     */
    private void showUnitPrice(String unitPriceString) {
        double unitPrice = 0;
        try {
            unitPrice = Double.parseDouble(unitPriceString);
        } catch (Exception e) {
            // not a number: show 0
        }
        String unitPriceString1 = String.format(Locale.US, "%.2f", unitPrice);
        view.setSellingPrice(unitPriceString1);
    }

    private void showDiscount(String discountString) {
        double discount = 0;
        try {
            discount = Double.parseDouble(discountString);
        } catch (Exception e) {
            // not a number: show 0
        }
        String discountString1 = String.format(Locale.US, "%.2f", discount);
        view.setDiscountMarkup(discountString1);
    }

    private void showPriceText(double basePrice) {
        String priceText = formatCurrency(basePrice);
        view.setUnitPrice(basePrice, priceText);
    }

    /**
     * Position 0 means the base product and position n means variation n-1, the same convention
     * the associate methods use for selectedRadioBtnPos.
     */
    public void showVariationPrice(int position, Product product, double quantity) {
        ProductPrice productPrice;
        String currency = selectedCurrency.getCode();
        productPrice = position == 0 ? findPriceForCurrency(product.getProductPrices(), currency) :
                findPriceForCurrency(product.getProductVariations().get(position - 1).getPrices(), currency);
        showPriceForQuantity(productPrice, quantity);
    }

    private void showPriceForQuantity(ProductPrice productPrice, double quantity) {
        // A newly picked price has no discount, so the discount resets before the list price is
        // shown as the unit price.
        showDiscount("0");
        if (productPrice == null) {
            showPriceText(0.0);
            showUnitPrice("0");
            double sellingPrice = 0;
            showTotal(sellingPrice);
        } else {
            double basePrice = productPrice.getUnitPrice();
            showPriceText(basePrice);
            showUnitPrice(String.valueOf(basePrice));
            double sellingPrice = basePrice * quantity;
            showTotal(sellingPrice);
        }
    }

    public void showDiscountAndTotal(double basePrice, double sellingPrice, double quantity) {
        // A zero base price is replaced by 1 to avoid dividing by zero. With base 200, selling 150
        // and quantity 2, the discount is (200-150)/200*100 = 25 and the total is 300.
        basePrice = basePrice == 0 ? 1 : basePrice;
        double discount = (basePrice - sellingPrice) / basePrice * 100;
        showDiscount(NumberFormatter.formatTwoDecimals(discount));
        showTotal(sellingPrice * quantity);
    }

    public void showQuantityTotal(double sellingPrice, double quantity) {
        view.setUnitsLabel(String.valueOf(quantity));
        showTotal(sellingPrice * quantity);
    }

    /**
     * Turns a percentage discount back into a unit price: base 200 with discount 25 gives 200 - 50
     * = 150, and quantity 2 makes the total 300.
     */
    public void showDiscountedPrice(double basePrice, double discount, double quantity) {
        double totalCost;
        totalCost = basePrice - ((discount * basePrice) / 100);
        showUnitPrice(String.valueOf(totalCost));
        showTotal(totalCost * quantity);
    }

    /**
     * The new product goes first in the list, followed by every existing product, because the
     * request carries the deal's full set of associations.
     */
    public void associateProducts(String dealId, List<Product> existingProducts,
                                  Product associatedProduct, double selectedPrice, double selectedQuantity, double totalDiscount,
                                  int selectedRadioBtnPos) {
        AssociateProductReq associateProductReq = new AssociateProductReq();
        List<ProductUpdate> associatedProducts = new ArrayList<>();
        ProductUpdate newProduct = new ProductUpdate();
        newProduct.setCurrency(selectedCurrency.getCode());
        newProduct.setId(associatedProduct.getId());
        // Numbers become strings with String.valueOf, so a quantity of 2 is sent as "2.0".
        newProduct.setSellingPrice(String.valueOf(selectedPrice));
        newProduct.setQuantity(String.valueOf(selectedQuantity));
        newProduct.setDiscount(String.valueOf(totalDiscount));
        newProduct.setName(associatedProduct.getName());
        // Radio position 0 is the base product with no variation attached; any other position
        // picks variation position-1.
        if (selectedRadioBtnPos != 0) {
            ProductVariation variation = associatedProduct.getProductVariations().get(selectedRadioBtnPos - 1);
            AssociatedVariation associatedVariation = new AssociatedVariation();
            associatedVariation.setId(variation.getId());
            associatedVariation.setName(variation.getName());
            newProduct.setAssociatedVariation(associatedVariation);
        }
        associatedProducts.add(newProduct);
        if (existingProducts != null && existingProducts.size() > 0) {
            for (int i = 0; i < existingProducts.size(); i++) {
                associatedProducts.add(toProductUpdate(existingProducts.get(i)));
            }
        }
        associateProductReq.setAssociatedProducts(associatedProducts);
        // Logs the list as JSON before sending.
        Timber.d(ApiGson.getInstance().getGson().toJson(associatedProducts));
        view.showProgress();
        addSubscription(DealService.getInstance().associateProduct(updateRequestUuid, dealId, associateProductReq));
    }

    /**
     * Same request as associateProducts, but the existing product at position is left out so the
     * edited one takes its place: with existing [A, B, C] and position 1 the list sent is [new, A,
     * C].
     */
    public void associateProductsExcept(int position, String dealId, List<Product> existingProducts, Product variationProduct, double selectedPrice, double selectedQuantity,
                                        double itemDiscount, int selectedRadioBtnPos) {
        AssociateProductReq associateProductReq = new AssociateProductReq();
        List<ProductUpdate> associatedProducts = new ArrayList<>();
        ProductUpdate newProduct = new ProductUpdate();
        newProduct.setCurrency(selectedCurrency.getCode());
        newProduct.setId(variationProduct.getId());
        newProduct.setSellingPrice(String.valueOf(selectedPrice));
        newProduct.setQuantity(String.valueOf(selectedQuantity));
        newProduct.setDiscount(String.valueOf(itemDiscount));
        newProduct.setName(variationProduct.getName());
        if (selectedRadioBtnPos != 0) {
            ProductVariation variation = variationProduct.getProductVariations().get(selectedRadioBtnPos - 1);
            AssociatedVariation associatedVariation = new AssociatedVariation();
            associatedVariation.setId(variation.getId());
            associatedVariation.setName(variation.getName());
            newProduct.setAssociatedVariation(associatedVariation);
        }
        associatedProducts.add(newProduct);
        if (existingProducts != null && existingProducts.size() > 0) {
            for (int i = 0; i < existingProducts.size(); i++) {
                if (i != position) {
                    associatedProducts.add(toProductUpdate(existingProducts.get(i)));
                }
            }
        }
        associateProductReq.setAssociatedProducts(associatedProducts);
        Timber.d(ApiGson.getInstance().getGson().toJson(associatedProducts));
        view.showProgress();
        addSubscription(DealService.getInstance().associateProduct(associateRequestUuid, dealId, associateProductReq));
    }

    /**
     * Sends every associated product except the one at position, so [A, B, C] with position 2
     * becomes [A, B]; a position outside the list removes nothing.
     */
    public void dissociateProducts(String dealId, List<Product> associatedProducts, int position) {
        AssociateProductReq associateProductReq = new AssociateProductReq();
        List<ProductUpdate> updatedProducts = new ArrayList<>();
        if (associatedProducts != null && associatedProducts.size() > 0) {
            for (int i = 0; i < associatedProducts.size(); i++) {
                if (i != position)
                    updatedProducts.add(toProductUpdate(associatedProducts.get(i)));
            }
        }
        associateProductReq.setAssociatedProducts(updatedProducts);
        Timber.d(ApiGson.getInstance().getGson().toJson(updatedProducts));
        view.showProgress();
        // Tagged with fetchRequestUuid, which is what makes onEvent report this response as a
        // removal.
        addSubscription(DealService.getInstance().updateProductAssociation(fetchRequestUuid, dealId, associateProductReq));
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProductAssociatedResEvent event) {
        // Progress is hidden for every response, success or error, matching the showProgress call
        // made before each request.
        view.hideProgress();
        if (!event.isError()) {
            // Only a dissociate response takes this branch. Every other successful response, from
            // either associate call, goes to onProductAssociated.
            if (event.getUuid().equals(fetchRequestUuid))
                view.onProductRemoved();
            else
                view.onProductAssociated();
        } else {
            view.showError();
        }
    }

    /**
     * Copies the saved values as they are, except the currency, which is set to the currently
     * selected one, so every item in a request carries the same currency code.
     */
    private ProductUpdate toProductUpdate(Product product) {
        ProductUpdate productUpdate = new ProductUpdate();
        productUpdate.setName(product.getName());
        productUpdate.setId(product.getId());
        productUpdate.setQuantity(product.getQuantity());
        productUpdate.setDiscount(product.getDiscount());
        productUpdate.setSellingPrice(product.getSellingPrice());
        productUpdate.setCurrency(selectedCurrency.getCode());
        productUpdate.setAssociatedVariation(product.getAssociatedVariation());
        return productUpdate;
    }

    private void showTotal(double total) {
        String priceString = formatCurrency(total);
        // Every total on screen is shown with a "Total " prefix ahead of the formatted amount.
        view.setTotalPrice("Total " + priceString);
    }

    private String formatCurrency(double price) {
        String currencySymbol = selectedCurrency != null ? selectedCurrency.getSymbol() : "";
        return AppPreferences.getInstance().formatCurrencyFromDouble(selectedCurrency.getCode(), currencySymbol, price);
    }

    /**
     * Returns the first price whose currency code equals currency, or null when the list has none,
     * including when it is empty; the blocking call makes this run synchronously over the list.
     */
    private ProductPrice findPriceForCurrency(List<ProductPrice> productPrices, final String currency) {
        return Observable.from(productPrices)
                .takeFirst(new Func1<ProductPrice, Boolean>() {
                    @Override
                    public Boolean call(ProductPrice productPrice) {
                        if (productPrice.getCurrency().equals(currency)) {
                            return true;
                        }
                        return false;
                    }
                })
                .toBlocking().firstOrDefault((ProductPrice) null);
    }

    /**
     * Returns the first variation with a matching id, or null when none matches.
     */
    private ProductVariation findVariationById(List<ProductVariation> productVariations, final String variationId) {
        return Observable.from(productVariations)
                .takeFirst(new Func1<ProductVariation, Boolean>() {
                    @Override
                    public Boolean call(ProductVariation productVariation) {
                        if (productVariation.getId().equals(variationId)) {
                            return true;
                        }
                        return false;
                    }
                }).toBlocking().firstOrDefault((ProductVariation) null);
    }
}
