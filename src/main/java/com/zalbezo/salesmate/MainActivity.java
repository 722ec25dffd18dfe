package com.zalbezo.salesmate;

import app.ui.support.SupportActivity;

import app.engine.FlutterEngine;

import app.ui.helpers.PluginRegistrar;

import app.channels.MethodChannelWrapper;

import app.adapters.MethodCallAdapter;

import app.messaging.MessengerAdapter;

public final class MainActivity extends SupportActivity {
    public final String channelName;

    public MainActivity() {
        channelName = "flutter.salesmate/native_channel";
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Plugins are registered unless a config is present with its feature flags enabled.
        if( appConfig == null || !appConfig.featureFlags.enabled ) {
            PluginRegistrar.register( flutterEngine );
        }

        // The Dart side must open a MethodChannel with the same name, or its calls never reach
        // this handler.
        new MethodChannelWrapper( (MessengerAdapter)flutterEngine.executor.messenger, channelName ).setCallHandler( new MethodCallAdapter( 8, this ) );
    }
}
