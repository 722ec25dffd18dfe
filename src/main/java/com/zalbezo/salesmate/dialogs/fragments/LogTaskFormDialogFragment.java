/*
 * Shows a dynamic form for logging a task as completed, with an optional switch to schedule a
 * follow-up task. setupForm takes the activity field definitions from preferences, trims and
 * reorders them, and loads them into the form. Once the form is ready, addScheduleView moves title
 * and type onto one row and appends a schedule section, which setupScheduleViews then wires up.
 * Saving validates the form, may wait for a location fix, then posts the form JSON with the
 * contact, company and deal ids. The matching bus response either closes the dialog or chains a
 * second request that creates the follow-up.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.IconisedTitleSpinnerAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.RDialogAutoCompleteTextView;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.AddTaskResEvent;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.models.FieldOptionIconisedValues;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

@ToolbarConfig(titleRes = R.layout.df_log_task_form)
public class LogTaskFormDialogFragment extends BaseDialogFragment {

  @BindView(R.id.df_log_task_form_df_form)
  DynamicForm dfForm;
  @BindView(R.id.df_log_task_form)
  Toolbar toolbar;

  /**
   * Both stay 0.0 unless a location fix arrives; addCreatedLocation treats 0.0 in either one as
   * having no location.
   */
  double latitude, longitude;

  private IconisedTitleSpinnerAdapter typeAdapter;
  /**
   * Due date of the follow-up. It starts three days ahead in setupScheduleViews and is replaced by
   * whatever the date or time picker returns.
   */
  private DateTime scheduleDateTime;
  private LinearLayout scheduleDateLayout;
  private LinearLayout scheduleTimeLayout;
  private AppTextView scheduleDateText;
  private AppTextView scheduleTimeText;

  private AppCompatSpinner typeSpinner;
  /**
   * Created in the constructor so it already exists when setupScheduleViews attaches it to the
   * spinner.
   */
  private SpinnerTouchListener spinnerTouchListener;
  /**
   * These three ids come from the arguments and are empty strings when absent; an empty id leaves
   * its property out of both payloads.
   */
  private String dealId;
  private String companyId;
  private String contactId;

  private Module taskModule;
  /**
   * Appended to the follow-up title, giving "Follow-up with " followed by this value.
   */
  private String followUpWith;

  private AppSwitch activitySwitch;
  private LinearLayout followUpFieldContainer;
  /**
   * Field definitions shared by setupForm, which trims them in place, by setupScheduleViews for
   * the type options and by updateRelatedLookup.
   */
  private Map<String, FormField> formFieldMap;

  /**
   * Each request gets its own random id, so the onEvent handlers can drop bus responses that
   * belong to other requests or other instances.
   */
  private final String contactInfoRequestId = UUID.randomUUID().toString();
  private final String taskRequestId = UUID.randomUUID().toString();
  private final String followUpRequestId = UUID.randomUUID().toString();


  private View scheduleView;
  /**
   * Starts empty, so the first updateRelatedLookup call with a real module id passes the change
   * check.
   */
  private String relatedModuleId = "";

  public LogTaskFormDialogFragment() {
    spinnerTouchListener = new SpinnerTouchListener();
  }

  public static LogTaskFormDialogFragment newInstance(Bundle args) {
    LogTaskFormDialogFragment logTaskFormDialogFragment = new LogTaskFormDialogFragment();
    logTaskFormDialogFragment.setArguments(args);
    return logTaskFormDialogFragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
  }

  /**
   * Also loads taskModule, which onEvent uses for the success message, so this must run before any
   * save. Save only hides the keyboard and starts validation; the outcome arrives through the
   * ValidationListener set in onActivityCreated.
   */
  public void setupToolbar(Toolbar toolbar) {
    taskModule = AppPreferences.getInstance().getModuleByName("Task");
    toolbar.setTitle(getString(R.string.df_contact_detail_log_activity,
        taskModule.getSingularName()));
    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
    ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismissAllowingStateLoss();
      }
    });
    toolbar.inflateMenu(R.menu.f_add_task);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.f_add_task_save) {
          hideKeyboard();
          dfForm.validate();
        }
        // Returning false leaves the menu click unconsumed; the save path does not depend on it.
        return false;
      }
    });
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupToolbar(toolbar);
    contactId = getArguments().getString("EXTRA_CONTACT_ID", "");
    companyId = getArguments().getString("EXTRA_COMPANY_ID", "");
    dealId = getArguments().getString("EXTRA_DEAL_ID", "");
    followUpWith = getArguments().getString("EXTRA_FOLLOWUP_WITH", "");
    // On recreation the form is rebuilt from formFieldMap only when this object still holds it;
    // those fields were already trimmed in place, so they are not filtered again. If the map is
    // gone, no form is loaded.
    if (savedInstanceState != null) {
      if (formFieldMap != null) {
        List<FormField> formFields = new ArrayList<>(formFieldMap.values());
        showProgress();
        dfForm.clearForm();
        dfForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
          @Override
          public void onFormReady() {
            dfForm.setVisibility(View.VISIBLE);
            addScheduleView();
            setupScheduleViews();
            hideProgress();
          }
        });
      }
    } else {
      setupForm();
    }
    dfForm.setOnFormEventListener(new FormCallback() {
      @Override
      public void onLookUpEntrySelected(FormField formField, LookUpEntry entry) {
        // Entries with id "-1" are skipped, and nothing is fetched offline. Only a primaryContact
        // pick triggers a contact lookup, whose response fills the company widget in
        // onEvent(ContactInfoResEvent).
        if (!entry.getId().equals("-1") && isNetworkConnected()) {
          String fieldName = formField.getFieldName();
          Timber.d("field name :" + fieldName);
          String id = entry.getId();
          if (fieldName.equalsIgnoreCase("primaryContact")) {
            addSubscription(ContactService.getInstance()
                .getContactDetails(contactInfoRequestId, id, false));
          }
        }
      }

      @Override public void showError(String errorMessage) {

      }

      @Override public void showWarning(String warningMessage) {

      }

      @Override public boolean isValid(String field) {
        return false;
      }

      @Override public void onFormReady() {

      }

      @Override
      public void onSearchableValueSelected(RSearchableSelect view, ValueField valueSelected) {
        // Choosing a module for relatedToModule points the relatedTo lookup at that module.
        if (view.getFieldName().equals("relatedToModule")) {
          String moduleId = valueSelected.getId();
          updateRelatedLookup(moduleId);
        }
      }
    });
    dfForm.setValidationListener(new DynamicForm.ValidationListener() {

      // When task geolocation is enabled, submission waits for the location callback. Every
      // outcome still submits, but only a received fix stores coordinates. The callback does
      // nothing if the dialog is no longer visible.
      @Override public void onAllValid() {
        GeoLocationConfig geoLocationConfig =
            AppPreferences.getInstance().getGeoLocationConfig2();
        if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForTask()) {
          showProgress();
          getMainActivity().setMapListener(new LocationController.LocationListener() {
            @Override public void onLocationReceived(Location location) {
              if (!isVisible()) return;
              LogTaskFormDialogFragment.this.latitude = location.getLatitude();
              LogTaskFormDialogFragment.this.longitude = location.getLongitude();
              notifyWhenLaidOut();
            }

            @Override public void onLocationFailed() {
              if (!isVisible()) return;
              notifyWhenLaidOut();
            }

            @Override public void onLocationSettingsCancelled() {
              if (!isVisible()) return;
              notifyWhenLaidOut();
            }

            @Override public void onLocationPermissionDenied() {
              if (!isVisible()) return;
              notifyWhenLaidOut();
            }
          });
        } else {
          notifyWhenLaidOut();
        }
      }

      @Override public void onFieldInvalid(FormWidget formWidget, Validator2 validator) {

      }
    });
  }

  /**
   * Builds and posts the logged task from the form JSON. The ids passed in the arguments override
   * any form values, isCompleted marks the task done, and owner is the current user. parseInt
   * throws NumberFormatException if the Deal module id or the user id is not numeric.
   */
  private void notifyWhenLaidOut() {
    if (isNetworkConnected()) {
      showProgress();
      JsonObject json = dfForm.getJson();
      if (dealId != null && !dealId.equals("")) {
        // related to module - deal
        int dealModuleId = Integer.parseInt(AppPreferences.getInstance().
            getModuleByName("Deal").getId());
        json.addProperty("relatedToModule", dealModuleId);
        // relatedTo - deal id
        json.addProperty("relatedTo", dealId);
      }
      if (contactId != null && !contactId.equals("")) {
        json.addProperty("primaryContact", contactId);
      }
      if (companyId != null && !companyId.equals("")) {
        json.addProperty("primaryCompany", companyId);
      }
      json.addProperty("isCompleted", true);
      addCreatedLocation(json);
      int userId = Integer.parseInt(AppPreferences.getInstance().getUserId());
      json.addProperty("owner", userId);

      // The response comes back as an AddTaskResEvent tagged with taskRequestId.
      addSubscription(TaskWebService.getInstance().createTask(taskRequestId, json, null, null,
          true));
    } else {
      // Hides the progress that onAllValid may have shown while it waited for a location.
      hideProgress();
      showInternetNotAvailable();
    }
  }

  /**
   * Adds coordinates only when geolocation is enabled for tasks and both values are non-zero. For
   * example, latitude 12.5 with longitude 0.0 adds nothing.
   */
  private void addCreatedLocation(JsonObject json) {
    GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
    if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForTask()
        && latitude != 0.0 && longitude != 0.0) {
      json.addProperty("createdLatitude", latitude);
      json.addProperty("createdLongitude", longitude);
    }
  }

  /**
   * Builds the follow-up payload by hand rather than from the form. It carries the type chosen in
   * the schedule spinner, no isCompleted flag, and a dueDate holding only the date part of
   * scheduleDateTime. Called only after the logged task has been created.
   */
  private void scheduleFollowUp() {
    if (isNetworkConnected()) {
      showProgress();
      JsonObject json = new JsonObject();
      json.addProperty("title", "Follow-up with " + followUpWith);
      // Casts the spinner's selected item, so the type adapter must hold IconisedValue items and
      // have a selection.
      json.addProperty("type", ((IconisedValue) typeSpinner.getSelectedItem()).getName());
      if (dealId != null && !dealId.equals("")) {
        // related to module - deal
        int dealModuleId = Integer.parseInt(AppPreferences.getInstance().
            getModuleByName("Deal").getId());
        json.addProperty("relatedToModule", dealModuleId);
        // relatedTo - deal id
        json.addProperty("relatedTo", dealId);
      }
      if (contactId != null && !contactId.equals("")) {
        json.addProperty("primaryContact", contactId);
      }
      if (companyId != null && !companyId.equals("")) {
        json.addProperty("primaryCompany", companyId);
      }
      addCreatedLocation(json);
      int userId = Integer.parseInt(AppPreferences.getInstance().getUserId());
      json.addProperty("owner", userId);
      String scheduleDate = DateTimeHelper.getInstance().formatDateNoTime(this.scheduleDateTime);
      json.addProperty("dueDate", scheduleDate);
      registerFragment(this, AnalyticsEvent.LOG_ACTIVITY);
      addSubscription(
          TaskWebService.getInstance().createTask(followUpRequestId, json, null, null, true));
    } else {
      hideProgress();
      showInternetNotAvailable();
    }
  }

  /**
   * Handles both create requests. A logged task with the switch off shows the log message and
   * closes. With the switch on, it chains scheduleFollowUp and keeps the dialog and progress open.
   * A created follow-up shows its own message and closes. Any error hides progress and shows the
   * error view.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(AddTaskResEvent event) {
    if (!event.getUuid().equals(taskRequestId) && !event.getUuid().equals(followUpRequestId)) return;
    if (!event.isError()) {
      String message = "";
      if (event.getUuid().equals(taskRequestId)) {
        if (!activitySwitch.isChecked()) {
          hideProgress();
          message = getString(R.string.log_success_message, taskModule.getSingularName());
        } else {
          scheduleFollowUp();
          return;
        }
      } else if (event.getUuid().equals(followUpRequestId)) {
        hideProgress();
        message = getString(R.string.followup_schedule_success);
      }
      event.getAddTaskRes().getId();
      showSnackbar(message);
      // Tells the caller that a task was created, using the request code it set on this dialog.
      if (getTargetFragment() != null) {
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
      }
      dismissAllowingStateLoss();
    } else {
      hideProgress();
      showErrorWithRetry(getString(R.string.something_went_wrong),
          new ContentLoadErrorView.ActionCallback() {
            @Override public void onAction() {

            }
          });
    }
  }

  /**
   * Fills the primaryCompany widget with the picked contact's company, or clears it when the
   * contact has none. The local companyId hides the field, so the companyId sent in the payloads
   * is unchanged. Error responses are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(ContactInfoResEvent event) {
    if (!event.getUuid().equals(contactInfoRequestId)) return;
    if (!event.isError()) {
      ContactInfoRes response = event.getContactInfoRes();
      String companyId = response.getCompanyId();
      String companyName = response.getCompanyName();
      ValueField companyField = ValueField.create(companyId, companyName);
      RDialogAutoCompleteTextView autoCompleteTextView =
          ((RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany"));
      if (autoCompleteTextView != null) {
        if (companyId != null && !companyId.equals("")) {
          autoCompleteTextView.setValue(companyField);
        } else {
          autoCompleteTextView.clearSelection();
        }
      }
    }
  }

  /**
   * Builds a horizontal row with weights 4 and 1 out of a sum of 5, so title takes 80% of the
   * width and type takes 20%. The row goes first in the form, and the schedule section goes last.
   * The form must contain both title and type widgets, because their removal results are used
   * unchecked.
   */
  private void addScheduleView() {
    int margin = (int) getContext().getResources().getDimension(R.dimen.margin_medium);
    float marginSmall = getContext().getResources().getDimension(R.dimen.margin_small);
    LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.setWeightSum(5);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
    layoutParams.setMargins(margin, margin, margin, 0);
    linearLayout.setLayoutParams(layoutParams);
    LinearLayout titleFormField = (LinearLayout) dfForm.removeWidget("title");
    LinearLayout typeFormField = (LinearLayout) dfForm.removeWidget("type");
    LinearLayout.LayoutParams titleParams =
        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    titleParams.gravity = Gravity.CENTER_VERTICAL;
    titleParams.weight = 4;
    titleFormField.setLayoutParams(titleParams);
    LinearLayout.LayoutParams typeParams =
        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    typeParams.gravity = Gravity.CENTER_VERTICAL;
    typeParams.weight = 1;
    typeFormField.setLayoutParams(typeParams);
    linearLayout.addView(titleFormField);
    linearLayout.addView(typeFormField);
    dfForm.addFormViewAt(linearLayout, 0);
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with the form as parent for layout params, but not attached, because addFormView
    // adds it.
    scheduleView = inflater.inflate(R.layout.v_schedule_next_activity, dfForm, false);
    dfForm.addFormView(scheduleView);
  }

  /**
   * Gives title, type and outcome the same group name, a sort order of 0 and a group sort order of
   * -1, then drops createdAddress and the fields filterFormFields removes. Changes to formFieldMap
   * apply to the map the preferences returned.
   */
  private void setupForm() {
    showProgress();
    formFieldMap = AppPreferences.getInstance().getEditableFieldRes().getActivityFieldMap();
    if (formFieldMap.get("title") != null) {
      formFieldMap.get("title").setSortOrder(0);
      formFieldMap.get("title").setGroupSortOrder(-1);
      formFieldMap.get("title").setGroupName("System Fields");
    }
    if (formFieldMap.get("type") != null) {
      formFieldMap.get("type").setSortOrder(0);
      formFieldMap.get("type").setGroupSortOrder(-1);
      formFieldMap.get("type").setGroupName("System Fields");
    }
    if (formFieldMap.get("outcome") != null) {
      formFieldMap.get("outcome").setSortOrder(0);
      formFieldMap.get("outcome").setGroupSortOrder(-1);
      formFieldMap.get("outcome").setGroupName("System Fields");
    }
    if (formFieldMap.containsKey("createdAddress")) {
      formFieldMap.remove("createdAddress");
    }
    List<FormField> formFields = filterFormFields(formFieldMap);
    dfForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
      @Override
      public void onFormReady() {
        // Skips setup if the dialog was closed before the form finished loading.
        if (!isVisible()) return;
        dfForm.setVisibility(View.VISIBLE);
        addScheduleView();
        setupScheduleViews();
        hideProgress();
        if (dfForm.getWidget("title") != null) {
          ((REditText) dfForm.getWidget("title")).showKeyboard();
        }
      }
    });
  }

  /**
   * Needs scheduleView from addScheduleView and a "type" entry in formFieldMap, whose iconised
   * options fill the spinner. The follow-up container starts hidden and is toggled by the switch.
   * The default due time is now plus three days at the same time of day.
   */
  private void setupScheduleViews() {
    FieldOptionIconisedValues fieldOptionIconisedValues = formFieldMap.get("type")
        .getFieldOptions()
        .getFieldOptionIconisedValues();
    typeAdapter = new IconisedTitleSpinnerAdapter(getContext());
    typeAdapter.addAll(fieldOptionIconisedValues.getIconisedValueList());
    typeSpinner = (AppCompatSpinner) scheduleView.findViewById(R.id.v_schedule_next_activity_sp_type);
    typeSpinner.setAdapter(typeAdapter);
    typeSpinner.setOnTouchListener(spinnerTouchListener);
    typeSpinner.setOnItemSelectedListener(spinnerTouchListener);

    followUpFieldContainer = (LinearLayout) scheduleView
        .findViewById(R.id.v_schedule_next_activity_ll_followup_field_container);
    activitySwitch = (AppSwitch) scheduleView.findViewById(R.id.v_schedule_next_activity_switch_activity);
    activitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          followUpFieldContainer.setVisibility(View.VISIBLE);
        } else {
          followUpFieldContainer.setVisibility(View.GONE);
        }
      }
    });
    followUpFieldContainer.setVisibility(View.GONE);
    scheduleDateLayout = (LinearLayout) scheduleView
        .findViewById(R.id.v_schedule_next_activity_ll_schedule_date);
    scheduleTimeLayout = (LinearLayout) scheduleView
        .findViewById(R.id.v_schedule_next_activity_ll_schedule_time);
    scheduleDateText = (AppTextView) scheduleView
        .findViewById(R.id.v_schedule_next_activity_tv_schedule_date);
    scheduleTimeText = (AppTextView) scheduleView
        .findViewById(R.id.v_schedule_next_activity_tv_schedule_time);
    scheduleDateTime = DateTimeHelper.getInstance().now().plusDays(3);
    String date = DateTimeHelper.getInstance().formatDate(scheduleDateTime);
    scheduleDateText.setText(date);
    String time = DateTimeHelper.getInstance().formatTime(scheduleDateTime);
    scheduleTimeText.setText(time);
    scheduleDateLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showDatePicker(scheduleDateTime);
      }
    });
    scheduleTimeLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showTimePicker(scheduleDateTime);
      }
    });
  }

  /**
   * Opens the picker at the current value and replaces the whole scheduleDateTime with the result,
   * refreshing only the date label.
   */
  public void showDatePicker(DateTime dueDate) {
    DatePickerDialogFragment datePickerFragment =
        DatePickerDialogFragment.newInstance(dueDate);
    datePickerFragment.setStyle(STYLE_NO_TITLE, 0);
    datePickerFragment
        .setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
          @Override public void onDateSelected(DateTime newDate) {
            scheduleDateTime = newDate;
            String date = DateTimeHelper.getInstance().formatDate(scheduleDateTime);
            scheduleDateText.setText(date);
          }
        });
    datePickerFragment.showDialog(getFragmentManager());
  }

  /**
   * Like showDatePicker, but it refreshes only the time label. The time reaches the payload only
   * through the same DateTime, and dueDate is formatted without a time.
   */
  public void showTimePicker(DateTime dueDate) {
    TimePickerDialogFragment timePickerFragment =
        TimePickerDialogFragment.newInstance(dueDate);
    timePickerFragment.setStyle(STYLE_NO_TITLE, 0);
    timePickerFragment
        .setLoadListener(new TimePickerDialogFragment.TimeSetListener() {
          @Override public void onTimeSet(DateTime newDate) {
            scheduleDateTime = newDate;
            String time = DateTimeHelper.getInstance().formatTime(scheduleDateTime);
            scheduleTimeText.setText(time);
          }
        });
    timePickerFragment.showDialog(getFragmentManager());
  }

  @Override public boolean usesEventBus() {
    return true;
  }

  /**
   * Removes isCalendarInvite and every field that the payload builders fill from the arguments.
   * Because relatedTo is already removed, the updateRelatedLookup call only records the Deal
   * module id in relatedModuleId.
   */
  private List<FormField> filterFormFields(Map<String, FormField> formFieldMap) {
    formFieldMap.remove("isCalendarInvite");
    formFieldMap.remove("isCompleted");
    formFieldMap.remove("primaryContact");
    formFieldMap.remove("primaryCompany");
    formFieldMap.remove("relatedTo");
    formFieldMap.remove("relatedToModule");
    String moduleId = AppPreferences.getInstance().getModuleByName("Deal").getId();
    updateRelatedLookup(moduleId);
    return new ArrayList<>(formFieldMap.values());
  }

  // Points the "relatedTo" lookup at the selected module, once per module change
  private void updateRelatedLookup(String moduleId) {
    Timber.d("Selected Module ID :%s", moduleId);
    // Reselecting the same module changes nothing. A new module id is appended to the lookup's
    // current url; for example, url "u" with module 5 becomes "u5".
    if (!relatedModuleId.equals(moduleId)) {
      relatedModuleId = moduleId;
      FormField formField = formFieldMap.get("relatedTo");
      if (formField != null) {
        FieldOptionLookup fieldOptionLookup = formField.getFieldOptions().getFieldOptionLookup();
        fieldOptionLookup.setUrl(fieldOptionLookup.getUrl() + moduleId);
        ArrayList<String> titleFields = new ArrayList<>();
        ArrayList<String> descFields = new ArrayList<>();
        // Lookup results show only their title field and no description.
        titleFields.add("title");
        fieldOptionLookup.setTitle(titleFields);
        fieldOptionLookup.setDesc(descFields);
        Timber.d("Lookup url updated ");
      }
    }
  }

  /**
   * onItemSelected acts only after a touch, so a selection the spinner reports without user
   * interaction, such as when the adapter is set, is ignored.
   */
  public class SpinnerTouchListener implements View.OnTouchListener,
      AdapterView.OnItemSelectedListener {
    boolean touched = false;

    @Override public boolean onTouch(View v, MotionEvent event) {
      touched = true;
      // Returning false lets the spinner still handle the touch and open its dropdown.
      return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      if (touched) {
        // Resetting the flag means each touch allows exactly one selection to be handled.
        touched = false;
        IconisedValue selectedValue = (IconisedValue) parent.getAdapter().getItem(position);
      }
    }

    @Override public void onNothingSelected(AdapterView<?> parent) {
    }
  }

}
