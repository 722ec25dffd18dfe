/*
 * Shows a small dialog for editing a call note and returns it to the fragment that opened it.
 * newInstance puts the starting text under EXTRA_NOTES, onViewCreated copies it into the edit
 * field, and OK sends the trimmed text back under the same key through the target fragment's
 * onActivityResult with RESULT_OK before dismissing; Cancel dismisses with no result.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_outgoing_call_notes)
public class OutgoingCallNoteDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_outgoing_call_notes_et_notes)
    AppEditText etNotes;
    @BindView(R.id.df_outgoing_call_notes_btn_ok)
    AppButton btnOk;
    @BindView(R.id.df_outgoing_call_notes_btn_cancel)
    AppTextView btnCancel;

    @Override
    public boolean usesEventBus() {
        return false;
    }


    private String note = "";

    public static OutgoingCallNoteDialogFragment newInstance(String notes) {
        OutgoingCallNoteDialogFragment df = new OutgoingCallNoteDialogFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_NOTES", notes);
        df.setArguments(args);
        return df;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to an empty string when no EXTRA_NOTES was put.
        String notes = getArguments().getString("EXTRA_NOTES", "");
        etNotes.setText(notes);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Surrounding whitespace is trimmed, so a note of only spaces comes back as an
                // empty string.
                note = etNotes.getText().toString().trim();
                intent.putExtra("EXTRA_NOTES", note);
                // Needs a target fragment set by the opener.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismissAllowingStateLoss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

}
