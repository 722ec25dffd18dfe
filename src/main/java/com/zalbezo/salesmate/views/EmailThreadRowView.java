/*
 * Shows one email thread as a list row: bindThread reads an EmailThread and fills in the sender or
 * first recipient, thread count, attachment icon, relative date, subject, snippet and avatar. On
 * construction the view reads one boolean attribute, inflates its layout into itself and binds the
 * child views by id. updateSender must run before the avatar step, because setNameInitials takes
 * the initials from tvFrom's current text and loads from the imagePath field that updateSender
 * sets. showInitials and actionModeEnabled decide whether the avatar may show a selected icon
 * instead.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.AppResources;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailMode;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

public class EmailThreadRowView extends RelativeLayout {

    @BindView(R.id.v_rl_email_row_container)
    RelativeLayout      rlContainer;
    @BindView(R.id.v_email_row_tv_from)
    AppTextView         tvFrom;
    @BindView(R.id.v_email_row_iv_image)
    RoundedImageView    ivImage;
    @BindView(R.id.v_email_row_tv_mail_exerpt)
    AppTextView         tvMailSnippet;
    @BindView(R.id.v_email_row_tv_subject)
    AppTextView         tvSubject;
    @BindView(R.id.v_email_row_tv_received_date)
    AppTextView         tvReceivedDate;
    @BindView(R.id.v_email_row_tv_thread_count)
    AppTextView         tvThreadCount;
    @BindView(R.id.v_email_row_iv_attachment)
    AppCompatImageView  ivAttachment;

    /**
     * Starts empty, which means the avatar shows initials only. updateSender replaces it for each
     * non-null contact, and sets it back to empty when that contact has no image path.
     */
    private String imagePath = "";

    /**
     * Read from index 0 of the row's styleable attributes, default false; when true, bindThread
     * goes through updateImage so a selected row can show the selected icon.
     */
    private boolean showInitials;

    /**
     * True while the list is in action mode (some row selected); the avatar then shows the
     * selection state, as with showInitials.
     */
    private boolean actionModeEnabled;

    /**
     * Cached in initView; setNameInitials uses it for dimensions and for the image loader.
     */
    private Context context;

    /**
     * The only constructor takes an AttributeSet, as layout inflation supplies one; attributes are
     * read before the child layout is inflated.
     */
    public EmailThreadRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.emailThreadRowAttrs);
        try {
            showInitials = ta.getBoolean(0, false);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading throws.
            ta.recycle();
        }
    }

    private void initView() {
        context = getContext();

        LayoutInflater inflater;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the row layout's views become children of this RelativeLayout
        // itself.
        inflater.inflate(R.layout.v_email_thread_row, this, true);
        // Must follow inflate: binding looks the @BindView ids up among the inflated children, and
        // a missing id throws.
        ButterKnife.bind(this);
    }

    /**
     * Only stores the flag; it takes effect on the next bindThread.
     */
    public void setActionModeEnable(boolean enable) {
        this.actionModeEnabled = enable;
    }

    /**
     * Binds as not selected, so the selected icon never shows through this path.
     */
    public void setEmail(EmailThread emailThread) {
        bindThread(emailThread, false);
    }

    public void bindThread(final EmailThread emailThread, boolean selectedEmail) {

        // Show sender/receiver
        EmailMode emailMode = EmailMode.findEnumFromValue(emailThread.getEmailMode());

        // RECEIVED shows the sender. Every other mode shows the first To recipient. With a null or
        // empty To list, tvFrom and imagePath are cleared.
        switch (emailMode) {
            case RECEIVED:
                // A null sender leaves tvFrom and imagePath as the previous bind set them.
                updateSender(emailThread.getFrom());
                break;

            default:
                if (emailThread.getTo() != null && emailThread.getTo().size() > 0) {
                    updateSender(emailThread.getTo().get(0));
                } else {
                    tvFrom.setText("");
                    imagePath = "";
                }
                break;
        }

        // Set thread count
        updateThreadCount(emailThread.getEmailCount());

        // Set attachment
        updateAttachment(emailThread);

        // Set email/receive date
        String displayDate = DateTimeHelper.getInstance().formatRelativeDate(emailThread.getEmailDate());
        tvReceivedDate.setText(displayDate);

        // Set subject
        if (emailThread.getSubject() == null || emailThread.getSubject().trim().equals("")) {
            tvSubject.setText("No subject");
        } else {
            tvSubject.setText(emailThread.getSubject());
        }

        // Change status for read email
        if (emailThread.isRead()) {

            tvFrom.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tvSubject.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        } else {
            // Unread threads show a medium-weight sender and a bold subject; read ones use the
            // normal default typeface.
            tvFrom.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

            tvSubject.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (!emailThread.getSnippet().equals("")) {
            tvMailSnippet.setVisibility(View.VISIBLE);
            // Trimmed, then parsed as HTML, so markup and entities in the snippet render as styled
            // text.
            tvMailSnippet.setText(Html.fromHtml(emailThread.getSnippet().trim()));
        } else {
            tvMailSnippet.setVisibility(View.GONE);
        }

        // Without either flag the selected state is ignored and the avatar always shows the
        // contact image or initials.
        if (showInitials || actionModeEnabled) {
            updateImage(emailThread, selectedEmail);
        } else {
            setNameInitials(imagePath);
        }
    }

    private void updateAttachment(final EmailThread emailThread) {

        if (emailThread.isHasAttachment()) {
            ivAttachment.setVisibility(View.VISIBLE);
        } else {
            ivAttachment.setVisibility(View.GONE);
        }
    }

    private void updateThreadCount(final int count) {
        // The badge appears only for threads of two or more mails: a count of 3 shows "3", while 1
        // or 0 hides it with GONE.
        if (count > 1) {
            tvThreadCount.setText(String.valueOf(count));
            tvThreadCount.setVisibility(VISIBLE);
        } else {
            tvThreadCount.setVisibility(GONE);
        }
    }

    /**
     * Update sender/recipient.
     *
     * @param emailAddressContact sender
     */
    private void updateSender(final EmailAddressContact emailAddressContact) {
        // An empty name falls back to the address, so tvFrom always holds the text the initials
        // are later made from.
        if (emailAddressContact != null) {
            if (emailAddressContact.getName() != null && !emailAddressContact.getName().equals("")) {
                tvFrom.setText(emailAddressContact.getName());
            } else {
                tvFrom.setText(emailAddressContact.getAddress());
            }

            if (emailAddressContact.getImagePath() != null) {
                imagePath = emailAddressContact.getImagePath();
            } else {
                imagePath = "";
            }
        }
    }

    /**
     * Update image.
     *
     * @param emailThread   email
     * @param selectedEmail selected yes/no.
     */
    public void updateImage(final EmailThread emailThread, final boolean selectedEmail) {
        // When selected, a fixed selected-state drawable replaces the avatar; imagePath is left as
        // it is for the next unselected bind.
        if (selectedEmail) {
            ivImage.setImageResource(R.drawable.ic_blue_round_selected);
        } else {
            setNameInitials(imagePath);
        }
    }

    /**
     * Shows the contact image, or a drawable with the initials of the shown name when there is no image.
     */
    private void setNameInitials(String imagePath) {

        Palette palette = Palette.warmPalette;
        // Uses whatever updateSender put in tvFrom, name or address; both the palette colour and
        // the upper-cased initials are derived from this text.
        String userName = tvFrom.getText().toString().trim();

        int color = palette.colorFor(userName);
        // The dimension is in pixels and truncated to int; it sizes both the initials drawable and
        // the resized remote image.
        int size = (int) (context.getResources().getDimension(R.dimen.round_image_medium));

        AvatarDrawable drawable = DrawableUtils.createLabel(StringUtils.getInitials(userName.trim()).toUpperCase(),
                color, size, context.getResources().getDimensionPixelSize(R.dimen.font_size_large));

        // With a path, the initials drawable is the placeholder while the image loads, and the
        // image is resized to a size-by-size square; without one, only the initials drawable is
        // shown.
        if (imagePath != null && !imagePath.equals("")) {

            ImageLoader.getInstance().load(context).url(imagePath)
                    .placeholder(drawable)
                    .resize(size, size)
                    .into(ivImage);

        } else {
            ImageLoader.getInstance().load(context).
                    drawable(drawable)
                    .into(ivImage);
        }
    }

    /**
     * Gives callers the bound avatar view so they can act on it directly.
     */
    public RoundedImageView getInitialsImageView() {
        return ivImage;
    }
}
