/*
 * Presenter for the add-tag dialog that passes its view to the base presenter, opts out of the
 * event bus and keeps base registration unchanged.
 */
package com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.addTag;

import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;

public class AddTagPresenter extends BasePresenter<AddTagContract.AddTagView> {

    public AddTagPresenter(AddTagContract.AddTagView view) {
        super(view);
    }

    @Override
    public void register2() {
        super.register2();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }
}
