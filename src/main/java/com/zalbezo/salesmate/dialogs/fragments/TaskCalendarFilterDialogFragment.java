/*
 * Shows a full-screen dialog for the task calendar's filters: two switches (following only, hide
 * closed) and user and activity-type pickers, all seeded from the cached CalendarViewPreference.
 * The pickers are separate dialogs opened with this fragment as their target. Their results come
 * back through onActivityResult and replace selectedUsers or selectedActivityTypes along with
 * their labels. Save sends the current state to TaskWebService; the matching
 * CalendarViewPreferenceResEvent arrives on the main thread, copies the saved values into the
 * cached preference, reports RESULT_OK to this dialog's own target and closes it. The
 * activity-type label also serves as state: when it reads "All", an empty type list is sent.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.CalendarViewPreferenceResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.CalendarViewPreference;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionIconisedValues;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.reqres.CalendarViewPreferenceReq;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_task_calendar_filter)
public class TaskCalendarFilterDialogFragment extends BaseDialogFragment {

    /**
     * Created once when the class loads, so every instance of this dialog shares one id; onEvent
     * compares against it to ignore preference responses tagged with any other id.
     */
    private static final String requestUuid;

    static {
        requestUuid = UUID.randomUUID().toString();
    }

    @BindView(R.id.df_task_calendar_filter_as_hide_closed_task)
    AppSwitch asHideClosedTask;
    @BindView(R.id.df_task_calendar_filter_as_my_following_task)
    AppSwitch asMyFollowingTask;

    private Module module;
    @BindView(R.id.df_task_calendar_filter_ll_active_user)
    LinearLayout llActiveUser;
    @BindView(R.id.df_task_calendar_filter_ll_activity_type)
    LinearLayout llActivityType;
    @BindView(R.id.df_task_calendar_filter_rl_hide_closed_task)
    RelativeLayout rlHideClosedTask;
    @BindView(R.id.df_task_calendar_filter_rl_my_following_task)
    RelativeLayout rlMyFollowingTask;
    @BindView(R.id.df_task_calendar_filter_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_task_calendar_filter_tv_activity_types)
    AppTextView tvActivityTypes;
    @BindView(R.id.df_task_calendar_filter_tv_hide_closed_task)
    AppTextView tvHideClosedTask;
    @BindView(R.id.df_task_calendar_filter_tv_my_following_task)
    AppTextView tvMyFollowingTask;
    @BindView(R.id.df_task_calendar_filter_tv_users)
    AppTextView tvUsers;
    private CalendarViewPreference preference;
    /**
     * Number of activity types known from the editable-field metadata, set in onViewCreated; a
     * selection of exactly that size is shown as "All".
     */
    private int activityTypeCount;
    /**
     * Request codes passed with setTargetFragment to the two picker dialogs and matched again in
     * onActivityResult; because they are constant values they can serve as switch labels there.
     */
    public final int requestCodeUsers = 1547;
    public final int requestCodeActivityTypes = 1548;
    private List<ActiveUser> selectedUsers;
    private List<IconisedValue> selectedActivityTypes;

    /**
     * The lists start empty so that a picker launch or applyFilters always has a non-null list,
     * even before onViewCreated fills them.
     */
    public TaskCalendarFilterDialogFragment() {
        selectedUsers = new ArrayList<>();
        selectedActivityTypes = new ArrayList<>();
    }

    public static TaskCalendarFilterDialogFragment notifyWhenLaidOut() {
        return new TaskCalendarFilterDialogFragment();
    }

    public static TaskCalendarFilterDialogFragment newInstance() {
        return new TaskCalendarFilterDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with a translucent AppCompat theme; onCreateDialog then paints the window
        // background white.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // Removes the platform title bar so the Toolbar bound from the layout takes its place; the
        // feature has to be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Besides the toolbar, this loads the Task module that onViewCreated reads for its plural
     * name, so it has to run before that read. The close icon dismisses without saving; only the
     * save menu item sends anything.
     */
    public void setupToolbar(Toolbar toolbar) {
        module = AppPreferences.getInstance().getModuleByName("Task");
        toolbar.setTitle("Calendar Filters");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_task_calendar_filter);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_task_calendar_filter_save) {
                    // When offline, nothing is sent and the dialog stays open with its edits
                    // intact.
                    if (isNetworkConnected()) {
                        applyFilters();
                    } else {
                        showInternetNotAvailable();
                    }
                }
                // Returning false leaves the click unconsumed; the save has already been started
                // above.
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(toolbar);

        // The cached preference seeds the switches and selections here; only onEvent writes values
        // back into it, and only after a successful save.
        preference = AppPreferences.getInstance().getCalendarViewPreference();

        String taskPlural = module.getPluralName();
        String myFollowingActivities = getString(
                R.string.df_task_calendar_filter_my_following_activity,
                taskPlural
        );
        String hideClosedActivities = getString(
                R.string.df_task_calendar_filter_hide_closed_activity,
                taskPlural
        );
        tvMyFollowingTask.setText(myFollowingActivities);
        tvHideClosedTask.setText(hideClosedActivities);

        asMyFollowingTask.setChecked(preference.isShowFollowingActivities());
        asHideClosedTask.setChecked(preference.isHideClosedActivities());

        List<String> userIds = preference.getUsers();
        // An empty saved user list is shown as the current user alone, and that id is added to the
        // list that getUsers() returned.
        if (userIds.size() == 0) {
            userIds.add(AppPreferences.getInstance().getUserId());
        }

        // The ids are mapped to ActiveUser objects through AppPreferences; updateUsersText then
        // shows either "All" or the names joined by commas.
        selectedUsers = AppPreferences.getInstance().getActiveUsersByIds(userIds);
        updateUsersText(selectedUsers);

        List<String> activityTypeIds = preference.getTypes();
        int selectedTypeCount = activityTypeIds.size();
        Map<String, IconisedValue> activityTypeMap = getActivityTypeMap();
        // Missing field metadata counts as zero known types; a non-empty saved selection then goes
        // through toIconisedValues, which finds nothing, and the label still ends up "All".
        if (activityTypeMap == null) {
            activityTypeMap = new HashMap<>();
        }
        activityTypeCount = activityTypeMap.size();
        // Either no saved types or as many as exist mean every type. For example, with 5 known
        // types, 0 or 5 saved ids select all 5 and show "All", while 2 saved ids select just the
        // two found in the map.
        if (selectedTypeCount == 0 || selectedTypeCount == activityTypeCount) {
            selectedActivityTypes = new ArrayList<>(activityTypeMap.values());
            tvActivityTypes.setText("All");
        } else {
            selectedActivityTypes = toIconisedValues(activityTypeIds);
            updateActivityTypesText(selectedActivityTypes);
        }
        setupClickListeners();
    }

    /**
     * Tapping a whole row toggles its switch, so the label area changes the same state as the
     * switch itself.
     */
    private void setupClickListeners() {
        llActiveUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserSelector();
            }
        });

        llActivityType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivityTypeSelector();
            }
        });

        rlMyFollowingTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asMyFollowingTask.setChecked(!asMyFollowingTask.isChecked());
            }
        });

        rlHideClosedTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asHideClosedTask.setChecked(!asHideClosedTask.isChecked());
            }
        });
    }

    /**
     * The current selection goes in as a Serializable extra; the picker's answer comes back to
     * onActivityResult under the same key together with requestCodeUsers.
     */
    private void openUserSelector() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SELECTED_VALUES",
                (Serializable) selectedUsers);
        SelectUsersDialogFragment selectUsersDialogFragment = SelectUsersDialogFragment
                .newInstance(bundle);
        selectUsersDialogFragment.setTargetFragment(this, requestCodeUsers);
        selectUsersDialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Same handoff as the user picker, using requestCodeActivityTypes and the selected
     * IconisedValue list.
     */
    private void openActivityTypeSelector() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "EXTRA_SELECTED_VALUES",
                (Serializable) selectedActivityTypes
        );
        SelectActivityTypesDialogFragment selectActivityTypesDialogFragment
                = SelectActivityTypesDialogFragment
                .newInstance(bundle);
        selectActivityTypesDialogFragment.setTargetFragment(this, requestCodeActivityTypes);
        selectActivityTypesDialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Only the sizes are compared with the full active-user list. For example, 3 of 3 shows "All",
     * while 2 of 3 shows the two names joined by commas. The Rx chain runs synchronously over the
     * in-memory list, so toBlocking returns at once.
     */
    private void updateUsersText(List<ActiveUser> selectedUsers) {
        List<ActiveUser> activeUsers = AppPreferences.getInstance().getActiveUsers();
        if (selectedUsers.size() == activeUsers.size()) {
            tvUsers.setText("All");
        } else {
            List<String> userList = Observable.from(selectedUsers).map(new Func1<ActiveUser, String>() {
                @Override
                public String call(ActiveUser user) {
                    return user.getName();
                }
            }).toList().toBlocking().first();
            String users = StringUtils.joinWithComma(userList);
            tvUsers.setText(users);
        }
    }

    /**
     * Unlike the user label, an empty selection here also shows "All". Since applyFilters reads
     * this label, both an empty and a complete selection are saved as an empty type list.
     */
    private void updateActivityTypesText(List<IconisedValue> selectedActivityTypes) {
        if (selectedActivityTypes.size() == 0
                || selectedActivityTypes.size() == activityTypeCount) {
            tvActivityTypes.setText("All");
        } else {
            List<String> activityTypes = Observable.from(selectedActivityTypes).map(
                    new Func1<IconisedValue, String>() {
                        @Override
                        public String call(IconisedValue iconisedValue) {
                            return iconisedValue.getName();
                        }
                    }).toList().toBlocking().first();
            String selectedActivityTypeString = StringUtils.joinWithComma(activityTypes);
            tvActivityTypes.setText(selectedActivityTypeString);
        }
    }

    /**
     * Keeps the order of the ids and drops any id that has no entry in the activity-type map, so
     * the result can be shorter than the input.
     */
    private List<IconisedValue> toIconisedValues(List<String> ids) {
        List<IconisedValue> selectedIconisedValues = new ArrayList<>();
        Map<String, IconisedValue> iconisedValueMap = getActivityTypeMap();
        for (int i = 0; i < ids.size(); i++) {
            IconisedValue value = iconisedValueMap != null ? iconisedValueMap.get(ids.get(i)) : null;
            if (value != null) {
                selectedIconisedValues.add(value);
            }
        }
        return selectedIconisedValues;
    }

    /**
     * Walks the editable-field metadata to the activity field "type" and returns its map of
     * values, or null at the first missing link; both callers treat null as "no known types".
     */
    private Map<String, IconisedValue> getActivityTypeMap() {
        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldRes == null) {
            return null;
        }

        FormField activityTypeFormField = editableFieldRes.getActivityFieldMap()
                .get("type");
        if (activityTypeFormField == null) {
            return null;
        }

        FieldOption fieldOption = activityTypeFormField.getFieldOptions();
        if (fieldOption == null) {
            return null;
        }

        FieldOptionIconisedValues fieldOptionIconisedValues = fieldOption
                .getFieldOptionIconisedValues();
        if (fieldOptionIconisedValues == null) {
            return null;
        }

        return fieldOptionIconisedValues.getIconisedValueMap();
    }

    private void applyFilters() {
        // The request is built from the on-screen state: the switches, selectedUsers, and
        // selectedActivityTypes ("All" read from the label).
        boolean hideClosedTask = asHideClosedTask.isChecked();
        boolean myFollowingTask = asMyFollowingTask.isChecked();
        List<String> users = AppPreferences.getInstance().getUserIds(selectedUsers);
        List<String> types = new ArrayList<>();
        // "All" is sent as an empty type list
        String selectedActivityTypeString = tvActivityTypes.getText().toString();
        if (!selectedActivityTypeString.equalsIgnoreCase("all")) {
            // For anything other than "All", the types are the names of the selected type values,
            // the keys of the activity type map.
            for (IconisedValue selected : selectedActivityTypes) {
                types.add(selected.getName());
            }
        }
        // Progress stays visible until a response event carrying this class's requestUuid arrives;
        // the "day" argument is the same on every save.
        showProgress();
        addSubscription(TaskWebService.getInstance()
                .saveCalendarViewPreference(requestUuid, "day", hideClosedTask,
                        myFollowingTask, types, users
                )
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarViewPreferenceResEvent event) {
        // Responses tagged with another id belong to other requests, so they are ignored without
        // touching progress.
        if (!event.getUuid().equals(requestUuid)) {
            return;
        }
        hideProgress();

        // On error the dialog only hides progress and stays open, keeping the user's edits for
        // another try.
        if (!event.isError()) {
            // The values copied are the ones echoed back in the sent request, not the on-screen
            // controls, and they are written into the object that AppPreferences returns.
            CalendarViewPreferenceReq req = event.getCalendarViewPreferenceReq();
            CalendarViewPreference preference = AppPreferences.getInstance()
                    .getCalendarViewPreference();
            preference.setHideClosedActivities(req.isHideClosedActivities());
            preference.setShowFollowingActivities(req.isShowFollowingActivities());
            preference.setUsers(req.getUsers());
            preference.setTypes(req.getTypes());
            returnResultAndDismiss();
        }
    }

    /**
     * Tells the fragment that opened this dialog, if there is one, that the filters changed; the
     * intent carries no data, so that caller has to read the preference again.
     */
    private void returnResultAndDismiss() {
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing. On RESULT_OK, the returned list replaces the whole
        // selection and its label is recomputed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCodeUsers:
                    selectedUsers = (List<ActiveUser>) data
                            .getSerializableExtra("EXTRA_SELECTED_VALUES");
                    updateUsersText(selectedUsers);
                    break;
                case requestCodeActivityTypes:
                    selectedActivityTypes = (List<IconisedValue>) data
                            .getSerializableExtra(
                                    "EXTRA_SELECTED_VALUES");
                    updateActivityTypesText(selectedActivityTypes);
                    break;
            }
        }
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }
}
