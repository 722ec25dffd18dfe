package app.di

import io.flutter.plugin.common.MethodChannel

/**
 * Written from its callers in the visitor-chat SDK (its plugin's update): holds the Dart call's
 * result, which the update answers once it is done.
 */
class ApplicationModule(@JvmField val result: MethodChannel.Result)
