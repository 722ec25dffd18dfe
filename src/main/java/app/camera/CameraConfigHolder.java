/*
 * Holds one CameraDetails value, fixed at construction.
 */
package app.camera;

import camera2.CameraDetails;

public final class CameraConfigHolder {
    public final CameraDetails config;

    public CameraConfigHolder(CameraDetails config) {
        this.config = config;
    }
}
