/*
 * Composes one text message and sends it in bulk to the records chosen in a single module, with an
 * optional template, attachments, schedule time and recipient phone field. onActivityCreated reads
 * the module id and object ids from the arguments, loads phone fields, sender numbers and time
 * zones from AppPreferences, and then wires the listeners. Child dialogs report back through
 * onActivityResult by request code, updating the shared fields that sendMessage later reads. The
 * send is a multipart call to TextMessageService tagged with requestUuid. Its result, and any time
 * zone list fetched from the server, arrive through the event bus.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.karumi.dexter.Dexter;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.TextMessageComposeAttachmentAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.scheduleDialog.ScheduleDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.textMessageTemplate.TextMessageTemplateDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.PartFactory;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.api.TextMessageService;
import com.zalbezo.salesmate.webservices.events.TextMessageResEvent;
import com.zalbezo.salesmate.webservices.events.TimeZoneListResEvent;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.zalbezo.salesmate.webservices.reqres.AssignedNumberRes;
import com.zalbezo.salesmate.webservices.reqres.TimeZoneListRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import rx.Observable;
import rx.functions.Func1;

/**
 * Compose state lives in the fields below. onActivityCreated fills them first, onActivityResult
 * and the number picker change them, and sendMessage reads them all at once.
 */
@ToolbarConfig(titleRes = R.layout.df_compose_text_message)
public class ComposeTextMessageDialogFragment extends BaseDialogFragment {

  /**
   * Per instance, so each dialog tags its send request with its own id.
   * onEvent(TextMessageResEvent) ignores responses whose uuid differs from this one.
   */
  private final String requestUuid = UUID.randomUUID().toString();
  /**
   * Request codes given to setTargetFragment so onActivityResult can tell which child dialog
   * returned. They must stay distinct from each other, from REQUEST_SELECT_FIELD and from the 1544
   * used by the upload picker.
   */
  private static final int REQUEST_SCHEDULE_DATE_PICK = 1545;
  private static final int REQUEST_TEXT_MESSAGE_TEMPLATE = 1546;
  @BindView(R.id.df_compose_text_message_toobar) Toolbar toolbar;
  @BindView(R.id.df_compose_text_message_tv_send) AppTextView tvSend;
  @BindView(R.id.df_compose_text_message_rv_attachment_data)
  SmartRecyclerView rvAttachmentData;
  @BindView(R.id.df_compose_text_message_iv_attachment) AppCompatImageView ivAttachment;
  @BindView(R.id.df_compose_text_message_iv_from_number) AppCompatImageView ivFromNumber;
  @BindView(R.id.df_compose_text_message_et_message) AppEditText etMessage;
  @BindView(R.id.df_compose_text_message_iv_reschedule) AppCompatImageView ivSchedule;
  @BindView(R.id.df_compose_text_message_iv_template) AppCompatImageView ivTemplete;
  @BindView(R.id.df_compose_text_message_tv_to) AppTextView tvTo;
  @BindView(R.id.df_compose_text_message_ll_select_field) LinearLayout llSelectField;
  @BindView(R.id.df_compose_text_message_tv_field_name) AppTextView tvFieldName;
  private static final int REQUEST_SELECT_FIELD = 1547;
  private String moduleId;
  private List<String> objectIds;
  private TextMessageComposeAttachmentAdapter attachmentAdapter;
  /**
   * A null value means send now, because sendMessage adds scheduleDate only when this is set. It
   * is replaced, possibly with null, by each schedule dialog result.
   */
  private DateTime scheduleDateTime;
  private List<TimeZone> timeZoneList;
  /**
   * The zone id from the user's date-time settings. The schedule result falls back to it when the
   * dialog returns no zone.
   */
  private String timeZoneId;
  /**
   * While this is null, tapping the schedule icon does nothing. It stays null until the time zone
   * list is available and the id is found in it.
   */
  private TimeZone timeZone;
  /**
   * The sender number: the default from loadAssignedNumbers or the one picked in showNumberPicker.
   * sendMessage refuses to send while it is null or empty.
   */
  private String fromNumber;
  /**
   * Holds the SMS-capable numbers after filterSmsNumbers. hasMmsNumber, isMmsNumber and
   * isNumberInList iterate it without a null check.
   */
  private List<AssignedNumber> assignedNumbers;
  private List<FormField> formFields;
  private FormField selectedField;
  /**
   * When set, its id is sent as templateId alongside the body, even if the user has since edited
   * the text.
   */
  private TextMessageTemplate textMessageTemplate = null;

