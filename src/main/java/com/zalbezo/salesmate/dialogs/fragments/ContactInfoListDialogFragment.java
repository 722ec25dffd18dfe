/*
 * Shows a list of ContactInfo items in the shared item-list dialog, under a styled title header.
 * newInstance puts the list and the title into the argument Bundle. createAdapter reads the list
 * back from the same key into a ContactInfoAdapter, and onActivityCreated reads the title to build
 * the header TextView. Keeping both values in the arguments lets them survive fragment recreation.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ContactInfoAdapter;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ContactInfo;

import java.io.Serializable;
import java.util.List;

public class ContactInfoListDialogFragment extends ItemListDialogFragment<ContactInfo> {

    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList, or a ClassCastException follows.
     */
    public static ContactInfoListDialogFragment newInstance(String title,List<ContactInfo> users) {
        ContactInfoListDialogFragment fragment = new ContactInfoListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ITEM_LIST", (Serializable) users);
        bundle.putSerializable("EXTRA_TITLE",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MultiItemTypeAdapter<ContactInfo> createAdapter() {
        // Reads the list under the key newInstance wrote; the generic cast is unchecked.
        List<ContactInfo> items = (List<ContactInfo>) getArguments().getSerializable("EXTRA_ITEM_LIST");
        ContactInfoAdapter adapter = new ContactInfoAdapter();
        adapter.addItems(items);
        return adapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored with putSerializable, read with getString; this works because the value is a
        // String.
        String title = getArguments().getString("EXTRA_TITLE");
        AppTextView tvTitle = new AppTextView(getContext());
        tvTitle.setTypeface(Typeface.create("sans-serif-medium",Typeface.NORMAL));
        // getDimension already returns pixels, which is why the unit is COMPLEX_UNIT_PX.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_small));
        tvTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        tvTitle.setText(title);

        // The MATCH_PARENT width lets the title span the dialog, and WRAP_CONTENT height fits the
        // text plus the padding set below.
        FrameLayout.LayoutParams params = new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.padding_medium);
        tvTitle.setPadding(padding,padding,padding,padding);
        tvTitle.setLayoutParams(params);
        // Hands the title view to the parent dialog, which shows it as the header.
        setHeaderView(tvTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the platform title, because the header view above already shows
        // it.
        setStyle( STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }
}
