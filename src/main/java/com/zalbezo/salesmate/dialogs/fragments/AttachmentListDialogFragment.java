/*
 * Shows a list of FileAttachment items in the shared item-list dialog, with no header. newInstance
 * stores the list in the argument Bundle, and createAdapter reads it back from the same key into
 * an AttachmentAdapter.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;

import com.zalbezo.salesmate.adapter.AttachmentAdapter;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.webservices.models.FileAttachment;

import java.io.Serializable;
import java.util.List;

public class AttachmentListDialogFragment extends ItemListDialogFragment<FileAttachment> {

    public static AttachmentListDialogFragment newInstance(List<FileAttachment> files) {
        AttachmentListDialogFragment fragment = new AttachmentListDialogFragment();
        Bundle bundle = new Bundle();
        // The cast requires a serializable List implementation such as ArrayList.
        bundle.putSerializable("EXTRA_ITEM_LIST", (Serializable) files);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MultiItemTypeAdapter<FileAttachment> createAdapter() {
        List<FileAttachment> items = (List<FileAttachment>) getArguments().getSerializable("EXTRA_ITEM_LIST");
        AttachmentAdapter adapter = new AttachmentAdapter();
        adapter.addItems(items);
        return adapter;
    }
}
