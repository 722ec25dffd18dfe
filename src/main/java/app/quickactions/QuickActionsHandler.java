/*
 * Connects the quick actions message API to Android. setUp attaches handlers for three named
 * channels, and each dispatches to this handler by index. The instance methods act on the held
 * context and activity: clearDynamicShortcuts removes dynamic app shortcuts, and sendIntent
 * launches an intent through the activity when one is set, otherwise through the context.
 */
package app.quickactions;

import app.ui.helpers.TypeRegistry;
import messaging.BinaryMessenger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.E_2;

import activity.HostActivity;

import java.util.ArrayList;
import java.util.Iterator;

import channel.BasicMessageChannel;

public final class QuickActionsHandler {
	public Context context;
	public E_2 activity;

	public void clearDynamicShortcuts() {
		int i = Build.VERSION.SDK_INT;
		// Dynamic shortcuts need API 25 or higher, so older versions return without doing
		// anything.
		if (i < 25) return;

		if (i >= 25) {
			this.context.getSystemService(ShortcutManager.class).removeAllDynamicShortcuts();
		}
		
		shortcuts.ShortcutStore.getSaver(this.context).getClass();
		Iterator it = ((ArrayList) shortcuts.ShortcutStore.getChangeListeners(this.context)).iterator();
		if (it.hasNext()) {
			it.next();
			throw new ClassCastException();
		}
	}

	public void sendIntent(Intent intent) {
		// Without a context there is nothing to start the intent from, so the call is logged and
		// dropped.
		if (context == null) {
			Log.wtf("IntentSender", "Trying to send an intent before the applicationContext was initialized.");
			return;
		}
		Log.v("IntentSender", "Sending intent " + intent);
		HostActivity hostActivity = this.activity;
		if (hostActivity != null) {
			// The result comes back to the activity under the shared IntentRequest request code.
			hostActivity.startActivityForResult(intent, intents.IntentRequest.requestCode);
			return;
		}
		// With no activity, the intent is started from the context after a launch flag is added.
		intent.addFlags(268435456);
		this.context.startActivity(intent);
	}

  /**
   * Registers the quick actions API channels on the given messenger, or clears their handlers
   * when {@code api} is null.
   */
  public static void setUp(BinaryMessenger binaryMessenger, QuickActionsHandler api) {
    ShortcutCodec codec;
    {
      // The codec is taken from ShortcutCodec.instance here and reused by the two later channels,
      // so this block must stay first.
      BasicMessageChannel channel =
          new BasicMessageChannel(
              binaryMessenger, TypeRegistry.concat("dev.flutter.pigeon.quick_actions_android.AndroidQuickActionsApi.getLaunchAction", ""), codec = ShortcutCodec.instance, null);
      if (api != null) {
        // Indexes 0, 1 and 2 tell QuickActionsMessageHandler which API call its channel serves.
        channel.setMessageHandler(new QuickActionsMessageHandler(api, 0));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel channel =
          new BasicMessageChannel(
              binaryMessenger, TypeRegistry.concat("dev.flutter.pigeon.quick_actions_android.AndroidQuickActionsApi.setShortcutItems", ""), codec, null);
      if (api != null) {
        channel.setMessageHandler(new QuickActionsMessageHandler(api, 1));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel channel =
          new BasicMessageChannel(
              binaryMessenger, TypeRegistry.concat("dev.flutter.pigeon.quick_actions_android.AndroidQuickActionsApi.clearShortcutItems", ""), codec, null);
      if (api != null) {
        channel.setMessageHandler(new QuickActionsMessageHandler(api, 2));
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
}
