/*
 * Progress-indicator callbacks a view exposes for its loading state.
 */
package com.zalbezo.salesmate.emailextension;

public interface EmailView {
    public void showProgress();

    public void hideProgress();
}
