/*
 * Adapts a RequestConfig to the UseCaseConfig interface; getConfig returns the wrapped instance as
 * given, and Camera2Control reads options through this type.
 */
package app.camera;

import app.channel.RequestConfig;
import app.channel.UseCaseConfig;

public class CameraInfoWrapper implements UseCaseConfig {
    public final RequestConfig cameraInfo;

    public CameraInfoWrapper(RequestConfig requestConfig) {
        this.cameraInfo = requestConfig;
    }

    @Override // app.channel.UseCaseConfig
    public final RequestConfig getConfig() {
        return this.cameraInfo;
    }
}
