/*
 * Reacts to content changes with one of six behaviours, chosen by the integer kind, and acts on a
 * target whose type must match that kind. The constructors fix the kind and the Handler that
 * notifications are delivered on. onChange(boolean) handles kinds 0 to 4 and forwards all other
 * kinds to onChange(boolean, Uri). That overload handles kind 5 and leaves other kinds to the
 * platform default. Kinds 0 and 1 also receive notifications triggered by their own writes.
 */
package app.ui.support;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.google.android.gms.internal.measurement.y1_2;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import app.messaging.SettingsChangeHandler;
import app.widget.CameraXWrapper;
import app.widget.ListCursorAdapter;

public final class TaggedContentObserver extends ContentObserver {
    // Selects which of the reactions below onChange performs.
    public final int kind;
    /**
     * Object the reaction acts on; it is cast to whatever type the kind expects.
     */
    public final Object target;

    public TaggedContentObserver(int kind, Object target) {
        // With a null handler, changes are delivered on the notifying thread instead of being
        // posted to a looper.
        super(null);
        this.kind = kind;
        this.target = target;
    }

    public TaggedContentObserver(ListCursorAdapter adapter) {
        // new Handler() binds to the constructing thread's Looper, so this constructor must run on
        // a looper thread, and requeries then happen on that thread.
        super(new Handler());
        this.kind = 1;
        this.target = adapter;
    }

    public TaggedContentObserver(Handler handler, SettingsChangeHandler changeHandler) {
        super(handler);
        this.kind = 2;
        this.target = changeHandler;
    }

    public TaggedContentObserver(Object target, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = target;
    }

    @Override // android.database.ContentObserver
    public final boolean deliverSelfNotifications() {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        switch (this.kind) {
            case 0:
                super.onChange(z);
                FlutterHostView hostView = (FlutterHostView) this.target;
                // Settings changes are ignored while no engine is attached.
                if (hostView.attachedEngine != null) {
                    hostView.onSystemSettingsChanged();
                    return;
                }
                return;
            case 1:
                app.adapters.CursorListAdapter adapter = (ListCursorAdapter) this.target;
                if (adapter.autoRequery) {
                    Cursor cursor = adapter.cursor;
                    // A missing or closed cursor is left alone; otherwise dataValid takes the
                    // result of requery.
                    if (cursor == null || cursor.isClosed()) {
                        return;
                    }
                    adapter.dataValid = adapter.cursor.requery();
                    return;
                }
                return;
            case 2:
                SettingsChangeHandler changeHandler = (SettingsChangeHandler) this.target;
                // A null change handler turns the notification into a no-op.
                if (changeHandler != null) {
                    changeHandler.handleChange(z);
                    return;
                }
                return;
            case 3:
                ((AtomicBoolean) ((CameraXWrapper) this.target).changeFlag).set(true);
                return;
            case 4:
                y1_2 holder = (y1_2) this.target;
                // The two steps take separate locks, first e's monitor and then the holder's own,
                // and never hold both at once.
                synchronized (holder.e) {
                    holder.f = null;
                    holder.c.run();
                }
                synchronized (holder) {
                    Iterator it = holder.g.iterator();
                    if (it.hasNext()) {
                        if (it.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
                return;
            default:
                // Kind 5, and any kind not listed above, reaches the two-argument overload through
                // here with a null Uri.
                onChange(z, null);
                return;
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z, Uri uri) {
        switch (this.kind) {
            case 5:
                io.flutter.view.j_2 accessibilityBridge = (io.flutter.view.j_2) this.target;
                // Nothing changes while u is set. Otherwise, l gets bit 4 set when the global
                // transition animation scale is exactly 0 (the default is 1 when the setting is
                // absent), and gets it cleared otherwise, because -5 is the complement of 4; for
                // example, l = 6 becomes 2 when the scale is nonzero. The updated word is passed
                // to setAccessibilityFeatures every time.
                if (!accessibilityBridge.u) {
                    if (Settings.Global.getFloat(accessibilityBridge.f, "transition_animation_scale", 1.0f) == 0.0f) {
                        accessibilityBridge.l = 4 | accessibilityBridge.l;
                    } else {
                        accessibilityBridge.l = (-5) & accessibilityBridge.l;
                    }
                    ((FlutterJNI) accessibilityBridge.b.Z).setAccessibilityFeatures(accessibilityBridge.l);
                    return;
                }
                return;
            default:
                super.onChange(z, uri);
                return;
        }
    }
}
