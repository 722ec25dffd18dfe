/*
 * Binds a team inbox fragment to its layout. Each required view is looked up by id in the source
 * view, cast to its expected type and assigned to a fragment field. The three status text views
 * are also wired to the fragment's onStatusClick through debounced click listeners. The
 * constructor must run before any of those fields are used. unbind reverses all of this exactly
 * once and throws if called again.
 */
package com.zalbezo.salesmate.fragments.teaminbox;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.FilterView;

public class TeamInboxFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can clear the fragment's fields; it is set to null there, which is how a
   * repeated unbind is detected.
   */
  private TeamInboxFragment target;

  /**
   * These raw references are kept apart from the fragment fields because unbind nulls the fragment
   * fields first and still needs them afterwards to detach the click listeners.
   */
  private View statusOpenView;

  private View statusUnassignedView;

  private View statusAllView;

  public TeamInboxFragment_ViewBinding(final TeamInboxFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.f_team_inbox_tv_status_open, "field 'tvStatusOpen' and method 'onStatusClick'");
    target.tvStatusOpen = Utils.castView(view, R.id.f_team_inbox_tv_status_open, "field 'tvStatusOpen'", AppTextView.class);
    statusOpenView = view;
    // The debouncing listener drops rapid repeat taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three status views call the same handler, so clickedView is what lets onStatusClick
        // tell which status was tapped.
        target.onStatusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_team_inbox_tv_status_unassigned, "field 'tvStatusUnassigned' and method 'onStatusClick'");
    target.tvStatusUnassigned = Utils.castView(view, R.id.f_team_inbox_tv_status_unassigned, "field 'tvStatusUnassigned'", AppTextView.class);
    statusUnassignedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStatusClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_team_inbox_tv_status_all, "field 'tvStatusAll' and method 'onStatusClick'");
    target.tvStatusAll = Utils.castView(view, R.id.f_team_inbox_tv_status_all, "field 'tvStatusAll'", AppTextView.class);
    statusAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStatusClick(clickedView);
      }
    });
    // These views get no listener, so lookup and cast are combined in one call and no raw
    // reference is kept.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_srl_mailbox, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_ll_header, "field 'llHeader'", LinearLayout.class);
    target.fabAdd = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_btn_floating_action, "field 'fabAdd'", FloatingActionButton.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_ll_status, "field 'llStatus'", LinearLayout.class);
    target.rlFilter = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_rl_filter, "field 'rlFilter'", RelativeLayout.class);
    target.tvFilterName = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_btn_tv_filter_title, "field 'tvFilterName'", AppTextView.class);
    target.tvFilterClear = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_btn_tv_filter_clear, "field 'tvFilterClear'", AppTextView.class);
    target.vFilter = Utils.findRequiredViewAsType(source, R.id.f_team_inbox_v_filter, "field 'vFilter'", FilterView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first because the field is cleared before the fragment's fields are.
    TeamInboxFragment target = this.target;
    // A second unbind on the same binding fails here rather than clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatusOpen = null;
    target.tvStatusUnassigned = null;
    target.tvStatusAll = null;
    target.swipeRefreshLayout = null;
    target.rvData = null;
    target.recyclerStateView = null;
    target.llHeader = null;
    target.fabAdd = null;
    target.llStatus = null;
    target.rlFilter = null;
    target.tvFilterName = null;
    target.tvFilterClear = null;
    target.vFilter = null;

    // Each anonymous listener captures the fragment, so removing them stops the detached views
    // from keeping the fragment reachable.
    statusOpenView.setOnClickListener(null);
    statusOpenView = null;
    statusUnassignedView.setOnClickListener(null);
    statusUnassignedView = null;
    statusAllView.setOnClickListener(null);
    statusAllView = null;
  }
}
