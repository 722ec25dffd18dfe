/*
 * Runs the runtime permission flow for an Activity or support Fragment host, keeping all state in
 * static fields shared by every caller. requestPermissions stores the listener and host, builds a
 * table that expands permission-group names into their members, and collects each permission whose
 * check returns nonzero. When nothing is left to ask, it reports the original request to the
 * listener. Otherwise it consults shouldShowRationale and hands the denied permissions to
 * executePermissionRequest, which dispatches by caller type. getHost, getActivity and
 * openAppSettings read the stored host, so requestPermissions must have run before them.
 */
package app.ui.helpers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.chat.ChoiceDialogListener;
import app.chat.ConversationUpdateListener;
import app.logging.Logger;
import app.permissions.RationaleDeniedListener;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class DialogUtils {
    /**
     * Listener from the latest requestPermissions call; it receives the full request when nothing
     * needs asking.
     */
    public static ConversationUpdateListener callbacks = null;
    /**
     * Caller stored by the latest requestPermissions call and read back through getHost.
     */
    public static Object host = null;
    /**
     * Wall-clock milliseconds recorded just before a request is executed on the path without a
     * rationale.
     */
    public static long lastRequestTime = 0;
    /**
     * Filled on the first requestPermissions call and reused afterwards; maps each group name to
     * its member permission strings.
     */
    public static HashMap permissionGroups = null;
    /**
     * Set to the dialog created on the rationale path.
     */
    public static k.h_2 rationaleDialog = null;

    /**
     * Accepts an Activity, a support fragment (z_2) or a platform Fragment; anything else,
     * including null, throws IllegalArgumentException with the second message.
     */
    public static void checkCallerType(Object caller) {
        boolean isActivity = caller instanceof Activity;
        boolean isSupportFragment = caller instanceof androidx.fragment.app.z_2;
        boolean isAppFragment = caller instanceof Fragment;
        if (!isSupportFragment && !isActivity && !isAppFragment) {
            if (isAppFragment) {
                throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            }
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
    }

    /**
     * Validates the caller first, then dispatches: an Activity goes to r0.f_2.e, a support
     * fragment goes through its fragment manager, and an accepted platform Fragment matches
     * neither branch, so nothing is requested.
     */
    public static void executePermissionRequest(Object caller, String[] permissions, int requestCode) {
        checkCallerType(caller);
        if (caller instanceof Activity) {
            r0.f_2.e((Activity) caller, permissions, requestCode);
            return;
        }
        if (caller instanceof androidx.fragment.app.z_2) {
            androidx.fragment.app.z_2 fragment = (androidx.fragment.app.z_2) caller;
            // A fragment whose w0 is null counts as detached and fails with IllegalStateException.
            if (fragment.w0 == null) {
                throw new IllegalStateException(StringUtils.concat("Fragment ", fragment, " not attached to Activity"));
            }
            androidx.fragment.app.U_2 fragmentManager = fragment.n();
            if (fragmentManager.D == null) {
                fragmentManager.v.getClass();
                return;
            }
            androidx.fragment.app.P launchedInfo = new androidx.fragment.app.P(fragment.h0, requestCode);
            // The entry carrying the request code is queued before D.a is called, so it is already
            // in place when the request is issued.
            fragmentManager.E.addLast(launchedInfo);
            fragmentManager.D.a(permissions);
        }
    }

    /**
     * Returns the caller itself if it is an Activity, the result of j() for a support fragment,
     * and null for anything else, including a platform Fragment.
     */
    public static Activity getActivity(Object caller) {
        boolean isActivity = caller instanceof Activity;
        androidx.fragment.app.E_2 noActivity = null;
        Activity activity = isActivity ? (Activity) caller : null;
        return activity == null ? caller instanceof androidx.fragment.app.z_2 ? ((androidx.fragment.app.z_2) caller).j() : noActivity : activity;
    }

    /**
     * Never returns null: if requestPermissions has not stored a host, this call ends in an
     * exception.
     */
    public static Object getHost() {
        Object obj = host;
        if (obj != null) {
            return obj;
        }
        Aa.k_2.k("anyActivityFragment");
        throw null;
    }

    /**
     * The intent's data is a URI with scheme "package" and the host activity's package name, which
     * is then started from that same activity.
     */
    public static void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Activity activity = getActivity(getHost());
        Aa.k_2.c(activity);
        Uri uriFromParts = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uriFromParts);
        Activity activity2 = getActivity(getHost());
        Aa.k_2.c(activity2);
        activity2.startActivity(intent);
    }

    public static void requestPermissions(Object caller, int requestCode, ConversationUpdateListener listener, String... permission) {
        // Works on a copy, so later writes to the caller's varargs array cannot change this
        // request.
        String[] permissionsCopy = Arrays.copyOf(permission, permission.length);
        Aa.k_2.f(permissionsCopy, "permission");
        // Listener and host are stored before any check, so a caller that then fails
        // checkCallerType has still replaced the previous host.
        callbacks = listener;
        host = caller;
        checkCallerType(getHost());
        Object currentHost = getHost();
        if (permissionGroups == null) {
            HashMap map = new HashMap();
            permissionGroups = map;
            map.put("android.permission-group.CALENDAR", new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"});
            HashMap map2 = permissionGroups;
            Aa.k_2.c(map2);
            map2.put("android.permission-group.CAMERA", new String[]{"android.permission.CAMERA"});
            HashMap map3 = permissionGroups;
            Aa.k_2.c(map3);
            map3.put("android.permission-group.CONTACTS", new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS"});
            HashMap map4 = permissionGroups;
            Aa.k_2.c(map4);
            map4.put("android.permission-group.LOCATION", new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
            HashMap map5 = permissionGroups;
            Aa.k_2.c(map5);
            map5.put("android.permission-group.MICROPHONE", new String[]{"android.permission.RECORD_AUDIO"});
            HashMap map6 = permissionGroups;
            Aa.k_2.c(map6);
            map6.put("android.permission-group.PHONE", new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG", "com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission.USE_SIP", "android.permission.PROCESS_OUTGOING_CALLS"});
            HashMap map7 = permissionGroups;
            Aa.k_2.c(map7);
            map7.put("android.permission-group.SENSORS", new String[]{"android.permission.BODY_SENSORS"});
            HashMap map8 = permissionGroups;
            Aa.k_2.c(map8);
            map8.put("android.permission-group.SMS", new String[]{"android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS", "android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS"});
            HashMap map9 = permissionGroups;
            Aa.k_2.c(map9);
            map9.put("android.permission-group.STORAGE", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        }
        // Collect every requested permission (groups expanded) that is not yet granted
        ArrayList arrayList = new ArrayList();
        // Group names expand to each member permission; any other string is checked as given. For
        // example, the CAMERA group name adds android.permission.CAMERA when its check is nonzero.
        for (String str : permissionsCopy) {
            HashMap map10 = permissionGroups;
            Aa.k_2.c(map10);
            if (map10.containsKey(str)) {
                HashMap map11 = permissionGroups;
                Aa.k_2.c(map11);
                Object obj = map11.get(str);
                Aa.k_2.c(obj);
                for (String str2 : (String[]) obj) {
                    Activity activity = getActivity(currentHost);
                    Aa.k_2.c(activity);
                    if (t0.g_2.a(activity, str2) != 0) {
                        arrayList.add(str2);
                    }
                }
            } else {
                Activity activity = getActivity(currentHost);
                Aa.k_2.c(activity);
                if (t0.g_2.a(activity, str) != 0) {
                    arrayList.add(str);
                }
            }
        }
        // Removes duplicates and keeps first-seen order, so asking for the CONTACTS group plus
        // READ_CONTACTS lists READ_CONTACTS once.
        LinkedHashSet linkedHashSet = new LinkedHashSet(arrayList);
        String[] deniedPermissions = (String[]) linkedHashSet.toArray(new String[0]);
        // Nothing to ask: no request is made, and the listener gets the permissions as originally
        // passed, with group names unexpanded.
        if (deniedPermissions.length <= 0) {
            ConversationUpdateListener conversationUpdateListener = callbacks;
            Aa.k_2.c(conversationUpdateListener);
            List listAsList = Arrays.asList(Arrays.copyOf(permissionsCopy, permissionsCopy.length));
            conversationUpdateListener.onMessagesRemoved(new ArrayList<>(listAsList));
            return;
        }
        // Becomes true if any denied permission reports that a rationale should be shown for the
        // host.
        boolean rationaleNeeded = false;
        for (String str3 : deniedPermissions) {
            rationaleNeeded = rationaleNeeded || shouldShowRationale(getHost(), str3);
        }
        if (rationaleNeeded) {
            // With an empty rationale text, the denied permissions are requested directly and no
            // dialog is built.
            if (TextUtils.isEmpty("")) {
                executePermissionRequest(getHost(), deniedPermissions, requestCode);
                return;
            }
            Logger.INSTANCE.debug("EasyPermissions", "shouldShowRationale: ");
            Activity activity = getActivity(getHost());
            Aa.k_2.c(activity);
            // The positive and negative buttons each carry the request code and the denied
            // permissions to their listeners.
            k.g_2 builder = new k.g_2(activity);
            builder.a.f = "";
            builder.setTitle("Permission necessary").setPositiveButton(2131886160, new ChoiceDialogListener(requestCode, deniedPermissions)).setNegativeButton(2131886157, new RationaleDeniedListener(requestCode, deniedPermissions));
            rationaleDialog = builder.create();
            Aa.k_2.c(rationaleDialog);
            rationaleDialog.show();
            return;
        }
        // Checks the rationale state again; only when none is needed is the request time recorded
        // and the request executed.
        boolean rationaleStillNeeded = false;
        for (String str4 : deniedPermissions) {
            rationaleStillNeeded = rationaleStillNeeded || shouldShowRationale(getHost(), str4);
        }
        if (rationaleStillNeeded) {
            Logger.INSTANCE.info("EasyPermissions", "requestPermissions: show dialog");
        } else {
            lastRequestTime = System.currentTimeMillis();
            executePermissionRequest(getHost(), deniedPermissions, requestCode);
        }
    }

    /**
     * An Activity is checked directly through r0.f_2.f, and a support fragment through the g0 of
     * its w0. A fragment with a null w0 returns false, as does any other caller, including a
     * platform Fragment.
     */
    public static boolean shouldShowRationale(Object caller, String str) {
        androidx.fragment.app.z_2 fragment;
        if (caller instanceof Activity) {
            return r0.f_2.f((Activity) caller, str);
        }
        if (caller instanceof androidx.fragment.app.z_2) {
            fragment = (androidx.fragment.app.z_2) caller;
        } else {
            fragment = null;
        }
        if (fragment == null) {
            return false;
        }
        androidx.fragment.app.D_2 fragmentHost = fragment.w0;
        if (fragmentHost == null) {
            return false;
        }
        return r0.f_2.f(fragmentHost.g0, str);
    }
}
