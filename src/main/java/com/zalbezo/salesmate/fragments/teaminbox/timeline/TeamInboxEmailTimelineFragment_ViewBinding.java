/*
 * Binds thirteen views of the email timeline screen from a root view into the fragment's fields,
 * and releases them again. Each view is looked up by its resource ID and cast to the field's type,
 * and a missing or mistyped view makes the lookup fail. unbind is meant to run once: it clears the
 * stored fragment and then sets each bound field to null, so a second call throws.
 */
package com.zalbezo.salesmate.fragments.teaminbox.timeline;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.EmailAttachedDealView;

public class TeamInboxEmailTimelineFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind. A null value marks bindings that are already
     * cleared.
     */
    private TeamInboxEmailTimelineFragment fragment;

    public TeamInboxEmailTimelineFragment_ViewBinding(TeamInboxEmailTimelineFragment fragment, View source) {
        this.fragment = fragment;

        // The quoted field name goes into the failure message when a lookup fails, which helps
        // find a mismatched layout.
        fragment.rvData = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_rv_data, "field 'rvData'", SmartRecyclerView.class);
        fragment.rvTagData = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_rv_tag_data, "field 'rvTagData'", SmartRecyclerView.class);
        fragment.tvSubject = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_tv_subject, "field 'tvSubject'", AppTextView.class);
        fragment.tvErroMessage = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_tv_error_message, "field 'tvErroMessage'", AppTextView.class);
        fragment.rlErrorContiner = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_rl_error_container, "field 'rlErrorContiner'", RelativeLayout.class);
        fragment.vAttachedDeal = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_v_associate_deal, "field 'vAttachedDeal'", EmailAttachedDealView.class);
        fragment.tvAttachDeal = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_tv_attach_deal, "field 'tvAttachDeal'", AppTextView.class);
        fragment.llAttachDeal = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_ll_attach_deal, "field 'llAttachDeal'", LinearLayout.class);
        fragment.flContainer = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_fl_action_container, "field 'flContainer'", FrameLayout.class);
        // The floating menu and the three action buttons inside it are bound as separate fields.
        fragment.btnFloatingAction = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_action_button, "field 'btnFloatingAction'", FloatingActionMenu.class);
        fragment.fabAddNote = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_fab_add_note, "field 'fabAddNote'", FloatingActionButton.class);
        fragment.fabReply = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_fab_reply, "field 'fabReply'", FloatingActionButton.class);
        fragment.fabReplyAll = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_email_timeline_fab_reply_all, "field 'fabReplyAll'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        TeamInboxEmailTimelineFragment fragment = this.fragment;
        // Guards against unbinding twice.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // Nulling every field leaves the fragment holding no views after unbinding, so code that
        // runs later has to tolerate nulls.
        fragment.rvData = null;
        fragment.rvTagData = null;
        fragment.tvSubject = null;
        fragment.tvErroMessage = null;
        fragment.rlErrorContiner = null;
        fragment.vAttachedDeal = null;
        fragment.tvAttachDeal = null;
        fragment.llAttachDeal = null;
        fragment.flContainer = null;
        fragment.btnFloatingAction = null;
        fragment.fabAddNote = null;
        fragment.fabReply = null;
        fragment.fabReplyAll = null;
    }
}
