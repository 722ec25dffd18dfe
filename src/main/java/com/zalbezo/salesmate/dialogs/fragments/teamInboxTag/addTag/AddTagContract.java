/*
 * Groups the add-tag view type, which adds nothing to its base view.
 */
package com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.addTag;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;

public interface AddTagContract {
    interface AddTagView extends ComposeEmailBaseView {
    }
}
