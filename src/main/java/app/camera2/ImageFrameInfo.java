/*
 * Frame metadata contract that exposes a tag bundle and a timestamp, plus a setOutput call taking
 * an OutputBuilder.
 */
package app.camera2;

import app.core.TagBundle;
import app.output.OutputBuilder;

public interface ImageFrameInfo {
    TagBundle getTagBundle();

    void setOutput(OutputBuilder builder);

    long getTimestamp();
}
