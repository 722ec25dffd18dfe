/*
 * Stand-in for CameraX's old HDR extender (camera-extensions before 1.0.0; the served 1.5.3 has
 * only ExtensionsManager). The old extender offered HDR only where the device maker's extension
 * library is installed; no such library is on this host, so isExtensionAvailable answers false and
 * the ImageCapture builder stays as it is. Only the members that ScanBusinessCardFragment calls.
 */
package androidx.camera.extensions;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;

public class HdrImageCaptureExtender {

    public static HdrImageCaptureExtender create(ImageCapture.Builder builder) {
        return new HdrImageCaptureExtender();
    }

    public boolean isExtensionAvailable(CameraSelector cameraSelector) {
        return false;
    }

    public void enableExtension(CameraSelector cameraSelector) {
        throw new IllegalStateException("HDR extension not available on this device");
    }
}
