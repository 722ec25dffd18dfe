/*
 * Dialog dismiss handler that sends the plugin an event built from the stored permission name; for
 * example, Microphone produces RequestMicrophoneAccess.
 */
package app.twilio.voice;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionDismissListener implements DialogInterface.OnDismissListener {
    public final TwilioVoicePlugin this$0;
    public final String permissionName;

    public PermissionDismissListener(TwilioVoicePlugin twilioVoicePlugin, String str) {
        this.this$0 = twilioVoicePlugin;
        this.permissionName = str;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        TwilioVoicePlugin twilioVoicePlugin = this.this$0;
        // Both captured values are checked for null on every dismiss, and either one being null
        // throws.
        Intrinsics.checkNotNullParameter(twilioVoicePlugin, "this$0");
        String str = this.permissionName;
        Intrinsics.checkNotNullParameter(str, "$permissionName");
        twilioVoicePlugin.sendEvent("Request" + str + "Access");
    }
}
