/*
 * Progress show/hide calls that every compose view contract inherits.
 */
package com.zalbezo.salesmate.emailextension;

public interface ComposeEmailBaseView {
    void showProgress();

    void hideProgress();
}
