/*
 * Shows one contact's detail screen: a header with avatar, name, designation and company, a pager
 * whose tabs at indices 0, 1 and 2 are the info, timeline and related fragments, and buttons for
 * call, email, text, note, attachment and add. newInstance puts the contact id in the arguments.
 * onToolbarReady must set contactModule before restoreArguments runs fetchContactInfo, because
 * that request and many later actions read the module id. Server replies arrive as EventBus events
 * on the main thread. The info tab's ContactInfoResEvent fills the form field map and list that
 * the header, clone and the phone and email pickers read, and it decides whether a recover or
 * permanent-delete dialog appears. Dialogs report back through onActivityResult by request code,
 * and tab refreshes go out as sticky events on the shared bus.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.ContactPagerAdapter;
import com.zalbezo.salesmate.adapter.DetailScreenSettings;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ContactDetailAddDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ContactInfoListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.LogTaskFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadFilesDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadPictureDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network.OutgoingCallEndNetworkDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.sequence.EnrollSequenceDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.events.UpdateActivityTabEvent;
import com.zalbezo.salesmate.events.UpdateInfoTabEvent;
import com.zalbezo.salesmate.events.UpdateRelatedTabEvent;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.TimelineFragment;
import com.zalbezo.salesmate.fragments.deal.AddDealFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.fragments.task.AddTaskFragment;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.DetailService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.events.ContactRestoreEvent;
import com.zalbezo.salesmate.webservices.events.UpdateContactResEvent;
import com.zalbezo.salesmate.webservices.events.ContactUpdateDeleteEvent;
import com.zalbezo.salesmate.webservices.events.ContactUploadPictureEvent;
import com.zalbezo.salesmate.webservices.events.DeleteContactResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteTrackingLogsResEvent;
import com.zalbezo.salesmate.webservices.events.DetailScreenWidgetResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.NoteType;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.SubscriptionDetail;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.Palette;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ViewMode;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.garlevia.uicomponents.views.NonSwipeablePager;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * This class is responsible to for showing contact detail. It shows whole information about contact
 * including contact information as well as associated module information.
 *
 */
@ScreenConfig(layout = R.layout.f_contact_details, keepAlive = true, toolbarType = ViewMode.COLLAPSIBLE)
@MenuConfig(menuRes = R.menu.f_contact_details)
public class ContactDetailFragment extends ErrorHandlingFragment {

    /**
     * Generated once when the class loads, so every instance in the process shares the same value;
     * fetchContactInfo sends it as the session id of the widget request.
     */
    public static final String sessionId = UUID.randomUUID().toString();
    RoundedImageView avatarView;
    AppTextView titleView;
    @BindView(R.id.f_contact_detail_tl_tabs)
    TabLayout contactTabs;
    AppTextView descriptionView;
    public ContactPagerAdapter pagerAdapter;
    CollapsingToolbarLayout collapsingToolbar;
    private String contactId;
    private AppImageButton callButton;
    private AppImageButton chatButton;
    private AppImageButton noteButton;
    private AppImageButton attachmentButton;
    private AppImageButton emailButton;
    private AppImageButton addButton;
    @BindView(R.id.f_contact_details_vp_contact)
    NonSwipeablePager vpContactDetails;

    private final int maxVisibleItems = 10;
    /**
     * Differs for each instance. callViaBridge tags its request with it, and the
     * CallViaBridgeResEvent handler drops any reply carrying another uuid, so only the screen that
     * started a bridge call reacts to the answer.
     */
    private final String bridgeRequestUuid = UUID.randomUUID().toString();
    private String primaryName = "";
    private String designation = "";
    private String companyId = "";
    String companyName = "";
    private String selectedPhoneNumber;
    private String imagePath = "";
    private String email = "";
    boolean hasEmail = true;
    /**
     * Both stay null until a successful ContactInfoResEvent. cloneContact does nothing while the
     * map is null, and getPhoneInfos and getEmailInfos iterate the list, so they need that event
     * to have arrived first.
     */
    private Map<String, FormField> formFieldMap = null;
    private List<FormField> formFieldList = null;
    /**
     * Shared output buffer of getPhoneInfos and getEmailInfos. Each call clears this same list,
     * refills it and returns it, so the next call of either method overwrites an earlier result.
     */
    List<ContactInfo> contactInfoList = new ArrayList<>();
    private Module contactModule;
    private String firstName = "";
    private String lastName = "";

    /**
     * Call-log handshake: callViaCellular sets awaitingCallLog and callNumber, callLogReceiver
     * fills callDuration on an outgoing-end broadcast, and onResume shows the end-of-call dialog
     * and then clears both.
     */
    private boolean awaitingCallLog = false;
    private String callNumber;
    private long callDuration;
    private String createdAddress = "";
    private double createdLatitude;
    private double createdLongitude;

    /**
     * Three states from the info reply: null opens the permanent-delete notice, true opens the
     * recover prompt, and false shows neither.
     */
    private Boolean deleted;
    private String deletedAt;
    /**
     * The delete menu item copies contactId here just before the confirmation opens; the value is
     * read when that confirmation returns RESULT_OK under deleteRequestCode.
     */
    private String pendingDeleteId;
    private List<DetailScreenSettings> widgetItems;

    private PermissionHelper voipHelper;

    /**
     * Request codes matched in onActivityResult: the picture picker, the delete confirmation, and
     * the two deleted-record dialogs. A RESULT_CANCELED from either of the last two leaves the
     * screen.
     */
    final int imageRequestCode = 500;
    final int deleteRequestCode = 504;
    private final int recoverRequestCode = 753;
    private final int permanentDeleteRequestCode = 853;

    /**
     * Holds (company id, company name) from the info reply, or null when the contact has no
     * company. It is passed on to add-deal, add-task and the related tab.
     */
    private AbstractMap.SimpleEntry<String, String> primaryCompany;

