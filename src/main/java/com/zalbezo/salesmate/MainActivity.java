/*
 * Flutter entry activity that registers plugins and opens a method channel whose calls from Dart
 * are answered by a CallbackAdapter bound to this activity.
 */
package com.zalbezo.salesmate;

import io.flutter.embedding.android.FlutterActivity;

import io.flutter.embedding.engine.FlutterEngine;

import app.ui.helpers.PluginRegistrar;

import io.flutter.plugin.common.MethodChannel;

import app.adapters.CallbackAdapter;

public final class MainActivity extends FlutterActivity {
    public final String channelName;

    public MainActivity() {
        // Dart code must use this exact name for its calls to reach the handler.
        channelName = "flutter.salesmate/native_channel";
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Plugins are registered unless the engine came from the host.
        if( delegate == null || !delegate.isFlutterEngineFromHost() ) {
            PluginRegistrar.register( flutterEngine );
        }

        new MethodChannel( flutterEngine.getDartExecutor().getBinaryMessenger(), channelName ).setMethodCallHandler( new CallbackAdapter( 8, this ) );
    }
}
