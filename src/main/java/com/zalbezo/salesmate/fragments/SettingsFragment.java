/*
 * Settings screen that fills a list of setting rows from stored preferences and the logged-in
 * user's details. It then wires each row to open another screen, toggle call logging, request
 * runtime permissions or open the store listing. Shared state lives in the AppPreferences
 * singleton: restoreArguments reads it to choose which call row to show, and the click handlers in
 * loadData write to it. onEvent updates it from the organization fetch and onActivityResult from
 * the text-message dialog. The organization name is shown from preferences when stored; otherwise
 * it is fetched and shown when the result event arrives on the main thread.
 */
package com.zalbezo.salesmate.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.karumi.dexter.Dexter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.utils.VersionUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SettingsItemRow;
import com.zalbezo.salesmate.webservices.api.DetailService;
import com.zalbezo.salesmate.webservices.events.OrganizationDetailResEvent;
import com.zalbezo.salesmate.webservices.models.OrganizationDetail;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import timber.log.Timber;

import io.intercom.android.sdk.Intercom;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_settings, keepAlive = true)
public class SettingsFragment extends ErrorHandlingFragment {
    // Request code for the text message availability dialog result
    private final int requestCode = 1001;
    @BindView(R.id.f_settings_rl_passcode_lock)
    RelativeLayout rlPasscodeLock;
    @BindView(R.id.f_settings_siv_change_password)
    SettingsItemRow sivChangePassword;
    @BindView(R.id.f_settings_passcode_lock_description)
    AppTextView tvPassLockDesc;
    /**
     * Log-call toggle row; restoreArguments shows it only when the user has no default number, and
     * sivCallSettings is then hidden.
     */
    @BindView(R.id.f_settings_siv_log_call)
    SettingsItemRow sivLogCall;
    @BindView(R.id.f_settings_siv_import_contacts)
    SettingsItemRow sivImportContacts;
    /**
     * Shown in place of sivLogCall when a default number exists.
     */
    @BindView(R.id.f_settings_siv_call_settings)
    SettingsItemRow sivCallSettings;
    @BindView(R.id.f_settings_siv_notifications)
    SettingsItemRow sivNotifications;
    @BindView(R.id.f_settings_siv_about_application)
    SettingsItemRow sivAboutApplication;
    @BindView(R.id.f_settings_siv_log_out)
    SettingsItemRow sivLogOut;
    @BindView(R.id.r_settings_item_tv_version)
    AppTextView tvVersion;
    @BindView(R.id.f_settings_tv_email)
    AppTextView tvEmail;
    @BindView(R.id.f_settings_tv_user_name)
    AppTextView tvUserName;
    @BindView(R.id.f_settings_siv_rate_app)
    SettingsItemRow sivRateApp;
    @BindView(R.id.f_settings_iv_user_image)
    RoundedImageView ivUserImage;
    @BindView(R.id.f_settings_tv_organization)
    AppTextView tvOrganization;
    @BindView(R.id.f_settings_siv_ask_for_support)
    SettingsItemRow sivAskForSupport;
    @BindView(R.id.f_settings_siv_email_settings)
    SettingsItemRow sivEmailSettings;
    /**
     * Made visible only with a default number and the feature flag on; tapping it opens the
     * availability dialog through showTextTab.
     */
    @BindView(R.id.f_settings_rl_text_message_availability)
    RelativeLayout rlTextMessageAvailability;
    @BindView(R.id.f_settings_text_message_description)
    AppTextView tvTextMessageAvailabilityDesc;

    /**
     * Attaches an empty argument bundle so getArguments() returns a bundle instead of null.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Marks the settings entry as selected in the main activity's side menu.
     */
    @Override
    public void initViews(Bundle rootView) {
        MainActivity mainActivity = getMainActivity();
        getMainActivity().getSideMenuView();
        mainActivity.selectSideMenuItem("SETTINGS_ITEM");
    }

