/*
 * Answers Flutter method-channel calls using a delegate that must be a MainActivity: it looks up a
 * ringtone's title, or adds or clears one fixed set of window flags. It also acts as a Twilio
 * message listener that only logs the call invites and cancellations read from a push message.
 */
package app.adapters

import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import com.twilio.voice.MessageListener
import com.zalbezo.salesmate.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Shared callback implementation; [kind] selects which behaviour each callback method runs
 * against [delegate].
 */
class CallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val delegate: Any?,
) : MethodCallHandler, MessageListener {

    override fun onMethodCall(call: MethodCall, result: Result) {
        // The cast throws when the delegate is null or is not a MainActivity, so this handler can
        // only be registered with an activity delegate.
        val activity = delegate as MainActivity
        val reply = result
        val method = call.method
        if (method == "METHOD_RINGTONE_NAME_FROM_URI") {
            val soundUri = call.argument<String>("soundUri")
            // A null soundUri, or a URI the RingtoneManager cannot resolve, leaves title null, so
            // the reply falls back to "None" rather than an error.
            val title = soundUri?.let { RingtoneManager.getRingtone(activity.applicationContext, Uri.parse(it)) }
                ?.getTitle(activity.applicationContext)
            reply.success(title ?: "None")
        } else if (method == "METHOD_UNLOCK_PHONE") {
            // The same constant is removed by METHOD_RESET_LOCK_SCREEN_FLAGS, so the two calls act
            // as a matched pair on the activity window.
            activity.window.addFlags(6815744)
            reply.success(true)
        } else if (method == "METHOD_RESET_LOCK_SCREEN_FLAGS") {
            // This clears exactly the flags set by METHOD_UNLOCK_PHONE, restoring the window to
            // its state before that call.
            activity.window.clearFlags(6815744)
            reply.success(true)
        }
    }

    // Kind 11: the call messages of a push that Voice.handleMessage read; they are logged.
    override fun onCallInvite(callInvite: CallInvite) {
        Log.d("RapidFCMService", "Call invite from " + callInvite.from + " to " + callInvite.to)
    }

    override fun onCancelledCallInvite(cancelledCallInvite: CancelledCallInvite) {
        Log.d("RapidFCMService", "Cancelled call invite from " + cancelledCallInvite.from)
    }
}
