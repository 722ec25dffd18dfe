/*
 * Builds a deal form from server-described fields for adding, editing or cloning a deal. The
 * static factories put the operation, the source screen and ids or values into the arguments.
 * restoreArguments reads them back, installs the form callback and then calls loadFormFields. ADD
 * and CLONE build the form from field definitions cached in preferences, while EDIT requests the
 * deal and its fields and builds the form when DealInfoResEvent arrives. Once the form is ready,
 * prefilling, defaults, stored values and the pipeline-driven win-probability toggle are applied
 * in a fixed order. Event-bus handlers also fill the owner field and fill the company field from a
 * contact lookup.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.WidgetAction;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.RDialogAutoCompleteTextView;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.dynaform.widgets.RSelect;
import com.zalbezo.salesmate.dynaform.widgets.ToggleListener;
import com.zalbezo.salesmate.events.TeamMateAssignEvent;
import com.zalbezo.salesmate.fragments.ErrorDelegateFragment;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.events.DealInfoResEvent;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

@ScreenConfig(layout = R.layout.f_add_deal_form, keepAlive = true)
public class AddDealFormFragment extends ErrorDelegateFragment {
  /**
   * Screen that opened the form; restoreArguments and prefillFromSource branch on it to decide
   * which contact and company entries are read and prefilled.
   */
  public enum OpenFrom {
    FROM_CONTACT, FROM_COMPANY, FROM_DEAL
  }


  public enum OperationType {
    ADD, EDIT, CLONE
  }

  /**
   * Set by AddDealFormFragment_ViewBinding from the layout and set back to null on unbind.
   */
  @BindView(R.id.f_add_deal_form_df_form) DynamicForm dfForm;

  /**
   * Random per instance; it tags contact-detail requests so that onEvent(ContactInfoResEvent)
   * ignores replies meant for other instances.
   */
  private final String uuid = UUID.randomUUID().toString();
  /**
   * The default is replaced in restoreArguments by the EXTRA_OPEN_FROM argument.
   */
  private OpenFrom openFrom = OpenFrom.FROM_DEAL;
  private OperationType operation;
  /**
   * Field values to apply once the form is ready. For CLONE it starts as the values passed in the
   * arguments, and onPause replaces it with the form's current values. Only the ADD/CLONE path in
   * loadEditableFields applies it.
   */
  private Map<String, ValueField> valueMap;

  private String dealId;
  private AbstractMap.SimpleEntry<String, String> contactEntry;
  private AbstractMap.SimpleEntry<String, String> companyEntry;

  /**
   * An empty string means nothing to preselect; selectPipeline and selectStage skip empty values.
   */
  private String selectedPipeline = "";
  private String selectedStage = "";

  /**
   * Field definitions of the form last loaded; the title entry is re-sorted and several keys are
   * removed from it before the form is built.
   */
  private Map<String, FormField> formFieldMap = null;

  /**
   * @param dealId DealId whose has to be edited
   * @return Fragment Instance
   */
  public static AddDealFormFragment newEditInstance(String dealId) {
    AddDealFormFragment fragment = new AddDealFormFragment();
    Bundle args = new Bundle();
    args.putSerializable("EXTRA_OPEN_FROM", OpenFrom.FROM_DEAL);
    args.putSerializable("EXTRA_OPERATION", OperationType.EDIT);
    // In EDIT mode this id is passed to DealService.loadDealInfoWithFields.
    args.putString("EXTRA_DEAL_ID", dealId);
    fragment.setArguments(args);
    return fragment;
  }


  /**
   * @param valueMap field values to fill into the cloned deal
   * @return Fragment Instance
   */
  public static AddDealFormFragment newCloneInstance(Map<String, ValueField> valueMap) {
    AddDealFormFragment fragment = new AddDealFormFragment();
    Bundle args = new Bundle();
    args.putSerializable("EXTRA_OPEN_FROM", OpenFrom.FROM_DEAL);
    args.putSerializable("EXTRA_OPERATION", OperationType.CLONE);
    // The cast needs the runtime map to be Serializable (a HashMap, for example); otherwise it
    // throws ClassCastException.
    args.putSerializable("EXTRA_VALUE_MAP", (Serializable) valueMap);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * @param args Any bundle
   * @return Fragment instance
   */
  public static AddDealFormFragment newInstance(Bundle args) {
    // The bundle must hold EXTRA_OPERATION and EXTRA_OPEN_FROM, because restoreArguments switches
    // on both. In ADD mode it may also hold EXTRA_CONTACT and EXTRA_COMPANY as id-to-name
    // SimpleEntry values.
    AddDealFormFragment fragment = new AddDealFormFragment();
    fragment.setArguments(args);
    return fragment;
  }


  /**
   * @param pipeline selected pipeline
   * @param stage    selected stage
   * @return Fragment Instance
   */
  public static AddDealFormFragment newAddInstance(String pipeline, String stage) {
    AddDealFormFragment fragment = new AddDealFormFragment();
    Bundle args = new Bundle();
    args.putString("EXTRA_SELECTED_PIPELINE", pipeline);
    args.putString("EXTRA_SELECTED_PIPELINE_STAGE", stage);
    args.putSerializable("EXTRA_OPEN_FROM", OpenFrom.FROM_DEAL);
    args.putSerializable("EXTRA_OPERATION", OperationType.ADD);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Fills the owner field with the chosen teammate's id and name; getWidget("owner") is used
   * without a null check.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TeamMateAssignEvent event) {
    ValueField valueField = ValueField.create(event.getUserId(), event.getUserName());
    dfForm.getWidget("owner").setValue(valueField);
  }


  /**
   * Set pre filled value from contact or company
   * Only in ADD mode from contact and company we are able to fill some values
   */
  private void prefillFromSource() {
    // Entries hold id as key and name as value. From a contact, the title first gets the contact
    // name, then the company name if it is non-empty: contact "Ann" and company "Acme" give "Acme
    // - Deal", while company "" leaves "Ann - Deal".
    if (operation == OperationType.ADD) {
      switch (openFrom) {
        case FROM_CONTACT:
          if (contactEntry != null) {
            ValueField valueField = ValueField.create(contactEntry.getKey(), contactEntry.getValue());
            RDialogAutoCompleteTextView primaryContact
                    = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryContact");
            primaryContact.setValue(valueField);
            String contactName = contactEntry.getValue();
            REditText titleTv = (REditText) dfForm.getWidget("title");
            titleTv.setValue(ValueField.create(contactName + " - Deal"));
          }
          if (companyEntry != null) {
            ValueField valueField = ValueField.create(companyEntry.getKey(), companyEntry.getValue());
            RDialogAutoCompleteTextView primaryCompany
                    = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany");
            primaryCompany.setValue(valueField);
            String companyName = companyEntry.getValue();
            if (!companyName.equals(""))
              ((REditText) dfForm.getWidget("title")).setValue(ValueField.create(companyName + " - Deal"));
          }
          break;
        case FROM_DEAL:
          break;
        // In ADD mode restoreArguments reads no contact entry for this source, so only the company
        // is set here. The title is always built from the company name, even when that name is
        // empty.
        case FROM_COMPANY:
          if (contactEntry != null) {
            ValueField valueField = ValueField.create(contactEntry.getKey(), contactEntry.getValue());
            RDialogAutoCompleteTextView primaryContact
                    = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryContact");
            primaryContact.setValue(valueField);
          }
          if (companyEntry != null) {
            ValueField valueField = ValueField.create(companyEntry.getKey(), companyEntry.getValue());
            RDialogAutoCompleteTextView primaryCompany
                    = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany");
            primaryCompany.setValue(valueField);
            String companyName = companyEntry.getValue();
            ((REditText) dfForm.getWidget("title")).setValue(ValueField.create(companyName + " - Deal"));
          }
          break;
      }
    }
  }

  private void loadFormFields() {
    // ADD and CLONE build from the cached field definitions without a request; EDIT fetches from
    // the server, and the reply is handled in onEvent(DealInfoResEvent).
    if (operation == OperationType.ADD || operation == OperationType.CLONE) {
      /*
       * Since in both case its not needed to load server request
       */
      loadEditableFields();
    } else {
      loadEditModeFields(dealId);
    }
  }

  @Override public String readConfig() {
    return App.getInstance().getString(R.string.f_add_deal_form_title);
  }

  @Override public void loadData() {

  }


  public DynamicForm getForm() {
    return dfForm;
  }

  /**
   * Keeps the entered values across keepAlive reuse; they are reapplied when loadEditableFields'
   * form becomes ready.
   */
  @Override public void onPause() {
    //save value before activity states gone. And restore them when fragment loaded again
    valueMap = dfForm.getValueMap();
    super.onPause();
  }

  /**
   * Reads the arguments first, then installs the form callback, then loads the form, because the
   * loading path depends on operation and dealId. The soft-input resize lets the keyboard shrink
   * the window rather than cover the form.
   */
  @Override public void restoreArguments(Bundle savedInstanceState) {

    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    /* All data pass to fragment are stored in bundle */
    operation = (OperationType) getArguments().getSerializable("EXTRA_OPERATION");
    openFrom = (OpenFrom) getArguments().getSerializable("EXTRA_OPEN_FROM");

    // Only ADD reads the contact and company entries, only EDIT reads the deal id and only CLONE
    // reads the value map; the other fields keep their initial values.
    switch (operation) {
      case ADD:
        switch (openFrom) {
          case FROM_COMPANY:
            companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments()
                    .getSerializable("EXTRA_COMPANY");
            break;
          case FROM_CONTACT:
            contactEntry = (AbstractMap.SimpleEntry<String, String>) getArguments()
                    .getSerializable("EXTRA_CONTACT");
            companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments()
                    .getSerializable("EXTRA_COMPANY");
            break;
          case FROM_DEAL:
            contactEntry = (AbstractMap.SimpleEntry<String, String>) getArguments()
                    .getSerializable("EXTRA_CONTACT");
            companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments()
                    .getSerializable("EXTRA_COMPANY");
            // Missing pipeline or stage arguments fall back to "", which means no preselection.
            selectedPipeline = getArguments().getString("EXTRA_SELECTED_PIPELINE", "");
            selectedStage = getArguments().getString("EXTRA_SELECTED_PIPELINE_STAGE", "");
            break;
        }
        break;
      case EDIT:
        dealId = getArguments().getString("EXTRA_DEAL_ID", "");
        break;
      case CLONE:
        //noinspection unchecked
        valueMap = (Map<String, ValueField>) getArguments().getSerializable("EXTRA_VALUE_MAP");
        break;
    }

    dfForm.setOnFormEventListener(new FormCallback() {

      @Override public void onSearchableValueSelected(RSearchableSelect formWidget, ValueField valueField) {

      }


      @Override
      public void onLookUpEntrySelected(FormField field, LookUpEntry value) {
        // Entries whose id is "-1" are ignored.
        if (value.getId().equals("-1")) {
          return;
        }
        if (isNetworkConnected()) {
          String fieldName = field.getFieldName();
          Timber.i("field name :" + fieldName);
          String selectedId = value.getId();
          // Only a primaryContact choice triggers a contact-detail request, and only when online.
          // The reply sets primaryCompany in onEvent(ContactInfoResEvent).
          if (fieldName.equalsIgnoreCase("primaryContact")) {
            addSubscription(ContactService.getInstance().getContactDetails(uuid, selectedId, false));
          }
        }
      }

      @Override public void onFormReady() {

      }

      @Override public boolean isValid(String fieldName) {
        return false;
      }

      @Override public void showError(String fieldName) {

      }

      @Override public void showWarning(String fieldName) {

      }
    });

    loadFormFields();
  }

  public OperationType getOperation() {
    return operation;
  }

  public String getDealId() {
    return dealId;
  }

  /**
   * Sets the pipeline by raw value, only when the form has a pipeline widget and a preselected
   * pipeline was given.
   */
  private void selectPipeline() {
    if ((dfForm.getWidget("pipeline") != null)
            && !selectedPipeline.equals("")) {
      ValueField valueField = new ValueField();
      valueField.setValue(selectedPipeline);
      dfForm.getWidget("pipeline").setValue(valueField);
    }
  }

  private void selectStage() {
    if ((dfForm.getWidget("stage") != null)
            && !selectedStage.equals("")) {
      ValueField vf = new ValueField();
      vf.setValue(selectedStage);
      dfForm.getWidget("stage").setValue(vf);
    }
  }

  /**
   * @param enable status of pipeline supports win probability
   */
  private void setWinProbability(boolean enable) {
    // Turns the win-probability widget on or off through ToggleListener. When the widget is turned
    // off, its text is emptied so an old value does not stay.
    FormWidget winProbability = dfForm.getWidget("winProbability");
    if (winProbability != null) {
      ((ToggleListener) winProbability).onToggled(enable);
      if (!enable) {
        ((REditText) winProbability).setTextValue(ValueField.create(""));
      }
    }
  }

  /**
   * Selects the currency whose id equals the currency code in the login settings, when the form
   * has a currency field.
   */
  private void selectDefaultCurrency() {
    String currencyId = AppPreferences.getInstance()
            .getLoginRes()
            .getCurrencySettings()
            .getCurrencyCode();
    if (dfForm.getWidget("currency") != null) {
      ((RSearchableSelect) dfForm.getWidget("currency")).selectById(currencyId);
    }
  }

  /**
   * Load the editable deal fields stored in preferences into the form.
   */
  private void loadEditableFields() {
    Timber.d("AddDealFormFragment---->getEditableFields");
    EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
    // With no cached field definitions, the method returns and no form is loaded.
    if (editableFieldRes == null) {
      return;
    }
    formFieldMap = editableFieldRes.getDealFieldMap();
    /*
     Show title first, in the system fields group
    */

    if (formFieldMap.get("title") != null) {
      formFieldMap.get("title").setSortOrder(0);
      formFieldMap.get("title").setGroupSortOrder(-1);
      formFieldMap.get("title").setGroupName("System Fields");
    }

    // createdAddress and closedDate are removed here; toFormFieldList also removes closedAt and
    // lostReason.
    if (formFieldMap.containsKey("createdAddress")) {
      formFieldMap.remove("createdAddress");
    }

    formFieldMap.remove("closedDate");

    List<FormField> compiledFieldList = toFormFieldList(formFieldMap);

    dfForm.loadForm(this, compiledFieldList, new DynamicForm.FormEventListener() {
      @Override public void onFormReady() {
        // If the fragment is not visible when the form finishes building, none of the steps below
        // run.
        if (isVisible()) {
          prefillFromSource();
          bindPipelineListener();
          // Order matters here: prefill comes first, then ADD defaults, then valueMap overrides
          // them all. refreshPipelineState runs last, so win probability follows whichever
          // pipeline the form ends up holding.
          if (operation == OperationType.ADD) {
            selectDefaultCurrency();
            selectPipeline();
            selectStage();
          }
          if (valueMap != null) {
            dfForm.setValueMap(valueMap);
          }
          refreshPipelineState();
          if (dfForm.getWidget("title") != null) {
            ((REditText) dfForm.getWidget("title")).showKeyboard();
          }
        }
      }
    });
  }

  /**
   * Reads the pipeline widget's serialized value and applies updateWinProbability, so the toggle
   * matches values set in code rather than only user changes caught by the pipeline listener.
   */
  private void refreshPipelineState() {
    if (dfForm.getWidget("pipeline") != null) {
      String pipeline = dfForm.getWidget("pipeline").serialize();
      Timber.i("pp==>" + pipeline);
      updateWinProbability(pipeline);
    }
  }

  /**
   * Load the deal along with its form fields from the server for editing.
   */
  private void loadEditModeFields(String field) {
    Timber.d("AddDealFormFragment---->getEditModeFormFields");
    if (isNetworkConnected()) {
      showLoading();
      addSubscription(DealService.getInstance().loadDealInfoWithFields(field));
    } else {
      showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
        @Override public void onRetry() {
          loadEditModeFields(field);
        }
      }, ErrorType.INTERNET_NOT_AVAILABLE);
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final DealInfoResEvent event) {
    // Applies the same title reordering and field removals as loadEditableFields. Events are not
    // filtered by uuid, so any DealInfoResEvent received while subscribed rebuilds this form.
    if (!event.isError()) {
      formFieldMap = event.getDealInfoRes().getFormFieldMap();
      if (formFieldMap.get("title") != null) {
        formFieldMap.get("title").setSortOrder(0);
        formFieldMap.get("title").setGroupSortOrder(-1);
        formFieldMap.get("title").setGroupName("System Fields");
      }

      if (formFieldMap.containsKey("createdAddress")) {
        formFieldMap.remove("createdAddress");
      }

      formFieldMap.remove("closedDate");

      List<FormField> compiledFieldList = toFormFieldList(formFieldMap);
      dfForm.loadForm(this, compiledFieldList, new DynamicForm.FormEventListener() {

        @Override public void onFormReady() {
          // prefillFromSource does nothing here because the operation is EDIT. If the deal has
          // associated products, the deal value and currency inputs are disabled. showContent then
          // replaces the loading state.
          bindPipelineListener();
          prefillFromSource();
          refreshPipelineState();
          List<String> productsIds = event.getDealInfoRes().getAssociatedProducts();
          if (productsIds != null && productsIds.size() > 0) {
            clearDealValue();
            clearCurrency();
          }
          showContent();
          if (dfForm.getWidget("title") != null) {
            ((REditText) dfForm.getWidget("title")).showKeyboard();
          }
        }
      });
    } else {
      // The retry goes through loadFormFields, which for EDIT repeats the server request.
      showContent();
      showRestEventError(event, new ContentLoadErrorView.RetryListener() {
        @Override public void onRetry() {
          loadFormFields();
        }
      });
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final ContactInfoResEvent event) {
    // Drops replies to requests made by other instances, whose uuid differs.
    if (!event.getUuid().equals(uuid)) {
      return;
    }

    if (!event.isError()) {
      ContactInfoRes res = event.getContactInfoRes();

      String companyId = res.getCompanyId();

      ValueField valueField = ValueField.create(companyId, res.getCompanyName());
      RDialogAutoCompleteTextView companyGroupWidget = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany");
      if (companyGroupWidget != null) {
        // A null or empty company id clears the company selection; otherwise the contact's company
        // is selected.
        if (companyId == null || companyId.equals("")) {
          companyGroupWidget.clearSelection();
        } else {
          companyGroupWidget.setValue(valueField);
        }
      }
    }
  }

  /**
   * Only calls disableInput on the currency widget.
   */
  private void clearCurrency() {
    FormWidget currency = dfForm.getWidget("currency");
    if (currency != null) {
      ((RSearchableSelect) currency).disableInput();
    }
  }

  /**
   * Only calls disableInput on the deal value widget.
   */
  private void clearDealValue() {
    FormWidget tv = dfForm.getWidget("dealValue");
    if (tv != null) {
      ((REditText) tv).disableInput();
    }
  }

  /**
   * Removes the fields that are not shown on the form and returns the rest as a list.
   *
   * @param map map object to convert to List object
   */
  private List<FormField> toFormFieldList(Map<String, FormField> map) {
    map.remove("closedAt");
    map.remove("lostReason");
    return new ArrayList<>(map.values());
  }

  /**
   * Each value change on the pipeline select re-evaluates win probability from the new serialized
   * pipeline.
   */
  private void bindPipelineListener() {
    if (dfForm.getWidget("pipeline") != null) {
      RSelect pipelineSelectWidget = (RSelect) dfForm.getWidget("pipeline");
      pipelineSelectWidget.setValueCallback(new WidgetAction() {
        @Override public void apply(FormWidget widget) {
          String pipeline = widget.serialize();
          Timber.i("PIPELINE======>" + pipeline);
          updateWinProbability(pipeline);
        }
      });
    }
  }

  /**
   * @param pipeline pipeline name which has user selected
   */
  private void updateWinProbability(String pipeline) {
    // Win probability is enabled only when the pipeline is found and manual win probability is on
    // for it. An empty or unknown pipeline name, or missing cached pipelines, disables it and
    // clears its text.
    DealPipeline dealPipeline = findPipeline(pipeline);
    if (dealPipeline != null) {
      if (dealPipeline.isWinProbabilityEnabledManually()) {
        setWinProbability(true);
      } else {
        setWinProbability(false);
      }
    } else {
      setWinProbability(false);
    }
  }

  /**
   * Linear search for an exact pipeline-name match in the cached pipelines; returns null for a
   * null list, a null or empty name, or no match.
   */
  private DealPipeline findPipeline(String selectedPipeline) {
    List<DealPipeline> pipelines = AppPreferences.getInstance().getDealPipelines();
    if (pipelines == null || selectedPipeline == null || selectedPipeline.equals("")) {
      return null;
    }
    for (int index = 0; index < pipelines.size(); index++) {
      DealPipeline pipeline = pipelines.get(index);
      if (pipeline.getPipeline().equals(selectedPipeline)) {
        return pipeline;
      }
    }
    return null;
  }
}