  public ComposeTextMessageDialogFragment() {
  }

  /**
   * The bundle must carry EXTRA_MODULE_ID and EXTRA_OBJECT_IDS as a serializable List of String,
   * because onActivityCreated reads both without null checks.
   */
  public static ComposeTextMessageDialogFragment newInstance(Bundle bundle) {
    ComposeTextMessageDialogFragment dialogFragment = new ComposeTextMessageDialogFragment();
    dialogFragment.setArguments(bundle);
    return dialogFragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
  }

  public void setupToolbar(Toolbar toolbar) {
    toolbar.setTitle("Send Text Message");
    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
    ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismissAllowingStateLoss();
      }
    });
  }

  /**
   * The adapter is created before loadAssignedNumbers and updateSendButton because both can reach
   * it. Listeners are attached last, once all state is loaded. If loadAssignedNumbers triggers a
   * back press, this method still runs to the end.
   */
  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupToolbar(toolbar);
    moduleId = getArguments().getString("EXTRA_MODULE_ID");
    //noinspection unchecked
    objectIds = (List<String>) getArguments().getSerializable("EXTRA_OBJECT_IDS");
    String pluralName =
        AppPreferences.getInstance().getModuleById(moduleId).getPluralName();
    // For example, three ids in module "Contacts" show "3 Selected Contacts".
    String title = objectIds.size() + " Selected " + pluralName;
    tvTo.setText(title);
    rvAttachmentData.setRecyclerViewType(SmartRecyclerView.Orientation.HORIZONTAL);
    attachmentAdapter = new TextMessageComposeAttachmentAdapter();
    rvAttachmentData.setAdapter(attachmentAdapter);
    formFields = loadPhoneFields();
    loadAssignedNumbers();
    loadTimeZones();
    updateSendButton();
    // The first phone field is preselected. With none, selectedField stays null and sendMessage
    // omits toField.
    if (null != formFields && formFields.size() > 0) {
      selectedField = formFields.get(0);
      showSelectedField(selectedField);
    }
    setListeners();
  }

  private void setListeners() {
    llSelectField.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The field picker opens only when there is a real choice, meaning two or more phone
        // fields.
        if (null != formFields && formFields.size() > 1) {
          showFieldSelection();
        }
      }
    });
    ivTemplete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openTemplateDialog();
      }
    });
    ivFromNumber.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (assignedNumbers != null) {
          showNumberPicker(assignedNumbers);
        } else {
          showNoSmsCapabilityError();
        }
      }
    });
    ivAttachment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Alpha 1.0 is set only when the current sender is MMS-capable (see
        // updateAttachmentAlpha). At 0.54 the tap is ignored, so alpha doubles as the enabled
        // flag.
        if (ivAttachment.getAlpha() == 1.0f) {
          checkStoragePermission();
        }
      }
    });
    ivSchedule.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (timeZone != null) openScheduleDialog(scheduleDateTime, timeZone);
      }
    });
    // Tapping an attachment thumbnail removes it. The list visibility and the send button's look
    // are then recomputed.
    attachmentAdapter.setDelegateManager(new OnItemClickListener() {
      @Override public void onItemClick(Object item, int position) {
        final FileInfo attachmentFileInfo = (FileInfo) item;
        removeAttachment(attachmentFileInfo, position);
      }

      private void removeAttachment(final FileInfo attachmentFileInfo, int position) {
        attachmentAdapter.removeItem(position);
        updateAttachmentListVisibility();
        updateSendButton();
      }
    });
    etMessage.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSendButton();
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    tvSend.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // With attachments, the body may be empty, but the sender must be MMS-capable and the
        // files must pass validateAttachments. Without attachments, a body that is blank after
        // trimming only shows a toast. For example, "   " with no files is not sent.
        boolean hasAttachments = attachmentAdapter.getItemCount() > 0;
        if (hasAttachments) {
          if (isMmsNumber(fromNumber)){
            if (validateAttachments()) {
              sendMessage();
            }
          } else {
            String message = getString(R.string.unsupported_mms_number_msg);
            String title = getString(R.string.error_title);
            showErrorDialog(title, message);
          }
        } else {
          if (etMessage.getText().toString().trim().equals("")) {
            Toast.makeText(getContext(), getString(R.string.df_text_message_msg_body_empty_msg),
                Toast.LENGTH_SHORT).show();
          } else sendMessage();
        }
      }
    });
  }

  /**
   * Builds a multipart map of text parts plus one file part per attachment and posts it. The keys
   * for two ids and two files are ids[0], ids[1], file0 and file1. The request is tagged with
   * requestUuid so only this dialog handles the reply.
   */
  private void sendMessage() {
    hideKeyboard();
    if (isNetworkConnected()) {
      if (fromNumber ==null || fromNumber.equals("")){
        showNoSmsCapabilityError();
        return;
      }
      // The map is raw because the entries from createFilePart are untyped and go into the same
      // map as the text parts.
      final Map params = new HashMap<>();
      final String msgBody = etMessage.getText().toString().trim();
      if (!msgBody.equals("")) params.put("body", PartFactory.createTextBody(msgBody));
      params.put("from", PartFactory.createTextBody(fromNumber));
      if (selectedField != null) {
        params.put("toField", PartFactory.createTextBody(selectedField.getFieldName()));
      }
      if (scheduleDateTime != null) {
        // The chosen instant is re-expressed in UTC before being sent as text. For example, 10:00
        // at +05:30 is sent as 04:30 UTC.
        String jsonDateTime =
            new DateTime(scheduleDateTime, DateTimeZone.UTC).toString();
        params.put("scheduleDate", PartFactory.createTextBody(jsonDateTime));
      }
      if (textMessageTemplate != null) {
        params.put("templateId", PartFactory.createTextBody(textMessageTemplate.getId()));
      }
      if (objectIds != null && objectIds.size() > 0) {
        for (int i = 0; i < objectIds.size(); i++) {
          params.put("ids[" + i + "]", PartFactory.createTextBody(objectIds.get(i)));
        }
      }
      List<FileInfo> fileInfoList = attachmentAdapter.getFiles();
      for (int i = 0; i < fileInfoList.size(); i++) {
        FileInfo fileInfo = fileInfoList.get(i);
        String path = fileInfo.getPath();
        timber.log.Timber.d("Uploading File :%s", path);
        Map.Entry filePart =
            PartFactory.createFilePart("file" + i, path);
        params.put(filePart.getKey(), filePart.getValue());
      }
      // The progress indicator stays up until onEvent(TextMessageResEvent) receives a reply with
      // this dialog's uuid.
      showProgress();
      registerFragment(this, AnalyticsEvent.TEXT_MESSAGE_BULK_SEND);
      TextMessageService textMessageService = TextMessageService.getInstance();
      addSubscription(textMessageService.sendAttachments(requestUuid, params));
    } else {
      Toast.makeText(getContext(), getString(R.string.internet_not_available), Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * The sheet starts on the current field. Its pick returns through REQUEST_SELECT_FIELD as
   * EXTRA_SELECTED_FILTER.
   */
  private void showFieldSelection() {

    if (selectedField == null) {
      return;
    }
    FieldSelectionListBottomSheetDialogFragment fragment =
        FieldSelectionListBottomSheetDialogFragment.newInstance(formFields, selectedField);
    fragment.setTargetFragment(this, REQUEST_SELECT_FIELD);
    fragment.showSheet(getFragmentManager());
  }

  /**
   * Keeps only the contact fields typed PHONE or MOBILE, in their stored order. The first one kept
   * becomes the default recipient field.
   */
  private List<FormField> loadPhoneFields() {
    List<FormField> formFields = new ArrayList<>();
    for (FormField field : AppPreferences.getInstance().getEditableFieldRes().getContactFieldList()) {
       if (field.getDataType() == FieldDataType.PHONE || field.getDataType() == FieldDataType.MOBILE) {
        formFields.add(field);
      }
    }
    return formFields;
  }

  /**
   * The count is checked before size, so each failure gives one error dialog. For example, 11
   * files fail on count without being measured, and 3 files totalling 5,000,000 bytes fail the
   * size check.
   */
  private boolean validateAttachments() {
    boolean hasTotalFileSizeLessThan5MB;
    boolean hasAttachmentsCountWithinLimit = hasAttachmentCountWithinLimit();
    if (hasAttachmentsCountWithinLimit) {
      // total attachment size limit in bytes (4.5 MB)
      hasTotalFileSizeLessThan5MB = getAttachmentsTotalSize() <= 4718592L;
      if (hasTotalFileSizeLessThan5MB) {
        return true;
      } else {
        String message = getString(R.string.total_5_mb_file_size_limit_message);
        showErrorDialog(getString(R.string.error_title), message);
      }
    } else {
      String message = getString(R.string.maximum_10_file_limit_message);
      showErrorDialog(getString(R.string.error_title), message);
    }
    return false;
  }

  /**
   * Sums File.length over the attachment paths. File.length returns 0 for a path that does not
   * exist, so such a file adds nothing.
   */
  private long getAttachmentsTotalSize() {
    List<FileInfo> fileInfoList =
        attachmentAdapter.getFiles();
    long totalSize = 0;
    for (int i = 0; i < fileInfoList.size(); i++) {
      FileInfo fileInfo = fileInfoList.get(i);
      String path = fileInfo.getPath();
      File file = new File(path);
      totalSize = totalSize + file.length();
    }
    return totalSize;
  }

  /**
   * Up to and including 10 attachments are allowed.
   */
  private boolean hasAttachmentCountWithinLimit() {
    return attachmentAdapter.getItemCount() <= 10;
  }

  private void showErrorDialog(String title, String message) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
    alertDialogBuilder.setMessage(message);
    alertDialogBuilder.setTitle(title);
    alertDialogBuilder.setCancelable(true);
    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
      }
    });
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }

  private void showNoSmsCapabilityError(){
    showViewSnackbar(getContext().getString(R.string.assign_number_has_no_capability_to_send_sms));
  }

  /**
   * Picking a number changes only fromNumber and the attachment icon's alpha. Attachments already
   * added stay, and the MMS check on send applies to the new number.
   */
  public void showNumberPicker(List<AssignedNumber> assignedNumbers) {
    List<ContactInfo> contactInfos = toContactInfos(assignedNumbers);
    ContactInfoListDialogFragment dialogFragment =
        ContactInfoListDialogFragment.newInstance(
            getResources().getString(R.string.df_quick_call_dialpad_select_number),
            contactInfos);
    dialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
      @Override public void onItemSelected(ContactInfo item) {
        String phoneNumber = item.getDisplayValue();
        fromNumber = phoneNumber;
        updateAttachmentAlpha(fromNumber);
      }
    });
    dialogFragment.showDialog(getChildFragmentManager());
  }

  /**
   * Observable.from over a list emits synchronously, so toBlocking().first() returns at once. An
   * empty input gives an empty list from toList.
   */
  private List<ContactInfo> toContactInfos(List<AssignedNumber> assignedNumbers) {
    return Observable.from(assignedNumbers).map(new Func1<AssignedNumber, ContactInfo>() {
      @Override public ContactInfo call(AssignedNumber assignedNumber) {
        return toContactInfo(assignedNumber);
      }

      private ContactInfo toContactInfo(AssignedNumber assignedNumber) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setDisplayField("Number");
        contactInfo.setDisplayValue(assignedNumber.getNumber());
        return contactInfo;
      }
    }).toList().toBlocking().first();
  }

  /**
   * With no cached assigned-number response, the dialog backs out. Otherwise the numbers are
   * filtered to SMS-capable ones. The login default number is kept if it is still in that list,
   * else the first number is used. If the filtered list is empty, fromNumber stays null and
   * sending later shows the no-capability error.
   */
  private void loadAssignedNumbers() {
    AssignedNumberRes assignedNumberRes =
        AppPreferences.getInstance().getAssignedNumberRes();
    if (assignedNumberRes == null || assignedNumberRes.getAssignedNumbers() == null) {
      getMainActivity().onBackPressed();
      return;
    }
    assignedNumbers = assignedNumberRes.getAssignedNumbers();
    String defaultNumber = AppPreferences.getInstance().getLoginRes().getDefaultNumber();
    if (assignedNumbers != null && assignedNumbers.size() > 0) {
      assignedNumbers = getMainActivity().filterSmsNumbers(assignedNumbers);
      if (assignedNumbers != null && assignedNumbers.size() > 0) {
        defaultNumber = isNumberInList(defaultNumber)?defaultNumber:assignedNumbers.get(0).getNumber();
        // The number picker icon is shown only when there is more than one number to choose from.
        if (assignedNumbers.size() > 1) {
          ivFromNumber.setVisibility(View.VISIBLE);
        } else {
          ivFromNumber.setVisibility(View.GONE);
        }
        fromNumber = defaultNumber;
      }
      updateAttachmentVisibility(assignedNumbers);
    } else {
      ivFromNumber.setVisibility(View.GONE);
    }
  }

  /**
   * Exact string match on the number. A null or reformatted default number is not found, so the
   * first number is used instead.
   */
  private boolean isNumberInList(String phoneNumber) {
    boolean isInList = false;
    for (int i = 0; i < assignedNumbers.size(); i++) {
      AssignedNumber assignedNumber = assignedNumbers.get(i);
      if (assignedNumber.getNumber().equals(phoneNumber)){
        isInList = true;
        break;
      }
    }
    return isInList;
  }

  /**
   * The attachment icon is shown when any sender number supports MMS. It is then dimmed or lit for
   * the current sender.
   */
  private void updateAttachmentVisibility(List<AssignedNumber> numberList) {
    if (numberList != null) {
      boolean hasMmsNumber = hasMmsNumber();
      if (hasMmsNumber) {
        ivAttachment.setVisibility(View.VISIBLE);
        updateAttachmentAlpha(fromNumber);
      }
      else {
        ivAttachment.setVisibility(View.GONE);
      }
    }
  }

  private boolean hasMmsNumber() {
    boolean hasMmsNumber = false;
    for (int i = 0; i < assignedNumbers.size(); i++) {
      AssignedNumber assignedNumber = assignedNumbers.get(i);
      if (assignedNumber.isMms()) {
        hasMmsNumber = true;
        break;
      }
    }
    return hasMmsNumber;
  }

  private void updateAttachmentAlpha(String number) {
    if (!isMmsNumber(number)) {
      ivAttachment.setAlpha(0.54f);
    } else {
      ivAttachment.setAlpha(1.0f);
    }
  }

  /**
   * Only the first entry equal to the number decides. An unknown or null number counts as not
   * MMS-capable.
   */
  private boolean isMmsNumber(String number) {
    boolean isMmsNumber = false;
    for (int i = 0; i < assignedNumbers.size(); i++) {
      AssignedNumber assignedNumber = assignedNumbers.get(i);
      if (assignedNumber.getNumber().equals(number)) {
        if (assignedNumber.isMms()) {
          isMmsNumber = true;
        }
        break;
      }
    }
    return isMmsNumber;
  }

  private void checkStoragePermission() {
    requestStoragePermission(getContext());
  }

  /**
   * On API 23 and above, storage access is a runtime permission requested through Dexter, and the
   * dialog explains a denial. A tap made while another Dexter request is running is dropped. Below
   * API 23, the permissions are granted at install, so the picker opens directly.
   */
  private void requestStoragePermission(@NonNull Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      final PermissionDeniedDialog permissionDeniedDialog =
          PermissionDeniedDialog.Builder.create(context)
              .setTitleRes(R.string.permission_denied)
              .setMessageRes(R.string.file_upload_storage_permission)
              .setPositiveTextRes(android.R.string.ok)
              .setIconRes(R.mipmap.ic_launcher)
              .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                @Override public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse permissionResponse) {
                  openUploadPicker();
                }
              })
              .build();
      if (!Dexter.isRequestOngoing()) {
        Dexter.checkPermissions(permissionDeniedDialog, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
    } else {
      openUploadPicker();
    }
  }

  /**
   * Offers camera, gallery and file explorer with multiple selection. The chosen files come back
   * to case 1544 of onActivityResult as EXTRA_FILES.
   */
  private void openUploadPicker() {
    Bundle bundle = new Bundle();
    List<UploadPictureDialogFragment.PickerAction> actions = Arrays.asList(
        UploadPictureDialogFragment.PickerAction.CAMERA,
        UploadPictureDialogFragment.PickerAction.GALLERY,
        UploadPictureDialogFragment.PickerAction.FILE_EXPLORER);
    bundle.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) actions);
    bundle.putBoolean("EXTRA_ALLOW_MULTIPLE", true);
    UploadPictureDialogFragment dialogFragment = UploadPictureDialogFragment.newInstance(bundle);
    dialogFragment.setTargetFragment(this, 1544);
    dialogFragment.show(getFragmentManager(), "");
  }

  /**
   * Changes only the button's look, not whether it can be clicked. Untrimmed text is checked here,
   * so a body of spaces looks active, yet the click handler still rejects it.
   */
  private void updateSendButton() {
    if (etMessage.getText().toString().length() == 0) {
      boolean hasAttachments = attachmentAdapter.getItemCount() > 0;
      if (hasAttachments) {
        tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
        tvSend.setAlpha(1f);
      } else {
        tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.app_place_holder_empty_msg));
        tvSend.setAlpha(0.5f);
      }
    } else {
      tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
      tvSend.setAlpha(1f);
    }
  }

  private void updateAttachmentListVisibility() {
    if (attachmentAdapter.getItemCount()==0) {
      rvAttachmentData.setVisibility(View.GONE);
    }
    else rvAttachmentData.setVisibility(View.VISIBLE);
  }

  /**
   * An empty object id is passed because the message goes to many records. The chosen template
   * comes back through REQUEST_TEXT_MESSAGE_TEMPLATE.
   */
  private void openTemplateDialog() {
    Bundle bundle = new Bundle();
    bundle.putString("EXTRA_OBJECT_ID", "");
    bundle.putString("EXTRA_MODULE_ID", moduleId);
    TextMessageTemplateDialogFragment dialogFragment =
        TextMessageTemplateDialogFragment.newInstance(bundle);
    dialogFragment.setTargetFragment(this, REQUEST_TEXT_MESSAGE_TEMPLATE);
    dialogFragment.showDialog(getFragmentManager());
  }

  /**
   * The current schedule and zone are passed in so the dialog opens on the previous choice. A null
   * scheduleDateTime means nothing is scheduled yet.
   */
  public void openScheduleDialog(DateTime scheduleDateTime, TimeZone timeZone) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("EXTRA_OPEN_FROM",
        ScheduleDialogFragment.OpenFrom.TEXT_MESSAGE_CONVERSATION);
    bundle.putSerializable("EXTRA_SCHEDULE_DATE_TIME", scheduleDateTime);
    bundle.putSerializable("EXTRA_SCHEDULE_TIME_ZONE", timeZone);
    ScheduleDialogFragment scheduleDialogFragment =
        ScheduleDialogFragment.newInstance(bundle);
    scheduleDialogFragment.setTargetFragment(this, REQUEST_SCHEDULE_DATE_PICK);
    scheduleDialogFragment.showDialog(getFragmentManager());
  }

  /**
   * Linear search by id, returning null when nothing matches. timeZoneList must be non-null when
   * this is called.
   */
  private TimeZone findTimeZoneById(String timeZoneId) {
    for (int i = 0; i < timeZoneList.size(); i++) {
      TimeZone timeZone = timeZoneList.get(i);
      if (timeZone.getId().equals(timeZoneId)) {
        return timeZone;
      }
    }
    return null;
  }

  /**
   * A non-empty cached list is used at once. Otherwise the list is fetched and timeZone stays null
   * until onEvent(TimeZoneListResEvent) arrives.
   */
  private void loadTimeZones() {
    this.timeZoneList = AppPreferences.getInstance().getTimeZones();
    if (this.timeZoneList != null && this.timeZoneList.size() > 0) {
      this.timeZoneId = AppPreferences.getInstance().getDateTimeSettings().getTimezone();
      this.timeZone = findTimeZoneById(timeZoneId);
      return;
    }
    addSubscription(EmailService.getInstance().getTimeZones());
  }

  /**
   * Error responses are ignored, which leaves scheduling disabled. On success, the list is cached
   * in AppPreferences for later dialogs, and the zone is resolved as in loadTimeZones.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(TimeZoneListResEvent event) {
    if (event.isError()) {
      return;
    }
    final TimeZoneListRes response = event.getRes();
    this.timeZoneList = response.getTimeZoneList();
    AppPreferences.getInstance().setTimeZones(this.timeZoneList);
    this.timeZoneId = AppPreferences.getInstance().getDateTimeSettings().getTimezone();
    this.timeZone = findTimeZoneById(timeZoneId);
  }

  @Override public boolean usesEventBus() {
    return true;
  }

  /**
   * Cancelled or failed child results are ignored entirely, so state is changed only on RESULT_OK.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_TEXT_MESSAGE_TEMPLATE:
          registerFragment(this, AnalyticsEvent.TEXT_MESSAGE_TEMPLATE);
          textMessageTemplate =
              (TextMessageTemplate) data.getSerializableExtra("EXTRA_TEXT_MESSAGE_TEMPLATE");
          // setText fires the TextWatcher, so the send button's look updates without an extra
          // call.
          etMessage.setText(textMessageTemplate.getBody());
          break;
        case 1544:
          @SuppressWarnings("unchecked") final List<FileInfo> fileInfoList =
              (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
          attachmentAdapter.addItems(fileInfoList, true);
          updateAttachmentListVisibility();
          updateSendButton();
          break;
        // scheduleDateTime is taken as returned, even null. A returned zone switches to the
        // scheduled icon. Without a zone, the icon is reset and the default zone from timeZoneId
        // is restored.
        case REQUEST_SCHEDULE_DATE_PICK:
          DateTime scheduleDateTime =
              (DateTime) data.getSerializableExtra("EXTRA_SCHEDULE_DATE_TIME");
          TimeZone scheduleTimeZone =
              (TimeZone) data.getSerializableExtra("EXTRA_SCHEDULE_TIME_ZONE");
          this.scheduleDateTime = scheduleDateTime;
          if (null != scheduleTimeZone) {
            ivSchedule.setImageResource(R.drawable.ic_schedule_email_24dp);
            this.timeZone = scheduleTimeZone;
            break;
          }
          ivSchedule.setImageResource(R.drawable.ic_text_message_reschedule);
          this.timeZone = findTimeZoneById(timeZoneId);
          break;
        case REQUEST_SELECT_FIELD:
          selectedField = (FormField) data.getSerializableExtra("EXTRA_SELECTED_FILTER");
          showSelectedField(selectedField);
          break;
      }
    }
  }

  private void showSelectedField(FormField selectedField) {
    String fieldDisplayName = selectedField.getDisplayName();
    tvFieldName.setText(fieldDisplayName);
  }

  /**
   * Replies for other dialogs' requests are skipped by uuid. On success the dialog closes. On
   * error it stays open with its contents, so the user can retry. The loop body runs at most once
   * because it returns.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(TextMessageResEvent event) {
    if (!event.getUuid().equals(requestUuid)) return;
    hideProgress();
    while (!event.isError()) {
      dismissAllowingStateLoss();
      return;
    }
    showSnackbar(R.string.something_went_wrong);
  }
}
