/*
 * Binds MessengerFragment's view fields from the layout root and routes taps on both status tabs
 * to onStatusClick through debouncing listeners. unbind nulls the fields and detaches those
 * listeners.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.FilterView;

public class MessengerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MessengerFragment target;

  /**
   * The tab views are kept here so unbind can detach their listeners even after the fragment's own
   * fields have been nulled.
   */
  private View viewStatusClosed;

  private View viewStatusOpen;

  public MessengerFragment_ViewBinding(final MessengerFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error that findRequiredView raises when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.f_messenger_tv_status_closed, "field 'tvClosed' and method 'onStatusClick'");
    target.tvClosed = Utils.castView(view, R.id.f_messenger_tv_status_closed, "field 'tvClosed'", AppTextView.class);
    viewStatusClosed = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before they reach
    // onStatusClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStatusClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_messenger_tv_status_open, "field 'tvOpen' and method 'onStatusClick'");
    target.tvOpen = Utils.castView(view, R.id.f_messenger_tv_status_open, "field 'tvOpen'", AppTextView.class);
    viewStatusOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStatusClick(v);
      }
    });
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_messenger_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_messenger_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.f_messenger_srl_chat, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.vFilter = Utils.findRequiredViewAsType(source, R.id.f_messenger_v_filter, "field 'vFilter'", FilterView.class);
  }

  @Override
  public void unbind() {
    MessengerFragment target = this.target;
    // Calling unbind a second time fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClosed = null;
    target.tvOpen = null;
    target.recyclerStateView = null;
    target.rvData = null;
    target.swipeRefreshLayout = null;
    target.vFilter = null;

    // The listeners are detached so the tab views no longer hold a reference back to the fragment.
    viewStatusClosed.setOnClickListener(null);
    viewStatusClosed = null;
    viewStatusOpen.setOnClickListener(null);
    viewStatusOpen = null;
  }
}
