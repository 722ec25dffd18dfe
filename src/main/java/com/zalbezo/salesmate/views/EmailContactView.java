/*
 * Shows one email contact as a row with a title, an address and an add icon, and reports taps on
 * the row to a listener. The constructor inflates the layout and binds the child views, so they
 * exist before setData runs. setData stores the contact that a later tap hands back. The title
 * colour and the add icon depend on whether the contact is a user or already has an id.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.garlevia.uicomponents.drawable.DrawableUtils;

public class EmailContactView extends RelativeLayout {
    @BindView(R.id.v_email_contact_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.v_email_contact_tv_email_address)
    AppTextView tvEmailAddress;
    @BindView(R.id.v_email_contact_cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.v_email_contact_iv_add)
    AppCompatImageView tvAdd;
    private EmailAddressContact contact;
    private ContactClickListener clickListener;
    private Context context;

    public EmailContactView(Context context) {
        super(context);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Attaching with true adds the inflated children to this view, and ButterKnife.bind then
        // looks them up by id, so binding has to come after inflation.
        inflater.inflate(R.layout.v_email_contact, this, true);
        ButterKnife.bind(this);
        setupClickListener();
    }

    private void setupClickListener() {
        clParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, and taps made before one is set are dropped. The
                // contact passed is whatever setData last stored, or null if setData was never
                // called.
                if (clickListener != null) {
                    clickListener.onContactClicked(contact);
                }

            }
        });
    }

    public void setData(EmailAddressContact contact) {
        this.contact = contact;
        String name = contact.getName();
        String address = contact.getAddress();
        // A null name is passed on as an empty string rather than null.
        DrawableUtils.setTextOrHide(tvTitle, name != null ? name : "");
        tvEmailAddress.setText(address);
        String id = contact.getId();
        // Users and contacts with a non-empty id hide the add icon. Any other contact, such as a
        // non-user with a null or "" id, shows it. The title colour is set only for users and for
        // the add case, so a non-user that has an id keeps the colour from the layout or from an
        // earlier setData call.
        if (contact.getContactType() == EmailAddressContact.ContactType.USER ||
                id != null && !id.equals("")) {
            if (contact.getContactType() == EmailAddressContact.ContactType.USER) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color
                        .app_text_color_dark));
            }
            tvAdd.setVisibility(GONE);
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color
                    .app_text_color_dark));
            tvAdd.setVisibility(VISIBLE);
        }
    }

    public void setEmailContactViewClickListener(ContactClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface ContactClickListener {
        void onContactClicked(EmailAddressContact contact);
    }

}
