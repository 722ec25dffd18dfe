/*
 * Builds and submits a new-deal screen. restoreArguments reads the source screen and operation
 * from the arguments and calls hideAttachmentPanel. That method fills a three-page pager: the deal
 * form, teammates and participants. The save menu item validates the form. When every field is
 * valid, the code may first wait for a device location, then showAttachmentPanel sends the form
 * JSON, teammates and participants to DealService.createDeal. The reply arrives in onEvent on the
 * main thread. Pages are read back by position 0, 1 and 2, so the order in every page list
 * matters.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.DealPagerAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.fragments.task.ParticipantsFragment;
import com.zalbezo.salesmate.fragments.task.TeamMatesFragment;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.AddDealResEvent;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;
import com.garlevia.uicomponents.fragments.BaseFragment;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_add_deal, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_add_deal)
public class AddDealFragment extends ErrorHandlingFragment {

    /**
     * Set only in onLocationReceived and read by showAttachmentPanel; they stay 0 until a location
     * arrives, and a 0 in either one sends no position.
     */
    double latitude;
    double longitude;
    @BindView(R.id.f_add_deal_tl_tabs)
    TabLayout tabLayout;
    @BindView(R.id.f_add_deal_vp_contact)
    ViewPager viewPager;
    /**
     * The empty defaults are overwritten in hideAttachmentPanel for a plain add from deals;
     * Bundle.getString returns null for the missing keys when the instance came from showTextTab.
     */
    private String pipelineId = "";
    private String pipelineStage = "";
    private DealPagerAdapter pagerAdapter;
    /**
     * Id and name pairs taken from the arguments, only for ADD: contact and company from the
     * contact flows, company alone from the company flows; they are passed on to the form page.
     */
    private SimpleEntry<String, String> contact;
    private SimpleEntry<String, String> company;
    /**
     * restoreArguments replaces both defaults with the EXTRA_OPEN_FROM and EXTRA_OPERATION
     * arguments.
     */
    private OpenFrom openFrom = OpenFrom.FROM_DEALS;
    private Operation operation = Operation.ADD;
    /**
     * Looked up in onToolbarReady; onEvent uses its singular name for the success text, so it
     * needs onToolbarReady to have run first.
     */
    private Module module;

    public AddDealFragment() {
    }

    /**
     * A plain add from the deals list; no pipeline keys are put, so the form page gets null
     * pipeline and stage ids.
     */
    public static AddDealFragment showTextTab() {
        AddDealFragment fragment = new AddDealFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_FROM", OpenFrom.FROM_DEALS);
        bundle.putSerializable("EXTRA_OPERATION", Operation.ADD);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Like showTextTab, but the given pipeline and stage ids reach the form page through
     * AddDealFormFragment.newAddInstance.
     */
    public static AddDealFragment newInstanceForPipeline(String id, String stageId) {
        AddDealFragment fragment = new AddDealFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SELECT_PIPELINE", id);
        bundle.putString("EXTRA_SELECT_PIPELINE_STAGE", stageId);
        bundle.putSerializable("EXTRA_OPEN_FROM", OpenFrom.FROM_DEALS);
        bundle.putSerializable("EXTRA_OPERATION", Operation.ADD);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Add from a contact: the new deal is linked to that contact.
     */
    public static AddDealFragment newInstanceForContact(String contactId, String contactName) {
        AddDealFragment fragment = new AddDealFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_FROM", OpenFrom.FROM_CONTACTS);
        bundle.putSerializable("EXTRA_OPERATION", Operation.ADD);
        // No EXTRA_COMPANY is put here, so restoreArguments reads a null company and hands it to
        // the form page.
        bundle.putSerializable("EXTRA_CONTACT", new SimpleEntry<>(contactId, contactName));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Carries a source deal's field values, teammates and participants into a CLONE. Each cast
     * throws ClassCastException if the given map or list is not Serializable.
     */
    public static BaseFragment newCloneInstance(Map<String, ValueField> valueMap,
            List<Teammate> teammateList, List<ParticipantContact> participantList) {
        AddDealFragment fragment = new AddDealFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_FROM", OpenFrom.FROM_DEALS);
        bundle.putSerializable("EXTRA_OPERATION", Operation.CLONE);
        bundle.putSerializable("EXTRA_VALUE_MAP", (Serializable) valueMap);
        bundle.putSerializable("EXTRA_TEAMMATE_LIST", (Serializable) teammateList);
        bundle.putSerializable("EXTRA_PARTICIPANT_LIST", (Serializable) participantList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The caller's bundle is used as is; it must carry the same keys the other factories set,
     * because restoreArguments reads them.
     */
    public static AddDealFragment newInstanceWithArgs(Bundle args) {
        AddDealFragment fragment = new AddDealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the pager pages from openFrom. Both contact flows and both company flows build form,
     * teammates and participants pages; so does a deals ADD, using the pipeline arguments. A deals
     * CLONE hands the saved values to the adapter. The adapter is then attached to the pager and
     * the tabs.
     */
    private void hideAttachmentPanel() {
        if (openFrom == OpenFrom.FROM_CONTACTS || openFrom == OpenFrom.FROM_CONTACTS_WITH_SNACKBAR) {
            Bundle bundle = new Bundle();
            // Both contact variants map to the form page's single FROM_CONTACT mode, always as
            // ADD.
            bundle.putSerializable("EXTRA_OPEN_FROM", AddDealFormFragment.OpenFrom.FROM_CONTACT);
            bundle.putSerializable("EXTRA_OPERATION", AddDealFormFragment.OperationType.ADD);
            bundle.putSerializable("EXTRA_COMPANY", company);
            bundle.putSerializable("EXTRA_CONTACT", contact);
            List<BaseAlertDialogFragment> fragmentList = new ArrayList<>();
            fragmentList.add(AddDealFormFragment.newInstance(bundle));
            fragmentList.add(TeamMatesFragment.newAddInstance(TeamMatesFragment.OpenMode.DEAL));
            fragmentList.add(ParticipantsFragment.newAddInstance(ParticipantsFragment.OpenMode.DEAL));

            pagerAdapter = new DealPagerAdapter(getChildFragmentManager(), fragmentList);

        } else if (openFrom == OpenFrom.FROM_COMPANY || openFrom == OpenFrom.FROM_COMPANY_WITH_SNACKBAR) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_OPEN_FROM", AddDealFormFragment.OpenFrom.FROM_COMPANY);
            bundle.putSerializable("EXTRA_OPERATION", AddDealFormFragment.OperationType.ADD);
            bundle.putSerializable("EXTRA_COMPANY", company);

            List<BaseAlertDialogFragment> fragmentList = new ArrayList<>();
            fragmentList.add(AddDealFormFragment.newInstance(bundle));
            fragmentList.add(TeamMatesFragment.newAddInstance(TeamMatesFragment.OpenMode.DEAL));
            fragmentList.add(ParticipantsFragment.newAddInstance(ParticipantsFragment.OpenMode.DEAL));
            pagerAdapter = new DealPagerAdapter(getChildFragmentManager(), fragmentList);

        } else if (openFrom == OpenFrom.FROM_DEALS) {
            // CLONE takes effect only from deals; for every other source the operation is ignored
            // here.
            if (operation == Operation.CLONE) {
                Map<String, ValueField> valueMap = (Map<String, ValueField>) getArguments().getSerializable("EXTRA_VALUE_MAP");
                List<Teammate> teammateList = (List<Teammate>) getArguments().getSerializable("EXTRA_TEAMMATE_LIST");
                List<ParticipantContact> participantList = (List<ParticipantContact>) getArguments()
                        .getSerializable("EXTRA_PARTICIPANT_LIST");
                pagerAdapter = new DealPagerAdapter(getChildFragmentManager(), valueMap, teammateList, participantList);
            } else {
                List<BaseAlertDialogFragment> fragmentList = new ArrayList<>();
                pipelineId = getArguments().getString("EXTRA_SELECT_PIPELINE");
                pipelineStage = getArguments().getString("EXTRA_SELECT_PIPELINE_STAGE");
                fragmentList.add(AddDealFormFragment.newAddInstance(pipelineId, pipelineStage));
                fragmentList.add(TeamMatesFragment.newAddInstance(TeamMatesFragment.OpenMode.DEAL));
                fragmentList.add(ParticipantsFragment.newAddInstance(ParticipantsFragment.OpenMode.DEAL));
                pagerAdapter = new DealPagerAdapter(getChildFragmentManager(), fragmentList);
            }

        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 covers all other pages, so each page keeps its view and state while the
        // user saves from any tab.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        getMainActivity().lockSideMenu();
        // The module named "Deal" supplies the singular name shown in the title.
        module = AppPreferences.getInstance().getModuleByName("Deal");
        setTitle(getString(R.string.add_module_name, module.getSingularName()));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        // The navigation arrow goes through the activity's back handling, as the system back key
        // does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    // onToolbarReady locked the side menu; the screen below gets it back.
    @Override
    public void onDestroyView() {
        deactivateExtendedHost();
        super.onDestroyView();
    }

    /**
     * The pager is built in restoreArguments instead.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Do nothing
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        openFrom = (OpenFrom) getArguments().getSerializable("EXTRA_OPEN_FROM");
        operation = (Operation) getArguments().getSerializable("EXTRA_OPERATION");
        // Contact and company are read only for ADD; a CLONE takes its data from the value map.
        if (operation == Operation.ADD) {
            if (openFrom == OpenFrom.FROM_CONTACTS || openFrom == OpenFrom.FROM_CONTACTS_WITH_SNACKBAR) {
                contact = (SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
                company = (SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
            }
            if (openFrom == OpenFrom.FROM_COMPANY || (openFrom == OpenFrom.FROM_COMPANY_WITH_SNACKBAR)) {
                company = (SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
            }
        }
        // SOFT_INPUT_ADJUST_RESIZE shrinks the window when the keyboard opens, so the form stays
        // reachable above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs last because it depends on openFrom, operation, contact and company set above.
        hideAttachmentPanel();
    }

    /**
     * Submits the deal. It is reached only through onAllValid, directly or after a location
     * callback.
     */
    private void showAttachmentPanel() {
        if (isNetworkConnected()) {
            showProgress();
            // getDynamicForm also sets a new validation listener on the form each time it is
            // called.
            JsonObject requestParam = getDynamicForm().getJson();
            // The geo config is read again here; when it is on for deals, the analytics event
            // records a deal with geo.
            GeoLocationConfig gc = AppPreferences.getInstance().getGeoLocationConfig2();
            if (gc != null && gc.isEnabled() && gc.isEnabledForDeal()) {
                registerFragment(this, AnalyticsEvent.ADD_DEAL_WITH_GEO);
                // Only send the position if one was actually received
                if (latitude != 0 && longitude != 0) {
                    requestParam.addProperty("createdLatitude", latitude);
                    requestParam.addProperty("createdLongitude", longitude);
                }
            } else {
                registerFragment(this, AnalyticsEvent.ADD_DEAL);
            }
            // These come from pages 1 and 2, which setOffscreenPageLimit keeps alive.
            List<Teammate> teammates = getTeammates();
            List<ParticipantContact> participants = getParticipants();

            // The request is tied to this fragment's subscriptions; its result comes back as an
            // AddDealResEvent in onEvent.
            addSubscription(DealService.getInstance().createDeal(requestParam, teammates, participants));
        } else {
            // Hides the progress that the geo path showed before it waited for a location.
            hideProgress();
            showInternetNotAvailableError();
        }
    }

    /**
     * Delivered on the main thread because it updates views and opens screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AddDealResEvent res) {
        hideProgress();
        if (!res.isError()) {
            getMainActivity().checkRatingPrompt();
            // FROM_DEALS and both snackbar variants show a create-task snackbar for the new deal
            // and open its detail. Plain FROM_CONTACTS and FROM_COMPANY show a snackbar whose
            // action goes back.
            switch (openFrom) {
                case FROM_DEALS:
                case FROM_COMPANY_WITH_SNACKBAR:
                case FROM_CONTACTS_WITH_SNACKBAR:
                    String dealId = res.getAddDealRes().getId();
                    String dealName = res.getAddDealRes().getDeal().getTitle();
                    SimpleEntry<String, String> deal = new SimpleEntry<>(dealId, dealName);
                    // These locals come from the saved deal in the response, not from the contact
                    // and company fields.
                    SimpleEntry<String, String> contact = res.getAddDealRes().getDeal().getPrimaryContact();
                    SimpleEntry<String, String> company = res.getAddDealRes().getDeal().getPrimaryCompany();
                    String message = getString(R.string.add_success_message, module.getSingularName());
                    getMainActivity().showCreateTaskSnackbar(message, contact, company, deal);
                    // Going back detaches this screen, so this is the last step here.
                    showDealSaved(dealId);
                    break;
                default:
                    showErrorSnackbar(getString(R.string.add_success_message, module.getSingularName()),
                            new ContentLoadErrorView.ActionCallback() {
                                @Override
                                public void onAction() {
                                    // If the screen is no longer visible when the action is
                                    // tapped, nothing happens.
                                    if (isVisible()) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            });
                    break;
            }
        } else {
            // On error the screen stays open with the form filled in, so saving can be tried
            // again.
            showRestEvent(res);
        }

    }

    public void showDealSaved(String dealId) {
        if (isNetworkConnected()) {
            // The activity is taken before onBackPressed, which detaches this fragment; the same
            // reference then opens the detail screen.
            MainActivity activity = getMainActivity();
            activity.onBackPressed();
            activity.openDealDetail(dealId);
        } else {
            // When offline, this screen stays open and shows the error instead of leaving.
            showInternetNotAvailableError();
        }
    }

    private DynamicForm getDynamicForm() {
        // Assumes the form page is at position 0 in every pager setup.
        AddDealFormFragment fragment = (AddDealFormFragment) pagerAdapter.getFragmentAt(0);
        DynamicForm deal = fragment.getForm();
        deal.setValidationListener(new DynamicForm.ValidationListener() {
            @Override public void onAllValid() {
                final GeoLocationConfig gc = AppPreferences.getInstance().getGeoLocationConfig2();
                // Without geo for deals, the deal is sent at once. Otherwise progress shows while
                // MainActivity looks for a location. Each of the four callbacks below sends the
                // deal; only onLocationReceived fills in a position.
                if (gc == null || !gc.isEnabled() || !gc.isEnabledForDeal()) {
                    showAttachmentPanel();
                } else {
                    showProgress();
                    getMainActivity().setMapListener(new LocationController.LocationListener() {
                        @Override
                        public void onLocationReceived(Location location) {
                            // The isVisible guard stops a late callback from sending the deal
                            // after the screen has gone.
                            if (isVisible()) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                showAttachmentPanel();
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            if (isVisible()) {
                                showAttachmentPanel();
                            }
                        }

                        @Override
                        public void onLocationSettingsCancelled() {
                            if (isVisible()) {
                                showAttachmentPanel();
                            }
                        }

                        @Override
                        public void onLocationPermissionDenied() {
                            if (isVisible()) {
                                showAttachmentPanel();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFieldInvalid(FormWidget widget, Validator2 Validator2) {
                // Jumps back to the form tab so the invalid field can be seen; the teammates and
                // participants pages are never validated.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0, true);
                }
            }

        });
        return deal;
    }

    private List<Teammate> getTeammates() {
        // Position 1 must hold the teammates page.
        TeamMatesFragment fragment = (TeamMatesFragment) pagerAdapter.getFragmentAt(1);
        return fragment.getTeammates();
    }

    private List<ParticipantContact> getParticipants() {
        // Position 2 must hold the participants page.
        ParticipantsFragment fragment = (ParticipantsFragment) pagerAdapter.getFragmentAt(2);
        return fragment.getParticipants();
    }

    @Override public void loadData() {
        // The save item starts the whole chain: validate, then onAllValid, an optional location,
        // showAttachmentPanel, createDeal and finally onEvent.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View v) {
                if (menuItem.getItemId() == R.id.f_add_deal_menu_save) {
                    hideKeyboard();
                    getDynamicForm().validate();
                }
            }
        });
    }

    /**
     * The WITH_SNACKBAR variants build the same pages as their base source, but after saving they
     * take the FROM_DEALS path in onEvent.
     */
    public enum OpenFrom {
        FROM_CONTACTS_WITH_SNACKBAR, FROM_CONTACTS, FROM_COMPANY, FROM_COMPANY_WITH_SNACKBAR, FROM_DEALS
    }

    /**
     * CLONE is honored only when opened from deals.
     */
    public enum Operation {
        ADD, CLONE
    }

}
