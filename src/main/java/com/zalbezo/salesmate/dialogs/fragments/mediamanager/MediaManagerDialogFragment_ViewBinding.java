/*
 * Connects the media manager dialog fragment to its layout. The constructor looks up the toolbar,
 * the list and grid recycler views, the empty-state view, four toolbar icons and the copy-info
 * text inside the given root view, and stores each one in the fragment's fields. unbind later sets
 * those fields back to null.
 */
package com.zalbezo.salesmate.dialogs.fragments.mediamanager;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class MediaManagerDialogFragment_ViewBinding implements Unbinder {
    private MediaManagerDialogFragment target;

    public MediaManagerDialogFragment_ViewBinding(MediaManagerDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException carrying the quoted field
        // description if the id is not found under source or the view has a different type, so a
        // layout change that drops or retypes one of these views fails here when the fragment
        // binds.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_media_manager_toolbar, "field 'toolbar'", Toolbar.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_medial_manager_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.df_medial_manager_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
        target.rvDataGrid = Utils.findRequiredViewAsType(source, R.id.df_medial_manager_rv_data_grid, "field 'rvDataGrid'", SmartRecyclerView.class);
        target.ivGrid = Utils.findRequiredViewAsType(source, R.id.df_media_manager_iv_grid, "field 'ivGrid'", AppCompatImageView.class);
        target.ivList = Utils.findRequiredViewAsType(source, R.id.df_media_manager_iv_list, "field 'ivList'", AppCompatImageView.class);
        target.ivSortBy = Utils.findRequiredViewAsType(source, R.id.df_media_manager_iv_sort_by, "field 'ivSortBy'", AppCompatImageView.class);
        target.ivFilter = Utils.findRequiredViewAsType(source, R.id.df_media_manager_iv_filter, "field 'ivFilter'", AppCompatImageView.class);
        target.tvCopyInfo = Utils.findRequiredViewAsType(source, R.id.df_medial_manager_tv_copy_info, "field 'tvCopyInfo'", AppTextView.class);
    }

    @Override
    public void unbind() {
        MediaManagerDialogFragment target = this.target;
        // Each binding can be released only once. A second unbind call throws because target was
        // already set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are cleared so it no longer holds on to the view tree after
        // unbind.
        target.toolbar = null;
        target.rvData = null;
        target.recyclerStateView = null;
        target.rvDataGrid = null;
        target.ivGrid = null;
        target.ivList = null;
        target.ivSortBy = null;
        target.ivFilter = null;
        target.tvCopyInfo = null;
    }
}
