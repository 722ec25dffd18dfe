/*
 * Connects each of TeamInboxConversationRowView's sixteen annotated fields to the child with the
 * matching id in the row's inflated layout, and later disconnects them. ButterKnife.bind in the
 * row view finds this class by name, constructs it, and returns it as an Unbinder. It assigns the
 * package-private fields directly, so it must stay in the same package as the view. Any child
 * added to or removed from these fields needs a matching line in both the constructor and unbind.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;

public class TeamInboxConversationRowView_ViewBinding implements Unbinder {
    private TeamInboxConversationRowView target;

    /**
     * Each lookup throws with the quoted field name if the id is missing from source or the found
     * view is not the given class. A layout change that drops or retypes one of these children
     * therefore fails here at construction, rather than later as a null or mistyped field.
     */
    public TeamInboxConversationRowView_ViewBinding(TeamInboxConversationRowView target, View source) {
        this.target = target;

        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_tv_subject, "field 'tvSubject'", AppTextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_iv_image, "field 'ivImage'", RoundedImageView.class);
        target.tvSnippet = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_tv_snippet, "field 'tvSnippet'", AppTextView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_tv_from, "field 'tvFrom'", AppTextView.class);
        target.tvAssignee = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_tv_assignee, "field 'tvAssignee'", AppTextView.class);
        target.ivAssigneeArrow = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_iv_assignee_arrow, "field 'ivAssigneeArrow'", AppCompatImageView.class);
        target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_iv_attachment, "field 'ivAttachment'", AppCompatImageView.class);
        target.tvReceivedDate = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_tv_received_date, "field 'tvReceivedDate'", AppTextView.class);
        target.ivNote = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_iv_team_inbox_note, "field 'ivNote'", AppCompatImageView.class);
        target.tvConversationCount = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_tv_conversation_count, "field 'tvConversationCount'", AppTextView.class);
        // Must resolve to a TriangleShapeView, the type whose setColor updateTeamInboxColor calls.
        target.tsvTeamInboxColor = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_iv_team_inbox_color, "field 'tsvTeamInboxColor'", TriangleShapeView.class);
        target.llTagContainer = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_ll_tag_container, "field 'llTagContainer'", LinearLayout.class);
        target.vTag1 = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_v_tag1, "field 'vTag1'", TeamInboxTagView.class);
        target.vTag2 = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_v_tag2, "field 'vTag2'", TeamInboxTagView.class);
        target.vTagCount = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_v_tag_count, "field 'vTagCount'", TeamInboxTagView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.v_team_inbox_conversation_container, "field 'rlContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared before the row's fields are
        // nulled, so the binding stops referencing the row. A second call finds null and throws.
        TeamInboxConversationRowView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubject = null;
        target.ivImage = null;
        target.tvSnippet = null;
        target.tvFrom = null;
        target.tvAssignee = null;
        target.ivAssigneeArrow = null;
        target.ivAttachment = null;
        target.tvReceivedDate = null;
        target.ivNote = null;
        target.tvConversationCount = null;
        target.tsvTeamInboxColor = null;
        target.llTagContainer = null;
        target.vTag1 = null;
        target.vTag2 = null;
        target.vTagCount = null;
        target.rlContainer = null;
    }
}
