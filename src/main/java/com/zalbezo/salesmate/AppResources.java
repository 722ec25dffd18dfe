/*
 * Exposes the R.styleable arrays of six custom views under fixed names, so views read their
 * attributes through this holder instead of through R directly.
 */
package com.zalbezo.salesmate;

/**
 * Styleable attribute arrays read by the app's custom views, gathered in one place.
 */
public final class AppResources {

    /**
     * Private so the holder is never instantiated.
     */
    private AppResources() {
    }

    public static final class Styleable {
        public static final int[] emailRowViewAttrs = R.styleable.EmailRowView;
        public static final int[] emailThreadRowAttrs = R.styleable.EmailThreadRowView;
        public static final int[] styleableAttrs006 = R.styleable.ActionView;
        public static final int[] dialpadDigitAttrs = R.styleable.DialpadDigitView;
        public static final int[] CALL_OPTION_VIEW = R.styleable.CallOptionView;
        public static final int[] TeamInboxConversationRowView = R.styleable.TeamInboxConversationRowView;
    }
}
