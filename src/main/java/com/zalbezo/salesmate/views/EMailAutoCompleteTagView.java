/*
 * Builds a recipient picker from an autocomplete text field and a tag list, where each tag holds
 * an EmailAddressContact as its data. A tag is added either by picking an adapter suggestion or by
 * typing an address and pressing Done. Both paths skip addresses that are already tagged and
 * notify the AddTagListener only when a tag is actually added. Nothing is accepted until
 * setAdapter installs the listeners, and getEmailAddresses then reads the tags back in order.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;

import java.util.ArrayList;
import java.util.List;

import me.kaede.tagview.OnTagDeleteListener;
import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

public class EMailAutoCompleteTagView extends LinearLayout {

    @BindView(R.id.v_autocomplete_tag_et_to)
    AppCompatAutoCompleteTextView tvAutoComplete;
    @BindView(R.id.v_autocomplete_tag_vtags)
    TagView tagView;
    private AddTagListener addTagListener;
    private EmailAddressContact selectedContact;

    public EMailAutoCompleteTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v_autocomplete_tag, this, true);
        ButterKnife.bind(this);
    }

    public void setIAddTagListener(AddTagListener addTagListener) {
        this.addTagListener = addTagListener;
    }

    /**
     * Compares address against each tag's contact in turn. It relies on every tag holding an
     * EmailAddressContact, which both adding paths ensure.
     */
    private boolean hasAddress(String address) {
        List<Tag> tagViews = tagView.getTags();
        if (tagViews.size() > 0) {
            for (int i = 0; i < tagViews.size(); i++) {
                EmailAddressContact contact = (EmailAddressContact) tagViews.get(i).getData();
                if (contact.getAddress().equals(address))
                    return true;
            }
        }
        return false;
    }

    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        tvAutoComplete.setAdapter(adapter);
        tagView.setOnTagDeleteListener(new OnTagDeleteListener() {
            @Override
            public void onTagDeleted(Tag tag, int position) {
            }
        });

        tvAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag label is the contact's name, but duplicates are judged by address, so
                // two contacts sharing one address yield a single tag.
                selectedContact = (EmailAddressContact) parent.getItemAtPosition(position);
                Tag tag = new Tag(selectedContact.getName());
                tag.setData(selectedContact);
                tag.isDeletable = true;
                if (!hasAddress(selectedContact.getAddress())) {
                    tagView.addTag(tag);
                    if (addTagListener != null)
                        addTagListener.onTagAdded(selectedContact);
                }
                // The field is cleared whether or not the tag was added.
                tvAutoComplete.setText("");
            }
        });

        tvAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    String address = tvAutoComplete.getText().toString();
                    if (address.contains("@")) {
                        Tag tag = new Tag(address);
                        EmailAddressContact contact = new EmailAddressContact();
                        contact.setName(address);
                        contact.setAddress(address);
                        contact.setId(address);
                        tag.setData(contact);
                        tag.isDeletable = true;
                        if (!hasAddress(address)) {
                            tagView.addTag(tag);
                            if (addTagListener != null)
                                addTagListener.onTagAdded(contact);
                        }
                        tvAutoComplete.setText("");
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns a new list in tag order, or an empty list when there are no tags. It also leaves
     * selectedContact pointing at the last tag's contact.
     */
    public List<EmailAddressContact> getEmailAddresses() {
        List<EmailAddressContact> contacts = new ArrayList<>();
        List<Tag> tagViews = tagView.getTags();
        if (tagViews.size() > 0) {
            for (int i = 0; i < tagViews.size(); i++) {
                EmailAddressContact contact = (EmailAddressContact) tagViews.get(i).getData();
                selectedContact = contact;
                contacts.add(contact);
            }
        }
        return contacts;
    }

    public void setError(String source) {
        tvAutoComplete.setError(source);
    }

    /**
     * Shows fixed text and disables the field so the user can no longer edit it.
     */
    public void setTextWithDisable(String source) {
        tvAutoComplete.setText(source);
        tvAutoComplete.setEnabled(false);
    }

    public String getText() {
        return tvAutoComplete.getText().toString();
    }

    /**
     * Called once for each tag actually added, with the contact stored in that tag.
     */
    public interface AddTagListener {
        void onTagAdded(EmailAddressContact emailAddressContact);
    }
}
