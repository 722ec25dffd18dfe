/*
 * Resolver that Camera2Control.addCaptureRequestOptions uses to turn an options change into a
 * future: attachCompleter hands the completer to a SessionUpdateTask and returns a label string.
 * Operation 0 posts task code 0 with the add label, and any other value posts code 1 with the
 * clear label.
 */
package app.camera;

import futures.Completer;
import futures.Resolver;

public final class CaptureOptionsUpdater implements Resolver {
    public final int operation;
    public final Camera2Control control;

    public CaptureOptionsUpdater(Camera2Control camera2Control, int i) {
        this.operation = i;
        this.control = camera2Control;
    }

    @Override // futures.Resolver
    public final Object attachCompleter(Completer callback) {
        // the update itself runs on the control's executor
        switch (this.operation) {
            case 0:
                this.control.executor.execute(new SessionUpdateTask(this.control, callback, 0));
                return "addCaptureRequestOptions";
            default:
                this.control.executor.execute(new SessionUpdateTask(this.control, callback, 1));
                return "clearCaptureRequestOptions";
        }
    }
}
