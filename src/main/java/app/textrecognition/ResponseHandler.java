/*
 * Callback interface that takes one MediaPayload per handle call.
 */
package app.textrecognition;

import app.media.MediaPayload;

public interface ResponseHandler {
    void handle(MediaPayload mediaPayload);
}