    /**
     * Ignores args and fills every row from preferences. It requires a stored login response and a
     * module named Contact, since both are dereferenced without checks.
     */
    @Override
    public void restoreArguments(Bundle args) {

        sivChangePassword.setTitle(getString(R.string.f_settings_change_password_title));
        sivChangePassword.setIcon(R.drawable.ic_lock);

        // The passcode row's description only reflects whether a PIN is stored.
        if (AppPreferences.getInstance().hasPasscodePin()) {
            tvPassLockDesc.setText("On");
        } else {
            tvPassLockDesc.setText("Off");
        }

        // The module's plural name is lowercased and inserted into the title format; a plural name
        // of Contacts becomes contacts.
        String title = getString(R.string.f_settings_siv_import_contacts_title, AppPreferences.getInstance().getModuleByName("Contact").getPluralName().toLowerCase());
        sivImportContacts.setTitle(title);
        sivImportContacts.setIcon(R.drawable.ic_import_contact);

        sivEmailSettings.setTitle(getString(R.string.f_settings_siv_email_settings_title));
        sivEmailSettings.setIcon(R.drawable.ic_email_settings);

        sivAskForSupport.setTitle(getString(R.string.f_settings_change_ask_for_support_title));
        sivAskForSupport.setIcon(R.drawable.ic_ask_for_support);

        sivRateApp.setIcon(R.drawable.ic_rating_24dp);
        sivRateApp.setTitle(getString(R.string.f_settings_rate_app));
        // With a default number, the call settings row replaces the toggle and call monitoring is
        // forced on in preferences. Without one, the toggle row appears with its switch set from
        // the stored monitoring flag, and the text-message row is hidden.
        if (hasDefaultNumber()) {
            sivCallSettings.setVisibility(View.VISIBLE);
            sivLogCall.setVisibility(View.GONE);
            AppPreferences.getInstance().setCallMonitoring(true);
            sivCallSettings.setIcon(R.drawable.ic_call_setting24dp);
            sivCallSettings.setTitle(getString(R.string.f_settings_call_settings));
            // When the flag is off, the text-message row keeps whatever visibility the layout gave
            // it.
            if (AppPreferences.getInstance().isFeatureFlag()) {
                rlTextMessageAvailability.setVisibility(View.VISIBLE);
                setTextMessageAvailabilityDesc(AppPreferences.getInstance().getTextMessageAvailability());
            }
        } else {
            sivLogCall.setVisibility(View.VISIBLE);
            sivCallSettings.setVisibility(View.GONE);
            sivLogCall.setIcon(R.drawable.ic_call_log_setting24dp);
            sivLogCall.setTitle(getString(R.string.f_settings_log_calls_title));
            sivLogCall.setSwitchVisible(true);
            sivLogCall.getSwitch().setChecked(AppPreferences.getInstance().isCallMonitoring());
            rlTextMessageAvailability.setVisibility(View.GONE);
        }

        sivNotifications.setTitle(getString(R.string.f_settings_notifications_title));
        sivNotifications.setIcon(R.drawable.ic_notification_settings);

        sivAboutApplication.setTitle(getString(R.string.f_settings_about_app_title));
        sivAboutApplication.setIcon(R.drawable.ic_about_salesmate);

        sivLogOut.setTitle(getString(R.string.f_settings_signout_app_title));
        sivLogOut.setIcon(R.drawable.ic_logout);

        // Name, photo and email all come from the cached login response, not from a network call.
        String name = AppPreferences.getInstance().getLoginRes().getFullName();
        String photo = AppPreferences.getInstance().getLoginRes().getPhoto();
        loadUserImage(name, photo);
        tvUserName.setText(name);
        String email = AppPreferences.getInstance().getLoginRes().getEmail();
        tvEmail.setText(email);
        String selectedWorkspace = AppPreferences.getInstance().getSelectedWorkspace();
        // A missing or empty workspace name triggers a fetch. Its result comes back to onEvent,
        // which stores the name so later visits skip the fetch.
        if (selectedWorkspace != null && !selectedWorkspace.equals("")) {
            showAttachmentPanel();
        } else {
            addSubscription(DetailService.getInstance().fetchOrganizationDetail());
        }
        // Both values feed the version title format; a version name 2.4 with code 57 is passed as
        // the strings 2.4 and 57.
        int versionCode = VersionUtils.getVersionCode(getContext());
        String versionName = VersionUtils.getVersionName(getContext());
        tvVersion.setText(getString(R.string.f_settings_version_title, versionName, String.valueOf(versionCode)));
    }

