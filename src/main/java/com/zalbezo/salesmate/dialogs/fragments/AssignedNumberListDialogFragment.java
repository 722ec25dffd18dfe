/*
 * Shows a list of AssignedNumber items in the shared item-list dialog, under a styled title
 * header. newInstance stores the list and the title in the argument Bundle. createAdapter later
 * reads the list back from the same key and fills an AssignedNumberListAdapter, and
 * onActivityCreated reads the title to build the header view. Because both values live in the
 * arguments, they come back when the fragment is recreated.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AssignedNumberListAdapter;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;

import java.io.Serializable;
import java.util.List;

public class AssignedNumberListDialogFragment extends ItemListDialogFragment<AssignedNumber> {

    /**
     * The list is cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static AssignedNumberListDialogFragment newInstance(String title, List<AssignedNumber> users) {
        AssignedNumberListDialogFragment fragment = new AssignedNumberListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ITEM_LIST", (Serializable) users);
        bundle.putSerializable("EXTRA_TITLE", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MultiItemTypeAdapter<AssignedNumber> createAdapter() {
        // Reads the list back under the key newInstance used; the generic cast is unchecked.
        List<AssignedNumber> items = (List<AssignedNumber>) getArguments().getSerializable("EXTRA_ITEM_LIST");
        AssignedNumberListAdapter adapter = new AssignedNumberListAdapter();
        adapter.addItems(items);
        return adapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title was stored with putSerializable but is read with getString, which works
        // because the stored value is a String.
        String title = getArguments().getString("EXTRA_TITLE");
        AppTextView tvTitle = new AppTextView(getContext());
        tvTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        // COMPLEX_UNIT_PX is used because getDimension has already converted the dimen resource to
        // pixels.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_small));
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tvTitle.setText(title);

        FrameLayout.LayoutParams params = new FrameLayout
                .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.padding_medium);
        tvTitle.setPadding(padding, padding, padding, padding);
        tvTitle.setLayoutParams(params);
        // Hands the finished title view to the parent dialog as its header; the MATCH_PARENT width
        // lets it span the dialog.
        setHeaderView(tvTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the platform dialog title, since the header view shows the title
        // instead.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

}
