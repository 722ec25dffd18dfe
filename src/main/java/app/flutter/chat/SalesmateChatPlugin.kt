/*
 * Connects a Flutter method channel to a native chat messenger SDK on Android, handling each
 * incoming call by its method name. Attaching to the engine registers one dispatcher. It reads the
 * call's arguments, checks that the MessengerSdk singleton exists and then either answers the
 * Result at once or hands it to a coroutine launched on GlobalScope. State is shared through
 * singletons: MessengerSdk.instance, PushClient.instance, the AppComponent session store and the
 * preferences held by PreferencesHolder. initialize has to run first, because most other methods
 * throw IllegalStateException while MessengerSdk.instance is null.
 */
package app.flutter.chat

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Html
import android.util.Log
import androidx.annotation.NonNull
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.auth.Environment
import app.auth.JavaClassProperty
import app.auth.LoginSessionCoroutine
import app.auth.LogoutCoroutine
import app.auth.MessengerSdk
import app.auth.ConfigOptions as SalesmateChatSetting
import app.auth.SendAnalyticsCoroutine
import app.auth.SessionSyncLambda
import app.auth.UserDetailsSaveLambda
import app.di.ApplicationModule
import app.media2.LoginResultCallback
import app.model.ChatSettings
import app.model.ValueFlag
import app.push.PushClient
import app.push.PushNotifications
import app.repository.LogoutRepository
import app.state.ContactState
import app.core.AppComponent
import app.core.ResultUnwrapper as PreferencesHolder
import app.model.UserDetails
import app.utils.GsonUtils
import app.util.ErrorHandler
import com.zalbezo.salesmatechatsdk.R
import com.zalbezo.salesmatechatsdk.app.activity.main.MainActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.util.HashMap
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A single instance serves one engine attachment: it owns the channel and keeps the Application
 * that the SDK is built with on initialize.
 */
