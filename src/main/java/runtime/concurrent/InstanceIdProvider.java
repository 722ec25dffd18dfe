/*
 * Provides a stable per-install identifier, stored in shared preferences and created on first
 * request. The static COMPONENT describes how a component registry builds this class from
 * SdkContext and Context.
 */
package runtime.concurrent;

import android.content.Context;

import java.util.UUID;

public final class InstanceIdProvider {
    public static final L6.c_2 COMPONENT;
    public final Context context;

    static {
        L6.b_2 builder = L6.c_2.b(InstanceIdProvider.class);
        builder.a(L6.l.b(SdkContext.class));
        builder.a(L6.l.b(Context.class));
        // Factory object that the built component uses to create instances.
        builder.i0 = new F8.p_2(5);
        COMPONENT = builder.e();
    }

    public InstanceIdProvider(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two callers on one instance cannot both miss the stored value and write
     * different UUIDs. apply() updates the in-memory preferences at once, so the next read sees
     * the new id before the disk write finishes.
     */
    public final synchronized String getInstanceId() {
        String instanceId = context
            .getSharedPreferences("com.google.mlkit.internal", 0)
            .getString("ml_sdk_instance_id", null);
        if (instanceId != null) {
            return instanceId;
        }
        String newId = java.util.UUID.randomUUID().toString();
        context
            .getSharedPreferences("com.google.mlkit.internal", 0)
            .edit()
            .putString("ml_sdk_instance_id", newId)
            .apply();
        return newId;
    }
}
