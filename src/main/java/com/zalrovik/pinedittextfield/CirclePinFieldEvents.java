package com.zalrovik.pinedittextfield;

/**
 * Callbacks of CirclePinField.
 */
public final class CirclePinFieldEvents {

    private CirclePinFieldEvents() {
    }

    public interface OnTextCompleteListener {
        /**
         * Called when every field holds a digit.
         *
         * @return true to close the keyboard
         */
        boolean onTextComplete(String enteredText);
    }
}
