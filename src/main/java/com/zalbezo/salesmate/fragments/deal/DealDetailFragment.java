/*
 * Shows one deal: a header with title, value, won/lost/reopen buttons and a stage bar sits above a
 * pager of tabs (info, timeline, related and, with the product module, products), plus actions to
 * change status or stage, email, note, attach files, add or log tasks, clone, delete, restore and
 * enroll people in sequences. restoreArguments builds the tabs and header views and asks for
 * custom widgets, and loadData wires the click and menu handlers; both, like most actions, read
 * module, which only onToolbarReady assigns. Data arrives as EventBus events on the main thread,
 * and the info tab's DealInfoResEvent fills the shared fields (title, value, stage, contact,
 * company, participants, currency) that the header and actions read. Dialogs report back through
 * onActivityResult keyed by request code, and confirmed results send the server calls through
 * DealService. Tabs are refreshed by posting sticky update events.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.DealDetailPagerAdapter;
import com.zalbezo.salesmate.adapter.DetailScreenSettings;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ContactDetailAddDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.DealLostDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.DealWonDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.LogTaskFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ProductsDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.StageListBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadFilesDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadPictureDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.sequence.EnrollSequenceDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.sequence.SelectParticipantsToEnrollSequenceDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.events.UpdateActivityTabEvent;
import com.zalbezo.salesmate.events.UpdateInfoTabEvent;
import com.zalbezo.salesmate.events.UpdateRelatedTabEvent;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.TimelineFragment;
import com.zalbezo.salesmate.fragments.contact.RelatedFragment;
import com.zalbezo.salesmate.fragments.task.AddTaskFragment;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.api.DetailService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.events.DealAssociatedProductResEvent;
import com.zalbezo.salesmate.webservices.events.DealInfoResEvent;
import com.zalbezo.salesmate.webservices.events.DealRestoreEvent;
import com.zalbezo.salesmate.webservices.events.DealUpdateDeleteEvent;
import com.zalbezo.salesmate.webservices.events.DeleteDealResEvent;
import com.zalbezo.salesmate.webservices.events.DetailScreenWidgetResEvent;
import com.zalbezo.salesmate.webservices.events.FollowerResEvent;
import com.zalbezo.salesmate.webservices.events.InvalidateTabEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateDealResEvent;
import com.zalbezo.salesmate.webservices.models.Currency;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.Follower;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.MapDependency;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.NoteType;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.Product;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.AssociatedProductRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ViewMode;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.garlevia.uicomponents.views.NonSwipeablePager;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;
import rx.Observable;

@ScreenConfig(
        keepAlive = true,
        layout = R.layout.f_deal_details,
        toolbarType = ViewMode.COLLAPSIBLE
)
@MenuConfig(menuRes = R.menu.f_deal_details)
public class DealDetailFragment extends ErrorHandlingFragment {
    /**
     * Created once when the class loads, so every instance of this screen shares the same value;
     * it tags the detail-screen widget request sent from loadDetailScreenWidgets.
     */
    public static final String staticRequestId = UUID.randomUUID().toString();
    @BindView(R.id.f_deal_details_tl_tabs)
    TabLayout tabsLayout;
    @BindView(R.id.f_deal_detailss_vp_contact)
    NonSwipeablePager vpPager;
    /**
     * Per-instance tag for product requests; onEvent(DealAssociatedProductResEvent) drops any
     * answer whose uuid differs, so two deal screens on the back stack do not take each other's
     * product lists.
     */
    public final String requestId = UUID.randomUUID().toString();
    /**
     * Filled from the id of the info response's currency field; updateDealValue looks up the
     * symbol by it, and showProductsDialog and clone pass it on.
     */
    public String currencyCode;
    public DealDetailPagerAdapter tabAdapter;
    /**
     * Set only when the screen is opened through newInstanceFromDeal; when present, status and
     * stage changes made here are written back into it.
     */
    public Deal deal;
    /**
     * Status picked by the latest status action; updateStatusAndInfoTab draws the buttons and info
     * tab from it.
     */
    Deal.DealStatus dealStatus;
    /**
     * dealId comes from the arguments; the others are copied from the info response and reused by
     * the header, the stage picker, clone and the restore prompts.
     */
    private String dealId, dealValue, status, currencyName, pipeline, stage, deletedAt;
    private String title = "";
    private Module module;
    private String primaryEmail; //for populate to
    /**
     * Options offered by the lost dialog; empty until an info response with a lostReason field
     * replaces it.
     */
    private List<String> lostReasons = new ArrayList<>();
    /**
     * Primary contact and company as (id, name) pairs, set by updateHeader and read by add task,
     * log task, the related tab, clone and email.
     */
    private AbstractMap.SimpleEntry<String, String> contactEntry, companyEntry;
    /**
     * Null until the first product answer; showProductsDialog passes it on and getProducts hands
     * it out.
     */
    private List<Product> products;
    /**
     * Where the deal was created, from the info response; both stay 0 until then, and
     * openLocationOnMap treats 0 as no location.
     */
    private double latitude, longitude;
    private List<ParticipantContact> participants;
    /**
     * Null until onEvent(DetailScreenWidgetResEvent) succeeds, so getWidgets can return null.
     */
    private List<DetailScreenSettings> widgets;
    /**
     * Three-state flag from the info response: null leads to the permanent-delete notice, true to
     * the restore prompt, false to neither.
     */
    private Boolean deleted = false;
    /**
     * Reason chosen in the lost dialog, handed to the info tab along with the new status.
     */
    private String lostReason = "";
    private String address = "";

    /**
     * Header views found in setupTabs inside the inflated header layout, so they are null until
     * setupTabs has run.
     */
    AppTextView dealValueView, wonButton, lostButton, reopenButton, titleView, stageView;
    LinearLayout stageLayout;
    AppImageButton emailButton, noteButton, attachmentButton, addButton;

    LinearLayout stageIndicatorLayout;
    /**
     * Latest fields of the info response keyed by field name; clone turns it into the prefilled
     * form.
     */
    Map<String, FormField> formFieldMap;
    /**
     * Stage names of the deal's pipeline in order, from getPipelineStages; the stage bar and the
     * stage picker both walk it.
     */
    List<String> stageList;
    /**
     * Replaced only when the info response carries a primary contact with a value; otherwise the
     * previous pair stays.
     */
    AbstractMap.SimpleEntry<String, String> primaryContactEntry;
    AbstractMap.SimpleEntry<String, String> primaryCompanyEntry;

    /**
     * Page change listener
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Every page selection goes to onPageChanged, so each tab refreshes when it is shown.
            onPageChanged(position);
        }
    };
    /**
     * Request codes under which the restore prompt and the permanent-delete notice answer;
     * onActivityResult tells them apart from the literal codes used for the other dialogs.
     */
    private final int recoverRequestCode = 753;
    private final int permanentDeleteRequestCode = 853;

    /**
     * Opens the screen by id alone; the header stays hidden until the info tab's response arrives.
     */
    public static DealDetailFragment newInstance(String dealID) {
        DealDetailFragment fragment = new DealDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEAL_ID", dealID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Carries the whole deal; restoreArguments takes the id from it, and status and stage changes
     * are mirrored into it.
     */
    public static DealDetailFragment newInstanceFromDeal(Deal deal) {
        DealDetailFragment fragment = new DealDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DEAL", deal);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Last value shown in the header: either the deal value from the info response or the product
     * total computed in onEvent(DealAssociatedProductResEvent).
     */
    public String getDealValue() {
        return dealValue;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The enroll item is made visible only when a subscription exists and allows at least one
        // sequence per user; otherwise it keeps the visibility the menu resource gives it.
        SubscriptionDetail subscriptionDetail = AppPreferences.getInstance().getSubscriptionDetail();
        if (subscriptionDetail != null && subscriptionDetail.getSubscription().getNoOfSequencePerUser() > 0)
            menu.findItem(R.id.f_deal_details_menu_enroll_to_sequence).setVisible(true);
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // EXTRA_DEAL_ID defaults to an empty string; when a whole deal was passed, its id replaces
        // it.
        dealId = getArguments().getString("EXTRA_DEAL_ID", "");
        if (getArguments().containsKey("EXTRA_DEAL")) {
            deal = (Deal) getArguments().getSerializable("EXTRA_DEAL");
            dealId = deal.getId();
        }

        // Must come before the button code below: setupTabs inflates the header and finds
        // addButton and attachmentButton, which are null until then.
        setupTabs();
        // Reads module.getId(), so onToolbarReady must already have set module.
        loadDetailScreenWidgets();
        //hide shortcut
        Module task = AppPreferences.getInstance().getModuleByName("Task");
        // The add shortcut stays visible when tasks may be added or, only if the product module
        // exists, products may be added; for example, no task add right and no product module hide
        // it.
        boolean product = false;
        if (AppPreferences.getInstance().hasProductModule()) {
            product = AppPreferences.getInstance().getModuleByName("Product").isCanAdd();
        }
        if (!task.isCanAdd() && !product) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
        // Hidden without upload permission; requestFileUpload checks the same permission again on
        // click.
        if (!AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE)) {
            attachmentButton.setVisibility(View.GONE);
        }
    }

    private void loadDetailScreenWidgets() {
        String moduleId = module.getId();
        String ownerId = AppPreferences.getInstance().getUserId();
        // The answer is handled in onEvent(DetailScreenWidgetResEvent), which turns custom widgets
        // into tab settings.
        addSubscription(DetailService.getInstance().fetchDetailScreenWidget(staticRequestId, moduleId, ownerId));
    }

    @SuppressWarnings({"unused", "unchecked"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailScreenWidgetResEvent event) {
        // On error widgets keeps its previous content, which is null on the first load.
        if (!event.isError()) {
            rx.functions.Func1 isCustomWidget = new rx.functions.Func1() {
                @Override
                public Object call(Object item) {
                    DetailScreenWidget widget = (DetailScreenWidget) item;
                    return !widget.isSystem();
                }
            };
            // Observable.from over a list emits synchronously, so toBlocking().first() returns at
            // once with the non-system widgets in response order, all on the main thread.
            List<DetailScreenWidget> list = (List<DetailScreenWidget>)
                    Observable.from(event.getDetailScreenWidgetRes().getDetailScreenWidgets()).filter(isCustomWidget).toList().toBlocking().first();
            // The list is rebuilt on every successful answer; each kept widget becomes a
            // MULTIPLE_LOOKUP tab setting labelled with its display name.
            widgets = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                DetailScreenSettings screenSettings = new DetailScreenSettings();
                DetailScreenWidget lookup = list.get(i);
                screenSettings.setTab(DetailScreenSettings.DetailTab.MULTIPLE_LOOKUP);
                screenSettings.setLabel(lookup.getDisplayName());
                screenSettings.setWidget(lookup);
                widgets.add(screenSettings);
            }
        }
    }

    public List<DetailScreenSettings> getWidgets() {
        return widgets;
    }

    private void updateHeader(String title, String statusValue, String currencyValue, String dealValue,
                              SimpleEntry<String, String> contactNameEntry,
                              SimpleEntry<String, String> companyNameEntry) {
        // Stored because add task, log task, the related tab, clone and email read these pairs
        // rather than the primary entries.
        contactEntry = contactNameEntry;
        companyEntry = companyNameEntry;
        //show content area

        getContentContainer().setVisibility(View.VISIBLE);
        DrawableUtils.setTextOrHide(titleView, title);
        updateDealValue(dealValue);
        // The raw status string is mapped to the enum; when that yields null, updateStatusButtons
        // returns and the buttons stay as they are.
        updateStatusButtons(Deal.DealStatus.findEnumFromValue(statusValue));

        getMainActivity().getToolbar().setTitle(title);
    }

    public void updateDealValue(String value) {
        // Stored raw before formatting, so getDealValue and clone see the unformatted string.
        dealValue = value;
        // A missing or unknown currency code leaves the symbol empty; formatting still runs with
        // the code and the value string.
        Currency currency = AppPreferences.getInstance().getCurrencyMap().get(currencyCode);
        String symbol = "";
        if (currency != null) {
            symbol = currency.getSymbol();
        }
        String formattedValue = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, symbol, value);
        DrawableUtils.setTextOrHide(dealValueView, formattedValue);
    }

    private void updateStatusButtons(Deal.DealStatus dealStatus) {
        // Null means an unrecognised status, so nothing changes.
        if (dealStatus == null) {
            return;
        }
        // Keeps the deal passed in through newInstanceFromDeal in step with what the buttons show.
        if (deal != null)
            deal.setDealStatus(dealStatus);
        // The selected state marks the current status: the won and lost click handlers ignore a
        // selected button, and reopen is shown only for a won or lost deal.
        switch (dealStatus) {
            case LOST:
                lostButton.setText("Lost");
                lostButton.setAllCaps(true);
                wonButton.setVisibility(View.GONE);
                lostButton.setVisibility(View.VISIBLE);
                lostButton.setSelected(true);
                lostButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                reopenButton.setVisibility(View.VISIBLE);
                break;
            case WON:
                wonButton.setText("Won");
                wonButton.setAllCaps(true);
                wonButton.setVisibility(View.VISIBLE);
                wonButton.setSelected(true);
                wonButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                lostButton.setVisibility(View.GONE);
                reopenButton.setVisibility(View.VISIBLE);
                break;
            // Resets both buttons to their unselected look and string-resource labels, since an
            // earlier WON or LOST may have set them.
            case OPEN:
                wonButton.setText(getString(R.string.f_deal_details_btn_won));
                lostButton.setText(getString(R.string.f_deal_details_btn_lost));
                wonButton.setAllCaps(false);
                lostButton.setAllCaps(false);

                wonButton.setSelected(false);
                lostButton.setSelected(false);

                wonButton.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_light));
                lostButton.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_light));
                wonButton.setVisibility(View.VISIBLE);
                lostButton.setVisibility(View.VISIBLE);
                reopenButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {

        // Skipped when the deal is already won, because updateStatusButtons marks that button
        // selected.
        wonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wonButton.isSelected()) {
                    changeDealStatus(dealId, Deal.DealStatus.WON);
                }
            }
        });

        lostButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lostButton.isSelected()) {
                    changeDealStatus(dealId, Deal.DealStatus.LOST);
                }
            }
        });

        reopenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopen is only visible on a won or lost deal, so it asks for OPEN without a
                // selected check.
                changeDealStatus(dealId, Deal.DealStatus.OPEN);
            }
        });

        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View view) {
                // Each action except enroll is logged with its analytics event before it runs.
                switch (menuItem.getItemId()) {
                    case R.id.f_deal_details_menu_add_task: //add task
                        registerFragment(DealDetailFragment.this, AnalyticsEvent.ADD_ACTIVITY_CLICK);
                        openAddTask();
                        break;

                    case R.id.f_deal_details_menu_edit:
                        registerFragment(DealDetailFragment.this, AnalyticsEvent.EDIT_CLICK);
                        openEdit();
                        break;

                    case R.id.f_deal_details_menu_clone:
                        registerFragment(DealDetailFragment.this, AnalyticsEvent.CLONE);
                        cloneDeal();
                        break;

                    case R.id.f_deal_details_menu_delete:
                        registerFragment(DealDetailFragment.this, AnalyticsEvent.DELETE_DEAL);
                        confirmDelete();
                        break;

                    case R.id.f_deal_details_menu_enroll_to_sequence:
                        // Enrolling needs at least one person, a primary contact or a participant;
                        // that is checked before the network, so without people the precondition
                        // dialog shows even offline.
                        if (hasParticipants()) {
                            if (isNetworkConnected()) {
                                showSelectParticipantsDialog();
                            } else {
                                showInternetNotAvailableError();
                            }
                        } else {
                            showEnrollPreconditionDialog();
                        }
                        break;
                }
            }
        });

        stageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the Deal module's edit right afresh at click time rather than through
                // module.
                Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
                if (dealModule.isCanEdit()) {
                    showStageListDialog(stage);
                } else {
                    String message = getString(R.string.edit_permission_denied_message, dealModule.getSingularName().toLowerCase());
                    showErrorMessage(message, null);
                }
            }
        });

        emailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                registerFragment(DealDetailFragment.this, AnalyticsEvent.COMPOSE_EMAIL);
                composeEmail();
            }
        });

        noteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                registerFragment(DealDetailFragment.this, AnalyticsEvent.ADD_NOTE_CLICK);
                addNote(NoteType.NOTE);
            }
        });

        attachmentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                registerFragment(DealDetailFragment.this, AnalyticsEvent.ADD_FILE_CLICK);
                requestFileUpload();
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add dialog is told it came from a deal; the user's choice comes back under
                // request code 1212 with EXTRA_POSITION.
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_OPEN_FROM",
                        ContactDetailAddDialogFragment.OpenFromSource.FROM_DEAL);
                ContactDetailAddDialogFragment dialogFragment =
                        ContactDetailAddDialogFragment.newInstance(bundle);
                dialogFragment.setTargetFragment(DealDetailFragment.this, 1212);
                dialogFragment.showDialog(getFragmentManager());
            }
        });

    }

    private void showEnrollPreconditionDialog() {
        // The module's singular name fills both placeholders of the message.
        String moduleName = module.getSingularName();
        String message = getString(R.string.pre_condition_fail_msg_for_enroll_sequence, moduleName, moduleName);
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                new AlertDialogFragment.Builder()
                        .setMessage(message)
                        .setPositiveRes(R.string.dialog_ok)
                        .setCancelable(false));
        // setCancelable(false) on the dialog fragment keeps back presses and outside taps from
        // closing it, so only its button does.
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getName());
    }

    private void showSelectParticipantsDialog() {
        ParticipantContact primaryContact = new ParticipantContact();
        // The primary contact is passed as null when there is no pair or its id is empty;
        // otherwise it becomes a ParticipantContact whose user id is the contact id and whose
        // image path is empty.
        if (primaryContactEntry == null || primaryContactEntry.getKey().equals(""))
            primaryContact = null;
        else {
            String contactId = primaryContactEntry.getKey();
            primaryContact.setContactName(primaryContactEntry.getValue());
            primaryContact.setUserId(contactId);
            primaryContact.setImagePath("");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_PRIMARY_CONTACT", primaryContact);
        bundle.putSerializable("EXTRA_PARTICIPANTS", (Serializable) participants);
        SelectParticipantsToEnrollSequenceDialogFragment dialogFragment = SelectParticipantsToEnrollSequenceDialogFragment.newInstance(bundle);
        // The chosen contacts come back under 1515, where onActivityResult passes them to
        // enrollParticipants.
        dialogFragment.setTargetFragment(DealDetailFragment.this, 1515);
        dialogFragment.showDialog(getFragmentManager());
    }

    private boolean hasParticipants() {
        // True when either source has someone; for example, an empty primary contact id with two
        // participants still returns true, while no pair and a null or empty list return false.
        if (primaryContactEntry != null && primaryContactEntry.getKey() != null && !primaryContactEntry.getKey().equals(""))
            return true;
        if (participants != null && participants.size() > 0)
            return true;
        return false;
    }

    @Override
    public void configureAppBar(AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout) {
        super.configureAppBar(appBarLayout, collapsingToolbarLayout);
        collapsingToolbarLayout.setTitle("Contact Detail");
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_dark));
        collapsingToolbarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.collapsible_expanded_title);
        // Removes the app bar's shadow; setElevation exists from API 21 on, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setElevation(0);
        }
    }

    private void enrollParticipants(List<ParticipantContact> contacts) {
        Bundle bundle = new Bundle();
        // The enroll dialog reports success under 1414, which shows a snackbar and reloads the
        // related tab.
        bundle.putString("EXTRA_OBJECT_ID", dealId);
        bundle.putString("EXTRA_MODULE_ID", module.getId());
        bundle.putSerializable("EXTRA_PARTICIPANTS", (Serializable) contacts);
        EnrollSequenceDialogFragment dialogFragment = EnrollSequenceDialogFragment.newInstance(bundle);
        dialogFragment.setTargetFragment(DealDetailFragment.this, 1414);
        dialogFragment.showDialog(getFragmentManager());
    }

    private void openAddTask() {
        // The deal goes as an (id, title) pair, with the contact and company pairs, which are null
        // before the first info response.
        if (isNetworkConnected()) {
            Bundle bundle = new Bundle();
            SimpleEntry<String, String> deal = new SimpleEntry<>(dealId, title);
            bundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFragment.OpenSource.FROM_DEALS);
            bundle.putSerializable("EXTRA_DEAL", deal);
            bundle.putSerializable("EXTRA_CONTACT", contactEntry);
            bundle.putSerializable("EXTRA_COMPANY", companyEntry);

            getMainActivity().addTaskFragment(bundle);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Opens the note composer for this deal under the Deal module's id; offline it only shows the
     * network error.
     */
    private void addNote(NoteType noteType) {
        //add note
        if (isNetworkConnected()) {
            //open note composer
            getMainActivity().openAddNote(module.getId(), dealId, noteType);
        } else {
            showInternetNotAvailableError();
        }
    }

    public void changeDealStatus(String dealId, Deal.DealStatus status) {
        // Lost and won open dialogs that check network and edit right themselves and send the
        // request after the user confirms; reopen needs no input, so its checks and request happen
        // right here.
        switch (status) {
            case LOST:
                showLostDialog();
                break;
            case WON:
                DealDetailFragment.this.showWonDialog();
                break;
            case OPEN:
                if (isNetworkConnected()) {
                    if (module.isCanEdit()) {
                        // Buttons and info tab switch to OPEN before the request is sent, without
                        // waiting for the server.
                        dealStatus = status;
                        refreshInfoTab();
                        addSubscription(DealService.getInstance().updateDealStatus(dealId, status));
                    } else {
                        String message = getString(R.string.edit_permission_denied_message, module.getSingularName().toLowerCase());
                        showErrorMessage(message, null);
                    }

                } else {
                    showInternetNotAvailableError();
                }
                break;

            default:
                break;
        }
    }

    private void refreshInfoTab() {
        updateStatusAndInfoTab(null);
    }

    private void updateStatusAndInfoTab(String closedDate) {
        updateStatusButtons(dealStatus);
        // Tab 0 must be a DealInfoFragment; closedDate is null for a reopen and comes from the
        // dialog for won or lost.
        DealInfoFragment fragment = (DealInfoFragment) tabAdapter.getFragmentAt(0);
        fragment.updateDealStatus(dealStatus, lostReason, closedDate);
    }

    private void showLostDialog() {
        if (!isNetworkConnected()) {
            showInternetNotAvailableError();
            return;
        }
        if (!module.isCanEdit()) {
            String message = getString(R.string.edit_permission_denied_message, module.getSingularName().toLowerCase());
            showErrorMessage(message, null);
            return;
        }
        // Cleared before the dialog opens; only the dialog's confirm callback sets a new reason.
        lostReason = "";
        // The options come from the info response's lostReason field and are empty until it
        // arrives.
        DealLostDialogFragment dialogFragment = DealLostDialogFragment.newInstance(lostReasons);
        dialogFragment.setLoadListener(new DealLostDialogFragment.OnDealLostListener() {
            @Override
            public void onDealLost(String reason, String comment, String closedDate) {
                registerFragment(DealDetailFragment.this, AnalyticsEvent.DEAL_STATUS_CHANGE);
                // Like reopen, the screen shows LOST before markDealLost is sent.
                dealStatus = Deal.DealStatus.LOST;
                lostReason = reason;
                updateStatusAndInfoTab(closedDate);
                addSubscription(DealService.getInstance().markDealLost(dealId, reason, comment, closedDate));
            }
        });
        // The result comes through the listener rather than a target fragment, so nothing arrives
        // in onActivityResult for it.
        dialogFragment.showDialog(getChildFragmentManager());
    }

    private void showWonDialog() {
        if (!isNetworkConnected()) {
            showInternetNotAvailableError();
        } else {
            if (module.isCanEdit()) {
                DealWonDialogFragment dialogFragment = DealWonDialogFragment.newInstance();
                dialogFragment.setLoadListener(new DealWonDialogFragment.OnWonListener() {
                    @Override
                    public void onSave(String comment, String closedDate) {
                        registerFragment(DealDetailFragment.this, AnalyticsEvent.DEAL_STATUS_CHANGE);
                        // The screen shows WON before markDealWon is sent.
                        dealStatus = Deal.DealStatus.WON;
                        updateStatusAndInfoTab(closedDate);
                        addSubscription(DealService.getInstance().markDealWon(dealId, comment, closedDate));
                    }
                });
                dialogFragment.show(getChildFragmentManager(), "DealWonLostDialogFragment");
            } else {
                String message = getString(R.string.edit_permission_denied_message, module.getSingularName().toLowerCase());
                showErrorMessage(message, null);
            }

        }
    }


    /**
     * A successful update refreshes the timeline at position 1, and reloads the info tab, whose
     * answer also redraws the header.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDealResEvent event) {
        if (!event.isError()) {
            ((TimelineFragment) tabAdapter.getFragmentAt(1)).refresh();
            ((DealInfoFragment) tabAdapter.getFragmentAt(0)).setInfoLoaded(false);
            postUpdateInfoTab();
        } else {
            showRestEvent(event);
        }
    }

//region delete

    @SuppressWarnings("unused")

    private void confirmDelete() {
        // The delete itself is sent only after the user answers yes, under request code 789 in
        // onActivityResult.
        if (isNetworkConnected()) {
            if (!module.isCanDelete()) {
                String message = getString(R.string.delete_permission_denied_message, module.getSingularName().toLowerCase());
                showErrorMessage(message, null);
                return;
            }
            showDeleteAlert();
        } else {
            showInternetNotAvailableError();
        }
    }
//endregion

    @SuppressWarnings("unused")
//region edit
    private void openEdit() {
        if (isNetworkConnected()) {
            // Editing opens in the main activity by deal id; offline only the network error shows.
            getMainActivity().openEditDeal(dealId);
        } else {
            showInternetNotAvailableError();
        }
    }
//endregion

    @NonNull
    private String getFieldValue(Map<String, FormField> formFieldMap, String key) {
        // Returns an empty string when the field or its value is missing, so callers never see
        // null; for example, a response without a stage field gives stage "".
        FormField field = formFieldMap.get(key);
        if (field != null && field.getValueField() != null) {
            return field.getValueField().getValue();
        }
        return "";
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteDealResEvent event) {
        // Only the visible screen asked for the delete; deal screens below it ignore the answer.
        if (!isVisible()) return;
        // Progress was shown when the delete was sent from onActivityResult.
        hideProgress();
        if (!event.isError()) {
            // Tells other listeners of DealUpdateDeleteEvent which deal id was removed.
            DealUpdateDeleteEvent updateEvent = new DealUpdateDeleteEvent();
            updateEvent.setDealId(dealId);
            EventBusHolder.getInstance().getEventBus().post(updateEvent);

            // The snackbar's action backs out of the screen if it is still visible.
            showErrorSnackbar(getString(R.string.delete_success_message, module.getSingularName()), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible())
                        getActivity().onBackPressed();
                }
            });
        } else {
            showRestEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DealInfoResEvent event) {
        // Only the answers to this screen's own info tab, not to a deal screen below or above it.
        if (!((DealInfoFragment) tabAdapter.getFragmentAt(0)).dealInfoRequestUuid.equals(event.getUuid())) {
            return;
        }
        showContent();
        if (!event.isError()) {
            // Products reload on every successful info answer, so the header may first show the
            // stored deal value and then the product total.
            loadProducts();
            address = event.getDealInfoRes().getCreatedAddress();
            latitude = event.getDealInfoRes().getCreatedLatitude();
            longitude = event.getDealInfoRes().getCreatedLongitude();
            participants = event.getDealInfoRes().getParticipantContactList();
            // Email of the primary contact, later used as the To address when composing.
            primaryEmail = event.getDealInfoRes().getPrimaryContactFieldMap().get("email");
            formFieldMap = event.getDealInfoRes().getFormFieldMap();
            title = getFieldValue(formFieldMap, "title");
            dealValue = getFieldValue(formFieldMap, "dealValue");
            status = getFieldValue(formFieldMap, "status");
            pipeline = getFieldValue(formFieldMap, "pipeline");
            stage = getFieldValue(formFieldMap, "stage");
            // The currency field and its value field are read without null checks, so every info
            // response has to carry both.
            currencyCode = formFieldMap.get("currency").getValueField().getId();
            currencyName = formFieldMap.get("currency").getValueField().getValue();
            // The lost options are replaced only when the response has a lostReason field.
            if (formFieldMap.get("lostReason") != null) {
                lostReasons = formFieldMap.get("lostReason").getFieldOptions().getFieldOptionValues().getValues();
            }
            deleted = event.getDealInfoRes().isDeleted();
            deletedAt = event.getDealInfoRes().getDeletedAt();
            Timber.d("Is Deleted :" + deleted);
            // Null leads to the permanent-delete notice and true to the restore prompt, both keyed
            // by the deletion time.
            if (deleted == null) {
                showPermanentDeleteDialog(deletedAt);
            } else if (deleted) {
                showRecoverDialog(deletedAt);
            }
            // The contact and company pairs are replaced only when present with a value, so an
            // absent field keeps the earlier pair.
            if (formFieldMap.get("primaryContact") != null && formFieldMap.get("primaryContact").getValueField() != null) {
                ValueField primaryField = formFieldMap.get("primaryContact").getValueField();
                primaryContactEntry = new SimpleEntry<>(primaryField.getId(), primaryField.getValue());
            }

            if (formFieldMap.get("primaryCompany") != null && formFieldMap.get("primaryCompany").getValueField() != null) {
                ValueField primaryField = formFieldMap.get("primaryCompany").getValueField();
                primaryCompanyEntry = new SimpleEntry<>(primaryField.getId(), primaryField.getValue());
            }
            // Stages must be computed before updateStageIndicator walks stageList.
            stageList = getPipelineStages(pipeline);
            updateStageIndicator(stage);
            // Runs last, after currencyCode is set, because updateDealValue formats with it.
            updateHeader(title, status, currencyCode, dealValue, primaryContactEntry, primaryCompanyEntry);

        } else {
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    // Retry reposts the sticky info-tab update so the info tab asks again.
                    postUpdateInfoTab();
                }
            });
        }
    }

    public void openLocationOnMap() {
        // Either coordinate at 0 counts as no location; for example, latitude 0 with longitude
        // 72.5 opens nothing.
        double latitude = getLatitude();
        double longitude = getLongitude();
        String address = getAddress();
        if (latitude != 0 && longitude != 0)
            ((MainActivity) getActivity()).openMapsApp(address, latitude, longitude);
    }

    private void loadProducts() {
        Module productModule = AppPreferences.getInstance().getModuleByName("Product");

        // Asks for products only when the product module exists and may be viewed; the answer
        // comes back in onEvent(DealAssociatedProductResEvent) tagged with requestId.
        if (AppPreferences.getInstance().hasProductModule() &&
                productModule.isCanView() &&
                productModule != null && productModule.isCanView()) {
            addSubscription(DealService.getInstance().loadDealProducts(requestId, dealId));
        }
    }

    @SuppressWarnings("unchecked")
    private List<String> getPipelineStages(String pipeline) {
        List<String> stageList = new ArrayList<>();
        // Stage lists live in the editable deal field config: the pipeline field's first map
        // dependency maps each pipeline value to its stage names, e.g. {Sales: [Lead, Demo,
        // Proposal]} with pipeline Sales gives those three. Without options or dependencies the
        // empty list is returned.
        FormField field = AppPreferences.getInstance().getEditableFieldRes().getDealFieldMap().get("pipeline");
        FieldOption fieldOption = field.getFieldOptions();
        if (fieldOption != null && fieldOption.getFieldOptionMapDependency() != null
                && fieldOption.getFieldOptionMapDependency().getMapDependencyList().size() > 0) {
            MapDependency mapDependency =
                    fieldOption.getFieldOptionMapDependency().getMapDependencyList().get(0);
            if (mapDependency.getValueMap() != null) {
                // When the value map has no entry for this pipeline, get returns null and so does
                // the method.
                stageList = mapDependency.getValueMap().get(pipeline);
            }
        }
        return stageList;
    }

    private void updateStageIndicator(String stage) {
        // Mirrors the stage into the deal passed through newInstanceFromDeal.
        if (deal != null)
            deal.setStage(stage);
        stageView.setText(stage);
        // The bar is rebuilt from scratch on every call, one view per stage.
        stageIndicatorLayout.removeAllViews();
        boolean add = false;
        // Stages up to and including the current one are selected, later ones are not; e.g. [Lead,
        // Demo, Proposal, Closing] with stage Demo selects Lead and Demo only. If the stage is not
        // in the list, all bars are selected.
        for (int i = 0; i < stageList.size(); i++) {
            View view = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    15, 1f);
            if (i != 0) {
                // Every bar but the first gets a 10-pixel gap on its left.
                params.setMargins(10, 0, 0, 0);
            }
            view.setLayoutParams(params);
            String currentStage = stageList.get(i);
            if (currentStage.equals(stage)) {
                add = true;
            }
            if (add) {
                if (currentStage.equals(stage)) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            } else {
                view.setSelected(true);
            }
            // Every bar uses the same drawable; only the selected flag differs between them.
            view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drw_stage_indicator));
            stageIndicatorLayout.addView(view);
        }
    }

    private void showStageListDialog(String stage) {
        // Copies the stages into a new list for the bundle; stageList must already be loaded, and
        // an empty list opens nothing.
        List<String> pipelineStages = new ArrayList<>();
        for (int i = 0; i < stageList.size(); i++) {
            String tableValue = stageList.get(i);
            pipelineStages.add(tableValue);
        }
        if (pipelineStages.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_CALL_OPTION_LIST", (Serializable) pipelineStages);
            bundle.putString("EXTRA_CURRENT_STAGE_NAME", stage);
            StageListBottomSheetDialogFragment dialogFragment = StageListBottomSheetDialogFragment.newInstance(bundle);
            // The picked stage comes back under 1010 as EXTRA_SELCTED_CALL_OPTION.
            dialogFragment.setTargetFragment(this, 1010);
            dialogFragment.showSheet(getFragmentManager());
        }
    }

    private void setupTabs() {
        // Built on the child fragment manager for this deal id; code elsewhere reaches tabs by
        // position through getFragmentAt, 0 info, 1 timeline, 2 related, 3 products.
        tabAdapter = new DealDetailPagerAdapter(getChildFragmentManager(), dealId);
        vpPager.setAdapter(tabAdapter);
        tabsLayout.setupWithViewPager(vpPager);

        // With the product module there is one tab more, so one more page is kept off screen and
        // the tabs scroll to fit.
        if (AppPreferences.getInstance().hasProductModule()) {
            vpPager.setOffscreenPageLimit(4);
            tabsLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            vpPager.setOffscreenPageLimit(3);
        }
        vpPager.addOnPageChangeListener(pageChangeListener);

        ViewGroup contentContainer = getContentContainer();
        // Hidden until updateHeader shows it on the first successful info response.
        contentContainer.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated straight into the content container (attach true), and the header views are
        // found from the returned root.
        View content = inflater.inflate(R.layout.ext_deal_details, contentContainer, true);
        dealValueView = content.findViewById(R.id.f_deal_details_tv_deal_value);
        wonButton = content.findViewById(R.id.f_deal_details_btn_won);
        lostButton = content.findViewById(R.id.f_deal_details_btn_lost);
        reopenButton = content.findViewById(R.id.f_deal_details_btn_reopen);
        titleView = content.findViewById(R.id.f_deal_details_tv_title);
        stageView = content.findViewById(R.id.f_deal_detail_tv_stage);
        stageIndicatorLayout = content.findViewById(R.id.f_deal_detail_ll_stage_indicator);
        stageLayout = content.findViewById(R.id.f_deal_detail_ll_stage);
        emailButton = content.findViewById(R.id.f_deal_detail_ib_email);
        noteButton = content.findViewById(R.id.f_deal_detail_ib_note);
        attachmentButton = content.findViewById(R.id.f_deal_detail_ib_attachment);
        addButton = content.findViewById(R.id.f_deal_detail_ib_add);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Add Task
        for (int i = 0; i < menu.size(); i++) {
            // The add-task title is a format string filled with the Task module's singular name.
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.f_deal_details_menu_add_task) {
                item.setTitle(getString(R.string.f_deal_details_menu_add_task, AppPreferences.getInstance().getModuleByName("Task").getSingularName()));
            }
        }

        // Each item below is hidden when the matching right is missing: add for Task and, on the
        // Deal module, add for clone, edit for edit and delete for delete.
        if (!AppPreferences.getInstance().getModuleByName("Task").isCanAdd()) {
            MenuItem item = menu.findItem(R.id.f_deal_details_menu_add_task);
            item.setVisible(false);
        }

        // Clone
        if (!module.isCanAdd()) {
            MenuItem item = menu.findItem(R.id.f_deal_details_menu_clone);
            item.setVisible(false);
        }
        // Edit
        if (!module.isCanEdit()) {
            MenuItem item = menu.findItem(R.id.f_deal_details_menu_edit);
            item.setVisible(false);
        }
        // Delete
        if (!module.isCanDelete()) {
            MenuItem item = menu.findItem(R.id.f_deal_details_menu_delete);
            item.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Page change event
     *
     * @param position position
     */
    public void onPageChanged(int position) {
        // Each tab refreshes itself when shown: 0 and 1 through sticky events, 2 through the
        // related update with the current pairs, 3 through a new product request; other positions
        // do nothing.
        switch (position) {
            case 0:
                postUpdateInfoTab();
                break;
            case 1:
                postUpdateActivityTab();
                break;
            case 2:
                postRelatedTabUpdate();
                break;
            case 3:
                reloadProducts();
                break;
        }
    }

    private void reloadProducts() {
        loadProducts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvalidateTabEvent tabEvent) {
        // The timeline refreshes at once, while the related tab is only marked not loaded and then
        // receives a new sticky update so it reloads.
        final TimelineFragment fragment = (TimelineFragment) tabAdapter.getFragmentAt(1);
        fragment.refresh();
        ((RelatedFragment) tabAdapter.getFragmentAt(2)).setLoaded(false);
        postRelatedTabUpdate();
    }

//region update

    private void postUpdateInfoTab() {
        // A sticky event stays in EventBus and also reaches subscribers that register later, so a
        // tab created after this call still gets it.
        EventBusHolder.getInstance().getEventBus().postSticky(new UpdateInfoTabEvent());
    }

    private void postUpdateActivityTab() {

        final TimelineFragment fragment = (TimelineFragment) tabAdapter.getFragmentAt(1);
        EventBusHolder.getInstance().getEventBus().postSticky(new UpdateActivityTabEvent());
    }

    public void postRelatedTabUpdate() {
        UpdateRelatedTabEvent event;
        // Built anew each time from the module id, the deal id and copies of the current deal,
        // contact and company pairs; the contact and company are null before the first info
        // response.
        event = new UpdateRelatedTabEvent(module.getId(), dealId);

        SimpleEntry<String, String> dealNameEntry =
                new SimpleEntry<>(dealId, title);
        SimpleEntry<String, String> contactNameEntry =
                contactEntry != null ? new SimpleEntry<>(contactEntry.getKey(), contactEntry.getValue()) : null;
        SimpleEntry<String, String> companyNameEntry =
                companyEntry != null ? new SimpleEntry<>(companyEntry.getKey(), companyEntry.getValue()) : null;
        event.setPrimaryContact(contactNameEntry);
        event.setPrimaryCompany(companyNameEntry);

        event.setDeal(dealNameEntry);

        EventBusHolder.getInstance().getEventBus().postSticky(event);
    }

// endregion

    //region toolbar
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // The only place module is set; restoreArguments, loadData's handlers,
        // onPrepareOptionsMenu and most actions dereference it.
        module = AppPreferences.getInstance().getModuleByName("Deal");
        getMainActivity().showToolbarDropShadow(false);
        setTitle(getString(R.string.details_module_name, module.getSingularName()));
        ToolbarUtils.tintNavigationIcon(R.color.primary, toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_more_blue));
        // The navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

