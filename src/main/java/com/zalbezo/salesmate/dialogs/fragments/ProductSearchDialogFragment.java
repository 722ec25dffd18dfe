/*
 * Shows a full-screen dialog that searches products by typed text and opens a detail dialog for a
 * tapped result. Each text change stores the text in searchText and calls notifyWhenLaidOut, which
 * sends a ProductService request tagged with this instance's uuid. The response comes back as a
 * ProductSearchResEvent on the main thread, and only an event carrying that uuid replaces the
 * adapter's contents. A tap builds a bundle from the product and this dialog's arguments and shows
 * ProductDetailFragment with this fragment as its target. A RESULT_OK coming back is passed on to
 * this dialog's own target fragment, and then the dialog closes.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ProductSearchAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.product.productDetail.ProductDetailFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.ProductService;
import com.zalbezo.salesmate.webservices.events.ProductSearchResEvent;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Product;
import com.zalbezo.salesmate.webservices.reqres.ProductSearchRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_product_search)
public class ProductSearchDialogFragment extends BaseDialogFragment {

    /**
     * Random id made once per instance and sent with every search request. onEvent compares it so
     * that responses requested by other screens or instances on the same bus are ignored.
     */
    private final String uuid = UUID.randomUUID().toString();
    @BindView(R.id.df_product_search_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_product_search_et_search)
    ModuleSearchView etSearch;
    @BindView(R.id.df_product_search_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_product_search_v_empty)
    RecyclerStateView emptyView;
    private Module module;
    /**
     * Starts empty, so notifyWhenLaidOut sends nothing until the user types.
     */
    private String searchText = "";
    private ProductSearchAdapter adapter;
    /**
     * Filled from the arguments in onViewCreated and passed unchanged to the detail dialog.
     */
    private String dealCurrency = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses STYLE_NORMAL with a translucent AppCompat theme; onCreateDialog then paints the
        // window background white.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // Requested while the dialog is being created, before the fragment's view becomes its
        // content, because window features can only be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes arguments were set. Only a missing key falls back to an empty string.
        dealCurrency = getArguments().getString("EXTRA_DEAL_CURRENCY", "");

        // The module must exist, since its plural name is used below for the title and the
        // empty-state message without a check.
        module = AppPreferences.getInstance().getModuleByName("Product");


        etSearch.updateClearButton("");
        adapter = new ProductSearchAdapter(getContext());
        //Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the dialog even after the fragment's state has
                // been saved, where dismiss() would throw.
                dismissAllowingStateLoss();
            }
        });
        toolbar.setTitle(module.getPluralName());
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        //Empty state
        String message = getString(R.string.f_product_empty_message, module.getPluralName().toLowerCase());
        emptyView.setIconAndMessage(R.drawable.ic_no_associate_products_found, message);
        //List
        rvData.setRecyclerViewType(SmartRecyclerView.RecyclerViewType.VERTICAL);
        rvData.setHasFixedSize(true);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(dividerColor).showLastDivider().build());
        rvData.setAdapter(adapter);
        // Registering the state view lets updateEmptyState switch between the list and emptyView
        // by setting EMPTY or NORMAL.
        rvData.setStateView(emptyView);
        //Listeners
        etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView mModuleSearchView, String text) {
                searchText = text;
                // Every change sends a new request under the same uuid, so whichever response
                // arrives last decides the list.
                notifyWhenLaidOut();
            }

            @Override
            public void onSearchCleared(ModuleSearchView mModuleSearchView) {
                // Clearing empties the list locally without a request, and updateEmptyState then
                // shows the empty view.
                adapter.clear();
                updateEmptyState();
            }
        });
        adapter.setDelegateManager(new OnItemClickListener<Product>() {
            @Override
            public void onItemClick(Product product, int position) {
                // Bundles the tapped product with the deal products, currency and object id
                // forwarded from this dialog's arguments.
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_OPEN_FROM", ProductDetailFragment.OpenFrom.PRODUCT_SEARCH);
                bundle.putSerializable("EXTRA_PRODUCT", product);
                bundle.putSerializable("EXTRA_DEAL_PRODUCTS", getArguments().getSerializable("EXTRA_DEAL_PRODUCTS"));
                bundle.putString("EXTRA_DEAL_CURRENCY", dealCurrency);
                bundle.putString("EXTRA_OBJECT_ID", getArguments().getString("EXTRA_OBJECT_ID"));
                showDetail(bundle);
            }
        });
    }

    private void showDetail(Bundle bundle) {
        ProductDetailFragment productDetailFragment = ProductDetailFragment.newInstance(bundle);
        // Reusing this fragment as target with the same request code routes the detail dialog's
        // result to onActivityResult here.
        productDetailFragment.setTargetFragment(this, getTargetRequestCode());
        productDetailFragment.showDialog(getFragmentManager());
    }

    private void notifyWhenLaidOut() {
        // Null or empty text sends nothing and leaves the current list as it is.
        if (searchText != null && !searchText.equals("")) {
            // The progress indicator is hidden in onEvent when the matching response arrives.
            showProgress();
            addSubscription(ProductService.getInstance().loadProduct(uuid, searchText));
        }
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /**
     * Runs on the main thread, so the adapter and views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProductSearchResEvent event) {
        if (!event.getUuid().equals(uuid)) {
            return;
        }
        hideProgress();
        // On error only a snackbar is shown; the current list stays as it was.
        if (event.isError()) {
            showSnackbar(R.string.something_went_wrong);
            return;
        }
        ProductSearchRes res = event.getProductSearchRes();
        if (res != null) {
            // Each response replaces the whole list; there is no paging here.
            adapter.clear();
            adapter.addItems(res.getProducts());
            updateEmptyState();
        } else {
            // A non-error event with no response body is also reported as a failure, and the old
            // list is kept.
            showSnackbar(R.string.something_went_wrong);
        }
    }

    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State.EMPTY);
            // The soft keyboard is hidden only when the result is empty.
            hideKeyboard();
        } else {
            rvData.setState(SmartRecyclerView.State.NORMAL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, with the same codes, to this dialog's own target fragment,
        // which must be set; the dialog then closes. Any other result leaves it open.
        if (resultCode == Activity.RESULT_OK) {
            getTargetFragment().onActivityResult(requestCode, resultCode, data);
            dismissAllowingStateLoss();
        }
    }
}
