package app.module

import android.app.Application

/**
 * Written from its callers in the visitor-chat SDK: the host application, for the SDK's component.
 */
class ApplicationModule(val application: Application)
