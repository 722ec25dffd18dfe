/*
 * Attaches the four views of the assign-conversation layout to the fragment's fields, and later
 * detaches them. The constructor looks up each id in the given root view. findRequiredViewAsType
 * throws when a view is missing or of another type, and names the field in the message. unbind
 * nulls the fields and its own target, so it works once; a second call throws
 * IllegalStateException.
 */
package com.zalbezo.salesmate.fragments.messenger.detail.more;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class AssignConversationDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private AssignConversationDialogFragment target;

    public AssignConversationDialogFragment_ViewBinding(AssignConversationDialogFragment target, View source) {
        this.target = target;

        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_assign_conversation_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.df_assign_conversation_state_view, "field 'stateView'", RecyclerStateView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_assign_conversation_toolbar, "field 'toolbar'", Toolbar.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.df_assign_conversation_v_search, "field 'searchView'", ModuleSearchView.class);
    }

    @Override
    public void unbind() {
        AssignConversationDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.stateView = null;
        target.toolbar = null;
        target.searchView = null;
    }
}
