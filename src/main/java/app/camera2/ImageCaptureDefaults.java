/*
 * Builds the default ImageCaptureConfig once, when the class loads, and shares it as a static. A
 * ConfigBuilder's mutable options receive occupancy priority, aspect ratio, resolution selector,
 * capture type and dynamic range, and are then frozen into an OptionsBundle.
 */
package app.camera2;

import app.core.CaptureType;
import app.core.ConfigOption;
import app.core.ImageCaptureConfig;
import app.core.ImageOutputOptions;
import app.core.MutableOptions;
import app.core.OptionsBundle;
import app.core.RangeOptions;
import app.core.UseCaseOptions;
import app.model2.IntPair;
import app.model2.SizeInfo;
import app.model2.ZoomState;

public final class ImageCaptureDefaults {
    public static final ImageCaptureConfig defaultConfig;

    static {
        ZoomState zoomState = new ZoomState(IntPair.DEFAULT, SizeInfo.EMPTY, null);
        DynamicRange dynamicRange = DynamicRange.SDR;
        ConfigBuilder builder = new ConfigBuilder(1);
        ConfigOption option = UseCaseOptions.OCCUPANCY_PRIORITY;
        // Occupancy priority is 4 and aspect ratio is 0, both stored as raw ints.
        Integer priority = 4;
        MutableOptions options = builder.options;
        options.insert(option, priority);
        options.insert(ImageOutputOptions.ASPECT_RATIO, 0);
        // The resolution selector slot holds a ZoomState built from IntPair.DEFAULT and
        // SizeInfo.EMPTY.
        options.insert(ImageOutputOptions.RESOLUTION_SELECTOR, zoomState);
        options.insert(UseCaseOptions.CAPTURE_TYPE, CaptureType.IMAGE_CAPTURE);
        if (!dynamicRange.equals(dynamicRange)) {
            throw new UnsupportedOperationException("ImageCapture currently only supports SDR");
        }
        // SDR is stored as the config's dynamic range.
        options.insert(RangeOptions.DYNAMIC_RANGE, dynamicRange);
        defaultConfig = new ImageCaptureConfig(OptionsBundle.from(options));
    }
}
