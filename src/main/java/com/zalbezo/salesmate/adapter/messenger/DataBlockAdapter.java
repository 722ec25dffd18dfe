/*
 * Renders the blocks of one chat message as rows of four kinds: plain text, HTML, image or file.
 * The kind is chosen per item by its class and type string. getItemViewType picks the kind,
 * getItemViewType2 maps it to a layout, createViewHolder builds the matching holder, and bindItem
 * casts both holder and item by the same kind. For note messages, bindItem rewrites user and team
 * tags in the text into styled spans, and it greys deleted messages. Taps on links, images and
 * file rows, and long presses on any row, go to the optional OnMessageActionListener, which
 * callers set together with the message before binding.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.HtmlImageGetter;
import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlock;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockFileRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockHtmlRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockImageRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockTextRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageType;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;
import timber.log.Timber;

public class DataBlockAdapter extends MultiItemTypeAdapter<MessageBlockRes> {
    /**
     * getItemViewType, createViewHolder and getItemViewType2 must all agree on these values, since
     * bindItem casts holders and items by them.
     */
    private final int TYPE_TEXT = 1, TYPE_FILE = 2, TYPE_HTML = 3,TYPE_IMAGE=4;
    private Context context;
    /**
     * This drives note tag rewriting, deleted styling and long-press selection. While it is null,
     * all three are skipped.
     */
    private ChatMessage chatMessage = null;
    /**
     * This may be null, and every callback site checks it first.
     */
    private OnMessageActionListener listener;

    public DataBlockAdapter(Context context) {
        this.context = context;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public void setDataChangeListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Marking the holder non-recyclable keeps RecyclerView from reusing it for another item,
        // so the listeners and image load set below stay with this row.
        holder.setIsRecyclable(false);
        // Each branch asks getItemViewType again, so the cast matches the holder that
        // createViewHolder built for the same type.
        if (getItemViewType(position) == TYPE_FILE) {
            ViewHolderFile viewHolder = (ViewHolderFile) holder;
            // File rows are MessageBlockImageRes items whose type is not "image", so this cast
            // holds for them.
            MessageBlockImageRes messageBlockImageRes = (MessageBlockImageRes) items.get(position);
            viewHolder.tv_fileName.setText(messageBlockImageRes.getFileName());
            viewHolder.ivFile.setImageResource(StringUtils.getAttachmentIcon(messageBlockImageRes.getFileName()));
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onMessageLongClick(v);
                    // Returning false leaves the long press unconsumed, so the row's click
                    // listener can still run when the finger lifts.
                    return false;
                }
            });

        }
        else if (getItemViewType(position) == TYPE_IMAGE) {
            ViewHolderImage viewHolder = (ViewHolderImage) holder;
            MessageBlockImageRes messageBlockImageRes = (MessageBlockImageRes) items.get(position);
            // The url is final so the click listener below can capture it. A tap sends this same
            // url to onLinkClicked.
            final String url = messageBlockImageRes.getUrl();
            // The image is loaded through the image view's own context.
            ImageLoader.getInstance().load(viewHolder.ivImage.getContext())
                    .load(url)
                    .into(viewHolder.ivImage);
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onMessageLongClick(v);
                    return false;
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.d("Link click:" + url);
                    if (listener != null) listener.onLinkClicked(url);
                }
            });

        }
        // html content
        else if (getItemViewType(position) == TYPE_HTML) {
            ViewHolderWebView viewHolder = (ViewHolderWebView) holder;
            MessageBlockHtmlRes messageBlockRes = (MessageBlockHtmlRes) items.get(position);
            // The image getter is bound to this view, so inline images in the HTML are resolved
            // for this row.
            viewHolder.tvHtml.setHtml(messageBlockRes.getText(), new HtmlImageGetter(viewHolder.tvHtml));

            viewHolder.tvHtml.setOnLinkClickListner(new HtmlTextView.OnLinkClickListener() {
                @Override
                public void onLinkClicked(String url) {
                    Timber.d("Link click:" + url);
                    if (listener != null) listener.onLinkClicked(url);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onMessageLongClick(v);
                    return false;
                }
            });

        } else {
            MessageBlockTextRes messageBlockTextRes = (MessageBlockTextRes) items.get(position);
            ViewHolderText viewHolder = (ViewHolderText) holder;
            String message = messageBlockTextRes.getText();
            // Tag rewriting happens only for NOTE messages, and other types show the text
            // unchanged. Example: with referenced user id 7 named Ann, <usertag
            // userid="7">Ann</usertag> hi first loses the closing tag, then becomes <span
            // style="color:#1f62ff">Ann </span> hi.
            if (chatMessage != null && MessageType.findEnumFromValue(chatMessage.getMessage_type()) == MessageType.NOTE) {
                if (chatMessage.getReferencedUsers() != null && chatMessage.getReferencedUsers().size() > 0) {
                    message = message.replaceAll("</usertag>", "");
                    for (int i = 0; i < chatMessage.getReferencedUsers().size(); i++) {
                        // A tag is replaced only when both its id and the name right after it
                        // match a referenced user. Otherwise the opening tag stays in the text.
                        message = message.replace("<usertag userid=\"" + chatMessage.getReferencedUsers().get(i).getId() + "\">" + chatMessage.getReferencedUsers().get(i).getName(), "<span style=\"color:#1f62ff\">" + chatMessage.getReferencedUsers().get(i).getName() + " </span>");
                    }
                }
                // Team tags go through the same two steps: strip every closing tag, then swap each
                // matching opening tag plus name for a span.
                if (chatMessage.getReferencedTeams() != null && chatMessage.getReferencedTeams().size() > 0) {
                    message = message.replaceAll("</teamtag>", "");
                    for (int i = 0; i < chatMessage.getReferencedTeams().size(); i++) {
                        message = message.replace("<teamtag teamid=\"" + chatMessage.getReferencedTeams().get(i).getId() + "\">" + chatMessage.getReferencedTeams().get(i).getName(), "<span style=\"color:#1f62ff\">" + chatMessage.getReferencedTeams().get(i).getName() + " </span>");
                    }
                }
            }
            Timber.d("Message: " + message);
            // A message counts as deleted when its deleted date is non-empty. Its text is then
            // wrapped in italics and a fixed-color span.
            String htmlMessage = (chatMessage != null && chatMessage.getDeleted_date() != null && chatMessage.getDeleted_date().length() > 0 ? "<i><span style=\"color:#858FA6\">" + message + " </span></i>" : message);
            viewHolder.tv_message.setHtml(htmlMessage, new HtmlImageGetter(viewHolder.tv_message));

            viewHolder.tv_message.setOnLinkClickListner(new HtmlTextView.OnLinkClickListener() {
                @Override
                public void onLinkClicked(String url) {
                    Timber.d("Link click:" + url);
                    if (listener != null) listener.onLinkClicked(url);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onMessageLongClick(v);
                    return false;
                }
            });
        }
    }

    /**
     * A long press on any block selects the whole message, not the block. This happens only when a
     * listener and a message are set and the message is not deleted, the same test used for
     * styling above.
     */
    private void onMessageLongClick(View v) {
        if (listener != null && chatMessage != null
                && (chatMessage.getDeleted_date() == null || chatMessage.getDeleted_date().equals(""))) {
            listener.onMessageSelected(chatMessage);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // Unknown view types fall through to the text holder, matching the text-layout default in
        // getItemViewType2.
        if (viewType == TYPE_FILE) {
            return new ViewHolderFile(view);
        } else if (viewType == TYPE_IMAGE) {
            return new ViewHolderImage(view);
        }
        else if (viewType == TYPE_HTML) {
            return new ViewHolderWebView(view);
        } else {
            return new ViewHolderText(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Image and file blocks whose type is "image" render as images; other file blocks render as files.
        MessageBlockRes messageBlockRes = items.get(position);
        if (messageBlockRes instanceof MessageBlockImageRes) {
            // The match is exact and case-sensitive, so a type of "IMAGE" renders as a file row.
            if (messageBlockRes.getType().equals("image")) {
                return TYPE_IMAGE;
            } else {
                return TYPE_FILE;
            }
        } else if (messageBlockRes instanceof MessageBlockHtmlRes) {
            return TYPE_HTML;
        } else {
            // Every other item becomes a text row, and bindItem casts it to MessageBlockTextRes.
            return TYPE_TEXT;
        }
    }

    @Override
    public int getItemViewType2(int viewType) {
        // The final else returns the text layout, which covers TYPE_TEXT and any unmatched value.
        if (viewType == TYPE_FILE) {
            return R.layout.r_file_data_block;
        } else if (viewType == TYPE_HTML) {
            return R.layout.r_html_data_block;
        } else if (viewType == TYPE_IMAGE) {
            return R.layout.r_image_data_block;
        } else {
            return R.layout.r_text_data_block;
        }
    }

    class ViewHolderText extends RecyclerView.ViewHolder {
        @BindView(R.id.r_text_data_block_tv_message)
        HtmlTextView tv_message;

        public ViewHolderText(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolderFile extends RecyclerView.ViewHolder {
        @BindView(R.id.r_file_data_block_tv_file_name)
        AppTextView tv_fileName;
        @BindView(R.id.r_file_data_block_iv_file)
        AppCompatImageView ivFile;
        public ViewHolderFile(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This listener is set once when the holder is created. The position is looked up at
            // tap time, and the clicked block goes to onBlockSelected.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DataBlockAdapter.this.listener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is not bound to an adapter position, so the
                        // tap is dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            DataBlockAdapter.this.listener.onBlockSelected(
                                    (MessageBlock) DataBlockAdapter.this.items.get(position));
                        }
                    }
                }
            });
        }
    }

    /**
     * There is no listener here. The image tap and long press are attached in bindItem, where the
     * url is known.
     */
    public class ViewHolderImage extends RecyclerView.ViewHolder {
        @BindView(R.id.r_image_data_block_iv_image)
        AppCompatImageView ivImage;

        public ViewHolderImage(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    class ViewHolderWebView extends RecyclerView.ViewHolder {
        @BindView(R.id.r_html_data_block_tv_html)
        HtmlTextView tvHtml;

        public ViewHolderWebView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onBlockSelected comes from file row taps. onMessageSelected comes from long presses on a
     * non-deleted message. onLinkClicked carries link urls from text and HTML rows, and the image
     * url from image taps.
     */
    public interface OnMessageActionListener {
        void onBlockSelected(MessageBlock messageBlock);

        void onMessageSelected(ChatMessage chatMessage);

        void onLinkClicked(String url);
    }
}