    /**
     * Rereads the name from preferences, so it also serves as the refresh after onEvent stores a
     * new one; an empty name hides the organization label.
     */
    private void showAttachmentPanel() {
        String organizationName = AppPreferences.getInstance().getSelectedWorkspace();
        if (organizationName != null && !organizationName.equals("")) {
            tvOrganization.setText(organizationName);
            tvOrganization.setVisibility(View.VISIBLE);
        } else {
            tvOrganization.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the option's value field as the row's description; option must not be null.
     */
    public void setTextMessageAvailabilityDesc(TextMessageAvailabilityOption option) {
        tvTextMessageAvailabilityDesc.setText(option.value);
    }

    /**
     * True when the login response's default number is anything other than the empty string; that
     * number must be non-null.
     */
    private boolean hasDefaultNumber() {
        return !AppPreferences.getInstance().
                getLoginRes().
                getDefaultNumber().
                equals("");
    }

    @Override
    public void loadData() {

        rlPasscodeLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().openPasscodeLock();
            }
        });

        sivChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().openChangePassword();
            }
        });

        sivAskForSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intercom.client().displayConversationsList();
            }
        });

        sivLogCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the switch and then saving its new state keeps the preference equal to
                // what the switch shows. For example, off becomes on, true is stored and the
                // call-log permission request starts.
                sivLogCall.getSwitch().setChecked(!(sivLogCall.getSwitch().isChecked()));
                AppPreferences.getInstance().setCallMonitoring(sivLogCall.getSwitch().isChecked());
                if (sivLogCall.getSwitch().isChecked()) {
                    // Monitoring is not started here; requestCallLogPermission starts it once the
                    // phone-state permission is granted, or directly below API 23.
                    requestCallLogPermission(getActivity());
                } else {
                    getMainActivity().stopCallMonitoring();
                }
                Timber.d("CALL MONITORING SETTING:" + AppPreferences.getInstance().isCallMonitoring());
            }
        });

        sivCallSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().openCallSettings();
            }
        });

        sivNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().openNotificationSettings();
            }
        });

        sivImportContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactsPermission();
            }
        });
        sivEmailSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an offline tap this shows the no-internet error and opens nothing; the about
                // row below behaves the same way.
                if (isNetworkConnected()) {
                    getMainActivity().openMailSettings();
                } else {
                    showInternetNotAvailableError();
                }
            }
        });

        sivLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().logout();
            }
        });
        sivAboutApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    getMainActivity().openAboutSalesmate();
                } else {
                    showInternetNotAvailableError();
                }
            }
        });

        sivRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's store listing through hideAttachmentPanel.
                hideAttachmentPanel();
            }
        });

        rlTextMessageAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextTab();
            }
        });

    }

    /**
     * EventBus delivers this on the main thread, so views can be updated directly. Failed events,
     * and responses without an organization detail, are ignored and leave the label as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrganizationDetailResEvent event) {
        if (!event.isError()) {
            OrganizationDetail organizationDetail = event.getOrganizationDetailRes().getOrganizationDetail();
            if (organizationDetail != null) {
                String name = organizationDetail.getName();
                // Storing the name first lets showAttachmentPanel read it back, and lets later
                // restoreArguments calls show it without fetching again.
                AppPreferences.getInstance().setSelectedWorkspace(name);
                showAttachmentPanel();
            }
        }
    }

    /**
     * Setting this fragment as target with requestCode 1001 routes the dialog's result back to
     * onActivityResult here.
     */
    public void showTextTab() {
        TextMessageAvailabilityDialogFragment textMessageAvailabilityDialogFragment = new TextMessageAvailabilityDialogFragment();
        textMessageAvailabilityDialogFragment.setTargetFragment(this, requestCode);
        textMessageAvailabilityDialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Sends an ACTION_VIEW intent for the app's store page; the rate-app row calls this.
     */
    public void hideAttachmentPanel() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalbezo.salesmate")));
        } catch (Exception e) {
            // No activity available to open the store page
        }
    }


    /**
     * Runs the base setup first, then sets the title, tints the navigation icon white and makes a
     * navigation tap act like the back button.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        setTitleRes(R.string.f_settings_title);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Two gates apply: the app-level IMPORT_DATA permission from preferences, then on API 23 and
     * up the runtime contact permissions through Dexter. Below API 23, runtime permissions do not
     * exist, so the import opens directly.
     */
    private void requestContactsPermission() {
        boolean hasPermission = AppPreferences.getInstance().hasPermission(PermissionType.IMPORT_DATA);
        if (hasPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionDeniedDialog dialog = PermissionDeniedDialog.Builder.create(getActivity())
                        .setTitleRes(R.string.permission_denied)
                        .setMessageRes(R.string.contact_permission)
                        .setPositiveTextRes(android.R.string.ok)
                        .setIconRes(R.mipmap.ic_launcher)
                        .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                            @Override
                            public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                                getMainActivity().openContactImport();
                            }
                        })
                        .build();
                // The Dexter check is skipped while another request is running, so a tap during an
                // ongoing request does nothing.
                if (!Dexter.isRequestOngoing())
                    Dexter.checkPermissions(dialog, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
            } else {
                getMainActivity().openContactImport();
            }
        } else {
            // The message uses the Contact module's singular name, and no action listener is
            // passed.
            showErrorMessage("You don't have permission to import the " + AppPreferences.getInstance().getModuleByName("Contact").getSingularName() + " from the Phone", (ContentLoadErrorView.OnActionListener) null);
        }
    }

    /**
     * When photo is the empty string, an initials avatar colored by
     * Palette.AvatarColors.colorFor(name) is drawn. Otherwise the photo URL is loaded, resized to
     * a square of the large round-image size, with a placeholder shown meanwhile.
     */
    public void loadUserImage(String name, String photo) {
        // getDimension returns pixels as a float, and the cast truncates it: 63.75 becomes 63.
        int radius = (int) getContext().getResources().getDimension(R.dimen.round_image_large);
        if (photo.equals("")) {
            String userInitials = StringUtils.getInitials(name);
            int initialTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.font_size_large);
            AvatarDrawable drawable = DrawableUtils
                    .createLabel(userInitials, Palette.AvatarColors.colorFor(name)
                            , radius, initialTextSize);
            ImageLoader.getInstance().load(getContext()).drawable(drawable).into(ivUserImage);
        } else {
            ImageLoader.getInstance().load(getContext()).url(photo).resize(radius, radius)
                    .placeholder(R.drawable.drw_image_placeholder).into(ivUserImage);
        }
    }

    /**
     * On API 23 and up, monitoring starts only from the permission listener once READ_PHONE_STATE
     * is granted; below that it starts immediately.
     */
    public void requestCallLogPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog dialog = PermissionDeniedDialog.Builder.create(activity)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.call_log_permission_denied_msg)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setSettingsListener(new PermissionDeniedDialog.OnShowDialogListener() {

                        // When this fires, the settings dialog is shown and both the stored flag
                        // and the running monitor are turned off. The switch is then flipped,
                        // which undoes the toggle made in the sivLogCall click handler.
                        @Override
                        public void onShowDialog(PermissionDeniedDialog dialog) {
                            dialog.showSettingsDialog();
                            AppPreferences.getInstance().setCallMonitoring(false);
                            getMainActivity().stopCallMonitoring();
                            sivLogCall.getSwitch().setChecked(!(sivLogCall.getSwitch().isChecked()));
                        }
                    })
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse response) {
                            getMainActivity().startCallMonitoring();
                        }
                    })
                    .build();

            // If another Dexter request is running, no check starts, and the switch and preference
            // stay on without a prompt.
            if (!Dexter.isRequestOngoing())
                Dexter.checkPermissions(dialog, Manifest.permission.READ_PHONE_STATE);
        } else {
            getMainActivity().startCallMonitoring();

        }
    }

    /**
     * Acts only on a successful result carrying this fragment's code; the parameter shadows the
     * field, hence this.requestCode. The data must then carry the option under the extra key, and
     * that option is saved to preferences and shown on the row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            TextMessageAvailabilityOption option = (TextMessageAvailabilityOption) data.getSerializableExtra("EXTRA_TEXT_MESSAGE_AVAILABILITY_OPTION");
            AppPreferences.getInstance().setTextMessageAvailability(option);
            setTextMessageAvailabilityDesc(option);
        }
    }
}
