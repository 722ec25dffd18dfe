/*
 * Connects a file-row holder's view fields to the matching views of an inflated row, and later
 * releases them. The constructor looks up each required view by id in the given source view and
 * stores it in the holder. After that, unbind nulls every field and detaches the holder, so it can
 * succeed only once per binding.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class FilesAdapter$ViewHolder_ViewBinding implements Unbinder {
	private FilesAdapter.ViewHolder target;

	/**
	 * Each lookup is required. A missing id, or a view of another type, makes
	 * findRequiredViewAsType throw, and the quoted field name appears in the error.
	 */
	public FilesAdapter$ViewHolder_ViewBinding(FilesAdapter.ViewHolder target, View source) {
		this.target = target;

		target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_note_fl_delete, "field 'flDelete'", FrameLayout.class);
		target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_file_iv_icon, "field 'ivIcon'", ImageView.class);
		target.tvFilename = Utils.findRequiredViewAsType(source, R.id.r_file_tv_filename, "field 'tvFilename'", AppTextView.class);
		target.tvAttachedBy = Utils.findRequiredViewAsType(source, R.id.r_file_tv_attached_by, "field 'tvAttachedBy'", AppTextView.class);
		target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.r_file_tv_file_size, "field 'tvFileSize'", AppTextView.class);
		target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.r_file_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
		target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_file_rl_container, "field 'rlContainer'", RelativeLayout.class);
		target.tvCreatedAt = Utils.findRequiredViewAsType(source, R.id.r_file_tv_created_at, "field 'tvCreatedAt'", AppTextView.class);
	}

	@Override
	public void unbind() {
		FilesAdapter.ViewHolder target = this.target;
		// Clearing this.target before the fields are nulled makes a second unbind call fail here
		// instead of silently repeating the work.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this, the holder keeps no references to the row's views. Any later access to these
		// fields through the holder throws NullPointerException.
		target.flDelete = null;
		target.ivIcon = null;
		target.tvFilename = null;
		target.tvAttachedBy = null;
		target.tvFileSize = null;
		target.swipeLayout = null;
		target.rlContainer = null;
		target.tvCreatedAt = null;
	}
}
