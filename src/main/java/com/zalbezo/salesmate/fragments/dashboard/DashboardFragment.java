/*
 * Dashboard screen that shows the sales summary, today's agenda and contact suggestions, and hands
 * user actions to a DashboardPresenter that calls back through the DashboardContract.View2
 * methods. initViews creates and registers the presenter, restoreArguments then asks for
 * permissions and starts the first refresh, and loadData attaches listeners to the three bound
 * views. Choices made in dialogs and bottom sheets come back through onActivityResult, keyed by
 * the request code set with the dialog's target. There the fragment updates the view, stores the
 * choice through the presenter and refetches. Most navigation checks the network first and shows
 * an offline error otherwise.
 */
package com.zalbezo.salesmate.fragments.dashboard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import timber.log.Timber;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.DashboardQuickActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.PipelineListBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SalesDurationListBottomSheetDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SelectOutcomeDialog;
import com.zalbezo.salesmate.dialogs.fragments.SelectedUsersDialogFragment;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.views.ContactSuggestionsView;
import com.zalbezo.salesmate.views.SalesSummaryView;
import com.zalbezo.salesmate.views.TodaysAgendaView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.ContactSuggestion;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.Team;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;

import java.util.ArrayList;
import java.util.List;

@ScreenConfig(layout = R.layout.f_dashboard_new)
@MenuConfig(menuRes = R.menu.f_dashboard)
public class DashboardFragment extends ErrorHandlingFragment implements DashboardContract.View2 {
    /**
     * These three views are filled by DashboardFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.f_dashboard_new_v_salessummary)
    SalesSummaryView salesSummaryView;
    @BindView(R.id.f_dashboard_new_v_today_agenda)
    TodaysAgendaView todaysAgendaView;
    @BindView(R.id.f_dashboard__new_v_contact_suggestions)
    ContactSuggestionsView contactSuggestionsView;

    /**
     * Created in initViews. restoreArguments, the listeners and onDestroyView all dereference it,
     * so they depend on initViews having run first.
     */
    private DashboardPresenter presenter;
    private PermissionHelper permissionHelper;
    /**
     * Each request code ties one target-fragment dialog to its branch in onActivityResult. The
     * codes must stay distinct, and because they are final ints with constant initializers they
     * can serve as switch case labels.
     */
    private final int userRequestCode = 123;
    private final int pipelineRequestCode = 234;
    private final int durationRequestCode = 345;
    private final int outcomeRequestCode = 456;
    private final int quickActionRequestCode = 789;
    private List<ActiveUser> activeUsers = new ArrayList<>();
    private List<Team> teams = new ArrayList<>();
    private String currentFilter = "";

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitle(getString(R.string.f_dashboard_title));
        getToolbar().setNavigationIcon(R.drawable.menu_icon);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
        setTitle(" ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before the superclass onCreate, so the helper already exists during anything that
        // call runs.
        permissionHelper = new PermissionHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Marks the dashboard entry in the side menu, then creates the presenter with this
        // fragment as its view and registers it on the event bus if it opts in.
        MainActivity activity = getMainActivity();
        getMainActivity().getSideMenuView();
        activity.selectSideMenuItem("DASHBOARD_ITEM");
        presenter = new DashboardPresenter(this);
        presenter.register2();
    }

    @Override
    public void restoreArguments(Bundle savedInstance) {
        // Records onboarding as visited and asks the presenter about a pending update before any
        // permission or data work.
        AppPreferences.getInstance().setOnBoardingVisited(true);
        presenter.checkPendingUpdate();
        // Audio permission is requested only when it is missing. Once it is granted on API 23 or
        // higher without overlay permission, the system overlay settings page for this package
        // opens. A denial is only logged.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED){
            permissionHelper.requestPermission(Manifest.permission.RECORD_AUDIO, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        startActivity(intent);
                    }
                }

