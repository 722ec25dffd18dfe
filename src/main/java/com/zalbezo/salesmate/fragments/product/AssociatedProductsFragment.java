/*
 * Shows the products associated with a deal inside a DealDetailFragment parent. Every handler
 * casts getParentFragment() to that type and reads its currency, deal value, product list and
 * request id. restoreArguments builds the list, its empty view and the swipe helper, and loadData
 * then wires the swipe and click listeners, so loadData must run after restoreArguments. A left
 * swipe removes a product locally, subtracts its line total from the deal value and sends the
 * remaining list to DealService. List contents arrive as DealAssociatedProductResEvent on the main
 * thread, which replaces the adapter data, and tapping a row opens ProductDetailFragment as a
 * dialog.
 */
package com.zalbezo.salesmate.fragments.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AssociatedProductAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorDelegateFragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailFragment;
import com.zalbezo.salesmate.fragments.product.productDetail.ProductDetailFragment;
import com.zalbezo.salesmate.fragments.product.swipe.SwipeCallback;
import com.zalbezo.salesmate.fragments.product.swipe.SwipeListener;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.DealAssociatedProductResEvent;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Product;
import com.zalbezo.salesmate.webservices.models.ProductUpdate;
import com.zalbezo.salesmate.webservices.reqres.AssociateProductReq;
import com.zalbezo.salesmate.webservices.reqres.AssociatedProductRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_associated_product, keepAlive = true)
public class AssociatedProductsFragment extends ErrorDelegateFragment {

    /**
     * Id of the deal whose products are shown; it is sent with every association update and passed
     * to the product detail screen.
     */
    private String objectId;
    @BindView(R.id.f_associated_product_tv_grand_total)
    AppTextView tvGrandTotal;
    @BindView(R.id.f_associated_product_v_empty)
    RecyclerStateView emptyView;
    @BindView(R.id.f_associated_product_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_associated_product_tv_header)
    AppTextView tvHeader;
    /**
     * Compared with the event's uuid in onEvent to decide whether the parent should be told to
     * refresh.
     */
    public final String ownUuid = UUID.randomUUID().toString();
    /**
     * Tags the association update sent by navigateToHome.
     */
    public final String requestUuid = UUID.randomUUID().toString();
    private AssociatedProductAdapter adapter;
    private Module module;
    /**
     * Kept so loadData can attach the swipe listener to the callback created in restoreArguments.
     */
    private SwipeCallback swipeCallback;

    public AssociatedProductsFragment() {
    }

    /**
     * Packs both ids into the arguments bundle; restoreArguments only reads the object id back,
     * and a missing one becomes an empty string.
     */
    public static AssociatedProductsFragment newInstance(String moduleId, String objectId) {
        AssociatedProductsFragment fragment = new AssociatedProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String readConfig() {
        // Uses the plural name of the "Product" module in title case.
        return StringUtils.toTitleCase(AppPreferences.getInstance().getModuleByName("Product").getPluralName());
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        // Module names drive the header and empty-view texts, so the header reads "Associated "
        // plus the plural name and the empty message uses the lower-case singular name twice.
        module = AppPreferences.getInstance().getModuleByName("Product");
        // Reads from the fragment's own arguments rather than the bundle parameter.
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
        adapter = new AssociatedProductAdapter(getContext());
        String header = "Associated " + StringUtils.toTitleCase(module.getPluralName());
        tvHeader.setText(header);
        String name = module.getSingularName().toLowerCase();
        emptyView.setIconAndMessage(R.drawable.ic_no_associate_products_found, getString(R.string.f_associated_product_empty_message, name, name));
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        final int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(color).showLastDivider().build());
        rvData.setAdapter(adapter);
        rvData.setStateView(emptyView);

        // The helper attaches swipe handling to rvData, but the callback has no listener until
        // loadData sets one.
        SwipeCallback callback2 = new SwipeCallback(getContext());
        ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(callback2);
        itemTouchHelper2.attachToRecyclerView(rvData);
        swipeCallback = callback2;
    }

