/*
 * Shows a full-screen dialog that lists products page by page, scoped by a stored "all products"
 * filter and optionally by search text, and opens a detail dialog with prices and variations for a
 * tapped product. Three per-instance request ids tag the filter, list and price requests, so each
 * onEvent handles only its own responses. At start, if no filter id is stored, filters are loaded
 * first, and the system filter whose name starts with "all" is saved and used. fetchProducts then
 * loads page 1. A tap stores the product, and the price response fills it in before the detail
 * dialog opens; a RESULT_OK from that dialog is passed on to this dialog's target.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ProductSearchAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.fragments.product.productDetail.ProductDetailFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.ProductService;
import com.zalbezo.salesmate.webservices.events.FilterResEvent;
import com.zalbezo.salesmate.webservices.events.ProductPriceAndVariationsResEvent;
import com.zalbezo.salesmate.webservices.events.ProductSearchResEvent;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Product;
import com.zalbezo.salesmate.webservices.models.ProductPrice;
import com.zalbezo.salesmate.webservices.models.ProductVariation;
import com.zalbezo.salesmate.webservices.reqres.ProductSearchRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_product_search)
public class ProductsDialogFragment extends BaseDialogFragment {

	/**
	 * Three separate random ids, one per request kind, let each handler drop responses meant for
	 * another handler or another screen on the same bus.
	 */
	private final String filterRequestId = UUID.randomUUID().toString();
	private final String listRequestId = UUID.randomUUID().toString();
	private final String priceRequestId = UUID.randomUUID().toString();
	@BindView(R.id.df_product_search_toolbar)
	Toolbar toolbar;
	@BindView(R.id.df_product_search_et_search)
	ModuleSearchView etSearch;
	@BindView(R.id.df_product_search_rv_data)
	SmartRecyclerView rvData;
	@BindView(R.id.df_product_search_v_empty)
	RecyclerStateView emptyView;
	@BindView(R.id.df_product_search_srl_products)
	SwipeRefreshLayout refreshLayout;

	private Module module;
	/**
	 * Filter that scopes every list and search request. It is read from AppPreferences or, when
	 * absent, found by loadFilters.
	 */
	private String selectedFilterId;
	private ProductSearchAdapter adapter;
	/**
	 * Holds the last tapped product across the price request. Tapping another item before the
	 * response arrives replaces it.
	 */
	private Product selectedProduct;
	private AppPreferences appSession;
	private String dealCurrency = "";
	/**
	 * Empty means fetchProducts calls loadProducts; any other text switches it to searchProducts.
	 */
	private String searchText = "";

	/**
	 * Attaches the bundle as arguments. EXTRA_DEAL_CURRENCY, EXTRA_DEAL_PRODUCTS and
	 * EXTRA_OBJECT_ID are read from it later.
	 */
	public static ProductsDialogFragment newInstance(Bundle bundle) {
		ProductsDialogFragment dialogFragment = new ProductsDialogFragment();
		dialogFragment.setArguments(bundle);
		return dialogFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Assumes arguments were set; only a missing key falls back to an empty string.
		dealCurrency = getArguments().getString("EXTRA_DEAL_CURRENCY", "");
		appSession = AppPreferences.getInstance();
		module = appSession.getModuleByName("Product");
		// The module must exist, since its plural and singular names are used below without a
		// check.
		String hintText = getString(R.string.f_product_search_placeholder, module.getPluralName());
		etSearch.setHint(hintText);
		etSearch.updateClearButton("");
		adapter = new ProductSearchAdapter(getContext());

		//Toolbar
		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		toolbar.setTitle(getString(R.string.f_product_title, module.getSingularName()));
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
		rvData.setStateView(emptyView);
		//Set listeners
		notifyWhenLaidOut();
		//Load products, or the filters first when no filter id is stored
		selectedFilterId = AppPreferences.getInstance().getAllProductFilterId();
		// A null or empty stored id triggers loadFilters. The FilterResEvent handler then stores
		// the id and calls fetchProducts(1, false) itself.
		if (selectedFilterId != null && !selectedFilterId.equals("")) {
			fetchProducts(1, false);
		} else {
			loadFilters();
		}
	}

	/**
	 * Connects the search box, item taps and paging to fetchProducts and loadPrices.
	 */
	private void notifyWhenLaidOut() {
		etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
			@Override
			public void onSearchTextChanged(ModuleSearchView mModuleSearchView, String text) {
				searchText = text;
				// Every text change restarts at page 1, which makes onEvent clear the list and
				// reset paging.
				fetchProducts(1, false);
			}

			@Override
			public void onSearchCleared(ModuleSearchView mModuleSearchView) {
				// Clearing returns to the unsearched list under the same filter.
				searchText = "";
				fetchProducts(1, false);
			}
		});

		adapter.setDelegateManager(new OnItemClickListener<Product>() {
			@Override
			public void onItemClick(Product product, int position) {
				selectedProduct = product;
				loadPrices(product.getId());

			}
		});
		// Paging uses the app's page size starting from page 1, and the listener passes the page
		// number it receives to fetchProducts.
		rvData.enableLoadMore(appSession.getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore(int page) {
				fetchProducts(page, false);
			}
		});
		// Pull-to-refresh is off. Every fetchProducts call in this class passes isSwipeRefresh as
		// false, so the refresh indicator is never switched on.
		refreshLayout.setEnabled(false);
	}

	/**
	 * Carries the same extras as the search dialog, with the product already holding its prices
	 * and variations.
	 */
	private void openProductDetail(Product product) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("EXTRA_OPEN_FROM", ProductDetailFragment.OpenFrom.PRODUCT_SEARCH);
		bundle.putSerializable("EXTRA_PRODUCT", product);
		bundle.putSerializable("EXTRA_DEAL_PRODUCTS", getArguments().getSerializable("EXTRA_DEAL_PRODUCTS"));
		bundle.putString("EXTRA_DEAL_CURRENCY", dealCurrency);
		bundle.putString("EXTRA_OBJECT_ID", getArguments().getString("EXTRA_OBJECT_ID"));
		ProductDetailFragment productDetailFragment =
				ProductDetailFragment.newInstance(bundle);
		productDetailFragment.setTargetFragment(this, getTargetRequestCode());
		productDetailFragment.showDialog(getFragmentManager());
	}

	private void loadFilters() {
		// When offline nothing is sent and no message is shown, so selectedFilterId stays unset
		// and the list stays empty.
		if (isNetworkConnected()) {
			showProgress();
			addSubscription(ProductService.getInstance().loadFilters(filterRequestId, module.getId()));
		}
	}

	@Override
	public boolean usesEventBus() {
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FilterResEvent event) {
		if (!event.getUuid().equals(filterRequestId)) {
			return;
		}
		hideProgress();
		if (event.isError()) {
			showSnackbar(R.string.something_went_wrong);
			return;
		}
		// On success, getFilterRes is assumed to be non-null.
		Filter allFilter = findAllFilter(event.getFilterRes().getFilterList());
		if (allFilter != null) {
			selectedFilterId = allFilter.getId();
			// Saved so that later openings skip the filter request.
			AppPreferences.getInstance().setAllProductFilterId(selectedFilterId);
			fetchProducts(1, false);
		} else {
			showSnackbar(R.string.something_went_wrong);
		}

	}

	private Filter findAllFilter(List<Filter> filterList) {
		Filter allFilter = Observable.from(filterList).filter(new Func1<Filter, Boolean>() {
			@Override
			public Boolean call(Filter filter) {
				// Matches case-insensitively. A system filter named "All Products" qualifies, but
				// "Products (all)" does not, and neither does a non-system "All mine".
				// firstOrDefault returns the first match in list order, or null.
				if (filter.isSystem() && filter.getName().toLowerCase().startsWith("all".toLowerCase())) {
					return true;
				}
				return false;
			}
		}).toBlocking().firstOrDefault(null);
		return allFilter;
	}

	private void fetchProducts(int pageNo, boolean isSwipeRefresh) {
		// Only page 1 shows an indicator; later pages show none here.
		if (pageNo == 1) {
			if (isSwipeRefresh) {
				refreshLayout.setRefreshing(true);
			} else {
				showProgress();
			}
		}

		// Both branches use listRequestId, the page size and an ascending sort by name. Because
		// they share one id, onEvent cannot tell list responses from search responses.
		if (searchText.equals("")) {
			addSubscription(ProductService.getInstance().loadProducts(listRequestId,
					selectedFilterId, appSession.getPageSize(), pageNo, "name", SortOrder.ASCENDING));
		} else {
			addSubscription(ProductService.getInstance().searchProducts(listRequestId, searchText,
					selectedFilterId, appSession.getPageSize(), pageNo, "name", SortOrder.ASCENDING));
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ProductSearchResEvent event) {
		if (!event.getUuid().equals(listRequestId)) {
			return;
		}
		hideProgress();
		// Both indicators are cleared for every matching response, whichever one was shown.
		refreshLayout.setRefreshing(false);
		if (event.isError()) {
			showSnackbar(R.string.something_went_wrong);
			return;
		}
		ProductSearchRes productSearchRes = event.getProductSearchRes();
		// Page 1 starts a new query: paging is reset and re-enabled and the list is cleared before
		// items are appended. Later pages are appended; for example, page 2 from load-more adds to
		// page 1's rows.
		if (event.getPageNo() == 1) {
			rvData.resetLoadMore();
			adapter.clear();
			rvData.enableLoadMore(appSession.getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
				@Override
				public void onLoadMore(int page) {
					fetchProducts(page, false);
				}
			});

		}
		if (productSearchRes != null) {
			adapter.addItems(productSearchRes.getProducts());
			updateEmptyState();
		} else {
			// If this was page 1, the list was already cleared above, so it stays empty behind the
			// snackbar.
			showSnackbar(R.string.something_went_wrong);
		}
	}

	//Price And variation
	public void loadPrices(String productId) {
		// The indicator is hidden by the ProductPriceAndVariationsResEvent handler below.
		showProgress();
		addSubscription(ProductService.getInstance().loadPriceAndVariations(priceRequestId, productId));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ProductPriceAndVariationsResEvent event) {
		if (!event.getUuid().equals(priceRequestId)) {
			return;
		}
		hideProgress();
		if (event.isError()) {
			showSnackbar(R.string.something_went_wrong);
			return;
		}

		// Both responses are assumed present on success. They are written onto selectedProduct, so
		// the detail dialog gets them inside EXTRA_PRODUCT.
		List<ProductPrice> productPriceList = event.getProductPriceRes().getProductPrices();
		List<ProductVariation> productVariationList = event.getProductVariationRes().getProductVariations();
		selectedProduct.setProductPrices(productPriceList);
		selectedProduct.setProductVariations(productVariationList);
		openProductDetail(selectedProduct);
	}

	private void updateEmptyState() {
		// The soft keyboard is hidden only when the list ends up empty.
		if (adapter.getItemCount() == 0) {
			rvData.setState(SmartRecyclerView.State.EMPTY);
			hideKeyboard();
		} else {
			rvData.setState(SmartRecyclerView.State.NORMAL);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is forwarded, with the same codes, to this dialog's own target fragment,
		// which must be set; the dialog then closes.
		if (resultCode == Activity.RESULT_OK) {
			getTargetFragment().onActivityResult(requestCode, resultCode, data);
			dismissAllowingStateLoss();
		}
	}
}
