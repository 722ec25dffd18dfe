/*
 * A search-result row that inflates its layout into itself and shows one email thread. setEmail
 * picks the contact to display by the thread's mode, and setSenderInfo writes the contact's name
 * into tvFrom and its picture URL into the imagePath field. The method then fills the thread
 * count, attachment icon, date, subject, read-state fonts and snippet, and last builds the avatar
 * from tvFrom and imagePath and replaces the folder tags. imagePath is shared state between
 * setSenderInfo and setNameInitials within one setEmail call, so their order matters.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailMode;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.List;

import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

import org.joda.time.DateTime;

public class EmailSearchRowView
        extends RelativeLayout {
    @BindView(R.id.v_rl_email_search_row_container)
    RelativeLayout rlContainer;
    @BindView(R.id.v_email_search_row_tv_from)
    AppTextView tvFrom;
    @BindView(R.id.v_email_search_row_iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.v_email_search_row_tv_mail_exerpt)
    AppTextView tvMailSnippet;
    @BindView(R.id.v_email_search_row_tv_subject)
    AppTextView tvSubject;
    @BindView(R.id.v_email_search_row_tv_received_date)
    AppTextView tvReceivedDate;
    @BindView(R.id.v_email_search_row_tv_thread_count)
    AppTextView tvThreadCount;
    @BindView(R.id.v_email_search_row_iv_attachment)
    AppCompatImageView ivAttachment;
    @BindView(R.id.v_email_search_folders)
    TagView folderTag;

    /**
     * Written by setSenderInfo or by the empty-recipient branch and read by setNameInitials; it
     * stays as the last bound thread left it when neither writes it.
     */
    private String imagePath = "";
    /**
     * Cached from getContext() in init and used for resources and image loading.
     */
    private Context context;

    public EmailSearchRowView(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the layout's children directly under this view, so
        // ButterKnife.bind can then find their ids.
        inflater.inflate(R.layout.v_email_search_row, EmailSearchRowView.this, true);
        ButterKnife.bind(EmailSearchRowView.this);
    }

    public void setEmail(EmailThread emailThread) {
        // Only RECEIVED threads show the sender. Every other mode shows the first recipient, or
        // clears the sender text and image path when To is null or empty. The switch throws
        // NullPointerException if the lookup yields null.
        EmailMode emailMode = EmailMode.findEnumFromValue(emailThread.getEmailMode());
        switch (emailMode) {
            case RECEIVED: {
                setSenderInfo(emailThread.getFrom());
                break;
            }
            default: {
                if(emailThread.getTo()!= null && emailThread.getTo().size()>0) {
                    setSenderInfo(emailThread.getTo().get(0));
                } else {
                    tvFrom.setText("");
                    imagePath = "";
                }
                break;
            }
        }
        // Counts of 1 or less hide the count view; only real multi-mail threads show a number.
        updateThreadCount(emailThread.getEmailCount());
        updateAttachmentIcon(emailThread);

        // The thread's date string is parsed into a DateTime and then formatted for display.
        DateTime emailDate = DateTimeHelper.getInstance().parseDateTime(emailThread.getEmailDate());
        String dateTimeString = DateTimeHelper.getInstance().formatDate(emailDate);
        tvReceivedDate.setText(dateTimeString);

        tvSubject.setText(emailThread.getSubject());

        // Both branches set both fonts, so rebinding a row never keeps the unread bold style of an
        // earlier thread.
        if (emailThread.isRead()) {
            tvFrom.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tvSubject.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            tvFrom.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            tvSubject.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // An empty snippet hides its view; any other snippet shows it, which also undoes an
        // earlier hide.
        if (!emailThread.getSnippet().equals("")) {
            tvMailSnippet.setVisibility(VISIBLE);
            tvMailSnippet.setText(emailThread.getSnippet());
        } else {
            tvMailSnippet.setVisibility(GONE);
        }

        // The avatar reads the name already placed in tvFrom, so it has to come after the sender
        // or recipient has been set above.
        setNameInitials(imagePath);
        addFolderTags(emailThread.getFolders());
    }

    private void addFolderTags(
            List<String> tagsList
    ) {
        // Clearing first keeps tags from an earlier thread from piling up when the row is rebound;
        // a null or empty list leaves no tags.
        folderTag.removeAllTags();
        if (tagsList != null && tagsList.size() > 0) {
           // Each string becomes one tag in list order; duplicates are added as separate tags.
           for (int i =0 ; i<tagsList.size(); i++){
               String tag = tagsList.get(i);
               Tag tvg = new Tag(tag);
               folderTag.addTag(tvg);
           }
        }
    }

    private void updateAttachmentIcon(EmailThread emailThread) {
        if (emailThread.isHasAttachment()) {
            ivAttachment.setVisibility(View.VISIBLE);
        } else {
            ivAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * For example, 3 shows "3" and makes the view visible, while 1 or 0 hides it.
     */
    private void updateThreadCount(int EmailCount) {
        if (EmailCount > 1) {
            tvThreadCount.setText(String.valueOf(EmailCount));
            tvThreadCount.setVisibility(VISIBLE);
        } else {
            tvThreadCount.setVisibility(GONE);
        }
    }

    /**
     * A null contact leaves both tvFrom and imagePath unchanged. A null image path clears
     * imagePath.
     */
    private void setSenderInfo(EmailAddressContact contact) {
        if (contact != null) {
            if (contact.getName() != null && !contact.getName()
                                                     .equals("")) {
                tvFrom.setText(contact.getName());
            }
            else {
                tvFrom.setText(contact.getAddress());
            }
            if(contact.getImagePath() != null){
                imagePath = contact.getImagePath();
            } else {
                imagePath = "";
            }
        }
    }

    private void setNameInitials(String profileUrl) {
        // The color comes from the warm palette by the trimmed name in tvFrom, and the initials of
        // that name are uppercased for the label.
        Palette palette = Palette.warmPalette;
        String name = tvFrom.getText()
                            .toString()
                            .trim();
        int color = palette.colorFor(name);
        // The float pixel size is cut down to an int and used for both the avatar and the resize
        // of the loaded picture.
        int logoSize = (int) (context.getResources()
                                     .getDimension(R.dimen.round_image_medium));
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(
                StringUtils.getInitials(name.trim())
                           .toUpperCase(),
                color,
                logoSize,
                context.getResources()
                       .getDimensionPixelSize(R.dimen.font_size_large)
                                                         );
        // A non-empty URL is loaded as a square of logoSize with the initials avatar as the
        // placeholder; otherwise only the avatar is shown.
        if (profileUrl != null && !profileUrl.equals("")) {
            ImageLoader.getInstance()
                       .load(context)
                       .url(profileUrl)
                       .placeholder(avatarDrawable)
                       .resize(logoSize, logoSize)
                       .into(ivImage);
        }
        else {
            ImageLoader.getInstance()
                       .load(context)
                       .drawable(avatarDrawable)
                       .into(ivImage);
        }
    }
}
