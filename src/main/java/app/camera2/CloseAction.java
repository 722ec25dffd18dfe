/*
 * Implements CloseListener so that when release() is called for a forwarding proxy, the image
 * stored at construction is closed; the proxy argument itself is not touched.
 */
package app.camera2;

import androidx.camera.core.ImageProcessingUtil;

public final class CloseAction implements CloseListener {
    public final int variant;
    public final ImageProxy image;

    // Only the second image is kept and closed.
    public CloseAction(ImageProxy source, ImageProxy image, int variant) {
        this.variant = variant;
        this.image = image;
    }

    @Override
    public final void release(ForwardingProxy proxy) throws Exception {
        // Both branches read ImageProcessingUtil.a and then close the stored image.
        switch (this.variant) {
            case 0: {
                int value = ImageProcessingUtil.a;
                this.image.close();
                return;
            }
            default: {
                int value = ImageProcessingUtil.a;
                this.image.close();
                return;
            }
        }
    }
}
