/*
 * Hosts the edit screen for one task as three swipeable pages (the task form, its teammates and
 * its participants), plus a calendar-invite row that depends on the calendar-sync flag in the
 * login response. Saving goes through the form page's validation. When every field passes,
 * submitTask merges the form JSON with the lists from the other two pages and sends one update
 * call. Results arrive as EventBus events handled on the main thread: task info sets the invite
 * toggle, and an update result either reports success or shows the error. Every getter reaches a
 * page by its fixed adapter position (0, 1 or 2), so the page order set in setupViewPager must not
 * change.
 */
package com.zalbezo.salesmate.fragments.task;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ProductListPagerAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.AddTaskResEvent;
import com.zalbezo.salesmate.webservices.events.TaskInfoResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateTaskResEvent;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_edit_task, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_edit_task)
public class EditTaskFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_edit_task_tl_tabs) TabLayout tabLayout;
    @BindView(R.id.f_edit_task_vp_contact) ViewPager viewPager;
    @BindView(R.id.f_edit_ll_send_invite) LinearLayout llCalenderInvite;
    @BindView(R.id.f_edit_calender_invite_switch) AppSwitch calenderInviteSwitch;

    /**
     * Task module metadata, assigned in onToolbarReady; the success message in
     * onEvent(UpdateTaskResEvent) reads its singular name.
     */
    private Module module;
    private ProductListPagerAdapter adapter;
    /**
     * Filled from the arguments in restoreArguments; the default "" there means a missing argument
     * gives an empty id rather than null.
     */
    private String taskId = "";
    /**
     * Holds the invite state; the switch only mirrors it, and isCalendarInvite reports this field,
     * not the switch.
     */
    private boolean calenderInviteChecked;

    /**
     * Uses the same key that restoreArguments reads back.
     */
    public static EditTaskFragment newInstance(String taskId) {
        EditTaskFragment editTaskFragment = new EditTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TASK_ID", taskId);
        editTaskFragment.setArguments(bundle);
        return editTaskFragment;
    }

    /**
     * The adapter and its three pages are created only on the first call; later calls reattach the
     * same adapter to the newly bound ViewPager instead of building new child fragments.
     */
    private void setupViewPager() {
        if (adapter == null) {
            List<BaseAlertDialogFragment> fragments = new ArrayList<>();
            Bundle args = new Bundle();
            // These arguments make the form page load the existing task in edit mode instead of
            // starting a blank one.
            args.putSerializable("EXTRA_OPEN_FROM", AddTaskFormFragment.OpenFrom.ADD_FROM_TASK);
            args.putSerializable("EXTRA_OPERATION_MODE", AddTaskFormFragment.OperationMode.EDIT);
            args.putSerializable("EXTRA_TASK_ID", taskId);
            fragments.add(AddTaskFormFragment.newInstance(args));
            fragments.add(TeamMatesFragment.newEditInstance(TeamMatesFragment.OpenMode.TASK, taskId));
            fragments.add(ParticipantsFragment.newTaskInstance(taskId));
            adapter = new ProductListPagerAdapter(getChildFragmentManager(), fragments);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Visibility follows the page: the row is shown on the form (0) and participants
                // (2) pages and hidden on teammates (1). Without calendar sync the row is not
                // touched here, so the GONE set in initViews stays.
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
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // With only three pages, a limit of 3 keeps every page alive once created. The getters
        // that cast adapter.getFragmentAt(0..2) depend on those pages existing.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        getMainActivity().lockSideMenu();
        // Stored for later use as well as for the title, so it must be set before an update
        // response arrives.
        module = AppPreferences.getInstance().getModuleByName("Task");
        toolbar.setTitle(getString(R.string.edit_module_name, module.getSingularName()));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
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

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Hidden up front when calendar sync is off, because the page listener only changes
        // visibility when sync is on.
        if (!AppPreferences.getInstance().getLoginRes().isCalenderSyncEnabled()) {
            llCalenderInvite.setVisibility(View.GONE);
        }

    }

    @Override
    public void restoreArguments(Bundle savedInstance) {
        // Resizing the window for the keyboard keeps the form fields reachable while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // taskId must be read before setupViewPager, because all three pages are built with it.
        taskId = getArguments().getString("EXTRA_TASK_ID", "");
        setupViewPager();
    }

    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View sharedView) {
                // Save does not submit directly: validate() calls back into the listener attached
                // by getValidatedForm, and only onAllValid reaches submitTask.
                if (item.getItemId() == R.id.f_edit_task_save) {
                    hideKeyboard();
                    getValidatedForm().validate();
                }
            }
        });
        llCalenderInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the field and then pushes it to the switch, e.g. false becomes
                // true and the switch turns on.
                calenderInviteChecked = !calenderInviteChecked;
                calenderInviteSwitch.setChecked(calenderInviteChecked);
            }
        });

    }

    /**
     * Runs only after validation passes. With no network it shows an error, and the progress
     * indicator is never started.
     */
    private void submitTask() {
        if (isNetworkConnected()) {
            showProgress();
            JsonObject jsonObject = getValidatedForm().getJson();
            List<Teammate> teammates = getTeammates();
            List<ParticipantContact> participants = getParticipants();
            // Task updates are tied to the Deal module by its numeric id, e.g. an id of "7" is
            // sent as 7. A non-numeric id makes parseInt throw NumberFormatException.
            jsonObject.addProperty("relatedToModule", Integer.parseInt(AppPreferences.getInstance().getModuleByName("Deal").getId()));
            jsonObject.addProperty("isCompleted", isCompleted());
            jsonObject.addProperty("isCalendarInvite", isCalendarInvite());
            // Form fields, teammates and participants go out together in one update call; the
            // result comes back as UpdateTaskResEvent.
            addSubscription(TaskWebService.getInstance().updateTaskFollowers(taskId, jsonObject, teammates, participants));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskInfoResEvent event) {
        event.getTaskInfoRes().getFormFieldMap();
        // The server's stored invite flag overwrites the local toggle, so the switch starts from
        // the saved task state.
        boolean isInvited = event.getTaskInfoRes().isCalenderInvite();
        Timber.d("Calender Invite From Service : " + isInvited);
        setCalenderInviteChecked(isInvited);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTaskResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // The detail that opened this screen with request 1001 reloads its tabs.
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
            // Leaving the screen waits for the snackbar action, and only if the fragment is still
            // visible, so a late tap after navigating away does nothing.
            showErrorSnackbar(getContext().getString(R.string.update_success_message, module.getSingularName()), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible()) {
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            showRestEvent(event);
        }
    }

    /**
     * The completed flag comes from the outcome checkbox on the form page at position 0.
     */
    public boolean isCompleted() {
        AddTaskFormFragment fragment = (AddTaskFormFragment) adapter.getFragmentAt(0);
        return fragment.isOutcomeChecked();
    }

    /**
     * Returns the toggle set by the row click or by the task-info response.
     */
    public boolean isCalendarInvite() {
        ParticipantsFragment fragment = (ParticipantsFragment) adapter.getFragmentAt(2);
        return isCalenderInviteChecked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddTaskResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // A successful add result also closes the screen, the same as a successful update.
            getActivity().onBackPressed();
        } else {
            showRestEvent(event);
        }
    }

    /**
     * The validation listener is replaced on every call, so each save attaches it again just
     * before validate().
     */
    private DynamicForm getValidatedForm() {
        final AddTaskFormFragment fragment = (AddTaskFormFragment) adapter.getFragmentAt(0);
        DynamicForm form = fragment.getDfForm();
        form.setValidationListener(new DynamicForm.ValidationListener() {
            @Override
            public void onAllValid() {
                submitTask();
            }

            @Override
            public void onFieldInvalid(FormWidget formWidget, Validator2 validator) {
                // Switches to the form page so the user can see the invalid field; it does nothing
                // if the form is already showing.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0, true);
                }
            }
        });
        return form;
    }

    /**
     * Teammates come from page 1 and participants from page 2, matching the order in
     * setupViewPager.
     */
    private List<Teammate> getTeammates() {
        return ((TeamMatesFragment) adapter.getFragmentAt(1)).getTeammates();
    }

    private List<ParticipantContact> getParticipants() {
        return ((ParticipantsFragment) adapter.getFragmentAt(2)).getParticipants();
    }

    public boolean isCalenderInviteChecked() {
        return calenderInviteChecked;
    }

    /**
     * Updates the field and the switch together so they cannot drift apart.
     */
    public void setCalenderInviteChecked(boolean calenderInviteChecked) {
        Timber.d("EditActivityFragment---->updateCalenderInvite" + calenderInviteChecked);
        this.calenderInviteChecked = calenderInviteChecked;
        calenderInviteSwitch.setChecked(calenderInviteChecked);
    }

    /**
     * Null until setupViewPager has run.
     */
    public ProductListPagerAdapter getAdapter() {
        return adapter;
    }
}