    @Override
    public void loadData() {
        swipeCallback.setListener(new SwipeListener() {
            @Override
            public void onProductSwiped(int position) {
                // The product is captured before removal because the adapter position stops
                // pointing at it once removeItem runs.
                final Product product = adapter.getItem(position);
                final DealDetailFragment dealFragment = (DealDetailFragment) getParentFragment();
                // Stays 0 when the parent has no deal value, so the deal value is then set to
                // "0.0".
                double dealValue = 0;
                String currentValue = dealFragment.getDealValue();
                if (currentValue != null && !currentValue.equals("")) {
                    double productQuantity = Double.parseDouble(product.getQuantity());
                    double productSellingPrice = Double.parseDouble(product.getSellingPrice());
                    double grandTotal = productQuantity * productSellingPrice;
                    double dealOldValue = Double.parseDouble(currentValue);
                    // Subtracts this product's line total, e.g. quantity "2" × price "50" = 100
                    // from a deal value "300" gives 200.0, sent as "200.0".
                    dealValue = dealOldValue - grandTotal;
                }
                // Removes by the same index from the parent's list, so the two lists must be in
                // the same order.
                if (dealFragment.getProducts() != null)
                    dealFragment.getProducts().remove(position);
                adapter.removeItem(product);
                final String newValue = String.valueOf(dealValue);
                // A Handler built with no arguments uses the current thread's looper, so this
                // block runs on the UI thread 200 ms after the swipe, once adapter removal has
                // happened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the already-shortened adapter list as the new association.
                        navigateToHome();
                        dealFragment.updateDealValue(newValue);
                        rvData.requestLayout();
                        updateGrandTotal();
                        updateEmptyState();
                    }
                }, 200);
            }
        });

        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                Product product = (Product) object;
                openProductDetail(product, position);
            }
        });
    }

    /**
     * Opens the detail dialog with the whole current list and the tapped position; request code
     * 1414 routes its result back to onActivityResult.
     */
    private void openProductDetail(Product product, int position) {
        DealDetailFragment dealFragment = (DealDetailFragment) getParentFragment();
        String currencyCode = dealFragment.currencyCode;
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_FROM", ProductDetailFragment.OpenFrom.ASSOCIATE_PRODUCT_LIST);
        bundle.putSerializable("EXTRA_PRODUCT", product);
        bundle.putSerializable("EXTRA_DEAL_PRODUCTS", (Serializable) adapter.getItems());
        bundle.putString("EXTRA_DEAL_CURRENCY", currencyCode);
        bundle.putString("EXTRA_OBJECT_ID", objectId);
        bundle.putInt("EXTRA_PRODUCT_POSITION", position);
        ProductDetailFragment productDetailFragment = ProductDetailFragment.newInstance(bundle);
        productDetailFragment.setTargetFragment(this, 1414);
        productDetailFragment.showDialog(getFragmentManager());
    }

    /**
     * Rebuilds the full association from the adapter's current items; an empty adapter sends an
     * empty list.
     */
    private void navigateToHome() {
        AssociateProductReq req = new AssociateProductReq();
        List<ProductUpdate> productUpdates = new ArrayList<>();
        List<Product> products = adapter.getItems();
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                productUpdates.add(toProductUpdate(products.get(i)));
            }
        }
        req.setAssociatedProducts(productUpdates);
        // Logs the request payload as JSON at error level.
        timber.log.Timber.e(ApiGson.getInstance().getGson().toJson(productUpdates));
        addSubscription(DealService.getInstance().updateProductAssociation(requestUuid, objectId, req));
    }

    /**
     * Copies the fields the update request carries, with the product's currency code stored as the
     * currency.
     */
    private ProductUpdate toProductUpdate(Product product) {
        ProductUpdate productUpdate = new ProductUpdate();
        productUpdate.setName(product.getName());
        productUpdate.setId(product.getId());
        productUpdate.setQuantity(product.getQuantity());
        productUpdate.setDiscount(product.getDiscount());
        productUpdate.setSellingPrice(product.getSellingPrice());
        productUpdate.setCurrency(product.getCurrencyCode());
        productUpdate.setAssociatedVariation(product.getAssociatedVariation());
        return productUpdate;
    }

    /**
     * Receives association responses on the main thread; ones whose uuid differs from the parent's
     * requestId are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealAssociatedProductResEvent event) {
        DealDetailFragment detailFragment = (DealDetailFragment) getParentFragment();
        if (!event.getUuid().equals(detailFragment.requestId)) {
            return;
        }
        // Only when the uuid also matches ownUuid is the parent asked to refresh.
        if (event.getUuid().equals(ownUuid))
            notifyParentRefresh();
        if (!event.isError()) {
            AssociatedProductRes res = event.getProductRes();
            // A successful response with a body replaces the list entirely instead of merging it.
            if (res != null) {
                adapter.clear();
                adapter.addItems(res.getProducts());
                updateEmptyState();
                updateGrandTotal();
            }
        }
    }

    /**
     * Sums price × quantity over all items, e.g. (2 × 50) + (1 × 30) = 130, with each field parsed
     * as a double.
     */
    private void updateGrandTotal() {
        int itemCount = adapter.getItemCount();
        double grandTotal = 0;
        if (itemCount != 0) {
            List<Product> dataSet = adapter.getItems();
            for (int i = 0; i < dataSet.size(); i++) {
                Product product = dataSet.get(i);
                double sellingPrice = Double.parseDouble(product.getSellingPrice());
                double qunatity = Double.parseDouble(product.getQuantity());
                double subTotal = sellingPrice * qunatity;
                grandTotal += subTotal;
            }
        }

        DealDetailFragment dealFragment = (DealDetailFragment) getParentFragment();
        String currencyCode = dealFragment.currencyCode;
        // Without a currency code the raw double is shown, e.g. "Total 130.0".
        if (currencyCode != null && !currencyCode.equals("")) {
            String totalText = formatCurrency(grandTotal, currencyCode);
            tvGrandTotal.setText("Total " + totalText);
        } else {
            tvGrandTotal.setText("Total " + grandTotal);
        }
    }

    /**
     * A code missing from the currency map falls back to no symbol and the code as given.
     */
    private String formatCurrency(double total, String currencyCode) {
        Currency currency = AppPreferences.getInstance().getCurrencyMap().get(currencyCode);
        String symbol = currency != null ? currency.getSymbol() : "";
        String code = currency != null ? currency.getCode() : currencyCode;
        return AppPreferences.getInstance().formatCurrencyFromDouble(code, symbol, total);
    }

    /**
     * An empty list hides the header and total and switches the recycler to its EMPTY state view.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State2.EMPTY);
            tvHeader.setVisibility(View.GONE);
            tvGrandTotal.setVisibility(View.GONE);
        } else {
            rvData.setState(SmartRecyclerView.State2.NORMAL);
            tvHeader.setVisibility(View.VISIBLE);
            tvGrandTotal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail dialog (request 1414) makes the parent change page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1414) {
                DealDetailFragment dealFragment = (DealDetailFragment) getParentFragment();
                dealFragment.onPageChanged(3);
            }
        }
    }
}
