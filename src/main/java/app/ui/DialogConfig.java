/*
 * Serializable settings for a message dialog: a text message plus resource ids for title, message,
 * icon and button. The ids start at -1, meaning unset. Callers put it into a fragment's arguments
 * Bundle.
 */
package app.ui;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class DialogConfig implements Serializable {
    public String message;
    public int titleRes = -1;
    public int messageRes = -1;
    public int iconRes = -1;
    public int buttonRes = -1;

    public DialogConfig() {
        this.message = "";
    }

    // Stores the message without leading and trailing characters up to ' '
    public final void setTrimmedMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        int length = message.length() - 1;
        boolean z = false;
        int i = 0;
        // Scans forward until a character above space, then backward. For "  hi \n", i stops at 2
        // and length at 3, giving "hi". An all-blank or empty input leaves i past length and
        // stores "".
        while (i <= length) {
            boolean z2 = Intrinsics.compare(message.charAt(!z ? i : length), 32) <= 0;
            if (!z) {
                if (!z2) {
                    z = true;
                } else {
                    i++;
                }
            } else if (!z2) {
                break;
            } else {
                length--;
            }
        }
        this.message = message.subSequence(i, length + 1).toString();
    }
}
