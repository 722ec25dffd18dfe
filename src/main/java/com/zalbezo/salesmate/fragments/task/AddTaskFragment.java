/*
 * Runs a three-page task-creation screen: a form page, a teammates page and a participants page,
 * with the tab strip and a calendar-invite row around them. restoreArguments reads the launch
 * bundle according to OpenSource, then setupPages builds the pages and wires the pager and the
 * visibility of the invite row. The save menu item calls getValidatedForm().validate(); when every
 * field is valid, onAllValid optionally waits for a location and then calls submitTask. submitTask
 * builds JSON from the form, the teammates, the participants, the outcome flag and the invite
 * flag, and sends it through TaskWebService. The reply arrives in onEvent. getTeammates,
 * getParticipants and hideAttachmentPanel cast pages 0, 1 and 2, so they depend on that page
 * order.
 */
package com.zalbezo.salesmate.fragments.task;

import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AddTaskPagerAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.AddTaskResEvent;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout and the menu come from these annotations; loadData handles the save item of
 * R.menu.f_add_task.
 */
@ScreenConfig(layout = R.layout.f_add_task, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_add_task)
public class AddTaskFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_add_task_tl_tabs)
    TabLayout tabLayout;
    @BindView(R.id.f_add_task_vp_contact)
    ViewPager vpAddTask;
    /**
     * Holds the index of the selected pager page, set in onPageSelected. After the keyboard
     * closes, the global layout listener reads it to decide whether the invite row comes back.
     */
    public int currentPage = 0;
    @BindView(R.id.f_edit_ll_send_invite)
    LinearLayout llCalenderInvite;
    @BindView(R.id.f_edit_calender_invite_switch)
    AppSwitch calenderInviteSwitch;
    /**
     * The location callback in getValidatedForm fills these before it calls submitTask. They keep
     * 0.0 when no fix arrived, and submitTask then leaves the coordinates out of the request.
     */
    double latitude;
    double longitude;
    /**
     * Taps on the invite row in loadData flip this value, and submitTask sends it as
     * isCalendarInvite; the switch view only mirrors it.
     */
    private boolean calenderInvite;
    private AddTaskPagerAdapter pagerAdapter;
    private Module module;
    /**
     * restoreArguments replaces this default with the bundle value, so the bundle must carry
     * EXTRA_OPEN_FROM. A null value makes the switch in setupPages throw NullPointerException.
     */
    private OpenSource openFrom = OpenSource.FROM_ACTIVITIES;
    /**
     * These key/value pairs are passed unchanged to the form page. Which of them are filled
     * depends on openFrom; the others stay null.
     */
    private AbstractMap.SimpleEntry<String, String> contact;
    private AbstractMap.SimpleEntry<String, String> deal;
    private AbstractMap.SimpleEntry<String, String> company;
    private String activityType;
    private String tags;
    /**
     * These three are set only for CLONE_ACTIVITY, and setupPages hands them to the pager
     * adapter's clone constructor.
     */
    private Map<String, ValueField> valueMap;
    private List<Teammate> teammates;
    private List<ParticipantContact> participants;
    /**
     * Kept in a field so that onDestroyView can remove the same instance from the view tree
     * observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Opens as FROM_ACTIVITIES, so the form page starts with no contact, company or deal.
     */
    public static AddTaskFragment showTextTab() {
        AddTaskFragment fragment = new AddTaskFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_FROM", OpenSource.FROM_ACTIVITIES);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The map and the lists are cast to Serializable for the bundle, so the caller must pass
     * Serializable implementations such as HashMap and ArrayList; otherwise the cast throws
     * ClassCastException.
     */
    public static AddTaskFragment newCloneInstance(Map<String, ValueField> valueFieldMap, List<Teammate> teammates, List<ParticipantContact> participants) {
        AddTaskFragment fragment = new AddTaskFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_FROM", OpenSource.CLONE_ACTIVITY);
        args.putSerializable("EXTRA_VALUE_MAP", (Serializable) valueFieldMap);
        args.putSerializable("EXTRA_TEAMMATE_LIST", (Serializable) teammates);
        args.putSerializable("EXTRA_PARTICIPANT_LIST", (Serializable) participants);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the caller's bundle as the arguments unchanged. restoreArguments reads EXTRA_OPEN_FROM
     * from it and then, depending on that value, EXTRA_CONTACT, EXTRA_COMPANY, EXTRA_DEAL,
     * EXTRA_ACTIVITY_TPYE and EXTRA_TAGS.
     */
    public static AddTaskFragment newInstance(Bundle bundle) {
        AddTaskFragment fragment = new AddTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        getMainActivity().lockSideMenu();
        // onEvent later uses module for the success message, so this lookup must have run before a
        // reply arrives.
        module = AppPreferences.getInstance().getModuleByName("Task");
        setTitle(getString(R.string.add_module_name, module.getSingularName()));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    // onToolbarReady locked the side menu; the screen below gets it back.
    @Override
    public void onDestroyView() {
        // Removing the listener before the view is torn down stops it from firing against the
        // captured contentView. The null checks make a second call, or a call with no view, a
        // no-op.
        if (layoutListener != null && getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        deactivateExtendedHost();
        super.onDestroyView();
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        // Resize mode makes the content shrink when the keyboard opens, and that shrink is the
        // height difference the global layout listener measures.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Each branch reads only the keys its source supplies. FROM_ACTIVITIES matches no branch,
        // so it reads nothing beyond openFrom.
        openFrom = (OpenSource) getArguments().getSerializable("EXTRA_OPEN_FROM");
        if (openFrom == OpenSource.FROM_CONTACTS) {
            contact = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
            company = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
        } else if (openFrom == OpenSource.FROM_ACTIVITY_OUTCOME) {
            contact = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
            company = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
            deal = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_DEAL");
            activityType = getArguments().getString("EXTRA_ACTIVITY_TPYE");
        } else if (openFrom == OpenSource.FROM_CALL_LOG) {
            contact = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
            company = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
            deal = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_DEAL");
            activityType = getArguments().getString("EXTRA_ACTIVITY_TPYE");
            tags = getArguments().getString("EXTRA_TAGS");
        } else if (openFrom == OpenSource.FROM_COMPANY) {
            company = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
        } else if (openFrom == OpenSource.FROM_DEALS) {
            contact = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
            company = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
            deal = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_DEAL");
        } else if (openFrom == OpenSource.CLONE_ACTIVITY) {
            valueMap = (Map<String, ValueField>) getArguments().getSerializable("EXTRA_VALUE_MAP");
            teammates = (List<Teammate>) getArguments().getSerializable("EXTRA_TEAMMATE_LIST");
            participants = (List<ParticipantContact>) getArguments().getSerializable("EXTRA_PARTICIPANT_LIST");
        }
        // setupPages uses the bound views and getView(), so it relies on this method being called
        // once the view exists.
        setupPages();
    }

    /**
     * Every case except CLONE_ACTIVITY builds the same three pages in the order form, teammates,
     * participants; the cases differ only in the bundle given to the form page. In CLONE_ACTIVITY
     * the adapter builds its pages from the cloned values.
     */
    private void setupPages() {
        AddTaskFormFragment formFragment;
        List<BaseAlertDialogFragment> list = new ArrayList<>();
        switch (openFrom) {
            case FROM_COMPANY:
                Bundle addCompBundle = new Bundle();
                addCompBundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFormFragment.OpenFrom.ADD_FROM_COMPANY);
                addCompBundle.putSerializable("EXTRA_OPERATION_MODE", AddTaskFormFragment.OperationMode.ADD);
                addCompBundle.putSerializable("EXTRA_COMPANY", company);
                formFragment = AddTaskFormFragment.newInstance(addCompBundle);
                TeamMatesFragment teamMatesFragment = TeamMatesFragment.newAddInstance(TeamMatesFragment.OpenMode.TASK);
                ParticipantsFragment participantsFragment = ParticipantsFragment.newAddInstance(ParticipantsFragment.OpenMode.TASK);
                list.add(formFragment);
                list.add(teamMatesFragment);
                list.add(participantsFragment);
                pagerAdapter = new AddTaskPagerAdapter(getChildFragmentManager(), list);
                break;
            case FROM_CONTACTS:
                Bundle addContactBundle = new Bundle();
                addContactBundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFormFragment.OpenFrom.ADD_FROM_CONTACT);
                addContactBundle.putSerializable("EXTRA_OPERATION_MODE", AddTaskFormFragment.OperationMode.ADD);
                addContactBundle.putSerializable("EXTRA_CONTACT", contact);
                addContactBundle.putSerializable("EXTRA_COMPANY", company);
                formFragment = AddTaskFormFragment.newInstance(addContactBundle);
                TeamMatesFragment teamMatesCFragment = TeamMatesFragment.newAddInstance(TeamMatesFragment.OpenMode.TASK);
                ParticipantsFragment participantsCFragment = ParticipantsFragment.newAddInstance(ParticipantsFragment.OpenMode.TASK);
                list.add(formFragment);
                list.add(teamMatesCFragment);
                list.add(participantsCFragment);
                pagerAdapter = new AddTaskPagerAdapter(getChildFragmentManager(), list);
                break;
            case FROM_DEALS:
                Bundle addDealBundle = new Bundle();
                addDealBundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFormFragment.OpenFrom.ADD_FROM_DEAL);
                addDealBundle.putSerializable("EXTRA_OPERATION_MODE", AddTaskFormFragment.OperationMode.ADD);
                addDealBundle.putSerializable("EXTRA_CONTACT", contact);
                addDealBundle.putSerializable("EXTRA_COMPANY", company);
                addDealBundle.putSerializable("EXTRA_DEAL", deal);
                formFragment = AddTaskFormFragment.newInstance(addDealBundle);
                TeamMatesFragment teamMatesDealFragment = TeamMatesFragment.newAddInstance(TeamMatesFragment.OpenMode.TASK);
                ParticipantsFragment participantsDealFragment = ParticipantsFragment.newAddInstance(ParticipantsFragment.OpenMode.TASK);
                list.add(formFragment);
                list.add(teamMatesDealFragment);
                list.add(participantsDealFragment);
                pagerAdapter = new AddTaskPagerAdapter(getChildFragmentManager(), list);
                break;
            case FROM_ACTIVITIES:
                Bundle addActBundle = new Bundle();
                // When opened from activities, the form gets the company source flag but no
                // EXTRA_COMPANY and no other related record.
                addActBundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFormFragment.OpenFrom.ADD_FROM_COMPANY);
                addActBundle.putSerializable("EXTRA_OPERATION_MODE", AddTaskFormFragment.OperationMode.ADD);
                formFragment = AddTaskFormFragment.newInstance(addActBundle);
                TeamMatesFragment teamMatesActFragment = TeamMatesFragment.newAddInstance(TeamMatesFragment.OpenMode.TASK);
                ParticipantsFragment participantsActFragment = ParticipantsFragment.newAddInstance(ParticipantsFragment.OpenMode.TASK);
                list.add(formFragment);
                list.add(teamMatesActFragment);
                list.add(participantsActFragment);
                pagerAdapter = new AddTaskPagerAdapter(getChildFragmentManager(), list);
                break;
            case FROM_ACTIVITY_OUTCOME:
                Bundle addActOutcomeBundle = new Bundle();
                addActOutcomeBundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFormFragment.OpenFrom.ADD_FROM_ACTIVITY_OUTCOME);
                addActOutcomeBundle.putSerializable("EXTRA_OPERATION_MODE", AddTaskFormFragment.OperationMode.ADD);
                addActOutcomeBundle.putSerializable("EXTRA_CONTACT", contact);
                addActOutcomeBundle.putSerializable("EXTRA_COMPANY", company);
                addActOutcomeBundle.putSerializable("EXTRA_DEAL", deal);
                // The value read under EXTRA_ACTIVITY_TPYE is passed on to the form page under
                // EXTRA_ACTIVITY_TYPE.
                addActOutcomeBundle.putString("EXTRA_ACTIVITY_TYPE", activityType);
                formFragment = AddTaskFormFragment.newInstance(addActOutcomeBundle);
                TeamMatesFragment teamMatesActOutReFragment = TeamMatesFragment.newAddInstance(TeamMatesFragment.OpenMode.TASK);
                ParticipantsFragment participantsActOutReFragment = ParticipantsFragment.newAddInstance(ParticipantsFragment.OpenMode.TASK);
                list.add(formFragment);
                list.add(teamMatesActOutReFragment);
                list.add(participantsActOutReFragment);
                pagerAdapter = new AddTaskPagerAdapter(getChildFragmentManager(), list);
                break;
            case FROM_CALL_LOG:
                Bundle addCallLogBundle = new Bundle();
                addCallLogBundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFormFragment.OpenFrom.ADD_FROM_CALL_LOG);
                addCallLogBundle.putSerializable("EXTRA_OPERATION_MODE", AddTaskFormFragment.OperationMode.ADD);
                addCallLogBundle.putSerializable("EXTRA_CONTACT", contact);
                addCallLogBundle.putSerializable("EXTRA_COMPANY", company);
                addCallLogBundle.putSerializable("EXTRA_DEAL", deal);
                addCallLogBundle.putString("EXTRA_ACTIVITY_TYPE", activityType);
                addCallLogBundle.putString("EXTRA_TAGS", tags);
                formFragment = AddTaskFormFragment.newInstance(addCallLogBundle);
                TeamMatesFragment teamMatesCallLogFragment = TeamMatesFragment.newAddInstance(TeamMatesFragment.OpenMode.TASK);
                ParticipantsFragment participantsCallLogFragment = ParticipantsFragment.newAddInstance(ParticipantsFragment.OpenMode.TASK);
                list.add(formFragment);
                list.add(teamMatesCallLogFragment);
                list.add(participantsCallLogFragment);
                pagerAdapter = new AddTaskPagerAdapter(getChildFragmentManager(), list);
                break;
            case CLONE_ACTIVITY:
                pagerAdapter = new AddTaskPagerAdapter(getChildFragmentManager(), valueMap, teammates, participants);
                break;
        }
        // The row is hidden here only when sync is off. The page listener and the layout listener
        // below change it only when sync is on, so it then stays hidden for the life of the
        // screen.
        if (!AppPreferences.getInstance().getLoginRes().isCalenderSyncEnabled()) {
            llCalenderInvite.setVisibility(View.GONE);
        }
        vpAddTask.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (AppPreferences.getInstance().getLoginRes().isCalenderSyncEnabled()) {
                    if (position == 2) {
                        llCalenderInvite.setVisibility(View.VISIBLE);
                    } else if (position == 1) {
                        llCalenderInvite.setVisibility(View.GONE);
                    } else if (position == 0) {
                        llCalenderInvite.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpAddTask.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vpAddTask);
        // A limit of 3 with only three pages keeps the teammates and participants pages alive
        // while the user stays on the form.
        vpAddTask.setOffscreenPageLimit(3);
        final View contentView = getView();
        // This listener is removed in onDestroyView; while the screen is hidden it keeps firing,
        // and the isVisible guard turns those calls into no-ops.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isVisible()) return;
                // This is the root view height minus this screen's content height; with
                // adjustResize, an open keyboard shrinks the content. For example, at a density of
                // 3, 200 dp is 600 px, so a 2400 px root over 1600 px of content gives 800 and
                // counts as keyboard open.
                final int heightDiff = contentView.getRootView()
                        .getHeight() - contentView.getHeight();
                if (heightDiff > me.kaede.tagview.Utils.dipToPx(getContext(), 200.0F)) {
                    // if more than 200 dp, it's probably a keyboard...
                    if (AppPreferences.getInstance().getLoginRes().isCalenderSyncEnabled()) {
                        if (llCalenderInvite.getVisibility() == View.VISIBLE)
                            llCalenderInvite.setVisibility(View.GONE);
                    }
                } else {
                    // With the keyboard closed, visibility follows currentPage with the same rule
                    // as onPageSelected: shown on pages 0 and 2, hidden on page 1.
                    if (AppPreferences.getInstance().getLoginRes().isCalenderSyncEnabled()) {
                        if (currentPage == 0 || currentPage == 2) llCalenderInvite.setVisibility(View.VISIBLE);
                        else llCalenderInvite.setVisibility(View.GONE);

                    }
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    /**
     * Runs after validation and, when geo is on, after the location callback. It calls
     * getValidatedForm only to read the JSON; that call replaces the validation listener but does
     * not validate again.
     */
    private void submitTask() {
        if (isNetworkConnected()) {
            showProgress();
            JsonObject json = getValidatedForm().getJson();
            List<Teammate> teammates = getTeammates();
            List<ParticipantContact> participants = getParticipants();
            // relatedToModule gets the Deal module's id parsed as an integer, so a non-numeric id
            // throws NumberFormatException here.
            json.addProperty("relatedToModule", Integer.parseInt(AppPreferences.getInstance().getModuleByName("Deal").getId()));
            // isCompleted carries the outcome checkbox of the form page, and isCalendarInvite
            // carries the invite toggle.
            json.addProperty("isCompleted", hideAttachmentPanel());
            json.addProperty("isCalendarInvite", showAttachmentPanel());
            GeoLocationConfig config = AppPreferences.getInstance().getGeoLocationConfig2();
            if (config != null && config.isEnabled() && config.isEnabledForTask()) {
                // A separate analytics event marks submissions made while geo tagging is
                // configured for tasks, whether or not a fix arrived.
                registerFragment(this, AnalyticsEvent.ADD_ACTIVITY_WITH_GEO);
                // Coordinates are sent only when both are non-zero. This matches the field
                // defaults left after a failed, cancelled or denied location request.
                if (latitude != 0.0 && longitude != 0.0) {
                    json.addProperty("createdLatitude", latitude);
                    json.addProperty("createdLongitude", longitude);
                }
            } else {
                registerFragment(this, AnalyticsEvent.ADD_ACTIVITY);
            }
            // The reply comes back as an AddTaskResEvent, which onEvent handles.
            addSubscription(TaskWebService.getInstance().addTask(json, teammates, participants));
        } else {
            // hideProgress covers the geo path, where onAllValid already showed progress before
            // the location arrived.
            hideProgress();
            showInternetNotAvailableError();
        }
    }

    /**
     * Delivered on the main thread so that it can touch views. On success, a recurring setup on
     * the form page goes out as a second request keyed by the new task id, without waiting for its
     * reply; the snackbar action then leaves the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AddTaskResEvent event) {
        hideProgress();
        if (!event.isError()) {
            final String taskId = event.getAddTaskRes().getId();
            AddTaskFormFragment formFragment = ((AddTaskFormFragment) pagerAdapter.getFragmentAt(0));
            // The form page may be absent or may have no recurrence view; either case skips the
            // recurrence request.
            if (formFragment != null && formFragment.recurrenceView != null) {
                if (formFragment.recurrenceView.isRecurring()) {
                    JsonObject json = formFragment.recurrenceView.getJson();
                    saveFormValues(taskId, json);
                }
            }
            getMainActivity().checkRatingPrompt();
            showErrorSnackbar(getString(R.string.add_success_message,
                    module.getSingularName()), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible()) {
                        // Only a screen opened from the activities list, or as a clone, also opens
                        // the new task's detail, and only if the network was up just before
                        // leaving.
                        switch (openFrom) {
                            case FROM_ACTIVITIES:
                            case CLONE_ACTIVITY:
                                // The back press detaches this screen at once, so the activity
                                // is taken first.
                                MainActivity mainActivity = getMainActivity();
                                boolean connected = isNetworkConnected();
                                mainActivity.onBackPressed();
                                if (connected) mainActivity.openTaskDetail(taskId);
                                break;
                            default:
                                getActivity().onBackPressed();
                                break;
                        }
                    }
                }
            });
        } else {
            // A failed add keeps the screen open with its entered values and shows the error.
            showRestEvent(event);
        }
    }

    /**
     * The request is not passed to addSubscription, unlike addTask in submitTask.
     */
    private void saveFormValues(String id, JsonObject json) {
        TaskWebService.getInstance().updateRecurrence(id, json);
    }

    private void openAddedActivity(String id) {
        if (isNetworkConnected()) {
            getMainActivity().openTaskDetail(id);
        } else {
            showInternetNotAvailableError();
        }
    }

    public boolean hideAttachmentPanel() {
        // Casts page 0 to the form fragment, so this relies on the form being the first page;
        // submitTask sends the result as isCompleted.
        return ((AddTaskFormFragment) pagerAdapter.getFragmentAt(0)).isOutcomeChecked();
    }

    public boolean showAttachmentPanel() {
        // Returns the invite toggle maintained by the row click listener in loadData.
        return calenderInvite;
    }

    /**
     * Installs a fresh validation listener on each call and returns the form. The save item then
     * validates it, while submitTask only reads its JSON. The validation result arrives through
     * the listener, not through the return value.
     */
    private DynamicForm getValidatedForm() {
        final AddTaskFormFragment fragment = ((AddTaskFormFragment) pagerAdapter.getFragmentAt(0));
        DynamicForm form = fragment.getDfForm();
        form.setValidationListener(new DynamicForm.ValidationListener() {
            @Override
            public void onAllValid() {
                // A recurring task whose recurrence setup is invalid stops here, with no submit
                // and no progress shown.
                if (fragment.recurrenceView != null && fragment.recurrenceView.isRecurring()
                        && !fragment.recurrenceView.isValid()) return;
                GeoLocationConfig config = AppPreferences.getInstance().getGeoLocationConfig2();
                // Progress shows while the screen waits for a location. Each of the four callbacks
                // ends in submitTask when the screen is visible, so a failed, cancelled or denied
                // location still submits, just without coordinates.
                if (config != null && config.isEnabled() && config.isEnabledForTask()) {
                    showProgress();
                    getMainActivity().setMapListener(new LocationController.LocationListener() {
                        @Override
                        public void onLocationReceived(Location location) {
                            // A callback that arrives while the screen is not visible submits
                            // nothing.
                            if (isVisible()) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                submitTask();
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            if (isVisible()) submitTask();
                        }

                        @Override
                        public void onLocationSettingsCancelled() {
                            if (isVisible()) submitTask();
                        }

                        @Override
                        public void onLocationPermissionDenied() {
                            if (isVisible()) submitTask();
                        }
                    });
                } else {
                    submitTask();
                }
            }

            @Override
            public void onFieldInvalid(FormWidget fieldWithError, Validator2 invalidValidator) {
                // Jumps back to the form page so the invalid field can be seen, for example when
                // save is pressed on the participants page at index 2.
                if (vpAddTask.getCurrentItem() != 0)
                    vpAddTask.setCurrentItem(0, true);
            }
        });
        return form;
    }

    private List<Teammate> getTeammates() {
        // Page 1 must be the TeamMatesFragment for this cast to hold.
        return ((TeamMatesFragment) pagerAdapter.getFragmentAt(1)).getTeammates();
    }

    private List<ParticipantContact> getParticipants() {
        // Page 2 must be the ParticipantsFragment for this cast to hold.
        return ((ParticipantsFragment) pagerAdapter.getFragmentAt(2)).getParticipants();
    }

    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View actionView) {
                if (item.getItemId() == R.id.f_add_task_save) {
                    // The keyboard is hidden before validation starts. The validation listener
                    // decides whether to submit, wait for a location, or jump back to page 0.
                    hideKeyboard();
                    getValidatedForm().validate();
                }
            }
        });
        llCalenderInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking anywhere on the row flips the stored flag, and the switch is only
                // updated to match it.
                calenderInvite = !calenderInvite;
                calenderInviteSwitch.setChecked(calenderInvite);
            }
        });
    }

    public AddTaskPagerAdapter getPagerAdapter() {
        // Stays null until setupPages has run.
        return pagerAdapter;
    }

    /**
     * Tells where the screen was opened from. It decides which bundle keys restoreArguments reads
     * and which form source and extras setupPages passes to the form page.
     */
    public enum OpenSource {
        FROM_CONTACTS, FROM_COMPANY, FROM_ACTIVITIES, FROM_ACTIVITY_OUTCOME,
        FROM_DEALS, CLONE_ACTIVITY, FROM_CALL_LOG
    }
}
