/*
 * Shows the related sections (notes, files, tasks, deals, lookups and more) of a contact, company,
 * deal or task record, and opens the matching screen when a row is tapped. A sticky
 * UpdateRelatedTabEvent supplies the record's module id, object id and primary contact, company
 * and deal. The handler stores these and asks DashboardApi for related data tagged with this
 * instance's requestId. The RelatedResEvent reply is filtered by module, file permission and
 * sequence subscription, then shown together with the parent screen's widget items, each given its
 * record count.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.DetailScreenSettings;
import com.zalbezo.salesmate.adapter.RelatedItemsAdapter;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.events.UpdateRelatedTabEvent;
import com.zalbezo.salesmate.fragments.ErrorDelegateFragment;
import com.zalbezo.salesmate.fragments.companies.CompanyDetailFragment;
import com.zalbezo.salesmate.fragments.deal.DealDetailFragment;
import com.zalbezo.salesmate.fragments.deal.RelatedDealsFragment;
import com.zalbezo.salesmate.fragments.task.TaskDetailFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.DashboardApi;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.Subscription;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.models.WidgetRecordCount;
import com.zalbezo.salesmate.webservices.reqres.RelatedResEvent;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

/**
 * Record context (moduleId, objectId and the primary entries) is set only by the
 * UpdateRelatedTabEvent handler, so every click and load before that event works with the
 * empty-string defaults.
 */
@ScreenConfig(layout = R.layout.f_related, keepAlive = true)
public class RelatedFragment extends ErrorDelegateFragment {

