/*
 * Pairs a message with the screen it belongs to for BaseActivity.displayMessage, which shows it
 * through that screen while it is added and otherwise on the coordinator layout, including when no
 * screen was set.
 */
package com.garlevia.uicomponents.base;

import com.garlevia.uicomponents.fragments.BaseFragment;

/**
 * A message for BaseActivity.displayMessage, and the screen it belongs to.
 */
public class MessageOptions {

    private final BaseFragment fragment;
    private final String message;

    /**
     * Takes the builder's values at build time, so later builder changes do not reach this
     * instance.
     */
    private MessageOptions(Builder builder) {
        this.fragment = builder.fragment;
        this.message = builder.message;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private BaseFragment fragment;
        private String message;

        public Builder setFragment(BaseFragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageOptions build() {
            return new MessageOptions(this);
        }
    }
}
