/*
 * Collects capture request options for a camera controller and tracks the completer of the latest
 * options update. addCaptureRequestOptions merges options under the lock, then builds a future
 * whose resolver posts a SessionUpdateTask to the serial executor, and that task calls updateInfo.
 * getOptions stamps the hash of the open completer into the options it returns, and
 * CaptureResultListener compares capture results against that value. The active and pending flags
 * decide whether the camera controller is told to act at once or when ControlTask later activates
 * the control.
 */
package app.camera;

import app.channel.ConfigOptions;
import app.channel.OptionKey;

import executors.SerialExecutor;

import app.textrecognition.FutureFactory;

import app.tasks2.FutureUtils;

import concurrent.FutureResult;

import config.OptionsBuilder;

import futures.Completer;

import interop.CaptureOptions;

import java.util.Set;

import camera2.ButtonVisibility;
import camera2.CameraController;
import camera2.ControllerTask;

public final class Camera2Control {
    public boolean active;
    public Completer activeInfo;
    public final CaptureResultListener captureListener;
    public final CameraController camera;
    public final SerialExecutor executor;
    /**
     * Guards the options builder, and the activeInfo read inside getOptions.
     */
    public final Object lock;
    public OptionsBuilder options;
    public boolean pending;

    public Camera2Control(CameraController cameraController, SerialExecutor serialExecutor) {
        this.active = false;
        this.pending = false;
        this.lock = new Object();
        this.options = new OptionsBuilder();
        this.captureListener = new CaptureResultListener(0, this);
        this.camera = cameraController;
        this.executor = serialExecutor;
    }

    public final FutureResult addCaptureRequestOptions(CameraInfoWrapper cameraInfoWrapper) {
        synchronized (this.lock) {
            for (OptionKey option : (Set<OptionKey>) cameraInfoWrapper.listOptions()) {
                this.options.mutableOptions.insertOption(option, cameraInfoWrapper.retrieveOption(option));
            }
        }
        return FutureUtils.wrap(FutureFactory.create(new CaptureOptionsUpdater(this, 0)));
    }

    public final CaptureOptions getOptions() {
        synchronized (this.lock) {
            Completer completer = this.activeInfo;
            if (completer != null) {
                this.options.mutableOptions.insertOption(CaptureOptions.tagOption, Integer.valueOf(completer.hashCode()));
            }
            OptionsBuilder builder = this.options;
            builder.getClass();
            return new CaptureOptions(ConfigOptions.from(builder.mutableOptions));
        }
    }

    /**
     * Runs on the serial executor. The replaced completer is cancelled only after the new one is
     * installed, so only the newest update stays open; while the control is inactive, pending
     * stays true until ControlTask activates it.
     */
    public final void updateInfo(Completer completer) {
        Completer previous;
        this.pending = true;
        if (this.activeInfo == null) {
            previous = null;
        } else {
            previous = this.activeInfo;
        }
        this.activeInfo = completer;
        if (this.active) {
            CameraController controller = this.camera;
            controller.getClass();
            controller.executor.execute(new ControllerTask(controller, 1));
            this.pending = false;
        }
        if (previous != null) {
            ButtonVisibility.cancel("Camera2CameraControl was updated with new options.", previous);
        }
    }
}
