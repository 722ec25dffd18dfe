/*
 * Binds the views of a SettingsFragment layout to the fragment's fields in the ButterKnife style.
 * The constructor resolves every field at once from the inflated source view, and unbind later
 * clears them. The instance holds the target until unbind, and unbind may run only once.
 */
package com.zalbezo.salesmate.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SettingsItemRow;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind() clears it. A null value marks the bindings as
     * already released.
     */
    private SettingsFragment target;

    /**
     * Each lookup is required: if an id is missing under source or has another view type,
     * ButterKnife raises an error that uses the quoted field description. The lookups run in
     * order, so the first failure leaves the later fields unset.
     */
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this.target = target;

        target.sivChangePassword = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_change_password, "field 'sivChangePassword'", SettingsItemRow.class);
        target.rlPasscodeLock = Utils.findRequiredViewAsType(source, R.id.f_settings_rl_passcode_lock, "field 'rlPasscodeLock'", RelativeLayout.class);
        target.tvPassLockDesc = Utils.findRequiredViewAsType(source, R.id.f_settings_passcode_lock_description, "field 'tvPassLockDesc'", AppTextView.class);
        target.sivAskForSupport = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_ask_for_support, "field 'sivAskForSupport'", SettingsItemRow.class);
        target.sivRateApp = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_rate_app, "field 'sivRateApp'", SettingsItemRow.class);
        target.sivLogCall = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_log_call, "field 'sivLogCall'", SettingsItemRow.class);
        target.sivCallSettings = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_call_settings, "field 'sivCallSettings'", SettingsItemRow.class);
        target.sivNotifications = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_notifications, "field 'sivNotifications'", SettingsItemRow.class);
        target.sivEmailSettings = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_email_settings, "field 'sivEmailSettings'", SettingsItemRow.class);
        target.sivImportContacts = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_import_contacts, "field 'sivImportContacts'", SettingsItemRow.class);
        target.sivAboutApplication = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_about_application, "field 'sivAboutApplication'", SettingsItemRow.class);
        target.sivLogOut = Utils.findRequiredViewAsType(source, R.id.f_settings_siv_log_out, "field 'sivLogOut'", SettingsItemRow.class);
        target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.f_settings_iv_user_image, "field 'ivUserImage'", RoundedImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.f_settings_tv_user_name, "field 'tvUserName'", AppTextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.f_settings_tv_email, "field 'tvEmail'", AppTextView.class);
        target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.f_settings_tv_organization, "field 'tvOrganization'", AppTextView.class);
        // This id carries a different prefix from the others but is still searched for under the
        // same source view, so the settings layout must include it.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.r_settings_item_tv_version, "field 'tvVersion'", AppTextView.class);
        target.rlTextMessageAvailability = Utils.findRequiredViewAsType(source, R.id.f_settings_rl_text_message_availability, "field 'rlTextMessageAvailability'", RelativeLayout.class);
        target.tvTextMessageAvailabilityDesc = Utils.findRequiredViewAsType(source, R.id.f_settings_text_message_description, "field 'tvTextMessageAvailabilityDesc'", AppTextView.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local and clears the field before nulling the views, so a second
        // call finds null and throws instead of running twice.
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the view references so the fragment does not keep the old
        // view hierarchy alive after its view is destroyed.
        target.sivChangePassword = null;
        target.rlPasscodeLock = null;
        target.tvPassLockDesc = null;
        target.sivAskForSupport = null;
        target.sivRateApp = null;
        target.sivLogCall = null;
        target.sivCallSettings = null;
        target.sivNotifications = null;
        target.sivEmailSettings = null;
        target.sivImportContacts = null;
        target.sivAboutApplication = null;
        target.sivLogOut = null;
        target.ivUserImage = null;
        target.tvUserName = null;
        target.tvEmail = null;
        target.tvOrganization = null;
        target.tvVersion = null;
        target.rlTextMessageAvailability = null;
        target.tvTextMessageAvailabilityDesc = null;
    }
}
