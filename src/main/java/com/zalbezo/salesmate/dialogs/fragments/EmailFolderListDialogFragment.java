/*
 * Shows a list of EmailFolder items in the shared item-list dialog, with no header. newInstance
 * stores the list in the argument Bundle, and createAdapter reads it back from the same key into
 * an EmailFolderAdapter.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;

import com.zalbezo.salesmate.adapter.EmailFolderAdapter;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.webservices.models.EmailFolder;

import java.io.Serializable;
import java.util.List;

public class EmailFolderListDialogFragment extends ItemListDialogFragment<EmailFolder> {

    public static EmailFolderListDialogFragment newInstance(List<EmailFolder> emailFolders) {
        EmailFolderListDialogFragment fragment = new EmailFolderListDialogFragment();
        Bundle bundle = new Bundle();
        // The cast requires a serializable List implementation such as ArrayList.
        bundle.putSerializable("EXTRA_ITEM_LIST", (Serializable) emailFolders);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MultiItemTypeAdapter<EmailFolder> createAdapter() {
        List<EmailFolder> items = (List<EmailFolder>) getArguments().getSerializable("EXTRA_ITEM_LIST");
        EmailFolderAdapter adapter = new EmailFolderAdapter();
        adapter.addItems(items);
        return adapter;
    }

}
