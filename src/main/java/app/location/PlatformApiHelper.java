/*
 * Static one-line wrappers around platform calls: image readers, audio capture policy, saving
 * styleable attributes, bottom-only insets and TLS session tickets.
 */
package app.location;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.ImageReader;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import javax.net.ssl.SSLSocket;

public abstract class PlatformApiHelper {

    public static ImageReader newImageReader(int width, int height) {
        // Both readers use the same format and usage and differ only in how many images can be
        // open at once: 5 here and 4 in the limited variant.
        return ImageReader.newInstance(width, height, 34, 5, 256L);
    }

    public static ImageReader newImageReaderLimited(int width, int height) {
        return ImageReader.newInstance(width, height, 34, 4, 256L);
    }

    public static void placeholder() {
    }

    public static void setCapturePolicy(AudioAttributes.Builder builder, int i) {
        builder.setAllowedCapturePolicy(i);
    }

    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray) {
        // Uses a fixed default style attribute and passes 0 for the default style resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, 2130968843, 0);
    }

    public static Insets createBottomInsets(int insetBottom) {
        // Left, top and right are zero, so only the bottom inset is set.
        return Insets.of(0, 0, 0, insetBottom);
    }

    public static void enableSessionTickets(SSLSocket sslSocket) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }
}
