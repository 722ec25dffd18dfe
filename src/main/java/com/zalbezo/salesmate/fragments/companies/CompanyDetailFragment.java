/*
 * Shows one company's detail screen: a header with name, website and avatar, a pager of tabs,
 * action buttons for calling, texting, notes, adding and attachments, and toolbar menu actions for
 * editing, cloning, deleting and uploading a picture. restoreArguments reads the company id,
 * builds the pager and header views, optionally registers the call-log receiver and requests the
 * widget list; the company's field data arrives later as a CompanyInfoResEvent on the shared event
 * bus and fills the fields that most actions read. Dialogs opened from here report back through
 * onActivityResult, keyed by request code. A cellular call is tracked across three steps:
 * startCellularCall marks it pending, the receiver stores its duration, and onResume shows the
 * call-end dialog. fetchCompany, addNote, confirmDelete, showLogActivityDialog,
 * hideAttachmentPanel and uploadFiles read module, which only onToolbarReady assigns.
 */
package com.zalbezo.salesmate.fragments.companies;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.CompanyPagerAdapter;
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
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.events.UpdateActivityTabEvent;
import com.zalbezo.salesmate.events.UpdateInfoTabEvent;
import com.zalbezo.salesmate.events.UpdateRelatedTabEvent;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.TimelineFragment;
import com.zalbezo.salesmate.fragments.contact.RelatedFragment;
import com.zalbezo.salesmate.fragments.deal.AddDealFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.fragments.task.AddTaskFragment;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.DialogOnDeniedPermissionListener;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.CompanyWebService;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.DetailService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.AssociatedContactsResEvent;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.CompanyInfoResEvent;
import com.zalbezo.salesmate.webservices.events.CompanyRestoreEvent;
import com.zalbezo.salesmate.webservices.events.CompanyUpdateDeleteEvent;
import com.zalbezo.salesmate.webservices.events.CompanyUploadPictureResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteCompanyResEvent;
import com.zalbezo.salesmate.webservices.events.DetailScreenWidgetResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedContact;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.NoteType;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.dialogs.BuilderDialogFragment;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.Palette;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ViewMode;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.garlevia.uicomponents.views.NonSwipeablePager;

import timber.log.Timber;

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
 * A fragment used to display detail of company.
 */
@ScreenConfig(layout = R.layout.f_company_details, keepAlive = true, toolbarType = ViewMode.COLLAPSIBLE)
@MenuConfig(menuRes = R.menu.f_company_details)
public class CompanyDetailFragment extends ErrorHandlingFragment {

    /**
     * Per-instance id sent with each bridge-call request; onEvent(CallViaBridgeResEvent) drops
     * replies carrying any other id, so a reply meant for another instance on the shared bus
     * neither hides this screen's progress nor shows a toast here.
     */
    private final String callUuid = UUID.randomUUID().toString();
    /**
     * Static, so every instance of this class shares one tag, created once when the class
     * initialises; fetchCompany passes it with the widget request.
     */
    public static final String requestTag = UUID.randomUUID().toString();
    @BindView(R.id.f_company_detail_tl_tabs)
    TabLayout tabs;
    @BindView(R.id.f_company_details_vp)
    NonSwipeablePager viewPager;
    /**
     * The header views below are not bound by annotation; setupViews finds them after inflating
     * the header layout into the content container.
     */
    RoundedImageView companyImage;
    AppTextView titleText;
    AppTextView descText;
    /**
     * Tab fragments are reached by fixed position through getFragmentAt: 0 is cast to
     * CompanyInfoFragment, 1 to TimelineFragment and 2 to RelatedFragment, so changing the
     * adapter's tab order breaks those casts.
     */
    public CompanyPagerAdapter pagerAdapter;
    private Module module;
    private AppImageButton noteButton;
    private AppImageButton addButton;
    private AppImageButton callButton;
    private AppImageButton chatButton;
    private AppImageButton attachmentButton;
    /**
     * companyId comes from the arguments as a string; the restore path parses it with
     * Integer.parseInt, so it must hold a decimal integer for recovery to work.
     */
    private String companyId, deletedAt;
    /**
     * Start empty so the header, deal, task and text-message actions have a value before the first
     * info reply replaces them.
     */
    private String companyName = "";
    private String companyWebsite = "";
    private String imagePath = "";
    /**
     * Three states taken from the info reply: null, true and false; see the branch in
     * onEvent(CompanyInfoResEvent).
     */
    private Boolean isDeleted;
    /**
     * Both stay null until a successful CompanyInfoResEvent; saveAssociatedContacts checks the map
     * for null, and getPhoneContacts iterates the list.
     */
    private Map<String, FormField> formFieldMap;
    private List<FormField> formFields = null;
    /**
     * Set only when the info reply holds a "company" field with a value field, as an (id, name)
     * pair; otherwise it keeps its previous value.
     */
    AbstractMap.SimpleEntry<String, String> companyEntry = null;
    /**
     * Reused buffer: getPhoneContacts clears and refills this same list on every call and returns
     * it, so a list obtained earlier changes when the method runs again.
     */
    List<ContactInfo> contactInfoList = new ArrayList<>();
    private String selectedNumber;
    /**
     * Created in restoreArguments and used only by dialNumber to ask for audio recording before a
     * VoIP call.
     */
    private PermissionHelper callPermissionHelper;
    /**
     * Call-tracking state. outgoingNumber and callLogPending are set when a cellular call starts,
     * callDuration is written by the receiver, and onResume reads all three and then resets the
     * last two.
     */
    private String outgoingNumber;
    private boolean callLogPending = false;
    private long callDuration;
    /**
     * Creation location from the info reply; showTextTab treats a zero latitude or longitude as no
     * location.
     */
    private String createdAddress = "";
    private double latitude;
    private double longitude;
    /**
     * These are final fields with constant initialisers, which is what lets them serve as case
     * labels in onActivityResult alongside the literal codes 555, 565, 567 and 1221.
     */
    final int imageRequestCode = 500;
    private final int recoverRequestCode = 753;
    private final int deleteRequestCode = 853;
    /**
     * Null until a successful DetailScreenWidgetResEvent, so getWidgetItems returns null before
     * that reply.
     */
    private List<DetailScreenSettings> widgetItems;