    /**
     * Stores the id under EXTRA_CONTACT_ID, which restoreArguments reads back with an empty-string
     * default.
     */
    public static ContactDetailFragment newInstance(String contactId) {
        ContactDetailFragment fragment = new ContactDetailFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_CONTACT_ID", contactId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Joins designation and company with a grey HTML bullet and drops the separator when either
     * side is empty. For example ("Manager", "North") gives Manager, then the font-wrapped bullet,
     * then North, while ("", "North") gives just North. Neither argument may be null, so
     * updateHeader passes "" for a missing company.
     */
    private String joinWithBullet(String one, String another) {
        StringBuilder builder = new StringBuilder();
        if (!one.equals(""))
            builder.append(one);
        if (!one.equals("") && !another.equals("")) {
            builder.append("<font color=\"#B1B9CC\"> \u2022 </font>");
        }
        if (!another.equals("")) {
            builder.append(another);
        }
        return builder.toString();
    }

    /**
     * Shows the sequence item only when the subscription allows more than zero sequences per user.
     * It hides add-task, add-deal, clone, edit, upload-picture and delete when the matching module
     * lacks add, edit or delete rights. invalidateOptionsMenu in the info handler makes this run
     * again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        SubscriptionDetail subscriptionDetail = AppPreferences.getInstance().getSubscriptionDetail();
        if (subscriptionDetail != null && subscriptionDetail.getSubscription().getNoOfSequencePerUser() > 0) {
            menu.findItem(R.id.f_contact_details_menu_enroll_to_sequence).setVisible(true);
        }

        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        if (!taskModule.isCanAdd()) {
            menu.findItem(R.id.f_contact_details_menu_add_task).setVisible(false);
        }
        if (!dealModule.isCanAdd()) {
            menu.findItem(R.id.f_contact_details_menu_add_deal).setVisible(false);
        }
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        if (!contactModule.isCanAdd()) {
            menu.findItem(R.id.f_contact_details_menu_clone).setVisible(false);
        }
        if (!contactModule.isCanEdit()) {
            menu.findItem(R.id.f_contact_detail_edit).setVisible(false);
            menu.findItem(R.id.f_contact_details_menu_upload_picture).setVisible(false);
        }
        if (!contactModule.isCanDelete()) {
            menu.findItem(R.id.f_contact_details_delete).setVisible(false);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void restoreArguments(Bundle args) {
        // voipHelper must exist before a call button can reach startCall. setupViews must run
        // before the visibility checks below, because it assigns the button fields they use.
        voipHelper = new PermissionHelper(this);
        Bundle bundle = getArguments();
        String contactId = bundle.getString("EXTRA_CONTACT_ID", "");
        this.contactId = contactId;

        setupViews();

        // Registration is recorded, and onDestroyView unregisters by that record, so that only a
        // registered receiver is unregistered.
        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().registerReceiver(callLogReceiver, new IntentFilter("ACTION_CALL_LOG"));
            callLogReceiverRegistered = true;
        }

        // Reads contactModule, which only onToolbarReady assigns, so the toolbar must be ready
        // before the arguments are restored.
        fetchContactInfo();

        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");

        // The add button is hidden only when both task and deal add rights are missing; either one
        // is enough to keep it visible.
        if (!taskModule.isCanAdd() && !dealModule.isCanAdd()) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }

        if (!AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE)) {
            attachmentButton.setVisibility(View.GONE);
        }
    }

    private void fetchContactInfo() {
        String moduleId = contactModule.getId();
        String userId = AppPreferences.getInstance().getUserId();
        addSubscription(DetailService.getInstance().fetchDetailScreenWidget(sessionId, moduleId, userId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailScreenWidgetResEvent event) {
        // On an error widgetItems keeps its old value, which is null before the first success.
        if (!event.isError()) {
            List<DetailScreenWidget> detailScreenWidgetList = event.getDetailScreenWidgetRes().getDetailScreenWidgets();
            // keeps only the widgets that are not system widgets
            List<DetailScreenWidget> list = Observable.from(detailScreenWidgetList)
                    .filter(new rx.functions.Func1<DetailScreenWidget, Boolean>() {
                        @Override
                        public Boolean call(DetailScreenWidget detailScreenWidget) {
                            return !detailScreenWidget.isSystem();
                        }
                    })
                    .toList().toBlocking().first();
            // toBlocking().first() runs the filter synchronously and returns the single collected
            // list. Each remaining widget becomes one MULTIPLE_LOOKUP setting labelled with its
            // display name, in list order.
            widgetItems = new ArrayList<>();
            for (int index = 0; index < list.size(); index++) {
                DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                DetailScreenWidget detailScreenWidget = list.get(index);
                detailScreenSettings.setTab(DetailScreenSettings.DetailTab.MULTIPLE_LOOKUP);
                detailScreenSettings.setLabel(detailScreenWidget.getDisplayName());
                detailScreenSettings.setWidget(detailScreenWidget);
                widgetItems.add(detailScreenSettings);
            }
        }
    }


    /**
     * Returns null until the first successful widget reply has arrived.
     */
    public List<DetailScreenSettings> getWidgetItems() {
        return widgetItems;
    }

    /**
     * Caches the name and company for later actions and reveals the content container that
     * setupViews hid. It draws the avatar from the initials of the trimmed title on a colour
     * picked from the title when imagePath is empty. Otherwise it loads the image at imagePath,
     * resized to the medium round size, with that label as the placeholder. The toolbar title
     * becomes the contact name.
     */
    private void updateHeader(String title, AbstractMap.SimpleEntry<String, String> company, String description, String imagePath) {
        primaryCompany = company;
        primaryName = title;
        getContentContainer().setVisibility(View.VISIBLE);
        DrawableUtils.setTextOrHide(titleView, title);
        String designationAndCompany = joinWithBullet(description, (company != null) ? company.getValue() : "");
        DrawableUtils.setHtmlTextOrHide(descriptionView, designationAndCompany);

        int cal = Palette.AvatarColors.colorFor(title);
        int avatarSize = (int) getResources().getDimension(R.dimen.round_image_medium);
        AvatarDrawable labelDrawable = DrawableUtils.createLabel(StringUtils.getInitials(title.trim()).toUpperCase(), cal, avatarSize, getResources().getDimensionPixelSize(R.dimen.font_size_large));
        if (imagePath.equals("")) {
            ImageLoader.getInstance().load(getContext()).drawable(labelDrawable).into(avatarView);
        } else {
            ImageLoader.getInstance()
                    .load(getContext())
                    .url(imagePath)
                    .placeholder(labelDrawable)
                    .resize(avatarSize, avatarSize)
                    .into(avatarView);
        }

        getMainActivity().getToolbar().setTitle(title);
    }

    @Override
    public void loadData() {
        // Actions that start network work check connectivity, either inside their helper or here
        // in the case of enroll. The delete case stores contactId in pendingDeleteId before the
        // confirmation opens.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View anchor) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.f_contact_details_menu_upload_picture:
                        showUploadPictureDialog();
                        break;
                    case R.id.f_contact_details_menu_enroll_to_sequence:
                        if (isNetworkConnected()) {
                            enrollInSequence();
                        } else {
                            showInternetNotAvailableError();
                        }
                        break;
                    case R.id.f_contact_details_menu_add_deal:
                        registerFragment(ContactDetailFragment.this, AnalyticsEvent.ADD_DEAL_CLICK);
                        openAddDeal();
                        break;
                    case R.id.f_contact_details_menu_add_task:
                        registerFragment(ContactDetailFragment.this, AnalyticsEvent.ADD_ACTIVITY_CLICK);
                        openAddTask();
                        break;
                    case R.id.f_contact_details_menu_clone:
                        registerFragment(ContactDetailFragment.this, AnalyticsEvent.CLONE);
                        cloneContact();
                        break;
                    case R.id.f_contact_details_delete_tracking_logs:
                        registerFragment(ContactDetailFragment.this, AnalyticsEvent.DELETE_TRACKING_LOG);
                        showTextTab();
                        break;
                    case R.id.f_contact_details_delete:
                        registerFragment(ContactDetailFragment.this, AnalyticsEvent.DELETE_CONTACT);
                        pendingDeleteId = contactId;
                        confirmDeleteContact();
                        break;
                    case R.id.f_contact_detail_edit:
                        registerFragment(ContactDetailFragment.this, AnalyticsEvent.EDIT_CLICK);
                        editContact();
                        break;
                }
            }
        });
        // One usable number is called at once, and several open a picker whose choice takes the
        // same path. With zero numbers, as when every phone field is empty, neither branch runs
        // and the tap does nothing.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final List<ContactInfo> phoneInfos = getPhoneInfos();

                if (phoneInfos.size() == 1) {
                    selectedPhoneNumber = phoneInfos.get(0).getDisplayValue();
                    startCall(selectedPhoneNumber);
                } else if (phoneInfos.size() > 1) {
                    ContactInfoListDialogFragment selector = ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_contact_info_select_number), phoneInfos);
                    selector.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                        @Override
                        public void onItemSelected(ContactInfo item) {
                            selectedPhoneNumber = item.getDisplayValue();
                            startCall(selectedPhoneNumber);
                        }
                    });
                    selector.showDialog(getChildFragmentManager());
                }
            }

        });

        // Same one, many or none rule as the call button, applied to the non-empty email fields.
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final List<ContactInfo> emailInfos = getEmailInfos();

                if (emailInfos.size() == 1) {
                    sendEmail(emailInfos.get(0).getDisplayValue());
                } else if (emailInfos.size() > 1) {
                    ContactInfoListDialogFragment selector = ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_contact_info_select_email), emailInfos);
                    selector.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                        @Override
                        public void onItemSelected(ContactInfo item) {
                            sendEmail(item.getDisplayValue());
                        }
                    });
                    selector.showDialog(getChildFragmentManager());
                }
            }
        });

        noteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerFragment(ContactDetailFragment.this, AnalyticsEvent.ADD_NOTE_CLICK);
                addNote(NoteType.NOTE);
            }
        });

        attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerFragment(ContactDetailFragment.this, AnalyticsEvent.ADD_FILE_CLICK);
                checkUploadPermission();
            }
        });

        // The dialog answers through onActivityResult with request code 666, where EXTRA_POSITION
        // picks note, log activity, task or deal.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_OPEN_FROM", ContactDetailAddDialogFragment.OpenFromSource.FROM_CONTACTS);
                ContactDetailAddDialogFragment dialog = ContactDetailAddDialogFragment.newInstance(bundle);
                dialog.setTargetFragment(ContactDetailFragment.this, 666);
                dialog.showDialog(getFragmentManager());
            }
        });
        // Same selection rule over the phone list, handing the chosen number to sendTextMessage.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<ContactInfo> phoneInfos = getPhoneInfos();

                if (phoneInfos.size() == 1) {
                    sendTextMessage(phoneInfos.get(0).getDisplayValue());
                } else if (phoneInfos.size() > 1) {
                    ContactInfoListDialogFragment selector = ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_contact_info_send_text_message), phoneInfos);
                    selector.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                        @Override
                        public void onItemSelected(ContactInfo item) {
                            sendTextMessage(item.getDisplayValue());
                        }
                    });
                    selector.showDialog(getChildFragmentManager());
                }
            }
        });
    }

    /**
     * On success request code 616 comes back, which shows a snackbar and reloads the related tab.
     */
    private void enrollInSequence() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_OBJECT_ID", contactId);
        bundle.putString("EXTRA_MODULE_ID", contactModule.getId());
        EnrollSequenceDialogFragment dialogFragment = EnrollSequenceDialogFragment.newInstance(bundle);
        dialogFragment.setTargetFragment(this, 616);
        dialogFragment.showDialog(getFragmentManager());

    }

    /**
     * Routes by the configured channel. CELLULAR_NETWORK dials through CallHelper and arms the
     * call-log handshake. The bridge channel asks the server to connect the call. VOIP first asks
     * for audio recording permission and starts the in-app call only when it is granted; a denial
     * does nothing.
     */
    public void startCall(final String number) {
        final CallChannel callChannel = CallSettingsManager.getInstance().getCallChannel(getContext());

        switch (callChannel) {
            case CELLULAR_NETWORK:
                callViaCellular(number);
                break;
            case SALESMATE_BRIDGE:
                callViaBridge(number);
                break;
            case VOIP:
                voipHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startOutgoingCall(number);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
        }
    }

    /**
     * Needs network and contact edit rights. It offers camera and gallery with cropping, and the
     * chosen file comes back under imageRequestCode.
     */
    private void showUploadPictureDialog() {
        if (isNetworkConnected()) {
            Module module = AppPreferences.getInstance().getModuleByName("Contact");
            if (module.isCanEdit()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) Arrays.asList(UploadPictureDialogFragment.PickerAction.CAMERA, UploadPictureDialogFragment.PickerAction.GALLERY));
                bundle.putBoolean("EXTRA_ALLOW_CROP", true);

                UploadPictureDialogFragment pictureDialogFragment = UploadPictureDialogFragment.newInstance(bundle);
                pictureDialogFragment.setTargetFragment(this, imageRequestCode);
                pictureDialogFragment.show(getFragmentManager(), "");
            } else {
                showErrorMessage(getString(R.string.edit_permission_denied_message, module.getSingularName().toLowerCase()), null);
            }

        } else {
            showInternetNotAvailableError();
        }

    }

    /**
     * Works only after the info reply has loaded formFieldMap; before that the tap does nothing.
     * Every form field's value is carried over. Then firstName, lastName and company are replaced
     * with values built from the cached fields, and the map opens the add-contact screen.
     */
    private void cloneContact() {
        if (isNetworkConnected()) {
            if (formFieldMap != null) {
                Map<String, ValueField> fields = toValueFieldMap(formFieldMap);

                ValueField firstNameField = new ValueField();
                firstNameField.setValue(firstName);
                ValueField lastNameField = new ValueField();
                lastNameField.setValue(lastName);

                fields.put("firstName", firstNameField);
                fields.put("lastName", lastNameField);
                fields.put("company", ValueField.create(companyId, companyName));
                getMainActivity().addContact(fields, false);
            }
        } else {
            showInternetNotAvailableError();
        }

    }

    /**
     * Keeps each key and puts that form field's ValueField under it; an empty input map yields an
     * empty result.
     */
    private Map<String, ValueField> toValueFieldMap(Map<String, FormField> formFieldMap) {
        Map<String, ValueField> valueFieldMap = new HashMap<>();
        Set<Map.Entry<String, FormField>> entrySet = formFieldMap.entrySet();
        if (entrySet.size() > 0) {
            for (Map.Entry<String, FormField> entry : entrySet) {
                valueFieldMap.put(entry.getKey(), entry.getValue().getValueField());
            }
        }
        return valueFieldMap;
    }

    /**
     * Preselects this contact as an (id, name) pair, and also the primary company, which is null
     * when the contact has none.
     */
    private void openAddDeal() {
        if (isNetworkConnected()) {
            Bundle bundle = new Bundle();
            AbstractMap.SimpleEntry<String, String> contact = new AbstractMap.SimpleEntry<String, String>(contactId, primaryName);
            bundle.putSerializable("EXTRA_OPEN_FROM", AddDealFragment.OpenFrom.FROM_CONTACTS);
            bundle.putSerializable("EXTRA_OPERATION", AddDealFragment.Operation.ADD);
            bundle.putSerializable("EXTRA_CONTACT", contact);
            bundle.putSerializable("EXTRA_COMPANY", primaryCompany);

            getMainActivity().openAddDealWithArgs(bundle);
        } else {
            showInternetNotAvailableError();
        }
    }

    private void openAddTask() {
        if (isNetworkConnected()) {
            Bundle bundle = new Bundle();
            AbstractMap.SimpleEntry<String, String> contact = new AbstractMap.SimpleEntry<>(contactId, primaryName);
            bundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFragment.OpenSource.FROM_CONTACTS);
            bundle.putSerializable("EXTRA_CONTACT", contact);
            bundle.putSerializable("EXTRA_COMPANY", primaryCompany);

            getMainActivity().addTaskFragment(bundle);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Fills the add-deal and add-task titles with the current singular names of the Deal and Task
     * modules before the base class prepares the menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            switch (item.getItemId()) {
                case R.id.f_contact_details_menu_add_deal: {
                    item.setTitle(getString(R.string.f_contact_details_menu_add_deal, AppPreferences.getInstance().getModuleByName("Deal").getSingularName()));
                    break;
                }
                case R.id.f_contact_details_menu_add_task: {
                    item.setTitle(getString(R.string.f_contact_details_menu_add_task, AppPreferences.getInstance().getModuleByName("Task").getSingularName()));
                    break;
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    private void addNote(NoteType noteType) {
        if (isNetworkConnected()) {
            getMainActivity().openAddNote(contactModule.getId(), contactId, noteType);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Asks to confirm deleting the contact's tracking logs. A positive answer returns request code
     * 10, which calls deleteTrackingLogs, and that reply refreshes the timeline.
     */
    public void showTextTab() {
        if (isNetworkConnected()) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                    .setTitleRes(R.string.alert)
                    .setMessageRes(R.string.f_contact_details_delete_tracking_log_message)
                    .setPositiveRes(R.string.yes)
                    .setNegativeRes(R.string.no);
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(builder);
            alertDialogFragment.setTargetFragment(this, 10);
            alertDialogFragment.show(getFragmentManager(), "");
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Checks the contact module's delete rights and then network before showing the confirmation
     * tagged deleteRequestCode. Without rights it shows an error naming the module in lower case.
     */
    private void confirmDeleteContact() {
        if (contactModule.isCanDelete()) {
            if (isNetworkConnected()) {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.alert)
                        .setMessageRes(R.string.delete_record_confirm_message)
                        .setPositiveRes(R.string.yes)
                        .setNegativeRes(R.string.no);
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(builder);
                alertDialogFragment.setTargetFragment(this, deleteRequestCode);
                alertDialogFragment.show(getFragmentManager(), "");
            } else {
                showInternetNotAvailableError();
            }
        } else {
            showErrorMessage(getString(R.string.delete_permission_denied_message, contactModule.getSingularName().toLowerCase()), null);
        }
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are handled. Under RESULT_OK each request code maps back
     * to the dialog that issued it.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case 10: {
                        showProgress();
                        addSubscription(ContactService.getInstance().deleteTrackingLogs(contactId));
                        break;
                    }
                    case imageRequestCode: {

                        // Only the first selected file is used. A size of at most 1,000,000 bytes
                        // is uploaded, so a 1,000,000-byte file goes through and a 1,000,001-byte
                        // file shows the size snackbar instead. The upload reply arrives as
                        // ContactUploadPictureEvent.
                        List<FileInfo> selectedFiles = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                        FileInfo imageFileInfo = selectedFiles.get(0);

                        String filePath = imageFileInfo.getPath();

                        if(imageFileInfo.getFileSize() <= 1000000){
                            ContactService.getInstance().uploadProfilePicture(contactId, filePath);
                        } else {
                            showSnackbarRes(com.zalbezo.salesmate.R.string.contact_detail_fragment_image_size_grater_than_onemb);
                        }
                        break;
                    }
                    case 612: {
                        // Files finished uploading. Index 1 is the timeline, which refreshes.
                        // Index 2 is the related tab: marking it as not loaded and posting the
                        // related update makes it fetch again.
                        TimelineFragment timelineFragment = (TimelineFragment) pagerAdapter.getFragmentAt(1);
                        timelineFragment.refresh();

                        RelatedFragment relatedFragment = (RelatedFragment) pagerAdapter.getFragmentAt(2);
                        relatedFragment.setLoaded(false);
                        hideAttachmentPanel();
                        break;
                    }
                    case 613: {
                        // Files picked in showFilePicker go to the upload dialog, which reports
                        // back with 612.
                        List<FileInfo> selectedFiles = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                        if (isNetworkConnected()) {
                            uploadFiles(selectedFiles);
                        } else {
                            showInternetNotAvailableError();
                        }
                        break;
                    }
                    case deleteRequestCode: {
                        showProgress();
                        addSubscription(ContactService.getInstance().deleteContact(pendingDeleteId));
                        break;
                    }
                    // option picked in the add dialog
                    case 666: {
                        // Missing data gives -1. Positions 0, 2, 3 and 5 act, and any other value,
                        // including 1 and 4, does nothing.
                        int selectedItemPosition = data.getIntExtra("EXTRA_POSITION", -1);
                        switch (selectedItemPosition) {
                            case 0: {
                                registerFragment(ContactDetailFragment.this, AnalyticsEvent.ADD_NOTE_CLICK);
                                addNote(NoteType.NOTE);
                                break;
                            }
                            case 5: {
                                registerFragment(ContactDetailFragment.this, AnalyticsEvent.LOG_ACTIVITY);
                                showLogActivityDialog();
                                break;
                            }
                            case 2: {
                                registerFragment(ContactDetailFragment.this, AnalyticsEvent.ADD_ACTIVITY_CLICK);
                                openAddTask();
                                break;
                            }
                            case 3: {
                                registerFragment(ContactDetailFragment.this, AnalyticsEvent.ADD_DEAL_CLICK);
                                openAddDeal();
                                break;
                            }
                        }
                        break;
                    }
                    case 777: {
                        // Refreshes the timeline tab at pager index 1.
                        TimelineFragment timelineFragment = (TimelineFragment) pagerAdapter.getFragmentAt(1);
                        timelineFragment.refresh();
                        break;
                    }
                    // contactId must be numeric here, otherwise parseInt throws
                    // NumberFormatException.
                    case recoverRequestCode: {
                        // The restore call takes a list of ids; this one holds only this contact's
                        // id.
                        List<Integer> array = new ArrayList<>();
                        array.add(Integer.parseInt(contactId));
                        showProgress();
                        addSubscription(ContactService.getInstance().restoreContacts(array));
                        break;
                    }
                    case 616: {
                        // Enrollment from enrollInSequence succeeded. The related tab at index 2
                        // is reloaded so the new enrollment can appear.
                        showSnackbar(contactModule.getSingularName() + " enrolled successfully");
                        RelatedFragment relatedFragment = (RelatedFragment) pagerAdapter.getFragmentAt(2);
                        relatedFragment.setLoaded(false);
                        hideAttachmentPanel();
                        break;
                    }
                }
                break;
            }


            //// User cancel cases
            case Activity.RESULT_CANCELED:
                // A RESULT_CANCELED from the recover or permanent-delete dialog takes the user
                // back, but only while this fragment is still visible.
                if ((requestCode == recoverRequestCode || requestCode == permanentDeleteRequestCode) && isVisible()) {
                    getActivity().onBackPressed();
                }
                break;
        }


    }

    /**
     * Opens the log form for this contact with its module id, name and company id. No target
     * fragment is set, so nothing here reacts when the form closes.
     */
    private void showLogActivityDialog() {
        String moduleId = contactModule.getId();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putString("EXTRA_FOLLOWUP_WITH", primaryName);
        bundle.putString("EXTRA_CONTACT_ID", contactId);
        bundle.putString("EXTRA_COMPANY_ID", companyId);

        LogTaskFormDialogFragment dialogFragment = LogTaskFormDialogFragment.newInstance(bundle);
        dialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Only a successful dial arms the handshake: awaitingCallLog turns true, and the number is
     * kept for the end-of-call dialog.
     */
    private void callViaCellular(final String number) {
        CallHelper.getInstance().makeCallWithCallback(getContext(), number, new CallHelper.CallCallback() {
            @Override
            public void onCallResult(boolean success) {
                if (success) {
                    timber.log.Timber.i("is call log state true");
                    awaitingCallLog = true;
                    setCallNumber(number);
                } else {
                    timber.log.Timber.i("is call log state false");
                }
            }
        });
    }

    /**
     * Hands the number to MainActivity.startOutgoingCall, tagged as opened from contact detail. It
     * is reached only after the audio permission is granted.
     */
    private void startOutgoingCall(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_OUTGOING_TO_NUMBER", number);
        bundle.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.CONTACT_DETAIL);

        ((MainActivity) getActivity()).startOutgoingCall(bundle);
    }

    /**
     * Needs the logged-in user's own mobile number, checked by hasMobileNumber. Without one, a
     * toast explains that and no request is sent.
     */
    private void callViaBridge(final String number) {

        if (hasMobileNumber()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().callViaBridge(bridgeRequestUuid, number));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    private boolean hasMobileNumber() {
        // Reads the mobile from the login response; an empty string means none is set.
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        if (!event.getUuid().equals(bridgeRequestUuid)) {
            return;
        }
        // Hides the progress that callViaBridge showed for this screen's reply, whether it
        // succeeded or failed.
        hideProgress();
        if (!event.isError()) {
            showToast(R.string.call_via_bridge_success_message);
        } else {
            showRestEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactRestoreEvent event) {
        hideProgress();
        if (!event.isError()) {
            showErrorSnackbar(getString(R.string.record_recover_success_message), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {

                }
            });
        } else {
            showRestEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteTrackingLogsResEvent event) {
        // Reply to the tracking-log deletion confirmed under request code 10.
        hideProgress();
        if (!event.isError()) {
            TimelineFragment timelineFragment = (TimelineFragment) pagerAdapter.getFragmentAt(1);
            timelineFragment.refresh();
        } else {
            showRestEvent(event);
        }
    }

    private void editContact() {
        if (isNetworkConnected()) {
            getMainActivity().openEditContact(contactId);
        } else {
            showInternetNotAvailableError();
        }
    }

    private String getFieldValue(Map<String, FormField> formFieldMap, String key) {
        // Returns "" when the key is missing or the field has no ValueField, so callers can
        // compare and join the result without checking those two cases.
        FormField formField = formFieldMap.get(key);
        if (formField != null && formField.getValueField() != null) {
            return formField.getValueField().getValue();
        }
        return "";
    }

    /**
     * A saved edit reloads the info tab; its answer also redraws the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateContactResEvent event) {
        // dataLoaded is cleared on the info fragment at index 0 before the sticky update is
        // posted, so that tab sees itself as not loaded when the event reaches it.
        if (!event.isError()) {
            ((ContactInfoFragment) pagerAdapter.getFragmentAt(0)).dataLoaded = false;
            postInfoTabUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteContactResEvent event) {
        hideProgress();
        // On success other subscribers are told through ContactUpdateDeleteEvent, and the
        // snackbar's action goes back if this fragment is still visible.
        if (!event.isError()) {
            ContactUpdateDeleteEvent contactUpdateDelete = new ContactUpdateDeleteEvent();
            EventBusHolder.getInstance().getEventBus().post(contactUpdateDelete);
            showErrorSnackbar(getString(R.string.delete_success_message, AppPreferences.getInstance().getModuleByName("Contact").getSingularName()), new ContentLoadErrorView.ActionCallback() {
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
    public void onEvent(ContactUploadPictureEvent event) {
        hideProgress();
        // Loads the uploaded picture from the URL in the reply into the avatar, in place of the
        // initials label.
        if (!event.isError()) {
            ImageLoader.getInstance().load(getContext())
                    .url(event.getRes().getUrl())
                    .into(avatarView);
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Get list of contact info object including display field and display value
     * Used to show the list of phone fields
     *
     * @return empty list when no contact info found
     */
    private List<ContactInfo> getPhoneInfos() {
        // PHONE and MOBILE fields both count, and a field with an empty value is skipped. For
        // example, two phone fields with only one filled give a one-item list. The shared
        // contactInfoList is cleared first, and that same list is returned.
        contactInfoList.clear();
        for (FormField formField : formFieldList) {
            if (formField.getDataType() == FieldDataType.PHONE || formField.getDataType() == FieldDataType.MOBILE) {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setDisplayField(formField.getDisplayName());
                String displayValue = formField.getValueField().getValue();
                contactInfo.setDisplayValue(displayValue);
                if (!displayValue.isEmpty()) {
                    contactInfoList.add(contactInfo);
                }
            }
        }
        return contactInfoList;
    }

    /**
     * Get list of all email fields of a contact
     *
     * @return return empty if no email fields found
     */
    private List<ContactInfo> getEmailInfos() {
        // Works like getPhoneInfos for EMAIL fields, clearing, refilling and returning the same
        // contactInfoList.
        contactInfoList.clear();
        for (FormField formField : formFieldList) {
            if (formField.getDataType() == FieldDataType.EMAIL) {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setDisplayField(formField.getDisplayName());
                String displayValue = formField.getValueField().getValue();
                contactInfo.setDisplayValue(displayValue);
                if (!displayValue.isEmpty()) {
                    contactInfoList.add(contactInfo);
                }
            }
        }
        return contactInfoList;
    }

    /**
     * Priority 10 makes EventBus deliver this before lower-priority subscribers in the same thread
     * mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(ContactInfoResEvent event) {
        // Only the reply to this screen's own Info tab: detail screens of other contacts, hidden
        // under this one, get theirs on the same bus.
        if (!event.getUuid().equals(((ContactInfoFragment) pagerAdapter.getFragmentAt(0)).contactInfoRequestId)) {
            return;
        }
        // Content is shown for success and error alike; on an error showRestEventError then takes
        // over the view.
        showContent();
        if (!event.isError()) {
            // Everything below is cached from the reply. The field map and list drive clone and
            // the contact pickers, the created location feeds showAttachmentPanel, and the name,
            // designation, email and company feed the header.
            formFieldMap = event.getContactInfoRes().getFormFieldMap();
            formFieldList = event.getContactInfoRes().getFormFieldMapToList();
            createdAddress = event.getContactInfoRes().getCreatedAddress();
            createdLatitude = event.getContactInfoRes().getCreatedLatitude();
            createdLongitude = event.getContactInfoRes().getCreatedLongitude();
            primaryName = getFieldValue(formFieldMap, "name");
            designation = getFieldValue(formFieldMap, "designation");
            email = getFieldValue(formFieldMap, "email");
            deleted = event.getContactInfoRes().isDeleted();
            deletedAt = event.getContactInfoRes().getDeletedAt();
            firstName = getFieldValue(formFieldMap, "firstName");
            lastName = getFieldValue(formFieldMap, "lastName");
            imagePath = event.getContactInfoRes().getImagePath();
            AbstractMap.SimpleEntry<String, String> companyAndId = null;
            // When the reply has no company, companyId and companyName keep their previous values,
            // but companyAndId stays null, so the header and primaryCompany show no company.
            if (formFieldMap.get("company") != null && formFieldMap.get("company").getValueField() != null) {
                companyId = formFieldMap.get("company").getValueField().getId();
                companyName = formFieldMap.get("company").getValueField().getValue();
                companyAndId = new AbstractMap.SimpleEntry<>(companyId, companyName);
            }
            updateHeader(primaryName, companyAndId, designation, imagePath);
            if (!email.trim().equals("")) {
                hasEmail = true;
            } else {
                hasEmail = false;
            }
            // Runs the menu callbacks again so that titles and visibility reflect the new data.
            getActivity().invalidateOptionsMenu();
            timber.log.Timber.d("Is Deleted :" + deleted);
            if (deleted == null) {
                showPermanentDeleteDialog(deletedAt);
            } else if (deleted) {
                showRecoverDialog(deletedAt);
            }

            // Each count is read into an int at once, because each getter clears the shared list.
            // With no email address the email button gets the light transparent background. With
            // no phone number the call and chat buttons get it too. They stay clickable, and a tap
            // finds an empty list and does nothing.
            int mailCount = getEmailInfos().size();
            int phoneCount = getPhoneInfos().size();
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.drw_light_blue_transparent_rounded);

            if (mailCount == 0) {
                emailButton.setBackgroundDrawable(drawable);
            }
            if (phoneCount == 0) {
                chatButton.setBackgroundDrawable(drawable);
                callButton.setBackgroundDrawable(drawable);
            }

        } else {
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                }
            });
        }
    }

    private void showRecoverDialog(String deletedAt) {
        // Shows how long ago the record was deleted. The dialog cannot be cancelled, so it ends
        // through its buttons. A RESULT_OK under recoverRequestCode restores the contact, and a
        // RESULT_CANCELED leaves the screen.
        String alertMessage = getString(R.string.record_recover_alert_message, DateTimeHelper.getInstance().formatRelativeLabel(deletedAt));
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitleRes(R.string.f_contact_details_recover_message_title)
                .setMessage(alertMessage)
                .setPositiveRes(R.string.yes)
                .setNegativeRes(R.string.no)
                .setCancelable(false);
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(builder);
        alertDialogFragment.setTargetFragment(this, recoverRequestCode);
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.show(getFragmentManager(), "");

    }

    private void showPermanentDeleteDialog(String deletedAt) {
        // Has only the OK button, on the negative side. Like the recover prompt it cannot be
        // cancelled, and a RESULT_CANCELED under permanentDeleteRequestCode leaves the screen.
        String alertMessage = getString(R.string.record_permenent_delete_alert_message, DateTimeHelper.getInstance().formatRelativeLabel(deletedAt));
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitleRes(R.string.f_contact_details_recover_message_title)
                .setMessage(alertMessage)
                .setNegativeRes(R.string.dialog_ok)
                .setCancelable(false);
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(builder);
        alertDialogFragment.setTargetFragment(this, permanentDeleteRequestCode);
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.show(getFragmentManager(), "");

    }

    private void setupViews() {
        // The adapter is built once for each fragment instance and reused when the view is
        // recreated.
        if (pagerAdapter == null) {
            pagerAdapter = new ContactPagerAdapter(getChildFragmentManager(), this.contactId);
        }

        vpContactDetails.setAdapter(pagerAdapter);
        contactTabs.setupWithViewPager(vpContactDetails);
        // A limit of 3 keeps pages within three positions of the current one alive, which covers
        // indices 0 to 2 that the handlers cast through getFragmentAt.
        vpContactDetails.setOffscreenPageLimit(3);
        vpContactDetails.addOnPageChangeListener(pageChangeListener);
        ViewGroup container = getContentContainer();
        getContentContainer().setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the container itself, so the findViewById calls
        // below search the whole container. The container stays hidden until updateHeader shows
        // it.
        View contactDetailView = inflater.inflate(R.layout.ext_contact_detail, container, true);

        avatarView = (RoundedImageView) contactDetailView.findViewById(R.id.f_contact_detail_iv_image);
        titleView = (AppTextView) contactDetailView.findViewById(R.id.f_contact_detail_tv_title);
        descriptionView = (AppTextView) contactDetailView.findViewById(R.id.f_contact_detail_tv_desc);
        addButton = (AppImageButton) contactDetailView.findViewById(R.id.f_contact_detail_ib_add);
        callButton = (AppImageButton) contactDetailView.findViewById(R.id.f_contact_detail_ib_call);
        emailButton = (AppImageButton) contactDetailView.findViewById(R.id.f_contact_detail_ib_email);
        chatButton = (AppImageButton) contactDetailView.findViewById(R.id.f_contact_detail_ib_chat);
        noteButton = (AppImageButton) contactDetailView.findViewById(R.id.f_contact_detail_ib_note);
        attachmentButton = (AppImageButton) contactDetailView.findViewById(R.id.f_contact_detail_ib_attachment);
    }

    /**
     * Each tab selection posts a refresh for that tab.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int pageIndex) {
            timber.log.Timber.d("ContactDetailFragment---->onPageSelected " + pageIndex);
            handlePageSelected(pageIndex);
        }
    };

    private void handlePageSelected(int pageIndex) {
        // Index 0 is the info tab, 1 the activity timeline and 2 the related tab; other indices
        // are ignored.
        switch (pageIndex) {
            case 0: {
                postInfoTabUpdate();
                break;
            }
            case 1: {
                postActivityTabUpdate();
                break;
            }
            case 2: {
                hideAttachmentPanel();
                break;
            }
        }
    }

    private void postInfoTabUpdate() {
        UpdateInfoTabEvent event = new UpdateInfoTabEvent();
        // Posted sticky, so a tab fragment that subscribes after the post still receives the
        // latest event.
        EventBusHolder.getInstance().getEventBus().postSticky(event);
    }

    private void postActivityTabUpdate() {
        UpdateActivityTabEvent event = new UpdateActivityTabEvent();
        EventBusHolder.getInstance().getEventBus().postSticky(event);
    }

    public void hideAttachmentPanel() {
        // Posts a sticky UpdateRelatedTabEvent with the module id, the contact id, the (id, name)
        // primary contact and the primary company, which may be null. It is used wherever the
        // related tab must reload.
        UpdateRelatedTabEvent updateRelatedTabEvent = new UpdateRelatedTabEvent(contactModule.getId(), contactId);
        updateRelatedTabEvent.setPrimaryContact(new AbstractMap.SimpleEntry<>(contactId, primaryName));
        updateRelatedTabEvent.setPrimaryCompany(primaryCompany);
        EventBusHolder.getInstance().getEventBus().postSticky(updateRelatedTabEvent);
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);

        getMainActivity().showToolbarDropShadow(false);
        // Assigns contactModule, which fetchContactInfo, notes, enrollment, deletion, uploads and
        // the related-tab event read; they need this to have run first.
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        setTitle(getString(R.string.details_module_name, contactModule.getSingularName()));
        ToolbarUtils.tintNavigationIcon(R.color.primary, toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_more_blue));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation icon behaves like the back key.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Compose opens only when at least one SMTP configuration exists. The retry action checks
     * the configuration again.
     */
    public void sendEmail(final String email) {
        // The callback hides the progress before any branch, so success, the no-configuration case
        // and errors all clear it.
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    hideProgress();
                    if (!event.isError()) {
                        if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                            // Compose opens prefilled with this contact's id, its name and the
                            // chosen address.
                            getMainActivity().openComposeEmailPrefilled(contactId, primaryName, email);
                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                            @Override
                            public void onRetry() {
                                sendEmail(email);
                            }
                        });
                    }
                }
            }));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Override
    public void configureAppBar(AppBarLayout appBarLayout, CollapsingToolbarLayout appBarToolbar) {
        super.configureAppBar(appBarLayout, appBarToolbar);
        collapsingToolbar = appBarToolbar;
        collapsingToolbar.setTitle("Contact Detail");
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_dark));
        collapsingToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.collapsible_expanded_title);
        // setElevation exists only from API 21, hence the version check. Zero elevation removes
        // the app bar shadow, in step with showToolbarDropShadow(false).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setElevation(0);
        }
    }

    public void sendTextMessage(String number) {
        TextMessageAvailabilityOption availabilityOption = AppPreferences.getInstance().getTextMessageAvailability();
        boolean isTwilioEnabled = AppPreferences.getInstance().isTwilioEnabled2();
        // When isTwilioEnabled2 is true, the availability option chooses between the device SMS
        // app and the in-app conversation; only those two options act. When it is false, the SMS
        // app is used.
        if (isTwilioEnabled) {
            switch (availabilityOption) {
                case VIA_CELLULAR_NETWORK:
                    openSmsApp(number);
                    break;
                case VIA_SALESMATE:
                    sendSalesmateTextMessage(primaryName, number);
                    break;
            }
        } else {
            openSmsApp(number);
        }
    }

    void sendSalesmateTextMessage(String primaryName, String contactNumber) {
        // Builds a TextMessage tied to this contact: the number to text, the contact as the
        // associated record by id and name, and the contact module id. The conversation screen
        // then opens as an overlay, tagged as opened from contact detail.
        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        String id = module.getId();
        AbstractMap.SimpleEntry<String, String> contact = new AbstractMap.SimpleEntry<>(primaryName, contactNumber);
        TextMessage textMessage = new TextMessage();
        textMessage.setContactNumber(contactNumber);
        AssociateContactActivity associateContactActivity = new AssociateContactActivity();
        associateContactActivity.setId(contactId);
        associateContactActivity.setName(primaryName);
        textMessage.setAssociateContact(associateContactActivity);
        textMessage.setAssociatedObjectId(contactId);
        textMessage.setAssociatedModuleId(id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        bundle.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.CONTACT_DETAIL);
        getMainActivity().openTextMessageWithOverlay(bundle);
    }

    private void openSmsApp(String number) {
        // Opens whichever app handles an sms: URI for the number. If starting the activity throws,
        // the exception is caught and nothing is shown.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:" + number));
            getContext().startActivity(sendIntent);
        } catch (Exception e) {
        }
    }

    public void showAttachmentPanel() {
        double createdLatitude = getCreatedLatitude();
        double createdLongitude = getCreatedLongitude();
        String createdAddress = getCreatedAddress();

        // Opens the maps app at the place the contact was created, but only when both coordinates
        // are non-zero. For example, (0, 12.5) or an unset (0.0, 0.0) location does nothing.
        if (createdLatitude != 0 && createdLongitude != 0) {
            ((MainActivity) getActivity()).openMapsApp(createdAddress, createdLatitude, createdLongitude);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.i("onResume Contact Detail");
        timber.log.Timber.i("call duration : " + callDuration);
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        // Needs task add and edit rights. The check runs 500 ms after resuming. It shows the
        // end-of-call dialog only when a call is awaited and the receiver stored a non-zero
        // duration, and then it resets both. If the fragment is not visible at that moment, it
        // returns without resetting, so a later resume can still show the dialog.
        if (taskModule.isCanAdd() && taskModule.isCanEdit()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (awaitingCallLog && callDuration != 0) {
                        timber.log.Timber.i("get call log activity called");
                        if (!isVisible()) {
                            return;
                        }
                        showOutgoingCallEnd(callNumber, callDuration);
                        callDuration = 0;
                        awaitingCallLog = false;
                    }
                }
            }, 500);

        }
    }

    private boolean callLogReceiverRegistered;
    private BroadcastReceiver callLogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallType callType = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            // Any broadcast first resets callDuration to 0. Only OUTGOING_END while a call is
            // awaited stores EXTRA_CALL_DURATION. For example, a duration of 42 leaves 42 for
            // onResume, while any other call type leaves 0 and no dialog appears.
            callDuration = 0;

            switch (callType) {
                case OUTGOING_END:
                    if (awaitingCallLog) {
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                        timber.log.Timber.i("outgoing end : " + callDuration);
                    }
                    break;
            }

        }
    };

    public void showOutgoingCallEnd(String number, long duration) {
        // onResume clears the handshake after this call either way, so without network the
        // end-of-call prompt is not shown later either.
        if (isNetworkConnected()) {
            timber.log.Timber.i("ContactDetailFragment --->> outgoingCallEndNetwork()");
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_NUMBER", number);
            bundle.putLong("EXTRA_DURATION", duration);

            OutgoingCallEndNetworkDialogFragment dialogFragment = OutgoingCallEndNetworkDialogFragment.newInstance(bundle);
            dialogFragment.showDialog(getFragmentManager());
        }
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    @Override
    public void onDestroyView() {
        // Unregisters only when restoreArguments registered the receiver, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (callLogReceiverRegistered) {
            getContext().unregisterReceiver(callLogReceiver);
            callLogReceiverRegistered = false;
        }
        super.onDestroyView();
    }

    public double getCreatedLatitude() {
        return createdLatitude;
    }

    public double getCreatedLongitude() {
        return createdLongitude;
    }

    public String getCreatedAddress() {
        return createdAddress;
    }


    private void checkUploadPermission() {
        // Requires the UPLOAD_FILE permission, the same one whose absence hides the attachment
        // button.
        if (AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE)) {
            requestStoragePermission(getContext());
        } else {
            showErrorMessage(getString(R.string.file_upload_permission_denied_message), null);
        }

    }

    private void requestStoragePermission(final Context context) {
        // From Android M on, storage permissions are requested at runtime through Dexter, and the
        // request is skipped while another is still running. When the listener receives its
        // granted response, it opens the picker. Earlier versions open the picker directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            PermissionDeniedDialog dialog = PermissionDeniedDialog.Builder.create(context)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.storage_permission)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                            showFilePicker();
                        }
                    })
                    .build();

            if (!com.karumi.dexter.Dexter.isRequestOngoing()) {
                com.karumi.dexter.Dexter.checkPermissions(dialog, "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } else {
            showFilePicker();
        }

    }

    private void showFilePicker() {
        // Offers camera, gallery and file explorer, allows several files and shows as a sheet. The
        // picked files come back under 613.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) Arrays.asList(UploadPictureDialogFragment.PickerAction.CAMERA,
                UploadPictureDialogFragment.PickerAction.GALLERY, UploadPictureDialogFragment.PickerAction.FILE_EXPLORER));
        bundle.putBoolean("EXTRA_ALLOW_MULTIPLE", true);

        UploadPictureDialogFragment pictureDialogFragment = UploadPictureDialogFragment.newInstance(bundle);
        pictureDialogFragment.setTargetFragment(this, 613);
        pictureDialogFragment.showSheet(getFragmentManager());
    }

    private void uploadFiles(List<FileInfo> selectedFiles) {
        // The upload dialog sends the files for this contact's module and id and reports back with
        // 612, which refreshes the timeline and related tabs.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FILES", (Serializable) selectedFiles);
        bundle.putString("EXTRA_OBJECT_ID", contactId);
        bundle.putString("EXTRA_MODULE_ID", contactModule.getId());
        UploadFilesDialogFragment dialog = UploadFilesDialogFragment.newInstance(bundle);
        dialog.setTargetFragment(this, 612);
        dialog.showDialog(getFragmentManager());
    }

    public String getPrimaryName() {
        return primaryName;
    }
}
