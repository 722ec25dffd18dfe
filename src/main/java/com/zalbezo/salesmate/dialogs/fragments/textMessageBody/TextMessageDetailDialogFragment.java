/*
 * Full-screen dialog showing one text message's details, opened from a timeline, a notification or
 * the message list. onViewCreated creates and registers a TextMessageBodyPresenter, reads OpenFrom
 * from the arguments and binds the matching object; the presenter then fills the views through the
 * listener callbacks. Tapping the title (incoming messages) or the associated line (outgoing ones)
 * asks the presenter for the association. showAssociations then navigates to it or offers to
 * create a contact or company. That choice, the phone prompt and the sub-form all return through
 * onActivityResult, which sets the new association. The presenter is unregistered in
 * onDestroyView.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessageBody;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.AttachmentPlaceholderAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.CreateContactCompanyActionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_text_message_detail)
@MenuConfig(menuRes = R.menu.df_text_message_detail_menu)
public class TextMessageDetailDialogFragment extends BaseDialogFragment implements TextMessageBodyContract.TextMessageBodyListener {

    @BindView(R.id.df_text_message_detail_toolbar)
    Toolbar toolbar;

    @BindView(R.id.df_text_message_detail_iv_image)
    RoundedImageView ivContact;

    @BindView(R.id.df_text_message_detail_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.df_text_message_detail_tv_time)
    AppTextView tvTime;

    @BindView(R.id.df_text_message_detail_tv_schedule)
    AppTextView tvSchedule;

    @BindView(R.id.df_text_message_detail_tv_message_body)
    AppTextView tvMessageBody;

    @BindView(R.id.df_text_message_detail_btn_reply)
    AppButton btnReply;

    @BindView(R.id.df_text_message_detail_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.df_text_message_detail_tv_to)
    AppTextView tvTo;

    @BindView(R.id.df_text_message_detail_tv_from)
    AppTextView tvFrom;

    @BindView(R.id.df_text_message_detail_tv_associated)
    AppTextView tvAssociated;

    /**
     * Holds the contact or company id of the record this dialog was opened from, and is set only
     * for the timeline case. The empty default means "no origin record", so any association may be
     * opened.
     */
    private String contactId = "";

    private AttachmentPlaceholderAdapter adapter;
    private TextMessageDetailDialogFragment.OpenFrom openFrom;
    private TextMessageBodyPresenter presenter;

    /**
     * Request code for the create-contact/company choice dialog, whose result is read in
     * onActivityResult.
     */
    private final int requestCodeContact = 1234;
    /**
     * On this request code the dialog forwards RESULT_OK to its own target fragment and closes.
     */
    private final int requestCodeClose = 1235;

    /**
     * Only one of notification, textMessage and timeLineActivity is set, depending on openFrom.
     * The click handlers read that one.
     */
    private Notification notification;
    private TextMessage textMessage;
    private TimeLineActivity timeLineActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window gets a white background and no title, so only the toolbar in the layout shows
        // a heading.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Closing uses dismissAllowingStateLoss, so it works after state is saved. The reply menu item
     * just clicks btnReply, so the menu and button always run the same action.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        toolbar.inflateMenu(R.menu.df_text_message_detail_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.df_text_message_detail_menu_reply) {
                    btnReply.performClick();
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(toolbar);
        // The presenter is registered before any bind call, because the bind methods call back
        // into this fragment's views.
        presenter = new TextMessageBodyPresenter(this);
        presenter.register2();
        Bundle bundle = getArguments();
        openFrom = (TextMessageDetailDialogFragment.OpenFrom) bundle.getSerializable("EXTRA_OPEN_FROM");
        // OpenFrom decides which argument extra holds the message and which presenter bind method
        // receives it.
        switch (openFrom) {
            case TIMELINE:
                timeLineActivity = (TimeLineActivity) bundle.getSerializable("EXTRA_TEXT_MESSAGE_DETAIL");
                Module module = (Module) bundle.getSerializable("EXTRA_MODULE_ID");
                // Only Contact and Company modules record the origin id. Other modules leave
                // contactId empty.
                switch (module.getModuleName()) {
                    case "Contact":
                    case "Company":
                        contactId = bundle.getString("EXTRA_OBJECT_ID");
                        break;
                    default:
                        break;
                }
                presenter.bindTimeLineActivity(module, contactId, timeLineActivity);
                break;
            case NOTIFICATION_CENTER:
                notification = (Notification) bundle.getSerializable("EXTRA_NOTIFICATION");
                presenter.bindNotification(notification);
                break;
            // A notification opened directly is bound the same way as one opened from the
            // notification center.
            case NOTIFICATION:
                notification = (Notification) bundle.getSerializable("EXTRA_NOTIFICATION");
                presenter.bindNotification(notification);
                break;
            case TEXT_MESSAGES:
                textMessage = (TextMessage) bundle.getSerializable("EXTRA_TEXT_MESSAGE");
                presenter.bindTextMessage(textMessage);
                break;
        }

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        adapter = new AttachmentPlaceholderAdapter();
        rvData.setAdapter(adapter);

        setupClickListeners();
    }

    private void setupClickListeners() {
        // Only incoming messages react to a title tap: MESSAGE_RECEIVED types or a result equal to
        // "Received" in any letter case. All other types ignore the tap.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openFrom == null) return;

                switch (openFrom) {
                    case TIMELINE:
                        if (timeLineActivity == null) return;
                        switch (timeLineActivity.getTimeLineActivityType()) {
                            case MESSAGE_RECEIVED:
                                presenter.refreshAssociation();
                                break;
                        }
                        break;
                    case NOTIFICATION_CENTER:
                    case NOTIFICATION:
                        if (notification == null) return;
                        NotificationMessage notificationMessage = notification.getNotificationMessage();
                        if (notificationMessage == null) return;
                        switch (notificationMessage.getNotificationType()) {
                            case MESSAGE_RECEIVED:
                                presenter.refreshAssociation();
                                break;
                        }
                        break;
                    case TEXT_MESSAGES:
                        if (textMessage == null) return;
                        String textMessageResult = textMessage.getResult();
                        if (textMessageResult.equalsIgnoreCase("Received")) {
                            presenter.refreshAssociation();
                        }
                        break;
                }
            }
        });
        // Only outgoing messages react here: sent or scheduled timeline items, failed-sending
        // notifications, or list items whose result is "Sent", "Scheduled" or "Failed".
        tvAssociated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openFrom == null) return;

                switch (openFrom) {
                    case TIMELINE:
                        if (timeLineActivity == null) return;
                        switch (timeLineActivity.getTimeLineActivityType()) {
                            case MESSAGE_SENT:
                            case MESSAGE_SCHEDULED:
                                presenter.reloadAssociation();
                                break;
                        }
                        break;
                    case NOTIFICATION_CENTER:
                    case NOTIFICATION:
                        if (notification == null) return;
                        NotificationMessage notificationMessage = notification.getNotificationMessage();
                        if (notificationMessage == null) return;
                        switch (notificationMessage.getNotificationType()) {
                            case MESSAGE_SENDING_FAILED:
                                presenter.reloadAssociation();
                                break;
                        }
                        break;
                    case TEXT_MESSAGES:
                        if (textMessage == null) return;
                        String textMessageResult = textMessage.getResult();
                        if (textMessageResult.equalsIgnoreCase("Sent")
                                || textMessageResult.equalsIgnoreCase("Scheduled")
                                || textMessageResult.equalsIgnoreCase("Failed")) {
                            presenter.reloadAssociation();
                        }
                        break;
                }
            }
        });

        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label tells the presenter which action to run. The label is
                // "Edit" once notifyWhenLaidOut or readAnnotation has run.
                String buttonAction = btnReply.getText().toString();
                presenter.sendTextMessage(buttonAction);
            }
        });

        tvMessageBody.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-press copies the whole body text and confirms with a toast. Returning false
                // leaves the long-click unconsumed.
                copyToClipboard(getContext(), tvMessageBody.getText().toString());
                Toast.makeText(getContext(), getContext().getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void showAssociations(AssociateContactActivity associateContactActivity, AssociatedCompanyActivity associatedCompanyActivity) {
        // A contact association wins over a company one. Navigation is skipped when the id equals
        // the record the dialog came from. For example, opened from contact "42" with association
        // "42", nothing happens. With neither association, the create actions are offered.
        if (associateContactActivity != null) {
            String contactId = associateContactActivity.getId();
            if (this.contactId.equals("") || !this.contactId.equals(contactId)) {
                openContact(contactId);
            }
        } else if (associatedCompanyActivity != null) {
            String companyId = associatedCompanyActivity.getId();
            if (this.contactId.equals("") || !this.contactId.equals(companyId)) {
                openCompany(companyId);
            }
        } else {
            showContactCompanyActions();
        }
    }

    @Override
    public void showContactCompanyActions() {
        CreateContactCompanyActionDialogFragment contactCompanyActionDialogFragment = CreateContactCompanyActionDialogFragment.newInstance();
        // The target fragment and request code route the user's choice back into onActivityResult.
        contactCompanyActionDialogFragment.setTargetFragment(this, requestCodeContact);
        contactCompanyActionDialogFragment.showDialog(getFragmentManager());
    }

    @Override
    public void showTextMessage(TextMessage textMessage) {
        Bundle bundle = new Bundle();
        String scheduleDate = textMessage.getScheduleDate();
        if (scheduleDate != null && !scheduleDate.equals("")) {
            textMessage.setMessage(tvMessageBody.getText().toString());
            bundle.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.RESCHEDULE);
        } else {
            bundle.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.REPLY);
        }
        bundle.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        ((MainActivity) getActivity()).openTextMessageWithOverlay(bundle);
        dismissAllowingStateLoss();
    }

    @Override
    public void updateTextMessage(TextMessage textMessage) {
        Bundle bundle = new Bundle();
        String scheduleDate = textMessage.getScheduleDate();
        textMessage.setMessage(tvMessageBody.getText().toString());
        if (scheduleDate != null && !scheduleDate.equals("")) {
            bundle.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.RESCHEDULE);
        } else {
            bundle.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.TEXT_MESSAGE_DETAIL_EDIT);
        }
        bundle.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        ((MainActivity) getActivity()).openTextMessageWithOverlay(bundle);
        dismissAllowingStateLoss();
    }

    @Override
    public void notifyWhenLaidOut() {
        // Button label and toolbar icon change together, so the menu item and button keep
        // matching. The label then reaches the presenter on the next reply click.
        btnReply.setText("Edit");
        toolbar.getMenu().findItem(R.id.df_text_message_detail_menu_reply).setIcon(R.drawable.ic_edit);
    }

    @Override
    public void readAnnotation() {
        btnReply.setText("Edit");
        toolbar.getMenu().findItem(R.id.df_text_message_detail_menu_reply).setIcon(R.drawable.ic_edit);
    }

    @Override
    public void setReplyEnabled(boolean replyEnabled, String toNumber, String fromNumber) {

        if (replyEnabled) {
            if (toNumber != null && !toNumber.equals("")) {
                tvTo.setText("From: " + toNumber);
                tvTo.setVisibility(View.VISIBLE);
            } else {
                tvTo.setVisibility(View.GONE);
            }
            if (fromNumber != null && !fromNumber.equals("")) {
                tvFrom.setText("To: " + fromNumber);
                tvFrom.setVisibility(View.VISIBLE);
            } else {
                tvFrom.setVisibility(View.GONE);
            }
        } else {
            if (toNumber != null && !toNumber.equals("")) {
                tvFrom.setText("From: " + toNumber);
                tvFrom.setVisibility(View.VISIBLE);
            } else {
                tvFrom.setVisibility(View.GONE);
            }
            if (fromNumber != null && !fromNumber.equals("")) {
                tvTo.setText("To: " + fromNumber);
                tvTo.setVisibility(View.VISIBLE);
            } else {
                tvTo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String error) {
        // Errors replace the toolbar title rather than opening a separate message.
        toolbar.setTitle(error);
    }

    /**
     * Relies on the host activity being MainActivity, and closes this dialog after handing off.
     */
    private void openContact(String contactId) {
        ((MainActivity) getActivity()).openContactDetail(contactId);
        dismissAllowingStateLoss();
    }

    private void openCompany(String companyKey) {
        ((MainActivity) getActivity()).openCompanyDetail(companyKey);
        dismissAllowingStateLoss();
    }

    @Override
    public void showToAndFrom(String title, String imageUrl) {
        // The avatar colour comes from the title, so the same name always gets the same colour.
        // Its initials label is the only image when there is no URL. Otherwise the URL is loaded
        // square at imageSize with the label as placeholder.
        int backgroundColor = Palette.accentPalette.colorFor(title);
        int imageSize = (int) getResources().getDimension(R.dimen.round_image_small2);
        AvatarDrawable drawable = DrawableUtils.createLabel(StringUtils.getInitials(title).toUpperCase(),
                backgroundColor,
                imageSize,
                getResources().getDimensionPixelSize(R.dimen.font_size_medium2));
        if (imageUrl == null || imageUrl.equals(""))
            ImageLoader.getInstance().load(this)
                    .fromDrawable(drawable)
                    .into(ivContact);
        else
            ImageLoader.getInstance().load(this)
                    .fromUrl(imageUrl)
                    .placeholder(drawable)
                    .resize(imageSize, imageSize)
                    .into(ivContact);
    }

    @Override
    public void showTitle(String titleText) {
        tvMessageBody.setText(titleText);
    }

    @Override
    public void showMessageBody(Spanned to) {
        tvTitle.setText(to);
    }

    @Override
    public void showScheduleText(Spanned schedule) {
        if (schedule != null) {
            tvSchedule.setVisibility(View.VISIBLE);
            tvSchedule.setText(schedule);
        } else {
            tvSchedule.setVisibility(View.GONE);
        }

    }

    @Override
    public void showTo(String to) {
        tvTime.setText(to);
    }

    @Override
    public void showTimeText(Spanned time) {
        if (time != null) {
            tvAssociated.setVisibility(View.VISIBLE);
            tvAssociated.setText(time);
        } else {
            tvAssociated.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored before any extra is read from data.
        if (resultCode != Activity.RESULT_OK) return;

        // The chosen action only decides the form type. The presenter then asks for the phone
        // number before a form opens.
        if (requestCode == requestCodeContact) {
            CreateContactCompanyActionDialogFragment.ContactCompanyAction action = (CreateContactCompanyActionDialogFragment.ContactCompanyAction) data.getSerializableExtra("EXTRA_ACTION");
            switch (action) {
                case ADD_CONTACT:
                    presenter.promptForNumber(SubFormDialogFragment.FormType.CREATE_CONTACT);
                    break;
                case ADD_COMPANY:
                    presenter.promptForNumber(SubFormDialogFragment.FormType.CREATE_COMPANY);
                    break;
            }
        } else if (requestCode == requestCodeClose) {
            // The OK result is passed on under this dialog's own target request code before it
            // closes.
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
            dismissAllowingStateLoss();
        } else if (requestCode == 1001) {
            SubFormDialogFragment.FormType formType = (SubFormDialogFragment.FormType) data.getSerializableExtra("EXTRA_FORM_TYPE");
            switch (formType) {
                case CREATE_CONTACT:
                    String contactId = data.getStringExtra("EXTRA_CONTACT_ID");
                    String contactName = data.getStringExtra("EXTRA_CONTACT_NAME");
                    AssociateContactActivity associateContactActivity = new AssociateContactActivity();
                    associateContactActivity.setName(contactName);
                    associateContactActivity.setId(contactId);
                    presenter.setAssociateContact(associateContactActivity);
                    break;
                case CREATE_COMPANY:
                    String companyId = data.getStringExtra("EXTRA_COMPANY_ID");
                    String companyName = data.getStringExtra("EXTRA_COMPANY_NAME");
                    AssociatedCompanyActivity associatedCompanyActivity = new AssociatedCompanyActivity();
                    associatedCompanyActivity.setId(companyId);
                    associatedCompanyActivity.setName(companyName);
                    presenter.setAssociatedCompany2(associatedCompanyActivity);
                    break;
            }
        }
    }

    @Override
    public void openSubForm(SubFormDialogFragment.FormType formType, String number) {
        List<AbstractMap.SimpleEntry<String, ValueField>> list = new ArrayList<>();
        AbstractMap.SimpleEntry<String, ValueField> pair = null;
        switch (formType) {
            case CREATE_CONTACT:
                pair = new AbstractMap.SimpleEntry<>("mobile", ValueField.create(number));

                break;
            case CREATE_COMPANY:
                String phoneField = getCompanyPhoneFieldName();
                pair = new AbstractMap.SimpleEntry<>(phoneField, ValueField.create(number));
                break;
        }
        list.add(pair);
        ((MainActivity) getActivity()).showSubFormWithEntries(this, list, formType);
    }

    @Override
    public void showFrom(String message) {
        // This dialog is dismissed first, then a non-cancelable alert with an OK button shows the
        // message.
        dismissAllowingStateLoss();
        AlertDialogFragment newInstance = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                .setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveRes(R.string.dialog_ok));
        newInstance.show(getFragmentManager(), "");
    }

    private String getCompanyPhoneFieldName() {
        // Returns the name of the first company field typed PHONE or MOBILE from the stored
        // editable-field response. If there is none, the result is an empty string.
        List<FormField> formFieldList = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldList();
        for (FormField formField : formFieldList) {
            if (formField.getDataType() == FieldDataType.PHONE || formField.getDataType() == FieldDataType.MOBILE) {
                return formField.getFieldName();
            }
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops presenter callbacks from reaching
        // destroyed views.
        presenter.unregister2();
        super.onDestroyView();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * Chosen by the caller through EXTRA_OPEN_FROM. It decides which argument extra is read and
     * which click rules apply.
     */
    public enum OpenFrom {
        TIMELINE,
        NOTIFICATION_CENTER,
        NOTIFICATION,
        TEXT_MESSAGES
    }
}
