/*
 * Shows a note as HTML, taken from the EXTRA_NOTE argument and empty if that key is absent, with a
 * button that closes the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.views.htmltextview.HtmlTextView;

@ToolbarConfig(titleRes = R.layout.df_full_note)
public class FullNoteDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_full_note_tv_text)
    HtmlTextView tvNote;
    @BindView(R.id.df_full_note_btn_close)
    AppButton btnClose;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The caller sets the arguments directly, because there is no factory method here. A
        // missing key falls back to an empty string.
        String strNote = getArguments().getString("EXTRA_NOTE", "");
        tvNote.setHtmlFromString(strNote);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses plain dismiss, unlike the other dialogs here. It commits normally and does
                // not allow state loss.
                FullNoteDialogFragment.this.dismiss();
            }
        });
    }

}