//endregion

    private Map<String, ValueField> toValueFieldMap(Map<String, FormField> map) {
        // Every field goes in, including ones whose value field is null; e.g. {title: field with
        // value Big order} becomes {title: that value field}.
        Map<String, ValueField> valueFieldMap = new HashMap<>();
        Set<Map.Entry<String, FormField>> sets = map.entrySet();
        int size = sets.size();
        if (size > 0) {
            for (Map.Entry<String, FormField> formFieldEntry : sets) {
                valueFieldMap.put(formFieldEntry.getKey(), formFieldEntry.getValue().getValueField());
            }
        }
        return valueFieldMap;
    }

    private void cloneDeal() {
        // Cloning starts by loading followers; the prefilled form opens when
        // onEvent(FollowerResEvent) receives them.
        loadFollowers();
    }

    private void loadFollowers() {
        //load followers
        if (isNetworkConnected()) {
            // onEvent(FollowerResEvent) hides this progress again.
            showProgress();
            addSubscription(DealService.getInstance().loadFollowerList(dealId));
        } else {
            showInternetNotAvailableError();
        }
    }

    private void submitDealForm(Map<String, ValueField> valueFieldMap,
                                List<Teammate> followers,
                                List<ParticipantContact> participants) {
        // Opens a new-deal form prefilled with the given values, followers and participants.
        if (isNetworkConnected()) {
            //open prefilled deal form
            getMainActivity().addDeal(valueFieldMap, followers, participants);
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealAssociatedProductResEvent event) {
        // Only answers tagged with this screen's requestId count.
        if (!event.getUuid().equals(requestId)) {
            return;
        }
        if (!event.isError()) {
            AssociatedProductRes productRes = event.getProductRes();
            if (productRes != null) {
                products = productRes.getProducts();
                if (products != null && products.size() > 0) {
                    // Sums price times quantity over all products; e.g. 10.5 by 2 and 5 by 3 give
                    // 21.0 + 15.0 = 36.0, shown in the header as "36.0" formatted with the deal
                    // currency.
                    double productValue = 0.0;
                    for (int i = 0; i < products.size(); i++) {
                        Product product = products.get(i);
                        // Both values arrive as strings; a value that is not a number makes
                        // parseDouble throw.
                        productValue += (Double.parseDouble(product.getSellingPrice()) *
                                Double.parseDouble(product.getQuantity()));
                    }
                    // Only a non-empty list replaces the header value; an empty list leaves the
                    // earlier value.
                    updateDealValue(String.valueOf(productValue));
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowerResEvent event) {
        // Follower loads of the screens opened over this one (edit, related) are not a clone.
        if (!isVisible()) return;
        // Ends the progress shown by loadFollowers.
        hideProgress();
        if (!event.isError()) {
            List<Teammate> followerList = event.getFollowerRes().getTeammateList();
            List<ParticipantContact> participantContactList = event.getFollowerRes().getParticipantContactList();
            // formFieldMap comes from the info response, so cloning works only after it has
            // arrived.
            Map<String, ValueField> valueFieldMap = toValueFieldMap(formFieldMap);
            // The clone starts without a closed date.
            if (valueFieldMap.get("closedDate") != null) {
                valueFieldMap.get("closedDate").setValue("");
            }
            // These keys are overwritten with what the screen holds now, since the stage may have
            // been picked here and the value may be the product total.
            valueFieldMap.put("stage", ValueField.create(stage));
            valueFieldMap.put("primaryCompany", companyEntry != null ? ValueField.create(companyEntry.getKey(), companyEntry.getValue()) : null);
            valueFieldMap.put("primaryContact", contactEntry != null ? ValueField.create(contactEntry.getKey(), contactEntry.getValue()) : null);
            valueFieldMap.put("dealValue", ValueField.create(dealValue));
            valueFieldMap.put("currency", ValueField.create(currencyCode, currencyName));
            submitDealForm(valueFieldMap, followerList, participantContactList);
        } else {
            showRestEvent(event);
        }
    }

    private void composeEmail() {
        if (isNetworkConnected()) {
            showProgress();
            // Followers come back through a callback; progress is hidden in every case, the rest
            // runs only while the screen is visible.
            DealService.getInstance().loadFollowers(dealId, new DealService.DealFollowerCallback() {
                @Override
                public void onFollowerResult(FollowerResEvent event) {
                    hideProgress();
                    if (isVisible()) {
                        if (!event.isError()) {
                            List<EmailAddressContact> toEmailCC = new ArrayList<>();
                            ValueField primaryContact = contactEntry != null ? ValueField.create(contactEntry.getKey(), contactEntry.getValue()) : null;
                            if (primaryContact != null) {
                                String contactName = primaryContact.getValue();
                                String contactEmail = primaryEmail;
                                String id = primaryContact.getId();
                                // To gets the primary contact only when its email is known and not
                                // empty.
                                if (contactEmail != null && !contactEmail.equals("")) {
                                    EmailAddressContact contact = new EmailAddressContact(id, contactName, contactEmail);
                                    toEmailCC.add(contact);
                                }
                            }

                            List<EmailAddressContact> followerCC = buildFollowerContacts(event);
                            List<EmailAddressContact> empty = new ArrayList<>();
                            // Followers go to CC, and the third list is passed empty.
                            sendEmailWithContacts(toEmailCC, followerCC, empty);
                        } else {
                            showRestEvent(event);
                        }
                    }
                }
            });
        } else {
            showInternetNotAvailableError();
        }
    }

    @SuppressWarnings("unchecked")
    private List<EmailAddressContact> buildFollowerContacts(FollowerResEvent event) {
        // Keeps followers who have an email and are not the logged-in user; e.g. A (the logged-in
        // user), B with an empty email and C with an email leave only C.
        rx.functions.Func1 isOtherFollowerWithEmail = new rx.functions.Func1() {
            @Override
            public Object call(Object item) {
                Follower follower = (Follower) item;
                boolean isMe = follower.getEmail().equals(AppPreferences.getInstance().getLoginRes().getEmail());
                return !follower.getEmail().equals("") && !isMe;
            }
        };
        rx.functions.Func1 toEmailAddressContact = new rx.functions.Func1() {
            @Override
            public Object call(Object item) {
                Follower follower = (Follower) item;
                String name = follower.getFollowerName();
                String followerEmail = follower.getEmail();
                String id = follower.getId();
                return new EmailAddressContact(id, name, followerEmail);
            }
        };
        // The list is emitted synchronously, so toBlocking().first() returns at once with the
        // contacts in follower order.
        return (List<EmailAddressContact>) Observable.from(event.getFollowerRes().getFollowerList())
                .filter(isOtherFollowerWithEmail).map(toEmailAddressContact).toList().toBlocking().first();
    }

    public void sendEmailWithContacts(final List<EmailAddressContact> toEmailCC,
                                      final List<EmailAddressContact> followerCC,
                                      final List<EmailAddressContact> empty) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    DealDetailFragment.this.hideProgress();
                    if (!event.isError()) {
                        // Composing needs at least one SMTP config; with none the screen falls to
                        // showLoading2 instead.
                        boolean hasSmtpConfig = event.getSmtpConfigRes().getSmtpConfigList().size() > 0;
                        if (hasSmtpConfig) {
                            getMainActivity().openComposeEmailWithContacts(module.getId(), dealId, toEmailCC, followerCC, empty);
                        } else {
                            showLoading2();
                        }
                    } else {
                        // Retry calls this method again with the same three lists.
                        showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                            @Override
                            public void onRetry() {
                                sendEmailWithContacts(toEmailCC, followerCC, empty);
                            }
                        });
                    }
                }
            }));
        } else {
            showInternetNotAvailableError();
        }
    }

    public void sendSmtpEmail(final String taskId) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    hideProgress();
                    if (!event.isError()) {
                        boolean hasSmtpConfig = event.getSmtpConfigRes().getSmtpConfigList().size() > 0;
                        if (hasSmtpConfig) {
                            // Opens a prefilled composer with the deal title and the given task
                            // id.
                            getMainActivity().openComposeEmailPrefilled("-1", title, taskId);
                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                            @Override
                            public void onRetry() {
                                sendSmtpEmail(taskId);
                            }
                        });
                    }
                }
            }));
        } else {
            showInternetNotAvailableError();
        }
    }

    private void showDeleteAlert() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitleRes(R.string.alert).setMessageRes(R.string.f_deal_details_delete_alert_message)
                .setPositiveRes(R.string.yes).setNegativeRes(R.string.no);
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(builder);
        // A yes answer returns RESULT_OK under 789, which sends the delete.
        alertDialog.setTargetFragment(DealDetailFragment.this, 789);
        alertDialog.show(getFragmentManager(), "");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is checked first; only RESULT_OK and RESULT_CANCELED are handled, and
        // each then switches on the request code.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // 721 only refreshes the timeline.
                    case 721:
                        TimelineFragment fragment = (TimelineFragment) tabAdapter.getFragmentAt(1);
                        fragment.refresh();
                        break;
                    case recoverRequestCode:
                        List<Integer> restoreRecordIds = new ArrayList<>();
                        // The restore call takes numeric ids, so parseInt throws
                        // NumberFormatException for a deal id that is not a number.
                        restoreRecordIds.add(Integer.parseInt(dealId));
                        showProgress();
                        addSubscription(DealService.getInstance().restoreDeals(restoreRecordIds));
                        break;
                    case 789:
                        showProgress();
                        addSubscription(DealService.getInstance().deleteDeal(dealId));
                        break;
                    case 1010:
                        // The bar is redrawn before the server is asked, so it shows the pick at
                        // once.
                        stage = data.getStringExtra("EXTRA_SELCTED_CALL_OPTION");
                        updateStageIndicator(stage);
                        updateStage(dealId, stage);
                        break;
                    case 1212:
                        // -1 is the default when the position is missing, and it matches none of
                        // the cases, as does any other position.
                        int tabPosition = data.getIntExtra("EXTRA_POSITION", -1);
                        switch (tabPosition) {
                            case 2:
                                registerFragment(DealDetailFragment.this, AnalyticsEvent.ADD_ACTIVITY_CLICK);
                                openAddTask();
                                break;
                            case 4:
                                registerFragment(DealDetailFragment.this, AnalyticsEvent.PRODUCTS);
                                showProductsDialog();
                                break;
                            case 5:
                                registerFragment(DealDetailFragment.this, AnalyticsEvent.LOG_ACTIVITY);
                                showLogTaskDialog();
                                break;
                        }
                        break;
                    case 1313: //products back
                        // Returning from the products dialog reloads products the same way showing
                        // the products tab does.
                        onPageChanged(3);
                        break;
                    case 1414:
                        // Enrollment succeeded, so the related tab is marked not loaded and gets a
                        // fresh update.
                        showSnackbar(getString(R.string.contacts_enroll_successfully));
                        ((RelatedFragment) tabAdapter.getFragmentAt(2)).setLoaded(false);
                        postRelatedTabUpdate();
                        break;
                    case 1515:
                        // Contacts chosen in the participant dialog go on to the enroll dialog.
                        List<ParticipantContact> contacts = (List<ParticipantContact>) data.getSerializableExtra("EXTRA_PARTICIPANTS");
                        enrollParticipants(contacts);
                        break;
                    case 1516:
                        List<FileInfo> fileInfoList = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                        // Picked files are uploaded only while online; the upload dialog answers
                        // under 1517.
                        if (isNetworkConnected()) {
                            uploadFiles(fileInfoList);
                        } else {
                            showInternetNotAvailableError();
                        }
                        break;
                    // After an upload the timeline refreshes and the related tab reloads.
                    case 1517:
                        ((TimelineFragment) tabAdapter.getFragmentAt(1)).refresh();
                        ((RelatedFragment) tabAdapter.getFragmentAt(2)).setLoaded(false);
                        postRelatedTabUpdate();
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                // Declining the restore, or closing the permanent-delete notice, leaves the screen
                // while it is visible.
                if (requestCode == recoverRequestCode) {
                    if (isVisible()) {
                        getActivity().onBackPressed();
                    }
                } else if (requestCode == permanentDeleteRequestCode) {
                    if (isVisible()) {
                        getActivity().onBackPressed();
                    }
                }
                break;
        }
    }

    private void showLogTaskDialog() {
        String moduleId = module.getId();
        // The task is logged as a follow-up with this deal's title, with contact and company ids
        // that are null before the first info response.
        String followupWith = title;
        String dealId = this.dealId;
        String contactId = contactEntry != null ? contactEntry.getKey() : null;
        String companyId = companyEntry != null ? companyEntry.getKey() : null;
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_FOLLOWUP_WITH", followupWith);
        bundle.putString("EXTRA_DEAL_ID", dealId);
        bundle.putString("EXTRA_CONTACT_ID", contactId);
        bundle.putString("EXTRA_COMPANY_ID", companyId);
        // No target fragment is set, so nothing comes back to onActivityResult from this dialog.
        LogTaskFormDialogFragment dialogFragment = LogTaskFormDialogFragment.newInstance(bundle);
        dialogFragment.showDialog(getFragmentManager());
    }

    private void showProductsDialog() {
        if (isNetworkConnected()) {
            Module productModule = AppPreferences.getInstance().getModuleByName("Product");
            // Needs a Product module that may add; without the module a generic error snackbar
            // shows.
            if (productModule != null) {
                if (productModule.isCanAdd()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_DEAL_CURRENCY", currencyCode);
                    // Hands over the deal's currency and current product list, which may be null
                    // before products have loaded.
                    bundle.putSerializable("EXTRA_DEAL_PRODUCTS", (Serializable) products);
                    bundle.putSerializable("EXTRA_OBJECT_ID", dealId);
                    ProductsDialogFragment dialogFragment = ProductsDialogFragment.newInstance(bundle);
                    dialogFragment.setTargetFragment(this, 1313);
                    dialogFragment.showDialog(getFragmentManager());
                } else {
                    showSnackbar(getString(R.string.associate_product_not_allowed_msg, productModule.getSingularName()));
                }
            } else {
                showSnackbarRes(R.string.something_went_wrong);
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    private void updateStage(String id, String stageName) {
        if (isNetworkConnected()) {
            // Sends only the new stage name for this deal id; offline the network error shows.
            addSubscription(DealService.getInstance().changeDealStage(id, stageName));
        } else {
            showInternetNotAvailableError();
        }
    }

    private void showRecoverDialog(String deleteAt) {
        // The message shows when the deal was deleted as a relative label.
        String message = getString(R.string.record_recover_alert_message, DateTimeHelper.getInstance().formatRelativeLabel(deleteAt));
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(
                new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.f_contact_details_recover_message_title)
                        .setMessage(message)
                        .setPositiveRes(R.string.yes)
                        .setNegativeRes(R.string.no)
                        .setCancelable(false));
        // Yes returns RESULT_OK under recoverRequestCode, which restores the deal; the other
        // answer leaves the screen.
        alertDialog.setTargetFragment(DealDetailFragment.this, recoverRequestCode);
        alertDialog.setCancelable(false);
        alertDialog.show(getFragmentManager(), "");
    }

    private void showPermanentDeleteDialog(String deleteAt) {
        // This notice offers a single negative button, and its request code leads onActivityResult
        // to leave the screen on cancel.
        String message = getString(R.string.record_permenent_delete_alert_message, DateTimeHelper.getInstance().formatRelativeLabel(deleteAt));
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(
                new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.f_contact_details_recover_message_title)
                        .setMessage(message)
                        .setNegativeRes(R.string.dialog_ok)
                        .setCancelable(false));
        alertDialog.setTargetFragment(DealDetailFragment.this, permanentDeleteRequestCode);
        alertDialog.setCancelable(false);
        alertDialog.show(getFragmentManager(), "");
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealRestoreEvent event) {
        // Ends the progress shown when the restore was sent.
        hideProgress();
        if (!event.isError()) {
            // The snackbar's action is empty, so it only reports success.
            showErrorSnackbar(getString(R.string.record_recover_success_message), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                }
            });
        } else {
            showRestEvent(event);
        }
    }

    public void sendTextOrCall(String dealId, String contactNumber) {
        TextMessageAvailabilityOption selectedOption = AppPreferences.getInstance().getTextMessageAvailability();
        // With the texting feature enabled the user's preferred option decides; otherwise the
        // phone's SMS app always opens.
        boolean isTwilioAvailable = AppPreferences.getInstance().isTwilioEnabled2();

        if (isTwilioAvailable) {
            // Options other than these two send nothing.
            switch (selectedOption) {
                case VIA_CELLULAR_NETWORK:
                    openSmsApp(contactNumber);
                    break;
                case VIA_SALESMATE:
                    sendTextMessage(dealId, contactNumber);
                    break;
            }
        } else {
            openSmsApp(contactNumber);
        }
    }

    void sendTextMessage(String dealId, String number) {
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        String moduleId = dealModule.getId();
        SimpleEntry<String, String> contactNameEntry = new SimpleEntry<>(dealId, number);
        TextMessage textMessage = new TextMessage();
        textMessage.setContactNumber(number);
        textMessage.setAssociatedModuleId(moduleId);
        // The message is tied to this screen's deal through the field, not the dealId parameter.
        textMessage.setAssociatedObjectId(this.dealId);

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        bundle.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.DEAL_DETAIL);
        getMainActivity().openTextMessage(bundle);
    }

    private void openSmsApp(String number) {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            // An sms: URI with ACTION_VIEW opens the SMS app on that number; any exception, such
            // as no app able to handle it, is swallowed and nothing happens.
            smsIntent.setData(Uri.parse("sms:" + number));
            getContext().startActivity(smsIntent);
        } catch (Exception ignored) {
        }
    }

    public List<Product> getProducts() {
        return products;
    }

    public AbstractMap.SimpleEntry<String, String> getDealEntry() {
        // A new pair is built on each call from the current id and title.
        return new AbstractMap.SimpleEntry<>(dealId, title);
    }

    public AbstractMap.SimpleEntry<String, String> getPrimaryContactEntry() {
        return primaryContactEntry;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getParticipantName(String id) {
        // The primary contact is matched first, then participants by user id; "" when nobody
        // matches or nothing is loaded.
        if (primaryContactEntry != null && primaryContactEntry.getKey().equals(id)) {
            return primaryContactEntry.getValue();
        } else {
            if (participants != null) {
                for (int i = 0; i < participants.size(); i++) {
                    ParticipantContact contact = participants.get(i);
                    if (contact.getUserId().equals(id)) {
                        return contact.getContactName();
                    }
                }
            }
        }
        return "";
    }

    private void requestFileUpload() {
        // Upload permission is checked before storage permission is asked for.
        if (AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE)) {
            requestStoragePermission(getContext());
        } else {
            showErrorMessage(getString(R.string.file_upload_permission_denied_message), null);
        }
    }

    private void requestStoragePermission(Context context) {
        // From Android M on, storage access needs a runtime grant; older versions have it from
        // install and go straight to the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog permissionDeniedDialog = PermissionDeniedDialog.Builder
                    .create(context)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.storage_permission)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse result) {
                            showUploadPictureDialog();
                        }
                    })
                    .build();
            // A new permission request is skipped while another one is still running.
            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(permissionDeniedDialog, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            showUploadPictureDialog();
        }
    }

    private void showUploadPictureDialog() {
        // Offers camera, gallery and file explorer, with more than one file allowed; picked files
        // come back under 1516.
        List<UploadPictureDialogFragment.PickerAction> pickerActionList = Arrays.asList(UploadPictureDialogFragment.PickerAction.CAMERA, UploadPictureDialogFragment.PickerAction.GALLERY, UploadPictureDialogFragment.PickerAction.FILE_EXPLORER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) pickerActionList);
        bundle.putBoolean("EXTRA_ALLOW_MULTIPLE", true);
        UploadPictureDialogFragment dialogFragment = UploadPictureDialogFragment.newInstance(bundle);
        dialogFragment.setTargetFragment(DealDetailFragment.this, 1516);
        dialogFragment.showSheet(getFragmentManager());
    }

    private void uploadFiles(List<FileInfo> fileInfoList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FILES", (Serializable) fileInfoList);
        bundle.putString("EXTRA_OBJECT_ID", dealId);
        bundle.putString("EXTRA_MODULE_ID", module.getId());
        UploadFilesDialogFragment dialogFragment = UploadFilesDialogFragment.newInstance(bundle);
        // Upload completion returns under 1517, which refreshes the timeline and related tab.
        dialogFragment.setTargetFragment(DealDetailFragment.this, 1517);
        dialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Views are found in setupTabs instead, so nothing happens here.
     */
    @Override
    public void initViews(Bundle outState) {
    }
}
