/*
 * Shows a paged list of deals linked to a contact or company record, and lets the user open a deal
 * or start adding one. restoreArguments reads the record's module id, contact and company entries
 * and the open mode, builds the adapter and list, and loads page 1. FROM_ASSOCIATE_DEAL goes
 * through loadDealsForContact, which keeps its own offset and limit counters; any other mode goes
 * through loadDeals, which uses the adapter's item count as the offset. Every request carries
 * requestUuid, and onEvent uses it to pick out the matching DealSearchResEvent on the main thread
 * and append its deals. loadData uses the adapter built in restoreArguments, so it depends on that
 * method having run first.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.RelatedDealsAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.DealSearchResEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.fragments.ToolbarFragment;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * The layout supplies the two views bound below, and the menu holds the add item that
 * onCreateOptionsMenu may hide.
 */
@ScreenConfig(layout = R.layout.f_related_deals, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_related_task)
public class RelatedDealsFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_related_deals_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.f_related_deals_rv_state)
    RecyclerStateView recyclerStateView;

    /**
     * Both ids default to empty when the argument is absent; an empty moduleId matches neither the
     * contact nor the company module, so loadDeals sends no request.
     */
    private String moduleId = "";
    private String objectId = "";

    /**
     * Null when the argument is missing; every check compares against FROM_ASSOCIATE_DEAL, so null
     * takes the general loadDeals path.
     */
    private OpenFrom openFrom;

    private RelatedDealsAdapter adapter;
    private Module dealModule;

    /**
     * Key/value entries passed in arguments. The contact key is the search id in
     * loadDealsForContact, and both entries are forwarded to the add-deal screen.
     */
    private AbstractMap.SimpleEntry<String, String> contact;
    private AbstractMap.SimpleEntry<String, String> company;

    /**
     * Paging counters used only by loadDealsForContact. The load-more path for the other mode
     * declares a local offset that hides this field.
     */
    private int limit;
    private int offset;

    /**
     * Random for each fragment instance and sent with every search, so onEvent can ignore results
     * answering other screens' searches.
     */
    private final String requestUuid = UUID.randomUUID().toString();
    
    /**
     * The Deal module is read once here and supplies the title's plural name and the add
     * permission checked in onCreateOptionsMenu.
     */
    public RelatedDealsFragment() {
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
    }

    /**
     * The bundle should carry the EXTRA_* keys that restoreArguments reads.
     */
    public static RelatedDealsFragment newInstance(Bundle bundle) {
        RelatedDealsFragment fragment = new RelatedDealsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * View setup happens in restoreArguments instead.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onToolbarReady(final Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitle(getString(R.string.f_related_deals_title, dealModule.getPluralName()));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        // The navigation icon acts like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            // The list returned by getItems must be Serializable for this cast to succeed.
            outState.putSerializable("SAVE_LIST_ITEMS", (Serializable) adapter.getItems());
        }
    }

    @Override
    public void restoreArguments(Bundle args) {
        moduleId = getArguments().getString("EXTRA_MODULE_ID", "");
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");

        contact = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
        company = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
        openFrom = (OpenFrom) getArguments().getSerializable("EXTRA_OPEN_FROM");
        String title = getString(R.string.f_related_deals_title, dealModule.getPluralName());
        // With a plural name of "Deals", the formatted title gets "Associated " in front of it.
        if (openFrom == OpenFrom.FROM_ASSOCIATE_DEAL) {
            title = "Associated " + title;
        }
        setTitle(title);

        // A new adapter is created on every call, so items held by an earlier adapter are not
        // carried over.
        adapter = new RelatedDealsAdapter();

        rvData.setLinearLayout(SmartRecyclerView.Orientation.VERTICAL, false);
        String emptyMsg = getString(R.string.f_related_deals_no_deals, AppPreferences.getInstance().getModuleByName("Deal").getPluralName().toLowerCase());
        recyclerStateView.setIconAndMessage(R.drawable.ic_icon_deal, emptyMsg);
        // The state view is attached so the list can switch between its NORMAL and EMPTY states.
        rvData.setStateView(recyclerStateView);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).showLastDivider().build());

        rvData.setAdapter(adapter);

        // Loads the next page when the list is scrolled to its end.
        rvData.enableLoadMore(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNumber) {
                // Associate mode pages by page number alone. The other mode passes the current
                // item count as the offset: with 25 items loaded, the next request starts at 25.
                if(openFrom == OpenFrom.FROM_ASSOCIATE_DEAL){
                    loadDealsForContact(pageNumber);
                }else{
                    int offset = adapter.getItemCount();
                    loadDeals(offset, pageNumber);
                }
            }
        });
        // Shows the empty state whenever the adapter ends up with no items.
        adapter.setDataChangeListener(new MultiItemTypeAdapter.DataChangeListener<Deal>() {
            @Override
            public void onDataChanged(MultiItemTypeAdapter<Deal> adapter) {
                if (adapter.getItemCount() > 0) {
                    rvData.setState(SmartRecyclerView.ViewState.NORMAL);
                } else {
                    rvData.setState(SmartRecyclerView.ViewState.EMPTY);
                }
            }
        });
        // The first load is page 1, which also resets pagination and clears the adapter inside the
        // load method.
        showLoading();
        if (openFrom == OpenFrom.FROM_ASSOCIATE_DEAL) {
            loadDealsForContact(1);
        } else {
            loadDeals(0, 1);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The add item is hidden in associate mode, and also when the Deal module does not allow
        // adding.
        if (openFrom == OpenFrom.FROM_ASSOCIATE_DEAL) {
            menu.findItem(R.id.f_related_task_menu_add).setVisible(false);
        }
        if (!dealModule.isCanAdd()) {
            menu.findItem(R.id.f_related_task_menu_add).setVisible(false);
        }
    }

    /**
     * On page 1 the pagination and list are reset before the request. A contact record searches by
     * contact with a null company, and a company record by company with a null contact. For any
     * other module id no request is sent, so onEvent is never reached and nothing here calls
     * showContent.
     */
    private void loadDeals(int offset, int pageNumber) {
        if (isNetworkConnected()) {
            if (pageNumber == 1) {
                rvData.resetPagination();
                adapter.clear();
                showLoading();
            }
            Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
            Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
            // If the opened item is contact then bind the associated deals.
            if (contactModule.getId().equalsIgnoreCase(moduleId)) {
                addSubscription(DealService.getInstance().searchDealsByContact(requestUuid, AppPreferences.getInstance().getPageSize(),
                        offset, pageNumber, contact, null));

            } else if (companyModule.getId().equalsIgnoreCase(moduleId)) {
                addSubscription(DealService.getInstance().searchDealsByContact(requestUuid, AppPreferences.getInstance().getPageSize(),
                        offset, pageNumber, null, company));
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Runs only for a contact record, and needs contact to be non-null because its key is the
     * search id.
     */
    private void loadDealsForContact(int pageNumber) {
        if (isNetworkConnected()) {
            if (pageNumber == 1) {
                rvData.resetPagination();
                adapter.clear();
                showLoading();
            }
            Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
            Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
            // If the opened item is contact then bind the associated deals.
            if (contactModule.getId().equalsIgnoreCase(moduleId)) {
                // Page 1 starts at offset 0 with limit = page size. Each later page adds the page
                // size to both: with a page size of 20, page 2 gives offset 20 and limit 40, and
                // page 3 gives offset 40 and limit 60.
                if (pageNumber == 1) {
                    offset = 0;
                    limit = AppPreferences.getInstance().getPageSize();
                } else {
                    offset += AppPreferences.getInstance().getPageSize();
                    limit += AppPreferences.getInstance().getPageSize();
                }
                addSubscription(DealService.getInstance().searchDeals(requestUuid, contact.getKey(),
                        offset, limit));

            }
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealSearchResEvent dealSearchResEvent) {
        // Results tagged with another fragment's id are dropped before any UI change.
        if (!dealSearchResEvent.getUuid().equals(requestUuid)) return;
        // The loading view is dismissed even when the result is an error; on error the adapter is
        // left unchanged.
        showContent();
        if (!dealSearchResEvent.isError()) {
            // toList().toBlocking().first() collects the response's deal list into one List on the
            // current thread before it is appended.
            List<Deal> deals = Observable.from(dealSearchResEvent
                    .getDealSearchRes().getDealList()).toList().toBlocking().first();
            adapter.addItems(deals);
            if (adapter.getItemCount() > 0) {
                rvData.setState(SmartRecyclerView.ViewState.NORMAL);
            } else {
                rvData.setState(SmartRecyclerView.ViewState.EMPTY);
            }
        }
    }

    @Override
    public void loadData() {
        // Only the add item is handled. It opens the add-deal screen for the current record.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View view) {
                if (menuItem.getItemId() == R.id.f_related_task_menu_add) {
                    showTextTab();
                }
            }
        });

        // A tap on a row opens that deal's detail screen by its id.
        adapter.setDelegateManager(new OnItemClickListener<Deal>() {
            @Override
            public void onItemClick(Deal object, int position) {
                onDealClick(object, position);
            }

            public void onDealClick(Deal dealModel, int position) {
                openDeal(dealModel.getId());
            }
        });
    }

    /**
     * Looks up the record's module by moduleId. A contact record passes both the contact and
     * company entries, and a company record passes only the company; both use the FROM_CONTACTS
     * mode with the ADD operation. Any other module opens nothing.
     */
    private void showTextTab() {
        if (isNetworkConnected()) {
            Module module = AppPreferences.getInstance().getModuleById(moduleId);
            if (AppPreferences.getInstance().isModuleWithId(module.getId(), "Contact")) {
                Bundle args = new Bundle();
                args.putSerializable("EXTRA_OPEN_FROM", AddDealFragment.OpenFrom.FROM_CONTACTS);
                args.putSerializable("EXTRA_OPERATION", AddDealFragment.Operation.ADD);
                args.putSerializable("EXTRA_CONTACT", contact);
                args.putSerializable("EXTRA_COMPANY", company);
                getMainActivity().openAddDealWithArgs(args);
            } else if (AppPreferences.getInstance().isModuleWithId(module.getId(), "Company")) {
                Bundle args = new Bundle();
                args.putSerializable("EXTRA_OPEN_FROM", AddDealFragment.OpenFrom.FROM_CONTACTS);
                args.putSerializable("EXTRA_OPERATION", AddDealFragment.Operation.ADD);
                args.putSerializable("EXTRA_COMPANY", company);
                getMainActivity().openAddDealWithArgs(args);
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Opening a deal needs a network connection; without one, an error is shown instead.
     */
    private void openDeal(String dealId) {
        if (isNetworkConnected()) {
            getMainActivity().openDealDetail(dealId);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * FROM_ASSOCIATE_DEAL selects contact-only paging, adds the "Associated " prefix to the title
     * and hides the add item. FROM_GENERAL takes the loadDeals path.
     */
    public enum OpenFrom {
        FROM_GENERAL,
        FROM_ASSOCIATE_DEAL
    }
}
