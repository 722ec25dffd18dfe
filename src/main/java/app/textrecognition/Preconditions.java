/*
 * Throws the exception built by k4.f0_2.a(str, null) when z is false.
 */
package app.textrecognition;

public abstract class Preconditions {
    public static void checkState(String str, boolean z) throws k4.f0_2 {
        if (!z) {
            throw k4.f0_2.a(str, null);
        }
    }
}
