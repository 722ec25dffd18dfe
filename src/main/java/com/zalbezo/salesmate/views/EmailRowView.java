/*
 * A list row that inflates the email row layout into itself and fills its child views from an
 * Email. bindEmail decides which name to show: the first recipient when the mail is in the current
 * user's sent folder, the sender otherwise. It then sets the date, subject, read-state fonts,
 * excerpt, scheduled-time label, and finally either the selection look or the avatar. The
 * selectable flag is read once from XML and decides which of those two last steps runs. The avatar
 * is built from the text already in tvFrom, so the name must be set before the avatar code runs.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.AppResources;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailFolder;
import com.zalbezo.salesmate.webservices.models.EmailFolderType;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.List;

/**
 * EmailRowView in list
 */
public class EmailRowView
        extends RelativeLayout {
    /**
     * ButterKnife.bind in init fills these fields; they are null until the constructor has
     * finished.
     */
    @BindView(R.id.v_rl_email_row_container)
    RelativeLayout rlContainer;
    @BindView(R.id.v_email_row_tv_from)
    AppTextView tvFrom;
    @BindView(R.id.v_email_row_iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.v_email_row_tv_mail_exerpt)
    AppTextView tvMailExerpt;
    @BindView(R.id.v_email_row_tv_subject)
    AppTextView tvSubject;
    @BindView(R.id.v_email_row_tv_received_date)
    AppTextView tvReceivedDate;
    @BindView(R.id.v_email_row_tv_scheduled_mail)
    AppTextView tvScheduledMailTime;
    /**
     * Read from the first entry of the styleable array, defaulting to false when the XML does not
     * set it; rows are selectable only when it is true.
     */
    private boolean selectable;
    /**
     * Kept from getContext() in init and used for colors, strings, dimensions and image loading.
     */
    private Context context;

    public EmailRowView(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.emailRowViewAttrs);
        try {
            // Read the styleable attributes from the XML and assign them.
            selectable = attributes.getBoolean(0, false);
        }
        finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            attributes.recycle();
        }
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children directly under this
        // RelativeLayout, and binding after that lets the ids be found among them.
        inflater.inflate(R.layout.v_email_row, EmailRowView.this, true);
        ButterKnife.bind(EmailRowView.this);
    }

    /**
     * Same as bindEmail with selected false, so a selectable row shows as unselected.
     */
    public void setEmail(Email email) {
        bindEmail(email, false);
    }

    public void bindEmail(Email email, boolean selected) {
        // For sent mail, the first recipient's name is shown, or their address when the name is
        // null or empty; an empty To list clears the text.
        if (isInFolder(EmailFolderType.SENT, email)) {
            List<EmailAddressContact> list = email.getTo();
            if (list.size() > 0) {
                EmailAddressContact contact = list.get(0);
                if (contact.getName() != null && !contact.getName()
                                                         .equals("")) {
                    tvFrom.setText(contact.getName());
                }
                else {
                    tvFrom.setText(contact.getAddress());
                }
            }
            else {
                tvFrom.setText("");
            }
        }
        else {
            // Received and other mail shows the sender's name, falling back to the sender's
            // address when the name is null or empty.
            if (email.getFromName() != null && !email.getFromName()
                                                     .equals("")) {
                tvFrom.setText(email.getFromName());
            }
            else {
                tvFrom.setText(email.getFromEmail());
            }
        }
        String dateTimeString = DateTimeHelper.getInstance()
                                              .relativeDayLabel(email.getEmailDate());
        tvReceivedDate.setText(dateTimeString);
        tvSubject.setText(email.getSubject());
        // Both branches set both typefaces, so binding the same row again always overwrites the
        // style left by the previous email.
        if (email.isRead()) {
            tvFrom.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tvSubject.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        else {
            tvFrom.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            tvSubject.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // An empty body hides the excerpt view; a non-empty one makes it visible again and shows
        // the body.
        if (!email.getTextBody()
                  .equals("")) {
            tvMailExerpt.setVisibility(VISIBLE);
            tvMailExerpt.setText(email.getTextBody());
        }
        else {
            tvMailExerpt.setVisibility(GONE);
        }
        // Scheduled mail hides the received date; the scheduled label is shown only when a
        // scheduled object exists, otherwise both date views end up hidden.
        if (isInFolder(EmailFolderType.SCHEDULED, email)) {
            tvReceivedDate.setVisibility(View.GONE);
            if (email.getScheduledObject() != null) {
                tvScheduledMailTime.setVisibility(View.VISIBLE);
                String dateAndTime = email.getScheduledObject()
                                          .getDateTimeString();
                DateTimeHelper dtHelper = DateTimeHelper.getInstance();
                String dateTimeStr = dtHelper.formatRelativeLabel(dateAndTime);
                tvScheduledMailTime.setText(context.getString(R.string.email_row_view_email_scheculed_with_date_time, dateTimeStr));
            }
            else {
                tvScheduledMailTime.setVisibility(View.GONE);
            }
        }
        else {
            tvReceivedDate.setVisibility(View.VISIBLE);
            tvScheduledMailTime.setVisibility(View.GONE);
        }
        // Selectable rows go through updateSelection, which also draws the avatar when the row is
        // unselected; other rows get the avatar directly.
        if (selectable) {
            updateSelection(email, selected);
        }
        else {
            setNameInitials(email);
        }
    }

    /**
     * When selected, shows a check icon on a colored background and highlights the row; otherwise
     * resets the row to white and redraws the avatar. It can be called on its own to toggle
     * selection, but the avatar then uses whatever name a previous bindEmail left in tvFrom.
     */
    public void updateSelection(
            Email email,
            boolean selected
    ) {
        if (selected) {
            ivImage.setImageResource(R.drawable.ic_done_white_40dp);
            ivImage.setBackgroundColor(ContextCompat.getColor(context, R.color.app_place_holder_empty_msg));
            rlContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_row_color));
        }
        else {
            rlContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            setNameInitials(email);
        }
    }

    private boolean isInFolder(
            EmailFolderType folderType,
            Email email
    ) {
        // Returns true as soon as one folder has the given type and its owner, turned into a
        // string, equals the current user id ignoring case. For example, owner 42 matches the user
        // id "42". A null or empty list returns false.
        List<EmailFolder> folderList = email.getEmailFolderList();
        if (folderList != null && folderList.size() > 0) {
            for (int i = 0; i < folderList.size(); i++) {
                EmailFolder folder = folderList.get(i);
                if (folder.getType() == folderType && String.valueOf(folder.getOwner())
                                                             .equalsIgnoreCase(AppPreferences.getInstance()
                                                                                             .getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setNameInitials(Email email) {
        // The color is taken from the warm palette by the trimmed name in tvFrom, and the label
        // shows the uppercased initials of that name.
        Palette palette = Palette.warmPalette;
        String name = tvFrom.getText()
                            .toString()
                            .trim();
        int color = palette.colorFor(name);
        // getDimension returns a float in pixels; casting it to int drops the fraction, and the
        // same size is used for the drawable and for the resize below.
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

        String profileUrl = email.getImagePath();
        // With an image path, the picture is loaded from the URL into a logoSize by logoSize
        // square, with the initials avatar as the placeholder; without one, only the avatar is
        // shown.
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

    /**
     * Gives callers the avatar view, which holds either the initials, the loaded picture or the
     * check icon, depending on the last bind.
     */
    public RoundedImageView getInitialsImageView() {
        return ivImage;
    }
}
