/*
 * Attaches the eight views of the more-menu layout to the fragment's fields: the assignment row
 * and its label, the close/reopen row with its title and icon, and the priority row with its label
 * and icon. The constructor resolves each id inside the given root view. findRequiredViewAsType
 * throws when a view is absent or not of the expected class, and names the field in the message.
 * unbind nulls every field and its own target, so the fragment's views cannot be used through it
 * afterwards. A second unbind throws IllegalStateException instead of silently doing nothing.
 */
package com.zalbezo.salesmate.fragments.messenger.detail.more;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class MoreMenuActionDialogFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind; unbind relies on this to detect a
     * repeated call.
     */
    private MoreMenuActionDialogFragment target;

    /**
     * Every view must exist in source with the expected type, or construction fails before the
     * remaining fields are assigned.
     */
    public MoreMenuActionDialogFragment_ViewBinding(MoreMenuActionDialogFragment target, View source) {
        this.target = target;

        target.rlAssignmentContainer = Utils.findRequiredViewAsType(source, R.id.r_more_menu_action_rl_assignment_container, "field 'rlAssignmentContainer'", RelativeLayout.class);
        target.rlCloseConversation = Utils.findRequiredViewAsType(source, R.id.r_more_menu_action_rl_close_conversation, "field 'rlCloseConversation'", RelativeLayout.class);
        target.tvAssignmentSelected = Utils.findRequiredViewAsType(source, R.id.r_more_menu_action_tv_assignment_selected, "field 'tvAssignmentSelected'", AppTextView.class);
        target.tvCloseConversationTitle = Utils.findRequiredViewAsType(source, R.id.r_more_menu_action_tv_close_conversation_title, "field 'tvCloseConversationTitle'", AppTextView.class);
        target.ivConversationStatus = Utils.findRequiredViewAsType(source, R.id.r_more_menu_action_iv_close_conversation_icon, "field 'ivConversationStatus'", AppCompatImageView.class);
        target.rlMarkAsPriority = Utils.findRequiredViewAsType(source, R.id.r_more_menu_action_rl_mark_as_priority, "field 'rlMarkAsPriority'", RelativeLayout.class);
        target.tvMarkAsPriority = Utils.findRequiredViewAsType(source, R.id.r_more_menu_action_tv_mark_as_priority, "field 'tvMarkAsPriority'", AppTextView.class);
        target.ivMarkAsPriority = Utils.findRequiredViewAsType(source, R.id.r_more_menu_action_iv_mark_as_priority, "field 'ivMarkAsPriority'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        MoreMenuActionDialogFragment target = this.target;
        // Local copy first, so the fields can be cleared after this binding's own reference has
        // been dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlAssignmentContainer = null;
        target.rlCloseConversation = null;
        target.tvAssignmentSelected = null;
        target.tvCloseConversationTitle = null;
        target.ivConversationStatus = null;
        target.rlMarkAsPriority = null;
        target.tvMarkAsPriority = null;
        target.ivMarkAsPriority = null;
    }
}
