/*
 * Reacts to camera capture results for one of two targets chosen by kind: kind 0 serves a
 * Camera2Control, and any other kind serves a FlashStateTracker. Each branch calls b(null) on the
 * target's stored completer once a result matches, then drops that completer. Every branch returns
 * false.
 */
package app.camera;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import app.channel.UseCase;

import futures.Completer;

import camera2.CaptureResultCallback;
import camera2.FlashStateTracker;

public final class CaptureResultListener implements CaptureResultCallback {
    public final int kind;
    public final Object target;

    public CaptureResultListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // camera2.CaptureResultCallback
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        switch (this.kind) {
            case 0:
                Camera2Control camera2Control = (Camera2Control) this.target;
                Completer completer = null;
                // A result matches only when its request tag is a UseCase whose tag map carries
                // the hash of the current completer; activeInfo is cleared before b is called.
                if (camera2Control.activeInfo != null) {
                    Object tag = totalCaptureResult.getRequest().getTag();
                    if (tag instanceof UseCase) {
                        Integer num = (Integer) ((UseCase) tag).tagMap.get("Camera2CameraControl");
                        if (num != null && num.equals(Integer.valueOf(camera2Control.activeInfo.hashCode()))) {
                            completer = camera2Control.activeInfo;
                            camera2Control.activeInfo = null;
                        }
                    }
                }
                if (completer != null) {
                    completer.b(null);
                }
                return false;
            default:
                FlashStateTracker flashTracker = (FlashStateTracker) this.target;
                if (flashTracker.completer == null) {
                    return false;
                }
                // A missing flash mode counts as not equal to 2, and the completer is used only
                // when that test agrees with torchOn.
                Integer num2 = (Integer) totalCaptureResult.getRequest().get(CaptureRequest.FLASH_MODE);
                if (!((num2 != null && num2.intValue() == 2) == flashTracker.torchOn)) {
                    return false;
                }
                flashTracker.completer.b(null);
                flashTracker.completer = null;
                return false;
        }
    }
}