    @BindView(R.id.f_related_rv_data)
    SmartRecyclerView rvData;
    /**
     * Created in restoreArguments; loadData dereferences it to attach the click listener, so it
     * relies on restoreArguments having run first.
     */
    RelatedItemsAdapter adapter;
    /**
     * Fixed for the life of this instance, so a RelatedResEvent carrying any other uuid is dropped
     * and several instances can share one bus.
     */
    private final String requestId = UUID.randomUUID().toString();
    private MainActivity activity;
    /**
     * Stored unchanged from the event and passed on to the related-tasks screen (all three) and
     * the related-deals screen (contact and company only).
     */
    AbstractMap.SimpleEntry<String, String>  primaryContact;
    AbstractMap.SimpleEntry<String, String>  primaryCompany;
    AbstractMap.SimpleEntry<String, String>  deal;
    private String parentModuleId = "";
    /**
     * Empty until the first UpdateRelatedTabEvent; loadRelated, addRelatedItems and navigateToHome
     * all key off it.
     */
    private String moduleId = "";
    private String objectId = "";
    /**
     * Set true only after a successful reply; while it is true, later UpdateRelatedTabEvents are
     * consumed but trigger no reload.
     */
    private boolean loaded = false;
    /**
     * Setting it false makes the next UpdateRelatedTabEvent load again.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The fragment instance can outlive its view, so a recreated view must load again from the
        // next event.
        loaded = false;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The id is stored under EXTRA_MODULE_ID and read back in restoreArguments, defaulting to ""
     * when absent.
     */
    public static RelatedFragment newInstance(final String moduleId) {
        RelatedFragment f = new RelatedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public String readConfig() {
        return App.getInstance().getString(R.string.f_contact_related_title);
    }

    @Override
    public void restoreArguments(final Bundle bundle) {
        // Casts the host to MainActivity, so any other host activity throws here; rvData must
        // already be bound because it is configured below.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activity = (MainActivity) getActivity();
        parentModuleId = getArguments().getString("EXTRA_MODULE_ID", "");
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor)
                .showLastDivider()
                .build());
        // The adapter starts empty and is filled only by a successful RelatedResEvent.
        adapter = new RelatedItemsAdapter(getContext());
        rvData.setAdapter(adapter);
    }


    /**
     * Sticky delivery hands over an event posted before this subscriber registered, so the parent
     * can post before this tab exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final UpdateRelatedTabEvent event) {
        final EventBus eventBus = EventBusHolder.getInstance().getEventBus();
        // Removed at once so the same event is not redelivered to a later registration.
        eventBus.removeStickyEvent(event);
        if (!loaded) {
            objectId = event.getObjectId();
            moduleId = event.getModuleId();
            primaryContact = event.getPrimaryContact();
            primaryCompany = event.getPrimaryCompany();
            deal = event.getDeal();
            loadRelated();
        }
    }

    @Override
    public void loadData() {
        // Every tap is routed to onItemClicked; the index is ignored.
        adapter.setDelegateManager(new OnItemClickListener<DetailScreenSettings>() {
            @Override
            public void onItemClick(final DetailScreenSettings model, final int index) {
                handleItemClick(model, index);
            }

            public void handleItemClick(final DetailScreenSettings model, final int index) {
                onItemClicked(model);
            }
        });

    }

    /**
     * Offline, only the no-internet error is shown. Tabs with no case here do nothing. DEALS and
     * ASSOCIATED_DEALS open the same screen, the latter tagged FROM_ASSOCIATE_DEAL and without the
     * deal entry.
     */
    private void onItemClicked(final DetailScreenSettings model) {
        if (isNetworkConnected()) {
            DetailScreenSettings.DetailTab tab = model.getTab();
            switch (tab) {
                case NOTES: {
                    activity.openNotes(moduleId, objectId);
                    break;
                }
                case FILES: {
                    activity.openFiles(moduleId, objectId);
                    break;
                }
                case TASKS: {
                    activity.openRelatedTasks(moduleId, objectId, primaryContact, primaryCompany, deal);
                    break;
                }
                case DEALS: {
                    activity.openRelatedDeals(moduleId, objectId, primaryContact, primaryCompany);
                    break;
                }
                case ASSOCIATED_DEALS: {
                    activity.openRelatedDeals(moduleId, objectId, primaryContact, primaryCompany, RelatedDealsFragment.OpenFrom.FROM_ASSOCIATE_DEAL);
                    break;
                }
                case EMAILS: {
                    activity.openRelatedEmails(moduleId, objectId);
                    break;
                }
                case LOOPED_IN_CONTACTS: {
                    activity.openRelatedParticipants(moduleId, objectId);
                    break;
                }
                case TEAM_MATES: {
                    activity.openRelatedTeammates(moduleId, objectId);
                    break;
                }
                case ASSOCIATED_CONTACTS: {
                    activity.showAssociateContact(objectId);
                    break;
                }
                // The sequences screen takes its ids in a Bundle rather than as arguments.
                case SEQUENCE: {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_MODULE_ID", moduleId);
                    bundle.putString("EXTRA_OBJECT_ID", objectId);
                    activity.openRelatedSequences(bundle);
                    break;
                }
                case MULTIPLE_LOOKUP: {
                    openLookupDetail(model);
                    break;
                }
            }
        } else {
            showNoInternetError();
        }

    }

    /**
     * Picks the target list by the module id in the widget's metadata. "0" opens the users list;
     * other values are compared with the configured Contact, Company, Deal and Task module ids,
     * and no match opens nothing. Each bundle's EXTRA_MODULE_ID is the widget's own module id, not
     * the metadata one. The local activity and moduleId shadow the fields.
     */
    private void openLookupDetail(DetailScreenSettings model) {
        MainActivity activity = (MainActivity) getActivity();
        DetailScreenWidget widget = model.getWidget();
        String moduleId = model.getWidget().getMetaData().getModuleId();
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
            if (moduleId.equals("0")) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_MODULE_ID", widget.getModuleId());
                bundle.putString("EXTRA_OBJECT_ID", objectId);
                bundle.putSerializable("EXTRA_WIDGET_DETAIL", model.getWidget());
                activity.openMultipleLookupUsers(bundle);
            } else if (moduleId.equals(contactModule.getId())) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_MODULE_ID", widget.getModuleId());
                bundle.putString("EXTRA_OBJECT_ID", objectId);
                bundle.putSerializable("EXTRA_WIDGET_DETAIL", model.getWidget());
                activity.openMultipleLookupContacts(bundle);
            } else if (moduleId.equals(companyModule.getId())) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_MODULE_ID", widget.getModuleId());
                bundle.putString("EXTRA_OBJECT_ID", objectId);
                bundle.putSerializable("EXTRA_WIDGET_DETAIL", model.getWidget());
                activity.openMultipleLookupCompanies(bundle);
            } else if (moduleId.equals(dealModule.getId())) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_MODULE_ID", widget.getModuleId());
                bundle.putString("EXTRA_OBJECT_ID", objectId);
                bundle.putSerializable("EXTRA_WIDGET_DETAIL", model.getWidget());
                activity.openMultipleLookupDeals(bundle);
            } else if (moduleId.equals(taskModule.getId())) {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_MODULE_ID", widget.getModuleId());
                bundle.putString("EXTRA_OBJECT_ID", objectId);
                bundle.putSerializable("EXTRA_WIDGET_DETAIL", model.getWidget());
                activity.openMultipleLookupTasks(bundle);
            }

    }

    /**
     * The reply arrives later as a RelatedResEvent tagged with requestId; eventType is the record
     * type name configured for moduleId.
     */
    private void loadRelated() {
        showLoading();
        String eventType = AppPreferences.getInstance().getRecordTypeName(moduleId);
        addSubscription(DashboardApi.getInstance().loadRelatedData(this.requestId, eventType, moduleId, objectId));
    }

    /**
     * Despite its name this only removes tabs that do not apply to the current module; for a
     * Contact it drops ASSOCIATED_CONTACTS, TEAM_MATES, LOOPED_IN_CONTACTS and EMAILS. The list is
     * changed in place and the rest keep their order.
     */
    private void addRelatedItems(List<DetailScreenSettings> relatedItems) {
        if (AppPreferences.getInstance().isModuleWithId(moduleId, "Contact")) {
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.ASSOCIATED_CONTACTS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.TEAM_MATES);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.LOOPED_IN_CONTACTS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.EMAILS);
        }
        if (AppPreferences.getInstance().isModuleWithId(moduleId, "Company")) {
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.ASSOCIATED_DEALS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.TEAM_MATES);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.LOOPED_IN_CONTACTS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.EMAILS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.SEQUENCE);
        }
        if (AppPreferences.getInstance().isModuleWithId(moduleId, "Task")) {
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.ASSOCIATED_DEALS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.ASSOCIATED_CONTACTS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.TASKS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.DEALS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.EMAILS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.SEQUENCE);
        }
        if (AppPreferences.getInstance().isModuleWithId(moduleId, "Deal")) {
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.ASSOCIATED_DEALS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.ASSOCIATED_CONTACTS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.DEALS);
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.EMAILS);
        }
    }

    /**
     * Removes FILES when the user lacks VIEW_FILE permission; otherwise the list is untouched.
     */
    private void addFilesItem(final List<DetailScreenSettings> relatedItems) {
        if (!AppPreferences.getInstance().hasPermission(PermissionType.VIEW_FILE)) {
            removeItemsOfType(relatedItems, DetailScreenSettings.DetailTab.FILES);
        }
    }

    /**
     * Iterator.remove allows deleting while iterating, so every entry with the tab is removed, not
     * just the first.
     */
    private void removeItemsOfType(final List<DetailScreenSettings> relatedItems, final DetailScreenSettings.DetailTab tab) {
        for (Iterator<DetailScreenSettings> it = relatedItems.iterator(); it.hasNext(); ) {
            if (it.next().getTab() == tab) {
                it.remove();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RelatedResEvent event) {
        // Replies to other requests are ignored without touching the view.
        if (!requestId.equals(event.getUuid())) {
            return;
        }
        // Loading is cleared before the error branch too, so the error view replaces the spinner.
        showContent();
        if (!event.isError()) {
            loaded = true;
            List<WidgetRecordCount> data = event.getWidgetRecordCountRes().getWidgetRecordCounts();
            List<DetailScreenSettings> relatedData = event.getRelatedRes().getRelatedItemList();
            // Filtering order: module rules, file permission, then sequence subscription; all
            // three edit relatedData in place.
            addRelatedItems(relatedData);
            addFilesItem(relatedData);
            removeSequencesIfNotSubscribed(relatedData);
            // Widget items come from the parent detail screen, not from this reply.
            List<DetailScreenSettings> widgetItems  = navigateToHome();
            // Attach each widget's record count, matched by the widget's internal name
                     List<DetailScreenSettings> items = Observable.from(widgetItems).map(new Func1<DetailScreenSettings, DetailScreenSettings>() {
                @Override
                public DetailScreenSettings call(DetailScreenSettings detailScreenSettings) {

                    // The prefix is dropped once so it matches count titles; "customField_budget"
                    // becomes "budget".
                    String title = detailScreenSettings.getWidget().getInternalName().replaceFirst("customField_","");

                    // Observable.from over a list emits synchronously, so blocking here does not
                    // wait; firstOrDefault yields null when no count title matches.
                    WidgetRecordCount value = Observable.from(data).firstOrDefault(null, new Func1<WidgetRecordCount, Boolean>() {
                        @Override
                        public Boolean call(WidgetRecordCount widgetRecordCount) {

                           return widgetRecordCount.getTitle().equals(title);
                        }
                    }).toBlocking().first();
                    // Without a matching count the item is returned unchanged, keeping whatever
                    // index it had.
                    if (value!=null){
                        detailScreenSettings.setIndex(value.getCount());

                     }
                    return detailScreenSettings;
                }
            }).toList().toBlocking().first();
            // Rows are replaced, not appended: related tabs first, then the widget items.
            adapter.clear();
            adapter.addItems(relatedData);
            adapter.addItems(items);
        } else {
            // Retry reruns loadRelated with the same requestId, so the next reply still passes the
            // uuid check.
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadRelated();
                }
            });
        }
    }

    /**
     * Removes at most one entry, the first labelled "Sequences" ignoring case, and only when the
     * subscription allows zero or fewer sequences per user. If the subscription detail or
     * subscription is null, the entry stays.
     */
    private void removeSequencesIfNotSubscribed(List<DetailScreenSettings> relatedItems) {
        for(int i=0;i<relatedItems.size();i++){
            DetailScreenSettings detailScreenSettings = relatedItems.get(i);
            if(detailScreenSettings.getLabel().equalsIgnoreCase("Sequences")){
                //Check if the user has sequence subscription
                SubscriptionDetail subscriptionDetail = AppPreferences.getInstance().getSubscriptionDetail();

                if(subscriptionDetail != null){
                    Subscription subscription = subscriptionDetail.getSubscription();

                    if(subscription != null){
                        int noOfSequences = subscription.getNoOfSequencePerUser();
                        if(noOfSequences <= 0){
                            relatedItems.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the parent's widget items, so the parent fragment must be the detail fragment of the
     * module: a contact module id with a different parent throws ClassCastException. Module ids
     * are compared ignoring case.
     */
    List<DetailScreenSettings> navigateToHome() {
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        if (moduleId.equalsIgnoreCase(contactModule.getId())) {
            ContactDetailFragment fragment = (ContactDetailFragment) getParentFragment();
            return fragment.getWidgetItems();
        } else if (moduleId.equalsIgnoreCase(companyModule.getId())) {
            CompanyDetailFragment fragment = (CompanyDetailFragment) getParentFragment();
            return fragment.getWidgetItems();
        } else if (moduleId.equalsIgnoreCase(dealModule.getId())) {
            DealDetailFragment fragment = (DealDetailFragment) getParentFragment();
            return fragment.getWidgets();
        }else if(moduleId.equalsIgnoreCase(taskModule.getId())){
            TaskDetailFragment fragment = (TaskDetailFragment) getParentFragment();
            // Task detail supplies its items through getDetailWidgets rather than getWidgetItems.
            return fragment.getDetailWidgets();
        }
        // Any other module adds no widget items.
        return new ArrayList<>();

    }

}
