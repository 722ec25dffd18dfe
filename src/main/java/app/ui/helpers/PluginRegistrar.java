package app.ui.helpers;

import app.flutter.chat.SalesmateChatPlugin;
import app.twilio.voice.TwilioVoicePlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the plugins of the Flutter build whose classes are in this build with an engine (the
 * generated registrant of a Flutter app).
 */
public final class PluginRegistrar {
    private PluginRegistrar() {
    }

    public static void register(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new TwilioVoicePlugin());
        flutterEngine.getPlugins().add(new SalesmateChatPlugin());
    }
}
