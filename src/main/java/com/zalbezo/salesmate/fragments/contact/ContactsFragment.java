/*
 * Shows the Contact module's record list. It first fetches the module's saved list views and picks
 * the stored view, or the first one. It then requests contacts one page at a time and fills a
 * swipeable adapter. Requests go out through ContactService and addSubscription, and their results
 * come back on the main thread through the EventBus onEvent handlers, which update the adapter,
 * the record count and the empty state. Search text, sort settings, advanced-filter rules and the
 * selected view live in fields that requestContacts reads on every reload. restoreArguments and
 * the delete, filter and selection paths read module, which only onToolbarReady assigns, so that
 * callback has to run first.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.daimajia.swipe.util.Attributes;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ContactPinnedAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ComposeTextMessageDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ContactQuickActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.advanceFilter.AdvanceFilterDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.favoriteViewFilter.ListFilterBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortFieldLabels;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortingDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.sequence.EnrollSequenceDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.BulkDeleteContactResEvent;
import com.zalbezo.salesmate.webservices.events.ContactSearchByViewResEvent;
import com.zalbezo.salesmate.webservices.events.ContactUpdateDeleteEvent;
import com.zalbezo.salesmate.webservices.events.DeleteContactResEvent;
import com.zalbezo.salesmate.webservices.events.FilterResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.Contact;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.Filter;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.SMTPConfig;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

@ScreenConfig(layout = R.layout.f_contacts, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_contacts)
public class ContactsFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_contacts_et_search)
    ModuleSearchView etSearch;

    @BindView(R.id.f_contacts_rv_contacts)
    SmartRecyclerView rvContacts;

    @BindView(R.id.f_contacts_rv_empty)
    RecyclerStateView recyclerStateView;

    @BindView(R.id.f_contacts_srl_contacts)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.f_contacts_btn_floating_action)
    FloatingActionButton btnFloatingAction;

    @BindView(R.id.f_contacts_v_filter)
    FilterView vFilter;

    /**
     * Request codes passed to setTargetFragment and matched again in onActivityResult. Besides
     * these fields, the delete confirmations use the literals 504 and 505 and the advanced filter
     * uses 1233.
     */
    private final int sortRequestCode = 1234;
    private final int filterRequestCode = 601;
    /**
     * Generated once when the class loads, so every instance shares it. Bulk delete requests are
     * tagged with it, and onEvent(BulkDeleteContactResEvent) drops any result that carries another
     * id.
     */
    private static final String bulkDeleteRequestId = UUID.randomUUID().toString();
    private static final String listRequestId = UUID.randomUUID().toString();

    private ContactPinnedAdapter adapter;
    /**
     * Saved views in the order set by sortFilters. This is null until a FilterResEvent arrives,
     * and requestContacts treats null as a cue to fetch the views before anything else.
     */
    private List<Filter> filters;
    /**
     * Id of the view whose query drives requests when no advanced rules are active; each change is
     * also written to AppPreferences.
     */
    private String selectedFilterId = "";
    private String placeholderText = "";
    private final int quickActionRequestCode = 789;

    private Module module;
    /**
     * Total row count reported by the last list response and lowered locally after deletes;
     * updateFilterCount displays it.
     */
    int totalCount = 0;

    /**
     * Rules and their condition returned by the advance filter dialog. Null means no advanced
     * filter is active, and choosing a saved view sets both back to null.
     */
    private List<QueryRule> queryRules;
    private String queryCondition;

    private String searchTerm = "";

    private AppPreferences session = AppPreferences.getInstance();

    private String sortField = "";
    private SortOrder sortOrder = SortOrder.ASCENDING;
    /**
     * The running selection-mode session, or null; onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode = null;
    /**
     * Position of the row whose detail screen was opened, removed from the list when a
     * ContactUpdateDeleteEvent arrives. A value of -1 means none, and each page-1 reload resets it
     * because positions shift.
     */
    private int pendingPosition = -1;
    /**
     * Position and id of the swiped contact, kept while the confirmation dialog is open so that
     * onActivityResult can either delete it or close the swipe.
     */
    private int deletePosition = -1;
    private String deleteContactId = "";

    public ContactsFragment() {
    }

    /**
     * The arguments bundle is empty; the screen reads its module and settings from AppPreferences.
     */
    public static ContactsFragment newInstance() {
        ContactsFragment fragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Highlights the side-menu entry whose id matches the Contact module's id.
        String moduleId = session.getModuleByName("Contact").getId();
        getMainActivity().selectSideMenuItem(moduleId);
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        pendingPosition = -1;
        refreshLayout.setNestedScrollingEnabled(false);
        // Creates the adapter that loadData later gives its listeners, so loadData relies on this
        // having run.
        adapter = new ContactPinnedAdapter(getContext());

        // Reads module, so onToolbarReady must already have assigned it; the empty-state message
        // uses the lower-cased plural name.
        recyclerStateView.setIconAndMessage(R.drawable.ic_icon_contact, getString(R.string.f_contacts_empty_message,
                module.getPluralName().toLowerCase()));

        // Single mode lets only one row be swiped open at a time.
        adapter.setMode(Attributes.Mode.Single);
        rvContacts.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvContacts.setHasFixedSize(true);
        int colorResId = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvContacts.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(colorResId)
                .showLastDivider()
                .build());
        rvContacts.setAdapter(adapter);
        // Each row bind refreshes the count label with that row's position, so the label follows
        // scrolling.
        adapter.setItemBindListener(new SwipeItemAdapter.OnItemBindListener<Contact>()
        {
            @Override
            public void onItemBind(SwipeItemAdapter<Contact> adaper, int position)
            {
                if (vFilter != null)
                    updateFilterCount(position, totalCount, sortField);
            }
        });

        rvContacts.setStateView(recyclerStateView);
        etSearch.updateClearButton(searchTerm);
        // Starts the first load. This fetches the saved views, and their arrival triggers the
        // first contact request.
        loadModuleFields();
        // onDestroyActionMode checks the same flag before showing the add button again.
        if (!module.isCanAdd()) {
            btnFloatingAction.setVisibility(View.GONE);
        }
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // Assigns the field that restoreArguments and the delete, filter and selection code read;
        // the local variable of the same name shadows it only here.
        Module module = session.getModuleByName("Contact");
        this.module = module;
        setTitle(module.getPluralName());
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrawer();
            }
        });
    }

    /**
     * Bound to the search menu item. When online it opens the global search scoped to Contact;
     * otherwise it shows the no-internet error.
     */
    private void hideAttachmentPanel() {
        if (isNetworkConnected()) {
            getMainActivity().openGlobalSearch("Contact");
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Bound to the map menu item. When online it opens the company map; otherwise it shows the
     * no-internet error.
     */
    private void showAttachmentPanel() {
        if (isNetworkConnected()) {
            getMainActivity().openCompanyMap();
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * The chosen action comes back through onActivityResult under quickActionRequestCode, which
     * then opens add contact or the business-card scanner.
     */
    private void showQuickActions() {
        ContactQuickActionDialogFragment dialogFragment = ContactQuickActionDialogFragment.newInstance();
        dialogFragment.setTargetFragment(this, quickActionRequestCode);
        dialogFragment.showDialog(getFragmentManager());
    }


    @Override
    public void loadData() {

        btnFloatingAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddContact();
            }
        });

        // Uses the page size from preferences and starts from page 1. The offset is the number of
        // rows already in the adapter. For example, with a page size of 20 and 20 rows loaded,
        // onLoadMore(2) asks for offset 20. Each page-1 response installs an equivalent listener.
        rvContacts.setLoadMoreListener(session.getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNo) {
                final int offset = adapter.getItemCount();
                requestContacts(offset, pageNo, false);
            }
        });

        // Sort opens the sorting dialog, the info action opens the saved-view sheet, and the
        // filter action opens the advanced filter.
        vFilter.setIFilterClickListner(new FilterView.FilterListener() {
            @Override
            public void onSortClicked() {
                openSortDialog();
            }

            @Override
            public void onInfoClicked() {
                openFilterSheet();
            }

            @Override
            public void onFilterClicked() {
                openAdvanceFilter();
            }
        });

        // The map item opens the company map, the card-scanner item opens the quick actions, and
        // the search item opens the global search.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View view) {
                switch (menuItem.getItemId()) {
                    case R.id.f_contacts_map:
                        showAttachmentPanel();
                        break;
                    case R.id.f_contacts_card_scanner:
                        showQuickActions();
                        break;
                    case R.id.f_contacts_search:
                        hideAttachmentPanel();
                        break;

                    default:
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disables the gesture until a response arrives and drops pending subscriptions
                // before page 1 is asked for again. The list result handler re-enables the gesture
                // at its end.
                refreshLayout.setEnabled(false);
                unsubscribeAll();
                requestContacts(0, 1, true);
            }
        });


        adapter.setDataChangeListener(new ContactPinnedAdapter.ContactActionListener() {
            @Override
            public void onItemClick(Object object, int position) {
                showContactDetail((Contact) object, position);
            }

            @Override
            public void onDeleteRequested(Contact object, int position) {
                // Logs the analytics event, then keeps the position and id in fields because the
                // confirmation answers later through onActivityResult.
                registerFragment(ContactsFragment.this, AnalyticsEvent.SWIPE_DELETE);
                deletePosition = position;
                deleteContactId = object.getId();
                confirmDeleteContact();
            }

            public void showContactDetail(Contact contact, int position) {
                if (isNetworkConnected()) {
                    // Remembers the position so that a later ContactUpdateDeleteEvent can drop
                    // this row from the list.
                    pendingPosition = position;
                    registerFragment(ContactsFragment.this, AnalyticsEvent.VIEW_DETAIL);
                    getMainActivity().openContactDetail(contact.getId());
                } else {
                    showInternetNotAvailableError();
                }
            }

            @Override
            public void onSelectionChanged(int itemCount) {
                // The first selection change starts selection mode with the count as its title.
                // After that, a count of zero ends selection mode and any other count just updates
                // the title.
                if (actionMode == null) {
                    actionMode = startSelectionMode(itemCount);
                } else {
                    if (itemCount == 0) {
                        finishActionMode();
                    } else {
                        actionMode.setTitle(String.valueOf(itemCount));
                    }
                }
            }
        });

        etSearch.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView view, String text) {
                // Changes are ignored while the fragment is hidden. When offline, the previous
                // search term stays in place and nothing reloads.
                if (!isVisible()) {
                    return;
                }
                if (!isNetworkConnected()) {
                    showInternetNotAvailableError();
                    return;
                }
                timber.log.Timber.d("Search Term :%s", searchTerm);
                // Ends selection mode because page 1 replaces every row. Clearing the search below
                // skips the network check.
                finishActionMode();
                searchTerm = text;
                requestContacts(0, 1, false);
            }

            @Override
            public void onSearchCleared(ModuleSearchView view) {
                searchTerm = "";
                requestContacts(0, 1, false);
            }
        });
    }

    private ActionMode startSelectionMode(int selectedItem) {
        return getToolbar().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                mode.setTitle("" + selectedItem);
                inflater.inflate(R.menu.f_contacts_context_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // While rows are selected, the filter bar, search box and add button are hidden
                // and pull-to-refresh is off, so the list cannot reload under a selection.
                // onDestroyActionMode restores all of them.
                vFilter.setVisibility(View.GONE);
                etSearch.setVisibility(View.GONE);
                btnFloatingAction.setVisibility(View.GONE);
                refreshLayout.setEnabled(false);
                ContactsFragment.this.adapter.setActionMode(mode);

                List<AssignedNumber> assignedNumbers = AppPreferences.getInstance().getAssignedNumbers();
                // Shows the text-message item only when assigned numbers exist and at least one
                // survives filterSmsNumbers.
                if (assignedNumbers.size() > 0 && getMainActivity().filterSmsNumbers(assignedNumbers).size() > 0) {
                    MenuItem message = menu.findItem(R.id.f_contacts_menu_text_message);
                    message.setVisible(true);
                }

                // Hides bulk delete without the permission; confirmBulkDelete checks the same
                // permission again.
                if (!AppPreferences.getInstance().hasPermission(PermissionType.BULK_DELETE_CONTACT)) {
                    menu.findItem(R.id.f_contacts_menu_delete).setVisible(false);
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.f_contacts_menu_delete:
                        confirmBulkDelete();
                        registerFragment(ContactsFragment.this, AnalyticsEvent.BULK_DELETE_CONTACT);
                        break;
                    case R.id.f_contacts_menu_sequence:
                        // The dialog opener reads the selected ids before finishActionMode, whose
                        // destroy callback clears the adapter's selection. The text-message case
                        // keeps the same order.
                        openEnrollSequenceDialog();
                        finishActionMode();
                        registerFragment(ContactsFragment.this, AnalyticsEvent.BULK_SEQUENCE_CONTACT);
                        break;
                    case R.id.f_contacts_menu_email:
                        // The cached SMTP configs decide the path. Null means they were never
                        // fetched, so showTextTab loads them. An empty list calls showLoading2
                        // without fetching again. Otherwise the bulk email screen opens.
                        List<SMTPConfig> configs = AppPreferences.getInstance().getSmtpConfigs();
                        if (configs == null) {
                            showTextTab();
                        } else if (configs.size() == 0) {
                            showLoading2();
                        } else {
                            openBulkEmailDialog();
                        }
                        registerFragment(ContactsFragment.this, AnalyticsEvent.BULK_EMAIL_CONTACT);
                        break;
                    case R.id.f_contacts_menu_text_message:
                        openTextMessageDialog();
                        finishActionMode();
                        registerFragment(ContactsFragment.this, AnalyticsEvent.BULK_TEXT_MESSAGE_CONTACT);
                        break;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                vFilter.setVisibility(View.VISIBLE);
                etSearch.setVisibility(View.VISIBLE);
                // The add button returns only when the module allows adding, matching the check in
                // restoreArguments.
                if (module.isCanAdd()) {
                    btnFloatingAction.setVisibility(View.VISIBLE);
                }
                // Clears the selection and detaches the mode from the adapter so rows leave
                // selection behaviour.
                adapter.clearSelection();
                actionMode = null;
                refreshLayout.setEnabled(true);
                adapter.setActionMode(null);
            }

        });
    }

    /**
     * Fetches the SMTP configs and caches them in AppPreferences, so the next bulk email uses the
     * cache. If at least one config exists it opens the bulk email screen; an empty list calls
     * showLoading2; an error goes to showRestEvent.
     */
    public void showTextTab() {
        if (isNetworkConnected()) {
            showProgress();
            EmailService.SmtpConfigsCallback smtpConfigsCallback = new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    hideProgress();
                    if (!event.isError()) {
                        List<SMTPConfig> smtpConfigRes = event.getSmtpConfigRes().getSmtpConfigList();
                        AppPreferences.getInstance().setSmtpConfigs(smtpConfigRes);
                        if (smtpConfigRes.size() > 0) {
                            openBulkEmailDialog();
                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEvent(event);
                    }
                }
            };
            addSubscription(EmailService.getInstance().getSmtpConfigs(smtpConfigsCallback));
        } else {
            showInternetNotAvailableError();
        }
    }

    private void openTextMessageDialog() {
        // Passes the selected ids and the module id to the compose dialog. The caller ends
        // selection mode only after this has read the ids.
        List<String> contactIds = adapter.getSelectedIds();
        String moduleId = module.getId();
        Bundle args = new Bundle();
        args.putString("EXTRA_MODULE_ID", moduleId);
        args.putSerializable("EXTRA_OBJECT_IDS", (Serializable) contactIds);
        ComposeTextMessageDialogFragment.newInstance(args).showDialog(getFragmentManager());
    }

    // The selected contacts go to the enrol dialog as its participants.
    private void openEnrollSequenceDialog() {
        List<ParticipantContact> contacts = new ArrayList<>();
        for (String id : adapter.getSelectedIds()) {
            contacts.add(new ParticipantContact(id, ""));
        }
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", module.getId());
        bundle.putSerializable("EXTRA_PARTICIPANTS", (Serializable) contacts);
        EnrollSequenceDialogFragment.newInstance(bundle).showDialog(getFragmentManager());
    }

    private void openBulkEmailDialog() {
        List<String> contactIds = adapter.getSelectedIds();
        String moduleId = module.getId();
        getMainActivity().showComposeEmailForList(contactIds, moduleId);
        // Ends selection mode after the ids have been handed over, because ending it clears the
        // selection.
        finishActionMode();
    }

    /**
     * Finishing the mode triggers onDestroyActionMode, which clears the selection and restores the
     * hidden controls. With no mode active this does nothing.
     */
    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void openAdvanceFilter() {
        // Reads the module from AppPreferences again rather than from the field. The current rules
        // and condition go into the dialog, and its result comes back under 1233 and replaces
        // both.
        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        String moduleId = module.getId();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_QUERY_CONDITION", queryCondition);
        bundle.putSerializable("EXTRA_QUERY_RULES", (Serializable) queryRules);
        AdvanceFilterDialogFragment advanceFilterDialogFragment = AdvanceFilterDialogFragment.newInstance(bundle);
        advanceFilterDialogFragment.setTargetFragment(this, 1233);
        advanceFilterDialogFragment.showDialog(getFragmentManager());
    }

    private void openSortDialog() {
        //Contact field name and label
        Map<String, String> sortFields = SortFieldLabels.getInstance().getContactLabels();
        String labelForSortField = SortFieldLabels.getInstance().getContactLabel(sortField);
        Map.Entry<String, String> selectedSortField = new AbstractMap.SimpleEntry<>(sortField, labelForSortField);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SORT_BY_FIELDS", (Serializable) sortFields);
        bundle.putSerializable("EXTRA_SELECTED_SORT_ORDER", sortOrder);
        bundle.putSerializable("EXTRA_SELECTED_SORT_BY_FIELD", (Serializable) selectedSortField);
        SortingDialogFragment sortingDialogFragment = SortingDialogFragment.newInstance(bundle);
        sortingDialogFragment.setTargetFragment(this, sortRequestCode);
        sortingDialogFragment.showDialog(getFragmentManager());
    }

    private void openFilterSheet() {
        // While advanced rules are active, the sheet gets an empty id and the listener compares
        // against that empty id. Picking any view with a non-empty id, even the current one, then
        // clears the rules and reloads.
        String selectedFilterId = queryRules == null ? this.selectedFilterId : "";

        final ListFilterBottomSheetDialogFragment listFilterDialogFragment =
                ListFilterBottomSheetDialogFragment.newInstance(filters, selectedFilterId);

        String previousSelectedFilterId = selectedFilterId;

        listFilterDialogFragment.setListener(new ListFilterBottomSheetDialogFragment.FilterSelectListener() {
            @Override
            public void onFilterSelected(Filter filter, int position) {
                // Picking the view already shown does nothing. Otherwise the rules are cleared,
                // the new id is stored in the field and in AppPreferences, selection mode ends and
                // page 1 is requested.
                if (!previousSelectedFilterId.equals(filter.getId())) {
                    queryRules = null;
                    queryCondition = null;
                    registerFragment(ContactsFragment.this, AnalyticsEvent.FILTER_CHANGE);
                    ContactsFragment.this.selectedFilterId = filter.getId();
                    vFilter.setFilterText(filter.getName());
                    AppPreferences.getInstance().setContactCustomViewFilterId(ContactsFragment.this.selectedFilterId);
                    finishActionMode();
                    requestContacts(0, 1, false);
                }
            }
        });

        // The sheet opens only when there is more than one view to choose from; with no views or a
        // single one, tapping does nothing.
        if (filters != null && filters.size() > 1) {
            listFilterDialogFragment.show(getChildFragmentManager(), listFilterDialogFragment.getClass().getName());
        }
    }

    /**
     * Checks the network first, then the module's delete flag. The confirmation answers under 504,
     * and a denial message uses the singular module name.
     */
    private void confirmDeleteContact() {
        if (isNetworkConnected()) {
            if (module.isCanDelete()) {
                AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.alert)
                        .setMessageRes(R.string.delete_record_confirm_message)
                        .setPositiveRes(R.string.yes)
                        .setNegativeRes(R.string.no));
                dialogFragment.setTargetFragment(this, 504);
                dialogFragment.show(getFragmentManager(), "");
            } else {
                String errorMessage = getString(R.string.delete_permission_denied_message, module.getSingularName().toLowerCase());
                showErrorMessage(errorMessage, null);
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Uses the separate bulk-delete permission rather than the module's delete flag. The
     * confirmation answers under 505, and the message repeats the title-cased singular name twice.
     */
    private void confirmBulkDelete() {
        if (isNetworkConnected()) {
            if (AppPreferences.getInstance().hasPermission(PermissionType.BULK_DELETE_CONTACT)) {
                String name = StringUtils.toTitleCase(module.getSingularName());
                String alertMessage = getString(R.string.bulk_delete_contact_confirm_message, name, name);
                AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.are_you_sure)
                        .setMessage(alertMessage)
                        .setPositiveRes(R.string.yes)
                        .setNegativeRes(R.string.no));

                dialogFragment.setTargetFragment(this, 505);
                dialogFragment.show(getFragmentManager(), "");
            } else {
                String errorMessage = getString(R.string.delete_permission_denied_message, module.getPluralName().toLowerCase());
                showErrorMessage(errorMessage, null);
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                // Cancelling the single-delete confirmation closes the swiped row at
                // deletePosition.
                if (requestCode == 504) {
                    adapter.closeItem(deletePosition);
                }
                break;
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // These codes share one path that shows progress. Code 505 deletes the
                    // adapter's selected ids under bulkDeleteRequestId; any other code here,
                    // filterRequestCode included, deletes the single contact in deleteContactId.
                    // Results arrive as BulkDeleteContactResEvent or DeleteContactResEvent.
                    case 504:
                    case 505:
                    case filterRequestCode:
                        showProgress();
                        ContactService contactService = ContactService.getInstance();
                        if (requestCode == 505) {
                            List<String> deleteIds = adapter.getSelectedIds();
                            addSubscription(contactService.bulkDeleteContacts(bulkDeleteRequestId, deleteIds));
                        } else {
                            addSubscription(contactService.deleteContact(deleteContactId));
                        }
                        break;

                    case 1233:
                        // The advanced filter result replaces the rules and condition, which
                        // requestContacts then prefers over the selected view.
                        queryRules = (List<QueryRule>) data.getSerializableExtra("EXTRA_QUERY_RULES");
                        queryCondition = data.getStringExtra("EXTRA_QUERY_CONDITION");
                        finishActionMode();
                        requestContacts(0, 1, false);
                        break;

                    case quickActionRequestCode:
                        ContactQuickActionDialogFragment.ContactAction quickAction =
                                (ContactQuickActionDialogFragment.ContactAction) data.getSerializableExtra("EXTRA_QUICK_ACTION");
                        // Add contact opens the add screen; scanning a business card logs an
                        // analytics event before opening the scanner.
                        switch (quickAction) {
                            case ADD_CONTACT:
                                getMainActivity().openAddContact();
                                break;
                            case SCAN_BUSINESS_CARD:
                                registerFragment(this, AnalyticsEvent.SCAN_BUSINESS_CARD_CLICK);
                                getMainActivity().openScanBusinessCard();
                                break;
                            default:
                                break;
                        }
                        break;
                    case sortRequestCode:
                        // Stores the new sort in the fields and in AppPreferences, where the views
                        // handler reads it the next time the screen loads, then reloads page 1.
                        String sortField = data.getStringExtra("EXTRA_SELECTED_SORT_BY_FIELD");
                        SortOrder sortOrder = (SortOrder) data.getSerializableExtra("EXTRA_SELECTED_SORT_ORDER");
                        this.sortField = sortField;
                        this.sortOrder = sortOrder;
                        vFilter.setSortOrder(sortOrder);
                        AppPreferences.getInstance().setContactSortByField(this.sortField);
                        AppPreferences.getInstance().setContactSortOrder(sortOrder);
                        finishActionMode();
                        requestContacts(0, 1, false);
                        break;
                }
                break;
        }
    }

    /**
     * Labels the count with the current sort field. Callers pass a row position as the first
     * argument, which FilterView receives as pageNo.
     */
    private void updateFilterCount(int pageNo, int totalCount, String sortFiled) {
        timber.log.Timber.e("SortrBy : "+sortFiled);
        String label = SortFieldLabels.getInstance().getContactLabel(sortFiled);
        vFilter.updateRecordCount(pageNo, totalCount, label);
    }

    private void openAddContact() {
        if (isNetworkConnected()) {
            getMainActivity().openAddContact();
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Requests the Contact module's saved views. The response arrives as a FilterResEvent, which
     * then asks for the first page. When offline, it shows a retry error that calls this method
     * again.
     */
    private void loadModuleFields() {
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(ContactService.getInstance()
                    .filterContacts(module.getId()));
        } else {
            showErrorWithRetry(() -> {
                ContactsFragment.this.loadModuleFields();
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    /**
     * Builds a page request from the current fields. If no views are loaded yet, it fetches them
     * instead, and the views handler later calls back here for page 1. Only page 1 shows an
     * indicator: the refresh spinner after a pull, progress otherwise. Later pages load silently.
     */
    private void requestContacts(int offset, int pageNo, boolean pullToRefresh) {
        if(filters!=null) {
            if (pageNo == 1)
            {
                if (pullToRefresh)
                {
                    refreshLayout.setRefreshing(true);
                }
                else
                {
                    showProgress();
                }
            }
            // Non-empty advanced rules take priority over the selected view and carry the search
            // term, condition, paging and sort. A non-null but empty list falls through to the
            // view path.
            if (queryRules != null && queryRules.size() > 0) {
                addSubscription(ContactService.getInstance().searchByRules(
                        searchTerm,
                        queryCondition,
                        queryRules,
                        session.getPageSize(),
                        offset,
                        pageNo,
                        sortField,
                        sortOrder)
                );
            } else {
                if (searchTerm.equals("")) {
                    ContactService contactService = ContactService.getInstance();
                    // With no search term, the selected view's own query is sent. findFilterById
                    // has to find selectedFilterId because its result is dereferenced.
                    Filter filter = findFilterById(selectedFilterId);
                    addSubscription(contactService.searchByViewObservable(
                            selectedFilterId,
                            filter.getQuery(),
                            session.getPageSize(),
                            offset,
                            pageNo,
                            sortField,
                            sortOrder)
                    );


                } else {
                    // With a search term, the term is sent together with the selected view's
                    // query; an empty view list sends nothing.
                    if (filters != null && filters.size() > 0) {
                        String filter = findFilterById(selectedFilterId).getQuery();
                        addSubscription(ContactService.getInstance()
                                .searchByView(
                                        searchTerm,
                                        filter,
                                        session.getPageSize(),
                                        offset,
                                        pageNo,
                                        sortField,
                                        sortOrder));
                    }
                }
            }
        }else
        {
            loadModuleFields();
        }
    }


    /**
     * Linear search comparing each id through String.valueOf, so a null id matches only the text
     * "null". Returns null when nothing matches, and requires filters to be non-null.
     */
    public Filter findFilterById(String id) {
        for (int index = 0; index < filters.size(); index++) {
            if (String.valueOf(filters.get(index).getId()).equals(id)) {
                return filters.get(index);
            }
        }
        return null;
    }

    private void updateEmptyState() {
        // An empty adapter switches the list to the EMPTY state, turns off pull-to-refresh and
        // hides the keyboard; any rows restore the NORMAL state with refresh on.
        if (adapter.getItemCount() == 0) {
            rvContacts.setState(SmartRecyclerView.State.EMPTY);
            refreshLayout.setEnabled(false);
            hideKeyboard();
        } else {
            rvContacts.setState(SmartRecyclerView.State.NORMAL);
            refreshLayout.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DeleteContactResEvent contactRes) {
        // On success, the row is removed and the count lowered only inside the snackbar's action
        // callback, and only if the fragment is still visible by then.
        hideProgress();
        if (!contactRes.isError()) {
            String moduleName = session.getModuleByName("Contact").getSingularName();
            showErrorSnackbar(getString(R.string.delete_success_message, moduleName),
                    new ContentLoadErrorView.ActionCallback() {
                        @Override
                        public void onAction() {
                            if (!isVisible()) return;
                            adapter.removeItem(deletePosition);
                            // Lowers the count only when it is positive, then refreshes the label
                            // using the visible index minus one, as every post-load count update
                            // does.
                            if (totalCount > 0) {
                                --totalCount;
                                updateFilterCount(rvContacts.getCurrentlyVisibleItemIndex() - 1, totalCount, sortField);
                            }
                            updateEmptyState();
                        }
                    });

        } else {
            showRestEvent(contactRes);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BulkDeleteContactResEvent bulkDeleteRes) {
        // Ignores bulk delete results tagged with any other request id.
        if (!bulkDeleteRes.getUuid().equals(bulkDeleteRequestId)) {
            return;
        }
        hideProgress();
        if (!bulkDeleteRes.isError()) {
            List<String> deleteIds = bulkDeleteRes.getContactIds();
            adapter.removeContacts(deleteIds);
            finishActionMode();
            showSnackbar(getString(R.string.delete_success_message, module.getSingularName()));
            // The count drops by the number of returned ids; for example, 50 with 3 ids deleted
            // becomes 47. A count of 0 is left alone.
            if (totalCount > 0) {
                totalCount = totalCount - deleteIds.size();
                updateFilterCount(rvContacts.getCurrentlyVisibleItemIndex() - 1, totalCount, sortField);
            }
            updateEmptyState();
        } else {
            showRestEvent(bulkDeleteRes);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactSearchByViewResEvent contactSearchByViewRes) {

        // Clears the indicators on success and on error alike; refresh is re-enabled at the very
        // end.
        hideProgress();
        showContent();
        refreshLayout.setRefreshing(false);

        if (!contactSearchByViewRes.isError()) {
            // Page 1 means a fresh query: paging resets, rows are cleared, the pending detail
            // position is dropped and the load-more listener is installed again from page 1. Later
            // pages are appended.
            if (contactSearchByViewRes.getPageNo() == 1) {
                rvContacts.resetPaging();
                adapter.clearItems();
                pendingPosition = -1;
                rvContacts.setLoadMoreListener(AppPreferences.getInstance().getPageSize(), 1, new SmartRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int pageNo) {
                        int offset = adapter.getItemCount();
                        requestContacts(offset, pageNo, false);
                    }
                });
            }
            List<Contact> contacts = contactSearchByViewRes.getContactSearchByViewRes().getContactList();

            final Map<String, IconisedValue> typeIconMap = getTypeIconMap();

            // Replace each contact's type with the configured iconised value of the same name
            List<Contact> updatedContacts =typeIconMap!=null ? Observable.from(contacts)
                    .map(new rx.functions.Func1<Contact, Contact>() {
                        @Override
                        public Contact call(Contact contact) {
                            IconisedValue type = contact.getType();
                            if (type != null) {
                                String name = type.getName();
                                if (name != null && !name.equals("")) {
                                    IconisedValue mergedIcon = typeIconMap.get(name);
                                    if (mergedIcon != null) {
                                        contact.setType(mergedIcon);
                                    }
                                }
                            }
                            return contact;
                        }
                    }).toList().toBlocking().first() :contacts;

            adapter.addItems(updatedContacts);

            // Null rules show the selected view's name with the gray icon. Any non-null rules show
            // "Filtered" plus the plural name with the blue icon.
            if (queryRules == null) {
                Filter filter = findFilterById(selectedFilterId);
                vFilter.setFilterText(filter.getName());
                vFilter.getIvIconFilter().setImageResource(R.drawable.ic_filter_gray);

            } else {
                vFilter.setFilterText("Filtered " + module.getPluralName());
                vFilter.getIvIconFilter().setImageResource(R.drawable.ic_filter_blue);
            }

            updateEmptyState();
            // The response's total rows replace the count before the label is refreshed.
            this.totalCount = contactSearchByViewRes.getContactSearchByViewRes().getTotalRows();
            updateFilterCount(rvContacts.getCurrentlyVisibleItemIndex() - 1, totalCount, sortField);
        } else {
            showRestEvent(contactSearchByViewRes);
        }

        refreshLayout.setEnabled(true);
    }

    /**
     * Walks the cached editable-field response down to the contact "type" field's iconised
     * options, keyed by name. Returns null if the response, the field or its options are absent.
     */
    private Map<String,IconisedValue> getTypeIconMap(){
        EditableFieldRes res =AppPreferences.getInstance().getEditableFieldRes();
        if(res!=null){
            FormField field =res.getContactFieldMap().get("type");
            if(field!=null){
                FieldOption fieldOptions = field.getFieldOptions();
                if(fieldOptions!=null){
                    return fieldOptions.getFieldOptionIconisedValues().getIconisedValueMap();
                }
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterResEvent filterRes) {
        // Stores the views in sortFilters order before choosing one, so a fallback to the first
        // view picks the first system view when there is one.
        if (!filterRes.isError()) {
            filters = filterRes.getFilterRes().getFilterList();
            filters = sortFilters(filters);

            String filterId = AppPreferences.getInstance().getContactCustomViewFilterId();

            // An empty stored id, or one that no longer matches a view, falls back to the first
            // view and saves it. This requires at least one view to be returned.
            if (filterId.equals("")) {
                selectedFilterId = filters.get(0).getId();
                AppPreferences.getInstance().setContactCustomViewFilterId(selectedFilterId);
            } else {
                Filter filter = findFilterById(filterId);
                if (filter == null) {
                    selectedFilterId = filters.get(0).getId();
                    AppPreferences.getInstance().setContactCustomViewFilterId(selectedFilterId);
                } else {
                    selectedFilterId = filter.getId();
                }
            }

            // Sort field and order come from AppPreferences before the first request, so the
            // choice made in the sort dialog survives a reload of the screen.
            sortField = AppPreferences.getInstance().getContactSortByField();
            sortOrder = AppPreferences.getInstance().getContactSortOrder();
            vFilter.setSortOrder(sortOrder);
            requestContacts(0, 1, false);

        } else {
            // On an error, the retry fetches the views again rather than the contacts.
            showRestEventError(filterRes, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadModuleFields();
                }
            });
        }
    }

    /**
     * Orders views into three groups, each sorted by name: system views, then views whose owner
     * matches the logged-in user's id compared as strings, then everyone else's. For example,
     * [Team B (other), Default (system), Mine (own), Team A (other)] becomes [Default, Mine, Team
     * A, Team B].
     */
    private List<Filter> sortFilters(List<Filter> filters) {

        AppPreferences preferenceManager = AppPreferences.getInstance();

        List<Filter> systemFilters = new ArrayList<>();
        List<Filter> ownFilters = new ArrayList<>();
        List<Filter> otherFilters = new ArrayList<>();

        for (int index = 0; index < filters.size(); index++) {
            Filter filter = filters.get(index);
            if (filter.isSystem()) {
                systemFilters.add(filter);
            } else {
                if (!String.valueOf(filter.getOwner()).equals(preferenceManager.getLoginRes().getId())) {
                    otherFilters.add(filter);
                } else if (String.valueOf(filter.getOwner()).equals(preferenceManager.getLoginRes().getId())) {
                    ownFilters.add(filter);
                }

            }

        }

        // Every element has already been copied into one of the groups, so the input list is
        // cleared and refilled in place, and the same list object is returned.
        filters.clear();

        if (systemFilters.size() > 0) {
            sortByName(systemFilters);
            filters.addAll(systemFilters);
        }

        if (ownFilters.size() > 0) {
            sortByName(ownFilters);
            filters.addAll(ownFilters);
        }

        if (otherFilters.size() > 0) {
            sortByName(otherFilters);
            filters.addAll(otherFilters);
        }

        return filters;

    }

    /**
     * Sorts in place with String.compareTo, which is case-sensitive, so "Zeta" sorts before
     * "alpha". Every name must be non-null.
     */
    private void sortByName(List<Filter> filters) {
        Collections.sort(filters, new Comparator() {
            @Override
            public int compare(Object filter1, Object filter2) {
                return compareByName((Filter) filter1, (Filter) filter2);
            }

            public int compareByName(Filter filter1, Filter filter2) {

                return filter1.getName().compareTo(filter2.getName());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactUpdateDeleteEvent updateDeleteEvent) {
        // Removes the row whose detail screen was opened, but only when a position is pending. An
        // exception during removal is ignored, and the position is reset either way.
        if (adapter != null && pendingPosition != -1) {
            try {
                adapter.removeItem(pendingPosition);
                updateEmptyState();
            } catch (Exception e) {
            }
            pendingPosition = -1;
        }
    }

    @Override
    public void onDestroyView() {
        // Ends selection mode before the base class's onDestroyView, so onDestroyActionMode can
        // still reach the filter bar, search box, add button and refresh layout.
        finishActionMode();
        super.onDestroyView();
    }
}
