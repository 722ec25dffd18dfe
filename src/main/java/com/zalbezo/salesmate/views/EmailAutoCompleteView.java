/*
 * Turns typed text in a token field into EmailAddressContact tokens. Each token is shown as an
 * inflated text view labelled with the contact's name or, if there is none, its address. The token
 * library calls defaultObject to build a contact from raw text and shouldIgnoreToken to refuse
 * one. Here that refuses blank or "@"-less addresses and duplicates of existing tokens.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.List;

/**
 * Token field for email recipients. Every token object must be an EmailAddressContact.
 */
public class EmailAutoCompleteView extends TokenCompleteTextView<EmailAddressContact> {

    public EmailAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(EmailAddressContact object) {
        return createTokenView(object);
    }

    @Override
    protected EmailAddressContact defaultObject(String completionText) {
        return createContact(completionText);
    }

    @Override
    protected CharSequence tokenToString(EmailAddressContact token) {
        // The text under a token is its address, the same text that defaultObject reads back.
        return token.getAddress();
    }

    @Override
    public boolean shouldIgnoreToken(EmailAddressContact token) {
        return shouldIgnoreContact(token);
    }

    protected View createTokenView(EmailAddressContact emailAddressContact) {
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false, so the view is returned without being added to any
        // parent.
        AppTextView textView = (AppTextView) layoutInflater.inflate(R.layout.v_email_token_textview, (ViewGroup) getParent(), false);
        String name = emailAddressContact.getName();
        if (name == null || name.equals("")) {
            name = emailAddressContact.getAddress();
        }
        textView.setText(name);
        return textView;
    }

    /**
     * Only the address is filled in from the typed text.
     */
    protected EmailAddressContact createContact(String completionText) {
        EmailAddressContact contact = new EmailAddressContact();
        contact.setAddress(completionText);
        return contact;
    }

    public boolean shouldIgnoreContact(EmailAddressContact emailAddressContact) {
        String address = emailAddressContact.getAddress();
        if ((address == null || address.equals("")) || !address.contains("@"))
            return true;
        List<EmailAddressContact> contacts = getObjects();
        if (contacts.size() > 0) {
            for (int i = 0; i < contacts.size(); i++) {
                EmailAddressContact address1 = contacts.get(i);
                if (address1.getAddress().equals(emailAddressContact.getAddress()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Runs the token field's completion on the text still being typed, so that text passes through
     * defaultObject and shouldIgnoreToken like any other token.
     */
    public void commitPendingToken() {
        performCompletion();
    }

    public void setTextWithDisable(String address) {
        setText(address);
        setEnabled(false);
    }

}