                @Override
                public void onDenied() {
                    Timber.d("DAshboard permission denied");
                }
            });
        }
        // The first data load happens only when online. Offline, the retry screen is shown, and
        // its retry calls refresh again.
        if (isNetworkConnected()) {
            presenter.refresh();
        } else {
            showNoInternet();
        }

        // Requires the cached editable-field data to hold a "pipeline" deal field with option
        // values. The chained calls are not null-checked.
        FormField field = AppPreferences.getInstance().getEditableFieldRes().getDealFieldMap().get("pipeline");
        for (String option : field.getFieldOptions().getFieldOptionValues().getValues()) {
            Timber.d(option);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results to permissionHelper, which holds the callbacks given to
        // requestPermission.
        permissionHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void loadData() {
        // User, pipeline and duration taps go to the presenter without a network check. Viewing
        // the deal pipeline needs a connection and logs an analytics event before opening deals.
        salesSummaryView.setOnSalesSummaryListener(new SalesSummaryView.SalesSummaryListener() {
            @Override
            public void onSelectedUsersClick() {
                presenter.showUsers();
            }

            @Override
            public void onDealPipelineClick() {
                presenter.showPipelines();
            }

            @Override
            public void onDurationClick() {
                presenter.showDurations();
            }

            @Override
            public void onViewDealPipelineClick() {
                if (isNetworkConnected()) {
                    registerFragment(DashboardFragment.this, AnalyticsEvent.VIEW_DETAIL);
                    getMainActivity().openDeals(DashboardFragment.class.getName());
                } else {
                    showInternetNotAvailableError();
                }
            }


        });

        // Both callbacks cast item to Task, so the agenda adapter must supply Task objects.
        todaysAgendaView.setTaskAdapterListener(new TodaysAgendaView.TaskListener() {
            @Override
            public void onTaskSelected(Object item, int position) {
                selectTask((Task) item, position);
            }

            @Override
            public void onItemClick(Object item, int position) {
                openTaskItem((Task) item, position);
            }

            // Offline, the tapped row is reset to incomplete using the position passed in.
            public void selectTask(Task item, int position) {
                if (isNetworkConnected()) {
                    presenter.selectTask(item, position);
                } else {
                    todaysAgendaView.markIncomplete(position);
                    showInternetNotAvailableError();
                }
            }

            public void openTaskItem(Task item, int position) {
                if (isNetworkConnected()) {
                    registerFragment(DashboardFragment.this, AnalyticsEvent.VIEW_DETAIL);
                    getMainActivity().openTaskDetail(item.getId());
                } else {
                    showInternetNotAvailableError();
                }
            }
        });

        // Opens the full task list, tagged with this fragment's class name, only when online.
        todaysAgendaView.setAddActivtyButtonClickListener(new TodaysAgendaView.AddActivityListener() {
            @Override
            public void onAddActivityClick() {
                if (isNetworkConnected()) {
                    registerFragment(DashboardFragment.this, AnalyticsEvent.VIEW_DETAIL);
                    getMainActivity().openTasks(DashboardFragment.class.getName());
                } else {
                    showInternetNotAvailableError();
                }
            }
        });

        // Adding a suggested contact goes through the presenter together with the row's position.
        contactSuggestionsView.setOnContactClickListener(new ContactSuggestionsView.OnContactClickListener() {
            @Override
            public void onContactClick(ContactSuggestion contactSuggestion, int position) {
                if (isNetworkConnected()) {
                    presenter.addContact(contactSuggestion, position);
                } else {
                    showInternetNotAvailableError();
                }
            }
        });
    }

    @Override
    public void checkCallLogPermission() {
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            if (Build.VERSION.SDK_INT >= 23) {
                PermissionDeniedDialog permissionDeniedDialog = PermissionDeniedDialog.Builder.create(getContext())
                        .setTitleRes(R.string.permission_denied)
                        .setMessageRes(R.string.call_log_permission_denied_msg)
                        .setPositiveTextRes(android.R.string.ok)
                        .setIconRes(R.mipmap.ic_launcher)
                        .setSettingsListener(new PermissionDeniedDialog.OnShowDialogListener() {
                            @Override
                            public void onShowDialog(PermissionDeniedDialog dialog) {
                                presenter.hideProgress();

                            }
                        })
                        .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                            @Override
                            public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                                presenter.showProgress();
                            }
                        })

                        .build();
                if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                    com.karumi.dexter.Dexter.checkPermissions(permissionDeniedDialog, Manifest.permission.READ_PHONE_STATE);
                }

            } else {
                getMainActivity().startCallMonitoring();
                AppPreferences.getInstance().setCallMonitoring(true);
            }
        }
    }

    @Override
    public void updateIntercomUser() {
        // created_at is the current time in whole seconds. Integer division drops the millisecond
        // remainder, so 5,999 ms gives "5".
        UserAttributes userAttributes = new UserAttributes.Builder()
                .withName(AppPreferences.getInstance().getLoginRes().getFullName())
                .withEmail(AppPreferences.getInstance().getLoginRes().getEmail())
                .withCustomAttribute("created_at", String.valueOf(System.currentTimeMillis() / 1000))
                .withCustomAttribute("link", showTextTab())
                .withCustomAttribute("user_id", hideAttachmentPanel())
                .build();
        Intercom.client().updateUser(userAttributes);
    }

    /**
     * Returns the subdomain and server domain joined by a dot; for example, x and y give x.y.
     */
    private String showTextTab() {
        return AppPreferences.getInstance().getSubDomain() + "." + AppPreferences.getInstance().getServerDomain();
    }

    /**
     * Returns the same dot-joined domain followed by an underscore and the login email, so x, y
     * and email e give x.y_e.
     */
    private String hideAttachmentPanel() {
        return AppPreferences.getInstance().getSubDomain() + "." + AppPreferences.getInstance().getServerDomain() + "_" + AppPreferences.getInstance().getLoginRes().getEmail();
    }

    @Override
    public void restartSession() {
        try {
            // Any exception from starting call monitoring is dropped, so this method returns
            // normally either way.
            getMainActivity().startCallMonitoring();
        } catch (Exception e) {
        }
    }


    @Override
    public void showNoInternet() {
        // The retry listener checks presenter for null, so a retry tapped before initViews has
        // created it does nothing.
        showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
            @Override
            public void onRetry() {
                if (presenter != null)
                    presenter.refresh();
            }
        }, ErrorType.INTERNET_NOT_AVAILABLE);
    }

    @Override
    public void showUserSelectionDialog(List<TitledSelectable<ActiveUser>> activeUsers, List<TitledSelectable<ActiveUser>> selected) {
        // Both lists are copied into new ArrayLists typed as Selectable, so the dialog gets its
        // own lists of the wider element type. The result arrives in onActivityResult under
        // userRequestCode.
        SelectedUsersDialogFragment fragment = SelectedUsersDialogFragment.newInstance(new ArrayList<Selectable<ActiveUser>>(activeUsers), new ArrayList<Selectable<ActiveUser>>(selected));
        fragment.setTargetFragment(this, userRequestCode);
        fragment.showDialog(getFragmentManager());
    }

    @Override
    public void showSalesCount(int count) {
        salesSummaryView.setSelectedUserCount(count);
    }

    @Override
    public void showDealFilter(String filter) {
        salesSummaryView.setDealPipeline(filter);
    }

    @Override
    public void showPipelineDialog(List<DealPipeline> pipelines, String selected) {
        // The chosen pipeline comes back as EXTRA_SELECTED_FILTER under pipelineRequestCode.
        PipelineListBottomSheetDialogFragment fragment =
                PipelineListBottomSheetDialogFragment.newInstance(pipelines, selected);
        fragment.setTargetFragment(this, pipelineRequestCode);
        fragment.showSheet(getFragmentManager());
    }

    @Override
    public void showFilterSelection(String duration) {
        salesSummaryView.setDuration(duration);
    }

    @Override
    public void showDurationDialog(List<String> durations, String selected) {
        // Same flow as the pipeline sheet; the choice returns under durationRequestCode.
        SalesDurationListBottomSheetDialogFragment fragment =
                SalesDurationListBottomSheetDialogFragment.newInstance(durations, selected);
        fragment.setTargetFragment(this, durationRequestCode);
        fragment.showSheet(getFragmentManager());
    }

    @Override
    public void showDateRange(String range) {
        // Each of the six filter-text callbacks from here on passes its string unchanged to one
        // SalesSummaryView setter. This pairing alone decides which slot of the summary shows each
        // text.
        salesSummaryView.setAllDealTotalValue(range);
    }

    @Override
    public void showUsersFilter(String userFilter) {
        salesSummaryView.setAllDealTotalCount(userFilter);
    }

    @Override
    public void showTeamsFilter(String teamFilter) {
        salesSummaryView.setWonDealTotalValue(teamFilter);
    }

    @Override
    public void showPipelineFilter(String pipelineFilter) {
        salesSummaryView.setWonDealTotalCount(pipelineFilter);
    }

    @Override
    public void showNoFilterApplied(String message) {
        salesSummaryView.setLostDealTotalValue(message);
    }

    @Override
    public void showFilterSummary(String message) {
        salesSummaryView.setLostDealTotalCount(message);
    }

    @Override
    public void showTodaysAgenda(List<Task> tasks) {
        todaysAgendaView.setTasks(tasks);
    }

    @Override
    public void showOutcomeDialog(Task item) {
        // A null or empty outcome list shows no dialog, so no outcomeRequestCode result arrives
        // for that task.
        List<String> outcomeList = item.getOutcomeList();
        if (outcomeList != null && outcomeList.size() > 0) {
            SelectOutcomeDialog dialog = SelectOutcomeDialog.newInstance(outcomeList);
            dialog.setTargetFragment(this, outcomeRequestCode);
            dialog.showDialog(getFragmentManager());
        }
    }

    @Override
    public void openTask(String message, Task task) {
        // Hands the message and task to the activity's schedule-next snackbar.
        getMainActivity().showScheduleNextSnackbar(message, task);
    }

    @Override
    public void showTodaysAgendaCount(int count) {
        todaysAgendaView.removeTask(count);
    }

    @Override
    public void showContactEdit(String contactId, int position) {
        // Offline, the suggestion stays in the list. Online, the suggestion at position is removed
        // before the edit screen opens.
        if (isNetworkConnected()) {
            contactSuggestionsView.removeSuggestion(position);
            registerFragment(this, AnalyticsEvent.EDIT_CLICK);
            getMainActivity().openEditContact(contactId);
        } else {
            showInternetNotAvailableError();
        }
    }


    @Override
    public void onDestroyView() {
        // Clears the presenter's subscriptions and event-bus registration before the superclass
        // call.
        presenter.unregister2();
        super.onDestroyView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is dispatched by request code. Otherwise, only a cancelled outcome dialog
        // is handled, at the end.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case userRequestCode:
                    // The selected list is shown as a count (three picked users show 3), then set
                    // on the presenter, saved, and used to refetch the sales summary. Pipeline and
                    // duration below follow the same show, set, save, fetch order.
                    List values = (List) data.getSerializableExtra("EXTRA_SELECTED_VALUES");
                    salesSummaryView.setSelectedUserCount(values.size());
                    presenter.setSelectedUsers(values);
                    presenter.saveSelectedUsers();
                    presenter.fetchSalesSummary();
                    break;
                case pipelineRequestCode:
                    String pipeline = data.getStringExtra("EXTRA_SELECTED_FILTER");
                    salesSummaryView.setDealPipeline(pipeline);
                    presenter.setPipeline(pipeline);
                    presenter.savePipeline();
                    presenter.fetchSalesSummary();
                    break;
                case durationRequestCode:
                    String duration = data.getStringExtra("EXTRA_SELECTED_FILTER");
                    salesSummaryView.setDuration(duration);
                    presenter.setDuration(duration);
                    presenter.saveDuration();
                    presenter.fetchSalesSummary();
                    break;
                case outcomeRequestCode:
                    // A missing EXTRA_OUTCOME_OPTION reads as 1. The row at the presenter's
                    // selected position is removed from the agenda before the presenter completes
                    // the task.
                    int outcomeOption = data.getIntExtra("EXTRA_OUTCOME_OPTION", 1);
                    String outcome = data.getStringExtra("EXTRA_OUTCOME_VALUE");
                    todaysAgendaView.removeTask(presenter.getSelectedTaskPosition());
                    presenter.completeTask(outcome, outcomeOption);
                    break;
                case quickActionRequestCode:
                    // The chosen action arrives as a serializable DashboardAction, and each case
                    // opens one screen on the activity.
                    DashboardQuickActionDialogFragment.DashboardAction action = (DashboardQuickActionDialogFragment.DashboardAction) data.getSerializableExtra("EXTRA_QUICK_ACTION");
                    switch (action) {
                        case ADD_DEAL:
                            getMainActivity().openAddDeal();
                            break;
                        case ADD_ACTIVITY:
                            getMainActivity().openAddTask();
                            break;
                        case ADD_CONTACT:
                            getMainActivity().openAddContact();
                            break;
                        case SCAN_BUSINESS_CARD:
                            registerFragment(this, AnalyticsEvent.SCAN_BUSINESS_CARD_CLICK);
                            getMainActivity().openScanBusinessCard();
                            break;
                        case COMPOSE_EMAIL:
                            getMainActivity().openComposeEmail();
                            break;
                        case ADD_COMPANY:
                            getMainActivity().openAddCompany();
                            break;
                        case MAKE_CALL:
                            // If a call is already connected, only a short toast is shown and no
                            // second call screen opens.
                            if (getMainActivity().isCallConnected()) {
                                Toast.makeText(getContext(), R.string.on_going_call_warning, Toast.LENGTH_SHORT).show();
                            } else {
                                getMainActivity().openVoiceCalls(DashboardFragment.class.getName());
                            }
                            break;
                    }
                    break;
            }
        } else {
            // Cancelling the outcome dialog marks the row at the presenter's selected position
            // incomplete again, undoing the check made when the task was selected.
            if (resultCode == Activity.RESULT_CANCELED && requestCode == outcomeRequestCode) {
                todaysAgendaView.markIncomplete(presenter.getSelectedTaskPosition());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add item opens the quick-action dialog, whose result returns under
        // quickActionRequestCode. Every item still falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.f_dashboard_add:
                showAttachmentPanel();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAttachmentPanel() {
        DashboardQuickActionDialogFragment fragment = DashboardQuickActionDialogFragment.newInstance();
        fragment.setTargetFragment(this, quickActionRequestCode);
        fragment.showDialog(getFragmentManager());
    }

}
