/*
 * Capture-completion callback whose behaviour is chosen by variant. Variant 0 records each result
 * by timestamp in a ConversationViewModel and asks it to match images. Any other variant fans each
 * result out to every capture callback of every use case in a UseCaseGroup, tagged with that use
 * case's tag bundle.
 */
package app.camera2;

import app.capture.CaptureResultInfo;
import app.core.CameraCaptureCallback;
import app.core.CaptureResultData;
import app.core.SessionConfig;
import app.sharing.TaggedCaptureResult;
import app.sharing.UseCaseGroup;

import java.util.HashSet;
import java.util.List;

public final class ResultListener extends CameraCaptureCallback {
    public final int variant;
    public final Object target;

    public ResultListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onCompleted(CaptureResultData result) {
        switch (this.variant) {
            case 0:
                ConversationViewModel owner = (ConversationViewModel) this.target;
                // Holding owner.lock makes the closed check, the put and matchImages one atomic
                // step; once the owner is closed, results are dropped.
                synchronized (owner.lock) {
                    if (!owner.closed) {
                        owner.pendingResults.put(result.getTimestamp(), new CaptureResultInfo(result));
                        owner.matchImages();
                    }
                }
                return;
            default:
                for (UseCase useCase : (HashSet<UseCase>) ((UseCaseGroup) this.target).useCases) {
                    SessionConfig sessionConfig = useCase.sessionConfig;
                    for (CameraCaptureCallback callback : (List<CameraCaptureCallback>) sessionConfig.captureConfig.callbacks) {
                        // A fresh TaggedCaptureResult is built for each callback, with the use
                        // case's tag bundle and -1L.
                        callback.onCompleted(new TaggedCaptureResult(result, sessionConfig.captureConfig.tagBundle, -1L));
                    }
                }
                return;
        }
    }
}
