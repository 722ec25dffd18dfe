/*
 * Client side of a binder call: processImage writes the image, a null binder and the options into
 * a parcel, sends transaction 1, and turns the returned binder into a TextRecognizerStub, or
 * returns null if no binder came back.
 */
package app.textrecognition;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import remote.RemoteService;
import wrappers.ImageInput;

public final class TextRecognizerClient extends RemoteService implements TextRecognizer {
    public final TextRecognizerStub processImage(ImageInput imageInput, RecognitionOptions recognitionOptions) {
        Parcel obtainParcel = obtainParcel();
        ParcelWriter.write(obtainParcel, imageInput);
        TextRecognizerStub textRecognizerStub = null;
        // The write order, image then null binder then 1 then options, must match what the remote
        // side reads; the 1 marks the options as present, as AIDL does for a non-null parcelable.
        obtainParcel.writeStrongBinder(null);
        obtainParcel.writeInt(1);
        recognitionOptions.writeToParcel(obtainParcel, 0);
        Parcel transact = transact(obtainParcel, 1);
        IBinder readStrongBinder = transact.readStrongBinder();
        // Reuse a local implementation if the binder lives in this process, else wrap it
        if (readStrongBinder != null) {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizer");
            textRecognizerStub = queryLocalInterface instanceof TextRecognizerStub ? (TextRecognizerStub) queryLocalInterface : new TextRecognizerStub(readStrongBinder);
        }
        // The reply is recycled only after the binder has been read out of it.
        transact.recycle();
        return textRecognizerStub;
    }

    public TextRecognizerClient(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
