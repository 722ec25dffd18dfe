package app.twilio.voice;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import compat.PermissionCompat;

import kotlinruntime.KotlinIntrinsics;

/**
 * Dialog button handler that asks the system for one permission, reporting the result under the
 * stored request code.
 */
public final class RequestPermissionClickListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final String permissions;
    public final int requestCode;

    public RequestPermissionClickListener(FragmentActivity fragmentActivity, String str, int i) {
        this.activity = fragmentActivity;
        this.permissions = str;
        this.requestCode = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        FragmentActivity fragmentActivity = this.activity;
        KotlinIntrinsics.checkParameterNotNull(fragmentActivity, "$activity");
        // Only a single permission name is requested; the result arrives in the activity's
        // permission callback with this request code.
        PermissionCompat.requestPermissions(fragmentActivity, new String[]{this.permissions}, this.requestCode);
    }
}
