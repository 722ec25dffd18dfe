/*
 * Executor task that passes a completer to Camera2Control.updateInfo on the serial executor.
 * Operation code 0 and any other value make the same call, so both the add and clear paths only
 * install the new completer.
 */
package app.camera;

import futures.Completer;

public final class SessionUpdateTask implements Runnable {
    public final int operation;
    public final Camera2Control control;
    public final Completer completer;

    public SessionUpdateTask(Camera2Control camera2Control, Completer completer, int i) {
        this.operation = i;
        this.control = camera2Control;
        this.completer = completer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.operation) {
            case 0:
                this.control.updateInfo(this.completer);
                return;
            default:
                this.control.updateInfo(this.completer);
                return;
        }
    }
}