public class SalesmateChatPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Assigned in onAttachedToEngine; any use before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    /**
     * Only the initialize branch reads this, to construct MessengerSdk.
     */
    private lateinit var application: Application
    override fun onAttachedToEngine(
        @NonNull flutterPluginBinding: FlutterPluginBinding
    ) {
        // The channel name must equal the one the Dart side opens, or no calls arrive here.
        channel = MethodChannel(
            flutterPluginBinding.getBinaryMessenger(),
            CHANNEL_SALESMATE_CHAT_SDK
        )
        channel.setMethodCallHandler(this)
        // The cast throws ClassCastException if the engine's application context is not an
        // Application.
        application = flutterPluginBinding.applicationContext as Application
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        // Only the handler is cleared, so later calls on this channel get no answer from this
        // plugin; MessengerSdk and PushClient singletons stay alive.
        channel.setMethodCallHandler(null)
    }

    /**
     * Every branch either answers result exactly once, hands it to a launched coroutine or throws.
     * Thrown IllegalStateExceptions leave this method without any result call of its own.
     */
    override fun onMethodCall(
        @NonNull call: MethodCall,
        @NonNull result: Result
    ) {
        // Any method name not listed falls to the else branch and is answered as not implemented.
        when (call.method) {
            "initialize" -> {
                // A missing argument comes through as an empty string, which fails the check
                // below.
                val workspaceId = call.argument<String>("workspaceId").orEmpty()
                val appkey = call.argument<String>("appKey").orEmpty()
                val tenantId = call.argument<String>("tenantId").orEmpty()
                // toString turns a missing argument into the text "null", which matches no
                // Environment name, so the lookup below falls back to PRODUCTION; "staging" or
                // "STAGING" would match a STAGING constant if one exists, since case is ignored.
                val environment = call.argument<String>("environment").toString()
                val environmentVal = Environment.values()
                    .firstOrNull {
                        it.name.equals(environment, ignoreCase = true)
                    } ?: Environment.PRODUCTION
                // The setting is built before validation, so an invalid set of values is discarded
                // when the check below throws.
                val setting = SalesmateChatSetting(
                    workspaceId,
                    appkey,
                    tenantId,
                    environmentVal
                )
                if (appkey.isEmpty() || tenantId.isEmpty() || workspaceId.isEmpty()) {
                    throw IllegalStateException("Please provide valid SalesmateChatSetting value for initialize.")
                }
                // Only the first successful initialize creates the SDK; a later call with
                // different keys keeps the existing instance and still answers success.
                if (MessengerSdk.instance == null) {
                    synchronized(JavaClassProperty.INSTANCE) {
                        MessengerSdk.instance = MessengerSdk(application, setting)
                    }
                }
                result.success(null)
            }
            "login" -> {
                // Missing names and email are stored as the text "null" by the toString calls
                // below.
                val userDetails = UserDetails()
                val emailId = call.argument<String>("emailId").toString()
                val firstName = call.argument<String>("firstName").toString()
                val lastName = call.argument<String>("lastName").toString()
                val userId = call.argument<String>("userId").toString()
                val userHash = call.argument<String>("userHash")
                userDetails.email = emailId
                userDetails.firstName = firstName
                userDetails.lastName = lastName
                // A blank or missing hash leaves whatever default UserDetails holds, instead of
                // storing an empty value.
                if (!userHash.isNullOrBlank()) {
                    userDetails.userHash = userHash
                }
                // The instance check comes after argument parsing, so an uninitialised SDK still
                // throws before any network check.
                val sdk = MessengerSdk.instance
                    ?: throw IllegalStateException("Please call SalesmateChatSDK.initialize() before requesting the instance.")
                // The login outcome goes to this callback, which answers result: true once logged
                // in, false on failure.
                val loginCallback = LoginResultCallback(19, result)
                val context = sdk.context
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetwork is null with no connection, which leaves capabilities null and
                // sends the else branch's false.
                val activeNetwork = connectivityManager.activeNetwork
                val capabilities =
                    if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
                // Log in only over a Wi-Fi, cellular or ethernet connection and with a user id
                if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                ) {
                    if (!userId.isBlank()) {
                        // GlobalScope ties the coroutine to no plugin lifetime, so detaching from
                        // the engine does not cancel a login in progress.
                        GlobalScope.launch(
                            block = LoginSessionCoroutine(
                                userDetails,
                                userId,
                                sdk,
                                loginCallback
                            )
                        )
                    } else {
                        // A login that is not launched answers false, as the update does.
                        result.success(false)
                    }
                } else {
                    // No usable transport: the login is not attempted and the Dart caller gets
                    // false.
                    result.success(false)
                }
            }
            "update" -> {
                val emailId = call.argument<String>("emailId").toString()
                val firstName = call.argument<String>("firstName").toString()
                val lastName = call.argument<String>("lastName").toString()
                val userId = call.argument<String>("userId").toString()
                val userDetails = UserDetails()
                // Unlike login, an update always clears the hash to an empty string, whatever was
                // stored before.
                userDetails.userHash = ""
                userDetails.email = emailId
                userDetails.firstName = firstName
                userDetails.lastName = lastName
                val sdk = MessengerSdk.instance
                    ?: throw IllegalStateException("Please call SalesmateChatSDK.initialize() before requesting the instance.")
                // result is wrapped here and passed into the save coroutine, so the answer for a
                // launched update comes from there, not from this branch.
                val updateCallback = ApplicationModule(result)
                val context = sdk.context
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                val capabilities =
                    if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
                // Update only over a Wi-Fi, cellular or ethernet connection and with a user id
                if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                ) {
                    if (!userId.isBlank()) {
                        // Runs the same connectivity and user id gate as login before saving the
                        // details.
                        GlobalScope.launch(
                            block = UserDetailsSaveLambda(
                                userDetails,
                                userId,
                                sdk,
                                updateCallback
                            )
                        )
                    } else {
                        result.success(false)
                    }
                } else {
                    result.success(false)
                }
            }
            "logout" -> {
                // Logout checks only that the SDK exists; it works whether or not a user is logged
                // in.
                if (MessengerSdk.instance == null) {
                    throw IllegalStateException("Please call SalesmateChatSDK.initialize() before requesting the instance.")
                }
                val sessionStore = AppComponent.getInstance().sessionStore()
                val logoutRepository =
                    LogoutRepository(AppComponent.getInstance().apiServiceProvider.get())
                // The token is read before the session is reset below, so the logout request
                // carries the old session's token.
                val token = sessionStore.currentToken()
                // The empty exception handler swallows any failure of the logout request, so the
                // local reset below goes ahead regardless.
                GlobalScope.launch(
                    CoroutineExceptionHandler { _, _ -> },
                    block = LogoutCoroutine(logoutRepository, token)
                )
                // Contact state and chat settings are replaced with fresh objects built from 0.
                sessionStore.contactState = ContactState(0)
                sessionStore.chatSettings = ChatSettings(0)
                // Clearing first and writing the new id in a later edit keeps the fresh
                // PREF_UNIQUE_ID; done the other way round, the clear would erase it.
                PreferencesHolder.preferences.edit().clear().apply()
                // A random UUID gives the next anonymous visitor an id distinct from the
                // logged-out one.
                val uniqueId = UUID.randomUUID().toString()
                val editor = PreferencesHolder.preferences.edit()
                editor.putString("PREF_UNIQUE_ID", uniqueId)
                editor.apply()
                val socketClient = AppComponent.getInstance().socketClientProvider.get()
                val connection = socketClient.connection
                // The old socket's ping job is cancelled and its listener detached before the
                // reference is dropped, so it stops pinging and delivers no more events here.
                if (connection != null) {
                    connection.pingJob?.cancel(null)
                    connection.listener = null
                }
                socketClient.connection = null
                // The SDK starts a new anonymous visitor's session, as on its first initialise.
                val component = AppComponent.component()
                GlobalScope.launch(ErrorHandler(CoroutineExceptionHandler.Key, 2)) {
                    SessionSyncLambda(MessengerSdk.instance!!, component.appSettingsDataSource(), component.appStateObserverProvider.get())()
                }
                // Answers as soon as the work is launched; neither the logout request nor the new
                // session has finished at this point.
                result.success(null)
            }
            "startMessenger" -> {
                val sdk = MessengerSdk.instance
                    ?: throw IllegalStateException("Please call SalesmateChatSDK.initialize() before requesting the instance.")
                val applicationContext = sdk.context.applicationContext
                val intent = Intent(applicationContext, MainActivity::class.java)
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                applicationContext.startActivity(intent)
                result.success(null)
            }
            "isChatSdkInitialised" -> {
                // Reads the singleton under MessengerSdk.lock and answers true once initialize has
                // created it.
                val initialised = synchronized(MessengerSdk.lock) {
                    MessengerSdk.instance != null
                }
                result.success(initialised)
            }
            "getVisitorId" -> {
                if (MessengerSdk.instance == null) {
                    throw IllegalStateException("Please call SalesmateChatSDK.initialize() before requesting the instance.")
                }
                // Answers with whatever visitor id the session store holds now.
                result.success(AppComponent.getInstance().sessionStore().visitorId())
            }
            "getUserHash" -> {
                if (MessengerSdk.instance == null) {
                    throw IllegalStateException("Please call SalesmateChatSDK.initialize() before requesting the instance.")
                }
                // Answers with the stored hash, which an update sets to an empty string.
                result.success(AppComponent.getInstance().sessionStore().userHash())
            }
            "logDebug" -> {
                val message = call.argument<String>("message").toString()
                if (MessengerSdk.instance == null) {
                    throw IllegalStateException("Please call SalesmateChatSDK.initialize() before requesting the instance.")
                }
                // The message is logged under the tag "v"; a missing message logs the text "null".
                Log.d("v", message)
                result.success(null)
            }
            "recordEvent" -> {
                val eventName = call.argument<String>("eventName").toString()
                // The whole argument map, including the eventName entry, is sent as metadata. If
                // the arguments are not a HashMap, nothing is sent and the initialize check is
                // skipped.
                val metadata = call.arguments as? HashMap<String, String>
                metadata?.let {
                    // The SDK check sits inside let, so it runs only when the arguments are a
                    // HashMap.
                    val sdk = MessengerSdk.instance
                        ?: throw IllegalStateException("Please call SalesmateChatSDK.initialize() before requesting the instance.")
                    GlobalScope.launch(
                        block = SendAnalyticsCoroutine(
                            eventName,
                            metadata,
                            sdk
                        )
                    )
                }
                // Answers success at once whether or not an event was sent.
                result.success(null)
            }
            "handleSalesmateChatSDKPush" -> {
                // The arguments must be a map of strings; any other type throws ClassCastException
                // here.
                val valueMap = call.arguments as MutableMap<String, String>
                // Creates the push client on first use, as the other push methods also do.
                PushClient.instance =
                    PushClient.instance ?: PushClient()
                val title = valueMap["title"]
                val message = valueMap["message"]
                // toBoolean is true only for "true" in any case; a missing or other value skips
                // the alert and just answers success.
                if (valueMap["alertUser"].toBoolean()) {
                    // message is parsed as JSON into a ValueFlag, whose enabled field gates the
                    // alert and whose value becomes the notification tag.
                    val notificationMessage = GsonUtils.gson.fromJson(
                        message,
                        ValueFlag::class.java
                    )
                    // Only alert when no conversation is currently open
                    if (notificationMessage.enabled &&
                        AppComponent.getInstance().conversationTrackerProvider.get().state.openConversation == null
                    ) {
                        val context: Context = AppComponent.getInstance().contextProvider.get()
                        // The notification is built only while the app is in the background; in
                        // the foreground nothing is shown.
                        if (!AppComponent.getInstance().sessionStore().isForeground) {
                            // The title is the notification text and must be present; a null title
                            // throws here.
                            val notificationText: String = title!!
                            // Notification channels exist only from Android O, so older versions
                            // skip this and use the builder's channel id unchecked.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val notificationChannel = PushNotifications.createChannel()
                                PushNotifications.configureChannel(notificationChannel)
                                val channelManager = context.getSystemService(
                                    NotificationManager::class.java
                                )!!
                                // The channel is created only if an equal one is not registered
                                // yet, so repeated pushes do not recreate it.
                                if (!channelManager.notificationChannels.contains(notificationChannel)) {
                                    channelManager.createNotificationChannel(notificationChannel)
                                }
                            }
                            // Text is rendered from HTML both in the collapsed line and in the
                            // expanded big-text view; tapping removes the notification.
                            val notificationBuilder =
                                NotificationCompat.Builder(context, "salesmate-visitor")
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setContentTitle(context.getString(R.string.salesmatech_icon))
                                    .setContentText(Html.fromHtml(notificationText))
                                    .setStyle(
                                        NotificationCompat.BigTextStyle()
                                            .bigText(Html.fromHtml(notificationText))
                                    )
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setColor(ContextCompat.getColor(context, R.color.blue))
                                    .setAutoCancel(true)
                            val packageName: String = context.packageName
                            val pm: PackageManager = context.packageManager
                            // The app's own launcher intent opens the app on tap; a package
                            // without one throws here.
                            val intent = pm.getLaunchIntentForPackage(packageName)!!
                            intent.addCategory(Intent.CATEGORY_LAUNCHER).apply {
                                // A random request code gives each push its own PendingIntent
                                // instead of matching and reusing an earlier one.
                                val requestID = Random.nextInt()
                                val pendingIntent = PendingIntent
                                    .getActivity(
                                        context,
                                        requestID,
                                        intent,
                                        PendingIntent.FLAG_IMMUTABLE
                                    )
                                // FLAG_IMMUTABLE is set above because Android 12 and later reject
                                // PendingIntents without a mutability flag.
                                notificationBuilder.setContentIntent(pendingIntent)
                            }.run {
                                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                // Pushes with no value get a random id, so each shows separately.
                                // With a value, tag and id are fixed: "abc" gives tag "abc" and id
                                // "abc".hashCode() = 96354, so a later push with "abc" replaces
                                // the earlier one.
                                notificationMessage.value.let {
                                    if (it.isNullOrEmpty())
                                        notificationManager.notify(
                                            Random.nextInt(),
                                            notificationBuilder.build()
                                        ) else notificationManager.notify(
                                        it,
                                        it.hashCode(),
                                        notificationBuilder.build()
                                    )
                                }
                            }
                        }
                    }
                }
                // Answers success in every path that does not throw, whether or not a notification
                // was shown.
                result.success(null)
            }
            "isPushClintInitialised" -> {
                // Reports whether any push method has run yet, since each of them creates the
                // client on first use.
                val initialised = synchronized(PushClient.lock) {
                    PushClient.instance != null
                }
                result.success(initialised)
            }
            "isSalesmateChatSDKPush" -> {
                // Classifies a payload without displaying it; it still creates the push client as
                // a side effect.
                val valueMap = call.arguments as MutableMap<String, String>
                PushClient.instance =
                    PushClient.instance ?: PushClient()
                var isMessengerNotification = false
                // A payload without a message key is not a messenger push and answers false.
                if (valueMap.containsKey("message")) {
                    val message = valueMap["message"]
                    // runCatching turns malformed JSON into null, so a foreign payload answers
                    // false instead of throwing.
                    val notificationMessage = runCatching {
                        GsonUtils.gson.fromJson(
                            message,
                            ValueFlag::class.java
                        )
                    }.getOrNull()
                    // Only a parsed message whose enabled flag is true counts as a messenger push.
                    isMessengerNotification = notificationMessage?.enabled ?: false
                }
                result.success(isMessengerNotification)
            }
            "sendTokenToSalesmate" -> {
                // A missing token is not registered. A reply is sent once handled.
                val token = call.argument<String>("token")
                PushClient.instance =
                    PushClient.instance ?: PushClient()
                if (token != null) {
                    PushClient.instance?.register(token)
                }
                result.success(null)
            }
            else -> {
                // Tells the Dart side that this plugin has no handler for the method name.
                result.notImplemented()
            }
        }
    }

    companion object {
        /**
         * Channel name shared with the Dart side; changing it on one side only stops all calls
         * from reaching this handler.
         */
        const val CHANNEL_SALESMATE_CHAT_SDK =
            "salesmate_flutter_chat_sdk"
    }
}
