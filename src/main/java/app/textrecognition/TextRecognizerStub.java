/*
 * Wraps a binder returned by TextRecognizerClient as a RemoteService bound to the text recognizer
 * interface descriptor.
 */
package app.textrecognition;

import android.os.IBinder;

import remote.RemoteService;

public final class TextRecognizerStub extends RemoteService {
    public TextRecognizerStub(IBinder iBinder) {
        super(iBinder, "com.google.mlkit.vision.text.aidls.ITextRecognizer", 4);
    }
}
