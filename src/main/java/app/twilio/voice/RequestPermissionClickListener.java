/*
 * Dialog button handler that asks the system for one permission on behalf of the stored activity.
 * It passes the stored request code so the activity's result callback can match the answer, and it
 * ignores the clicked button index.
 */
package app.twilio.voice;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(fragmentActivity, "$activity");
        // The single stored permission string is wrapped in the one-element array that
        // requestPermissions expects.
        ActivityCompat.requestPermissions(fragmentActivity, new String[]{this.permissions}, this.requestCode);
    }
}
