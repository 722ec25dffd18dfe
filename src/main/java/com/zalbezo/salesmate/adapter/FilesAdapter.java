/*
 * Renders a list of file attachments as swipeable rows in a RecyclerView. For each item, bindItem
 * fills in the file name, a relative creation date, the uploader's name, a size-and-date line and
 * an icon. Google Drive items show a drive label and a drive icon where other files show a
 * formatted size and a name-based icon. Each holder routes taps on the delete area and on the row
 * body to the listener passed to setDataChangedListener. It passes the item under the holder's
 * current position.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.filter.OnItemClickListener;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.FormatUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AttachmentType;
import com.zalbezo.salesmate.webservices.models.FileAttachment;

public class FilesAdapter extends SwipeItemAdapter<FileAttachment> {


	private Context context;

	/**
	 * This is null until setDataChangedListener is called. While it is null, delete and row taps
	 * are ignored.
	 */
	private FileActionListener<FileAttachment> listener;


	public FilesAdapter(Context context) {
		this.context = context;
	}

	public void setDataChangedListener(FileActionListener<FileAttachment> dataChangedListener) {
		this.listener = dataChangedListener;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.r_file_swipe_layout;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
		return new ViewHolder(v);
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// items comes from the base adapter, and position must be a valid index into it.
		FileAttachment attachment = items.get(position);
		viewHolder.tvFilename.setText(attachment.getFileName());
		String strDate = DateTimeHelper.getInstance().formatRelativeDate(attachment.getCreatedAt());
		viewHolder.tvCreatedAt.setText(strDate);

		// The uploader's name fills the string resource's placeholder. A null getCreatedBy() would
		// throw NullPointerException here.
		viewHolder.tvAttachedBy.setText(context.getString(R.string.r_file_attached_by_string, attachment.getCreatedBy().getName()));

		String size = FormatUtils.formatFileSize(attachment.getSize());
		String fileSize;
		// Both branches fill the same two-slot template with the relative date in the second slot.
		// The first slot holds a drive label for Google Drive items, for example, and the
		// formatted byte size otherwise.
		if (attachment.getAttachmentType() == AttachmentType.GOOGLE_DRIVE) {
			fileSize = context.getString(R.string.r_file_file_size, context.getString(R.string.file_adapter_google_drive), strDate);
		} else {
			fileSize = context.getString(R.string.r_file_file_size, size, strDate);
		}
		// The formatted template is parsed as HTML, so any markup in the string resource renders
		// as styling and is not shown as text.
		viewHolder.tvFileSize.setText(Html.fromHtml(fileSize));

		if (attachment.getAttachmentType() == AttachmentType.GOOGLE_DRIVE) {
			viewHolder.ivIcon.setImageResource(R.drawable.ic_google_drive);
		} else {
			String filename = attachment.getFileName();
			// Non-drive files get an icon chosen by FormatUtils from the file name.
			viewHolder.ivIcon.setImageResource(FormatUtils.getFileIconRes(filename));
		}
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.r_file;
	}


	/**
	 * This is a non-static inner class, so its click handlers can reach the enclosing adapter's
	 * listener and getItem.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.r_file_swipe_layout)
		SwipeLayout swipeLayout;

		@BindView(R.id.r_note_fl_delete)
		FrameLayout flDelete;

		@BindView(R.id.r_file_iv_icon)
		ImageView ivIcon;

		@BindView(R.id.r_file_tv_filename)
		AppTextView tvFilename;

		@BindView(R.id.r_file_tv_attached_by)
		AppTextView tvAttachedBy;

		@BindView(R.id.r_file_tv_file_size)
		AppTextView tvFileSize;

		@BindView(R.id.r_file_tv_created_at)
		AppTextView tvCreatedAt;

		@BindView(R.id.r_file_rl_container)
		RelativeLayout rlContainer;

		public ViewHolder(View v) {
			super(v);
			// Binding has to run first, because it fills flDelete and rlContainer before listeners
			// are attached to them.
			ButterKnife.bind(this, v);
			flDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						// The position is read at click time, because the holder is reused for
						// different items. It is NO_POSITION when the holder is no longer tied to
						// an adapter position, and the tap is then dropped.
						int position = getAdapterPosition();
						if (position == RecyclerView.NO_POSITION) {
							return;
						}
						FileAttachment attachment = getItem(position);
						listener.onDeleteClicked(attachment, position);
					}
				}
			});
			rlContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						// This follows the same position guard as the delete handler, so a stale
						// holder never reports a row tap.
						int position = getAdapterPosition();
						if (position == RecyclerView.NO_POSITION) {
							return;
						}
						FileAttachment attachment = getItem(position);
						listener.onItemClick(attachment, position);
					}
				}
			});
		}
	}

	/**
	 * Extends the item-click callback with a delete callback. Both receive the tapped item and its
	 * adapter position at the time of the click.
	 */
	public interface FileActionListener<FileAttachment> extends OnItemClickListener<FileAttachment> {
		public void onDeleteClicked(FileAttachment attachment, int position);
	}
}