    public List<DetailScreenSettings> getWidgetItems() {
        return widgetItems;
    }

    /**
     * Tracks whether restoreArguments registered callLogReceiver, so onDestroyView unregisters
     * only a registered receiver.
     */
    private boolean callLogReceiverRegistered;
    /**
     * Handles ACTION_CALL_LOG broadcasts. Every broadcast first resets callDuration to zero; only
     * an OUTGOING_END while a cellular call is pending then stores the reported duration. Any
     * other call type leaves the duration at zero, which onResume reads as no finished call.
     */
    private BroadcastReceiver callLogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallType callType = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            callDuration = 0;
            switch (callType) {
                case OUTGOING_END:
                    if (callLogPending) {
                        Timber.d("outgoing end : " + callDuration);
                        // Missing extra gives 0, the same value onResume treats as no call to log.
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards each selected tab position to onPageChanged, which posts the matching sticky update
     * event.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);

        }
    };

    /**
     * Stores the given id under EXTRA_COMPANY_ID, the key restoreArguments reads back.
     */
    public static CompanyDetailFragment newInstance(final String contactId) {
        CompanyDetailFragment fragment = new CompanyDetailFragment();
        final Bundle args = new Bundle();
        args.putString("EXTRA_COMPANY_ID", contactId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the company id from getArguments() rather than the args parameter, then builds the
     * views before touching any buttons, because setupViews is what assigns addButton and
     * attachmentButton. The receiver is registered only when call monitoring is on, and the flag
     * records that for onDestroyView.
     */
    @Override
    public void restoreArguments(final Bundle args) {
        callPermissionHelper = new PermissionHelper(this);
        // A missing id becomes an empty string rather than null.
        companyId = getArguments().getString("EXTRA_COMPANY_ID", "");
        setupViews();
        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().registerReceiver(callLogReceiver, new IntentFilter("ACTION_CALL_LOG"));
            callLogReceiverRegistered = true;
        }
        fetchCompany();
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        // The add button opens a chooser for tasks and deals, so it stays visible when the user
        // may add either one, for example tasks allowed and deals not.
        if (taskModule.isCanAdd() || dealModule.isCanAdd()) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        // Hidden without upload rights; checkFileUploadPermission repeats the check when the
        // button is tapped.
        if (!AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE)) {
            attachmentButton.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the detail-screen widget list for the company module and the logged-in user; the
     * reply arrives as DetailScreenWidgetResEvent. The company's own field data comes separately,
     * through CompanyInfoResEvent.
     */
    private void fetchCompany() {
        String moduleName =module.getId();
        String loginId=AppPreferences.getInstance().getUserId();
        addSubscription(DetailService.getInstance().fetchDetailScreenWidget(requestTag, moduleName,loginId));
    }

    @Override
    public void initViews(Bundle viewState) {

    }

    /**
     * Turns the widget reply into DetailScreenSettings entries. System widgets are dropped, and
     * each remaining widget is wrapped with the MULTIPLE_LOOKUP tab and its display name as label.
     * On an error reply widgetItems keeps its previous value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailScreenWidgetResEvent event) {
        if (!event.isError()) {
            // keep only the widgets that are not system widgets
            List<DetailScreenWidget> detailScreenWidgets = Observable.from(event.getDetailScreenWidgetRes().getDetailScreenWidgets())
                    .filter((DetailScreenWidget widget) -> !widget.isSystem())
                    .toList()
                    .toBlocking().first();
            // A fresh list replaces the old one, so a repeated reply does not append duplicates.
            widgetItems = new ArrayList<>();
            for (int i = 0; i < detailScreenWidgets.size(); i++) {
                DetailScreenSettings detailScreenSettings = new DetailScreenSettings();
                DetailScreenWidget cursorDetail = detailScreenWidgets.get(i);
                detailScreenSettings.setTab(DetailScreenSettings.DetailTab.MULTIPLE_LOOKUP);
                detailScreenSettings.setLabel(cursorDetail.getDisplayName());
                detailScreenSettings.setWidget(cursorDetail);
                widgetItems.add(detailScreenSettings);
            }

        }
    }

    /**
     * Fills the header and the toolbar title. The avatar is a generated label drawable built from
     * the trimmed name's upper-cased initials, in a colour picked from the name. An empty
     * imagePath shows that label alone; otherwise the label is the placeholder while the URL
     * loads, resized to a square of the medium round-image dimension.
     */
    private void showCompanyHeader(final String name, final String desc, final String imagePath) {
        // setupViews hid the content container, so the header first becomes visible here.
        getContentContainer().setVisibility(View.VISIBLE);
        DrawableUtils.setTextOrHide(titleText, name);
        DrawableUtils.setTextOrHide(descText, desc);
        int color = Palette.AvatarColors.getColor(name);
        // The same pixel height sizes both the label drawable and the loaded image, so the
        // placeholder and the final picture match.
        int height = (int) getResources().getDimension(R.dimen.round_image_medium);
        AvatarDrawable drawable = DrawableUtils.createLabel(StringUtils.getInitials(name.trim()).toUpperCase(), color, height, getResources().getDimensionPixelSize(R.dimen.font_size_large));
        if (imagePath.equals("")) {
            ImageLoader.getInstance().load(getContext()).fromDrawable(drawable).into(companyImage);
        } else {
            ImageLoader.getInstance().load(getContext()).fromUrl(imagePath).placeholder(drawable).resize(height, height).into(companyImage);
        }
        getMainActivity().getToolbar().setTitle(name);

    }

    /**
     * Wires the toolbar menu and the header buttons. Each menu action except picture upload logs
     * its analytics event before acting, and every action uses the current companyId and
     * companyName fields.
     */
    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View view) {
                switch (menuItem.getItemId()) {
                    case R.id.f_company_details_menu_add_task:
                        registerFragment(CompanyDetailFragment.this, AnalyticsEvent.ADD_ACTIVITY_CLICK);
                        openAddTask();
                        break;
                    case R.id.f_company_details_menu_add_deal:
                        registerFragment(CompanyDetailFragment.this, AnalyticsEvent.ADD_DEAL_CLICK);
                        openAddDeal();
                        break;
                    case R.id.f_company_details_menu_clone:
                        registerFragment(CompanyDetailFragment.this, AnalyticsEvent.CLONE);
                        cloneCompany(companyId);
                        break;
                    case R.id.f_company_detail_edit:
                        registerFragment(CompanyDetailFragment.this, AnalyticsEvent.EDIT_CLICK);
                        openEditScreen();
                        break;
                    case R.id.f_company_details_delete:
                        registerFragment(CompanyDetailFragment.this, AnalyticsEvent.DELETE_COMPANY);
                        confirmDelete(companyId);
                        break;
                    case R.id.f_company_details_upload_picture:
                        showUploadPictureDialog();
                        break;
                }
            }
        });
        // Opens the add-chooser dialog with this fragment as target and request code 555; its
        // choice comes back in onActivityResult as EXTRA_POSITION.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_OPEN_FROM", ContactDetailAddDialogFragment.OpenFromSource.FROM_COMPANY);
                ContactDetailAddDialogFragment contactDetailAddDialogFragment = ContactDetailAddDialogFragment.newInstance(bundle);
                contactDetailAddDialogFragment.setTargetFragment(CompanyDetailFragment.this, 555);
                contactDetailAddDialogFragment.showDialog(getFragmentManager());
            }
        });

        noteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerFragment(CompanyDetailFragment.this, AnalyticsEvent.ADD_NOTE_CLICK);
                addNote(NoteType.NOTE);
            }
        });

        attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerFragment(CompanyDetailFragment.this, AnalyticsEvent.ADD_FILE_CLICK);
                checkFileUploadPermission();
            }
        });

        // Uses the company's non-empty phone and mobile values: one number dials at once, several
        // open a picker, and none does nothing.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ContactInfo> phoneContacts = getPhoneContacts();
                if (phoneContacts.size() == 1) {
                    selectedNumber = phoneContacts.get(0).getDisplayValue();
                    dialNumber(selectedNumber);
                } else if (phoneContacts.size() > 1) {
                    // The picker remembers the chosen number in selectedNumber before dialing it,
                    // the same as the single-number branch.
                    ContactInfoListDialogFragment contactInfoListDialogFragment = ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_contact_info_select_number), phoneContacts);
                    contactInfoListDialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                        @Override
                        public void onItemSelected(ContactInfo item) {
                            selectedNumber = item.getDisplayValue();
                            dialNumber(selectedNumber);
                        }
                    });
                    contactInfoListDialogFragment.showDialog(getChildFragmentManager());
                }
            }
        });

        // Same selection rule as the call button. The local contactInfoList shadows the field but
        // holds the very same list instance that getPhoneContacts returns.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ContactInfo> contactInfoList = getPhoneContacts();
                if (contactInfoList.size() == 1) {
                    sendTextMessage(contactInfoList.get(0).getDisplayValue());
                } else if (contactInfoList.size() > 1) {
                    ContactInfoListDialogFragment contactInfoListDialogFragment = ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_contact_info_send_text_message), contactInfoList);
                    contactInfoListDialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                        @Override
                        public void onItemSelected(ContactInfo item) {
                            sendTextMessage(item.getDisplayValue());
                        }
                    });
                    contactInfoListDialogFragment.showDialog(getChildFragmentManager());
                }
            }
        });
    }

    /**
     * When isTwilioEnabled2 is true, the availability setting picks the path: VIA_CELLULAR_NETWORK
     * hands off to the device's SMS app and VIA_SALESMATE opens the in-app conversation; a value
     * matching neither case sends nothing. When it is false, the device's SMS app is always used.
     */
    public void sendTextMessage(String number) {
        TextMessageAvailabilityOption textMessageAvailability = AppPreferences.getInstance().getTextMessageAvailability();
        if (AppPreferences.getInstance().isTwilioEnabled2()) {
            switch (textMessageAvailability) {
                case VIA_CELLULAR_NETWORK:
                    sendSmsIntent(number);
                    break;
                case VIA_SALESMATE:
                    sendSalesmateSms(companyName, number);
                    break;
            }
        } else {
            sendSmsIntent(number);
        }
    }

    /**
     * Builds a TextMessage tied to this company, with the number, the associated company as id and
     * name, the Company module's id and companyId as object id, and opens the conversation overlay
     * marked as opened from the company detail.
     */
    void sendSalesmateSms(String name, String number) {
        Module moduleType = AppPreferences.getInstance().getModuleByName("Company");
        // Despite its name, loginId holds the Company module's id, which goes into
        // setAssociatedModuleId.
        String loginId = moduleType.getId();
        AbstractMap.SimpleEntry<String, String> contactData = new AbstractMap.SimpleEntry<>(name, number);
        TextMessage textMessage = new TextMessage();
        textMessage.setContactNumber(number);
        AssociatedCompanyActivity associatedCompany = new AssociatedCompanyActivity();
        associatedCompany.setId(companyId);
        associatedCompany.setName(name);
        textMessage.setAssociatedCompany(associatedCompany);
        textMessage.setAssociatedModuleId(loginId);
        textMessage.setAssociatedObjectId(companyId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        bundle.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.COMPANY_DETAIL);
        getMainActivity().openTextMessageWithOverlay(bundle);
    }

    /**
     * Opens the device maps app at the company's creation location and address. Both coordinates
     * must be non-zero: for example lat 0, lng 10 does nothing, as does any position on the
     * equator or prime meridian.
     */
    public void showTextTab() {
        double lat = getLatitude();
        double lng = getLongitude();
        String address = getCreatedAddress2();
        if (lat != 0 && lng != 0) {
            ((MainActivity) getActivity()).openMapsApp(address, lat, lng);
        }

    }

    /**
     * Hands the number to whatever app handles an "sms:" URI; any exception from startActivity,
     * such as no app handling it, is swallowed and nothing is shown.
     */
    private void sendSmsIntent(String number) {
        try {
            Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:" + number));
            getContext().startActivity(sendIntent);
        } catch (Exception ex) {
        }
    }

    /**
     * Loads SMTP configurations first, with progress shown until the callback. With at least one
     * configuration the composer opens prefilled with "-1", the company name and the address; with
     * none, showLoading2 is called instead. Without a network nothing is requested and the offline
     * error is shown.
     */
    public void sendEmail(final String email) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    hideProgress();
                    if (!event.isError()) {
                        if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                            getMainActivity().openComposeEmailPrefilled("-1", companyName, email);
                        } else {
                            showLoading2();
                        }
                    } else {
                        // Retry loads the configs again before the composer opens.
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

    /**
     * The configured call channel picks the route: cellular dials through the phone, bridge asks
     * the server to connect the call, and VoIP first needs audio-recording permission. If that
     * permission is denied, nothing happens.
     */
    public void dialNumber(final String number) {
        CallChannel callChannel = CallSettingsManager.getInstance().getCallChannel(getContext());
        switch (callChannel) {
            case CELLULAR_NETWORK:
                startCellularCall(number);
                break;
            case SALESMATE_BRIDGE:
                callViaBridge(number);
                break;
            case VOIP:
                callPermissionHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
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
     * Only a successful dial marks the call as pending and keeps its number; the receiver then
     * records the duration, and onResume offers the call-end dialog.
     */
    private void startCellularCall(final String number) {
        CallHelper.getInstance().makeCallWithCallback(getContext(), number, new CallHelper.CallCallback() {
            @Override
            public void onCallResult(boolean isSucceeded) {
                if (isSucceeded) {
                    Timber.d("is call log state true");
                    callLogPending = true;
                    setOutgoingNumber(number);
                } else {
                    Timber.d("is call log state false");
                }
            }
        });
    }

    /**
     * Checks for a finished cellular call only when the user may both add and edit tasks. After a
     * 500 ms delay, a pending call with a non-zero duration opens the call-end dialog. Example:
     * the receiver stored 42, the user returns, and half a second later the dialog shows
     * outgoingNumber with 42.
     */
    @Override
    public void onResume() {
        super.onResume();
        Timber.d("call duration : " + callDuration);
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        //check for rights
        if (taskModule.isCanAdd() && taskModule.isCanEdit()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (callLogPending && callDuration != 0) {
                        Timber.d("get call log activity called");
                        // Returning here leaves callLogPending and callDuration set, so a later
                        // resume while visible can still show the dialog.
                        if (!isVisible()) return;
                        showCallEndDialog(outgoingNumber, callDuration);
                        // Cleared right after the call, whether or not showCallEndDialog actually
                        // showed anything, so each finished call is offered once.
                        callDuration = 0;
                        callLogPending = false;
                    }
                }
            }, 500);
        }
    }

    /**
     * Shows the call-end dialog with the number and duration only when online; offline nothing is
     * shown, and the caller has already cleared the pending state.
     */
    public void showCallEndDialog(String outgoingNumber, long callDuration) {

        if (isNetworkConnected()) {
            Bundle args = new Bundle();
            args.putString("EXTRA_NUMBER", outgoingNumber);
            args.putLong("EXTRA_DURATION", callDuration);
            OutgoingCallEndNetworkDialogFragment outgoingCallEndNetworkDialogFragment = OutgoingCallEndNetworkDialogFragment.newInstance(args);
            outgoingCallEndNetworkDialogFragment.showDialog(getFragmentManager());
        }
    }

    /**
     * The receiver is unregistered before super.onDestroyView, while getContext() is still used to
     * reach the same context it was registered on.
     */
    @Override
    public void onDestroyView() {
        // Only what restoreArguments registered is unregistered: unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if (callLogReceiverRegistered) {
            getContext().unregisterReceiver(callLogReceiver);
            callLogReceiverRegistered = false;
        }
        super.onDestroyView();
    }

    /**
     * Hands the number and the COMPANY_DETAIL origin to the host activity, which must be a
     * MainActivity for the cast to succeed.
     */
    private void startOutgoingCall(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_OUTGOING_TO_NUMBER", number);
        bundle.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.COMPANY_DETAIL);
        ((MainActivity) getActivity()).startOutgoingCall(bundle);
    }

    /**
     * A bridge call needs the logged-in user's mobile number; without one only a toast appears.
     * callUuid tags the request so the matching reply can be recognised.
     */
    private void callViaBridge(String number) {
        if (hasMobileNumber()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().callViaBridge(callUuid, number));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    /**
     * Handles only this instance's bridge reply and hides the progress that callViaBridge showed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        if (!event.getUuid().equals(callUuid)) return;
        hideProgress();
        if (!event.isError()) {
            showToast(R.string.call_via_bridge_success_message);
        } else {
            showRestEvent(event);
        }
    }

    private boolean hasMobileNumber() {
        // Treats an empty mobile string as no number.
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    /**
     * Needs a network connection and edit rights on the Company module. The dialog offers camera
     * and gallery with cropping, and its result returns under imageRequestCode. The local module
     * shadows the field but is read from the same preferences.
     */
    private void showUploadPictureDialog() {
        if (isNetworkConnected()) {
            Module module = AppPreferences.getInstance().getModuleByName("Company");
            if (module.isCanEdit()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) Arrays.asList(UploadPictureDialogFragment.PickerAction.CAMERA, UploadPictureDialogFragment.PickerAction.GALLERY));
                bundle.putBoolean("EXTRA_ALLOW_CROP", true);
                UploadPictureDialogFragment uploadPictureDialogFragment = UploadPictureDialogFragment.newInstance(bundle);
                uploadPictureDialogFragment.setTargetFragment(this, imageRequestCode);
                uploadPictureDialogFragment.show(getFragmentManager(), "");
            } else {
                showErrorMessage(getString(R.string.edit_permission_denied_message, module.getSingularName().toLowerCase()), (ContentLoadErrorView.ActionCallback) null);
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * RESULT_OK results are dispatched by request code to the flow that opened each dialog.
     * RESULT_CANCELED matters only for the recover and permanent-delete dialogs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case imageRequestCode:
                    // Only the first returned file is used as the picture.
                    List<FileInfo> fileInfos = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                    FileInfo picture = fileInfos.get(0);
                    String filePath = picture.getPath();
                    long fileSize = picture.getFileSize();//in bytes
                    // The limit is 1,000,000 bytes inclusive: a 1,000,000-byte file uploads, while
                    // 1,000,001 bytes shows the size snackbar. The upload result arrives as
                    // CompanyUploadPictureResEvent.
                    if (fileSize <= 1000000) {
                        CompanyWebService.getInstance().uploadCompanyPicture(companyId, filePath);
                    } else {
                        showSnackbarRes(R.string.company_detail_fragment_image_size_grater_than_onemb);
                    }
                    break;
                // Positions from the add-chooser: 2 adds a task, 3 adds a deal and 5 logs an
                // activity. Any other position, including the -1 default, does nothing.
                case 555:
                    int position = data.getIntExtra("EXTRA_POSITION", -1);
                    switch (position) {
                        case 2:
                            registerFragment(this, AnalyticsEvent.ADD_ACTIVITY_CLICK);
                            openAddTask();
                            break;
                        case 3:
                            registerFragment(this, AnalyticsEvent.ADD_DEAL_CLICK);
                            openAddDeal();
                            break;
                        case 5:
                            registerFragment(this, AnalyticsEvent.LOG_ACTIVITY);
                            showLogActivityDialog();
                            break;
                    }
                    break;
                // Refreshes the timeline tab at position 1.
                case 1221:
                    ((TimelineFragment) pagerAdapter.getFragmentAt(1)).refresh();
                    break;
                // After files are uploaded, the timeline tab is refreshed, the related tab at
                // position 2 is marked not loaded, and a related-tab update is posted so it can
                // reload.
                case 567:
                    ((TimelineFragment) pagerAdapter.getFragmentAt(1)).refresh();
                    ((RelatedFragment) pagerAdapter.getFragmentAt(2)).setLoaded(false);
                    hideAttachmentPanel();
                    break;
                // Files chosen in the picker from openFilePicker are uploaded only when a network
                // is available.
                case 565:
                    List<FileInfo> selectedFiles = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                    if (isNetworkConnected()) {
                        uploadFiles(selectedFiles);
                    } else {
                        showInternetNotAvailableError();
                    }
                    break;
                // The recover dialog was confirmed: a restore is sent for this one company, and
                // its outcome arrives as CompanyRestoreEvent.
                case recoverRequestCode:
                    List<Integer> ids = new ArrayList<>();
                    ids.add(Integer.parseInt(companyId));
                    showProgress();
                    addSubscription(CompanyWebService.getInstance().restoreCompanies(ids));
                    break;
            }
        }
        // A cancelled recover or permanent-delete dialog leaves this screen, but only while it is
        // visible.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case recoverRequestCode:
                case deleteRequestCode:
                    if (isVisible()) getActivity().onBackPressed();
                    break;
            }

        }
    }

    /**
     * Opens the log-activity form prefilled with the company module id, the company name as
     * follow-up and the company id.
     */
    private void showLogActivityDialog() {
        String moduleName = module.getId();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleName);
        bundle.putString("EXTRA_FOLLOWUP_WITH", companyName);
        bundle.putString("EXTRA_COMPANY_ID", companyId);
        LogTaskFormDialogFragment.newInstance(bundle).showDialog(getFragmentManager());
    }

    /**
     * Asks whether to recover a deleted company, showing how long ago it was deleted. Both the
     * builder and the fragment are made non-cancelable, so the dialog ends only through a button,
     * and the answer returns under recoverRequestCode.
     */
    private void showRecoverDialog(String date) {
        String alertMessage = getString(R.string.record_recover_alert_message, DateTimeHelper.getInstance().formatRelativeLabel(date));
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.f_contact_details_recover_message_title)
                        .setMessage(alertMessage)
                        .setPositiveRes(R.string.yes)
                        .setNegativeRes(R.string.no)
                        .setCancelable(false)
        );
        alertDialogFragment.setTargetFragment(this, recoverRequestCode);
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Tells the user the company was permanently deleted, with a single OK button on the negative
     * slot; the answer returns under deleteRequestCode and is handled by the cancel branch of
     * onActivityResult.
     */
    private void showPermanentDeleteDialog(String date) {
        String alertMessage = getString(R.string.record_permenent_delete_alert_message, DateTimeHelper.getInstance().formatRelativeLabel(date));
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.f_contact_details_recover_message_title)
                        .setMessage(alertMessage)
                        .setNegativeRes(R.string.dialog_ok)
                        .setCancelable(false)
        );
        alertDialogFragment.setTargetFragment(this, deleteRequestCode);
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * On success the restore confirmation snackbar is shown with an action that does nothing, and
     * the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompanyRestoreEvent event) {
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

    /**
     * Returns the company name shown in the header, not a contact's name.
     */
    public String getContactName() {
        return companyName;
    }

    /**
     * Opens the add-deal screen for ADD, preset with this company as an (id, name) pair; it
     * requires a network connection.
     */
    private void openAddDeal() {
        if (isNetworkConnected()) {
            Bundle bundle = new Bundle();
            AbstractMap.SimpleEntry<String, String> pair = new AbstractMap.SimpleEntry<>(companyId, companyName);
            bundle.putSerializable("EXTRA_OPEN_FROM", AddDealFragment.OpenFrom.FROM_COMPANY);
            bundle.putSerializable("EXTRA_OPERATION", AddDealFragment.Operation.ADD);
            bundle.putSerializable("EXTRA_COMPANY", pair);
            getMainActivity().openAddDealWithArgs(bundle);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Opens the add-task screen with this company as an (id, name) pair, passing FROM_CONTACTS as
     * its open source.
     */
    private void openAddTask() {
        if (isNetworkConnected()) {
            Bundle bundle = new Bundle();
            AbstractMap.SimpleEntry<String, String> pair = new AbstractMap.SimpleEntry<>(companyId, companyName);
            bundle.putSerializable("EXTRA_OPEN_FROM", AddTaskFragment.OpenSource.FROM_CONTACTS);
            bundle.putSerializable("EXTRA_COMPANY", pair);
            getMainActivity().addTaskFragment(bundle);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Titles the add items with the Task and Deal modules' singular names, then hides every item
     * the user lacks rights for. Company add rights control clone, edit rights control both edit
     * and picture upload, and delete rights control delete. findItem expects each of these ids to
     * exist in the menu resource.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem menuItem = menu.getItem(i);
            switch (menuItem.getItemId()) {
                case R.id.f_company_details_menu_add_task:
                    menuItem.setTitle(getString(R.string.f_company_details_menu_add_task, AppPreferences.getInstance().getModuleByName("Task").getSingularName()));
                    break;
                case R.id.f_company_details_menu_add_deal:
                    menuItem.setTitle(getString(R.string.f_company_details_menu_add_deal, AppPreferences.getInstance().getModuleByName("Deal").getSingularName()));
                    break;
            }
        }
        // Hide menu items the user has no permission for
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        if (!taskModule.isCanAdd()) {
            menu.findItem(R.id.f_company_details_menu_add_task).setVisible(false);
        }
        if (!dealModule.isCanAdd()) {
            menu.findItem(R.id.f_company_details_menu_add_deal).setVisible(false);
        }
        Module contactModule = AppPreferences.getInstance().getModuleByName("Company");
        if (!contactModule.isCanAdd()) {
            menu.findItem(R.id.f_company_details_menu_clone).setVisible(false);
        }
        if (!contactModule.isCanEdit()) {
            menu.findItem(R.id.f_company_detail_edit).setVisible(false);
            menu.findItem(R.id.f_company_details_upload_picture).setVisible(false);
        }
        if (!contactModule.isCanDelete()) {
            menu.findItem(R.id.f_company_details_delete).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens the add-note screen for this company under the company module id.
     */
    private void addNote(NoteType noteType) {
        if (isNetworkConnected()) {
            getMainActivity().openAddNote(module.getId(), companyId, noteType);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Checks delete rights on the company module and a network connection, then asks for
     * confirmation. Yes sends the delete request, with progress shown until DeleteCompanyResEvent
     * arrives; No does nothing.
     */
    private void confirmDelete(final String id) {
        if (module.isCanDelete()) {
            if (isNetworkConnected()) {
                String alert = getString(R.string.alert);
                String message = getString(R.string.f_company_details_delete_alert_message);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext())
                        .setTitle(alert)
                        .setMessage(message)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgress();
                                addSubscription(CompanyWebService.getInstance().deleteCompany(id));
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                new BuilderDialogFragment(alertDialogBuilder).show(getChildFragmentManager(), "");
            } else {
                showInternetNotAvailableError();
            }
        } else {
            showErrorMessage(getString(R.string.delete_permission_denied_message, module.getSingularName().toLowerCase()), (ContentLoadErrorView.ActionCallback) null);
        }
    }

    private void openEditScreen() {
        if (isNetworkConnected()) {
            getMainActivity().openEditCompany(companyId);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Returns the value of the field under key, or "" when the key is absent or the field has no
     * value field; for example a map without "website" gives "".
     */
    private String getFieldValue(Map<String, FormField> fieldMap, String key) {
        FormField result = fieldMap.get(key);
        if (result != null && result.getValueField() != null) {
            return fieldMap.get(key).getValueField().getValue();
        } else {
            return "";
        }
    }

    /**
     * On success, posts CompanyUpdateDeleteEvent for other subscribers and shows a snackbar whose
     * action goes back if the screen is still visible. The screen stays open until that action is
     * used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteCompanyResEvent event) {
        hideProgress();
        if (!event.isError()) {
            CompanyUpdateDeleteEvent companyUpdateDeleteEvent = new CompanyUpdateDeleteEvent();
            EventBusHolder.getInstance().getEventBus().post(companyUpdateDeleteEvent);
            showErrorSnackbar(getString(R.string.delete_success_message, AppPreferences.getInstance().getModuleByName("Company").getSingularName()), new ContentLoadErrorView.ActionCallback() {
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
     * Shows the uploaded picture from the URL the server returned, with no placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompanyUploadPictureResEvent event) {
        hideProgress();
        if (!event.isError()) {
            ImageLoader.getInstance().load(getContext()).fromUrl(event.getRes().getUrl()).into(companyImage);
        } else {
            showRestEvent(event);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompanyInfoResEvent event) {
        // Only the reply to this screen's own Info tab: detail screens of other companies, hidden
        // under this one, get theirs on the same bus.
        if (!event.getUuid().equals(((CompanyInfoFragment) pagerAdapter.getFragmentAt(0)).companyInfoRequestId)) {
            return;
        }
        showContent();
        if (!event.isError()) {
            // Copies the reply into fields that later actions read: location, the field map and
            // list, name, website and image path.
            createdAddress = event.getRes().getCreatedAddress();
            latitude = event.getRes().getCreatedLatitude();
            longitude = event.getRes().getCreatedLongitude();
            formFieldMap = event.getRes().getFormFieldMap();
            formFields = event.getRes().getFormFieldMapToList();
            // A missing name or website field yields an empty string, which the header then hides.
            companyName = getFieldValue(formFieldMap, "name");
            companyWebsite = getFieldValue(formFieldMap, "website");
            imagePath = event.getRes().getImagePath();

            // The "company" field, when set, supplies its value field's id and value as
            // companyEntry.
            FormField field = formFieldMap.get("company");
            if (formFieldMap.get("company") != null && field.getValueField() != null) {
                String companyId2 = formFieldMap.get("company").getValueField().getId();
                String companyName2 = formFieldMap.get("company").getValueField().getValue();
                companyEntry = new AbstractMap.SimpleEntry<>(companyId2, companyName2);
            }
            // The website is shown as the header's description line.
            showCompanyHeader(companyName, companyWebsite, imagePath);
            deletedAt = event.getRes().getDeletedAt();
            isDeleted = event.getRes().isDeleted();
            Timber.i("Is Deleted :" + isDeleted);
            // isDeleted has three states. null means permanently deleted and shows a notice with
            // only an OK button, true offers recovery, and false shows nothing. Detail screens
            // hidden under the shown one get this reply too; only the shown one asks.
            if (isDeleted == null && isVisible()) {
                showPermanentDeleteDialog(deletedAt);
            } else if (isDeleted != null && isDeleted && isVisible()) {
                showRecoverDialog(deletedAt);
            }
            // When the company has no non-empty phone or mobile field, the call and chat buttons
            // get this background; their click handlers then find an empty list and do nothing.
            Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.drw_light_blue_transparent_rounded);
            List<ContactInfo> phoneContacts = getPhoneContacts();
            if (phoneContacts.size() == 0) {
                chatButton.setBackgroundDrawable(d);
                callButton.setBackgroundDrawable(d);
            }
        } else {
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {

                }
            });
        }
    }

    /**
     * Creates the pager adapter only once and reuses it when the view is rebuilt. An offscreen
     * limit of 3 keeps positions 0 to 2 within range of each other, so the tab fragments that
     * getFragmentAt reaches by position stay created. It then inflates the header into the content
     * container, hides it, and looks up the header views and buttons.
     */
    private void setupViews() {
        if (pagerAdapter == null) {
            pagerAdapter = new CompanyPagerAdapter(getChildFragmentManager(), companyId);
        }
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener);
        ViewGroup viewGroup = getContentContainer();
        getContentContainer().setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated header to the content container, so its views are
        // found on the returned root.
        View customView = inflater.inflate(R.layout.ext_company_detail, viewGroup, true);
        companyImage = (RoundedImageView) customView.findViewById(R.id.f_company_detail_iv_image);
        titleText = (AppTextView) customView.findViewById(R.id.f_company_detail_tv_title);
        descText = (AppTextView) customView.findViewById(R.id.f_company_detail_tv_desc);
        callButton = (AppImageButton) customView.findViewById(R.id.f_company_detail_ib_call);
        chatButton = (AppImageButton) customView.findViewById(R.id.f_company_detail_ib_chat);
        addButton = (AppImageButton) customView.findViewById(R.id.f_company_detail_ib_add);
        noteButton = (AppImageButton) customView.findViewById(R.id.f_company_detail_ib_note);
        attachmentButton = (AppImageButton) customView.findViewById(R.id.f_company_detail_ib_attachment);
    }

    /**
     * Tells the selected tab to update: 0 posts the info update, 1 the activity update and 2 the
     * related update. Any other position posts nothing.
     */
    private void onPageChanged(int position) {
        switch (position) {
            case 0:
                postUpdateInfoTab();
                break;
            case 1:
                postUpdateActivityTab();
                break;
            case 2:
                hideAttachmentPanel();
                break;
        }
    }

    /**
     * Collects PHONE and MOBILE fields with non-empty values, labelled with each field's display
     * name. For example, Phone "123", Mobile "" and an email field give one entry. formFields must
     * already be set by the info reply.
     */
    private List<ContactInfo> getPhoneContacts() {
        contactInfoList.clear();
        for (FormField formField : formFields) {
            FieldDataType fieldDataType = formField.getDataType();
            if (fieldDataType == FieldDataType.PHONE || fieldDataType == FieldDataType.MOBILE) {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setDisplayField(formField.getDisplayName());
                String fieldValue = formField.getValueField().getValue();
                contactInfo.setDisplayValue(fieldValue);
                if (!fieldValue.isEmpty()) contactInfoList.add(contactInfo);
            }
        }
        return contactInfoList;
    }

    private void postUpdateInfoTab() {
        // Sticky, so a tab subscriber that registers after this post still receives the latest
        // event.
        EventBusHolder.getInstance().getEventBus().postSticky(new UpdateInfoTabEvent());
    }

    private void postUpdateActivityTab() {
        EventBusHolder.getInstance().getEventBus().postSticky(new UpdateActivityTabEvent());
    }

    /**
     * Posts a sticky related-tab update with the module id and company id, and this company as the
     * primary (id, name) pair.
     */
    public void hideAttachmentPanel() {
        UpdateRelatedTabEvent event = new UpdateRelatedTabEvent(module.getId(), companyId);
        event.setPrimaryCompany(new AbstractMap.SimpleEntry<>(companyId, companyName));
        EventBusHolder.getInstance().getEventBus().postSticky(event);
    }

    /**
     * Gives the collapsing bar a fixed "Company Detail" title and the app's dark colours.
     * Elevation is cleared only on API 21 and above, where View.setElevation exists.
     */
    @Override
    public void configureAppBar(final AppBarLayout appBarLayout, final CollapsingToolbarLayout collapsingToolbarLayout) {
        super.configureAppBar(appBarLayout, collapsingToolbarLayout);
        collapsingToolbarLayout.setTitle("Company Detail");
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_dark));
        collapsingToolbarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.collapsible_expanded_title);
        if (Build.VERSION.SDK_INT >= 21) {
            appBarLayout.setElevation(0);
        }
    }

    /**
     * The only place module is assigned, here from the Company module; the title becomes its
     * singular name followed by " Details".
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        getMainActivity().showToolbarDropShadow(false);
        module = AppPreferences.getInstance().getModuleByName("Company");
        setTitle(module.getSingularName() + " Details");
        ToolbarUtils.tintNavigationIcon(R.color.primary, toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_more_blue);
        toolbar.setOverflowIcon(drawable);
        // Navigation taps behave like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Final step of cloning: the company's current field values and its associated contacts go to
     * the add-company screen. Nothing opens if no info reply has filled formFieldMap yet.
     */
    private void saveAssociatedContacts(List<AssociatedContact> associatedContactList) {
        if (isNetworkConnected()) {
            if (formFieldMap != null) {
                Map<String, ValueField> fields = toValueFieldMap(formFieldMap);
                getMainActivity().addCompany(fields, associatedContactList);
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Maps each field key to that field's ValueField; a field without a value field maps to null.
     * An empty input gives an empty map.
     */
    private Map<String, ValueField> toValueFieldMap(Map<String, FormField> fieldMap) {
        Map<String, ValueField> result = new HashMap<>();
        Set<Map.Entry<String, FormField>> entrySet = fieldMap.entrySet();
        if (entrySet.size() > 0) {
            for (Map.Entry<String, FormField> entry : entrySet) {
                result.put(entry.getKey(), entry.getValue().getValueField());
            }
        }
        return result;
    }

    /**
     * Starts a clone by loading the company's associated contacts under the Company module's
     * plural name. The reply arrives as AssociatedContactsResEvent, which hands it to
     * saveAssociatedContacts.
     */
    public void cloneCompany(String companyId) {
        if (isNetworkConnected()) {
            showProgress();
            String moduleName = AppPreferences.getInstance().getModulePluralName("Company");
            addSubscription(ContactService.getInstance().getAssociatedContacts(moduleName, companyId));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssociatedContactsResEvent event) {
        // Only a clone asked from this screen while shown: the Associated Contacts screen opened
        // over it loads the same list.
        if (!isVisible()) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            saveAssociatedContacts(event.getAssociatedContactRes().getAssociatedContactList());
        } else {
            showRestEvent(event);
        }

    }

    /**
     * Recorded by startCellularCall and read by onResume when it shows the call-end dialog.
     */
    public void setOutgoingNumber(String number) {
        outgoingNumber = number;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Read, with the two coordinates above, by showTextTab.
     */
    public String getCreatedAddress2() {
        return createdAddress;
    }

    /**
     * Needs the file-upload permission; with it, storage permission is requested next, and without
     * it an error message is shown.
     */
    private void checkFileUploadPermission() {
        if (AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE)) {
            requestStoragePermission(getContext());
        } else {
            showErrorMessage(getString(R.string.file_upload_permission_denied_message), (ContentLoadErrorView.ActionCallback) null);
        }
    }

    /**
     * On API 23 and above, read and write storage permissions are checked through Dexter, and a
     * grant opens the file picker while a denial shows the permission dialog. Below API 23, where
     * permissions are granted at install, the picker opens directly.
     */
    private void requestStoragePermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DialogOnDeniedPermissionListener dialogPermissionListener =
                    DialogOnDeniedPermissionListener.Builder
                            .create(context)
                            .setTitleRes(R.string.permission_denied)
                            .setMessageRes(R.string.storage_permission)
                            .setPositiveTextRes(android.R.string.ok)
                            .setIconRes(R.mipmap.ic_launcher)
                            .setPermissionListener(new DialogOnDeniedPermissionListener.OnPermissionResultListener() {
                                @Override
                                public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                                    openFilePicker();
                                }
                            })
                            .build();
            // hasPermission is true while a Dexter request is already in progress, so a second tap
            // during that time starts no new check.
            boolean hasPermission = Dexter.isRequestOngoing();
            if (!hasPermission) {
                Dexter.checkPermissions(dialogPermissionListener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            openFilePicker();
        }
    }

    /**
     * Opens a picker sheet for camera, gallery and file explorer with multiple selection allowed;
     * the chosen files return under request code 565.
     */
    private void openFilePicker() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) Arrays.asList(UploadPictureDialogFragment.PickerAction.CAMERA, UploadPictureDialogFragment.PickerAction.GALLERY, UploadPictureDialogFragment.PickerAction.FILE_EXPLORER));
        bundle.putBoolean("EXTRA_ALLOW_MULTIPLE", true);
        UploadPictureDialogFragment uploadPictureDialogFragment = UploadPictureDialogFragment.newInstance(bundle);
        uploadPictureDialogFragment.setTargetFragment(this, 565);
        uploadPictureDialogFragment.showSheet(getFragmentManager());
    }

    /**
     * Opens the upload dialog for the chosen files, this company's id and the company module id;
     * completion returns under request code 567, which refreshes the timeline and related tabs.
     */
    private void uploadFiles(List<FileInfo> files) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FILES", (Serializable) files);
        bundle.putString("EXTRA_OBJECT_ID", companyId);
        bundle.putString("EXTRA_MODULE_ID", module.getId());
        UploadFilesDialogFragment uploadFilesDialogFragment = UploadFilesDialogFragment.newInstance(bundle);
        uploadFilesDialogFragment.setTargetFragment(this, 567);
        uploadFilesDialogFragment.showDialog(getFragmentManager());
    }

}
