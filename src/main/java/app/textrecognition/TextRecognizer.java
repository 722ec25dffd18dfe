/*
 * Binder interface with no methods of its own; TextRecognizerClient implements it.
 */
package app.textrecognition;

import android.os.IInterface;

public interface TextRecognizer extends IInterface {
}
