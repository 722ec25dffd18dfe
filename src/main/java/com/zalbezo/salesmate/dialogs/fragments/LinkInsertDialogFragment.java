/*
 * Asks for a link and optional display text to insert into a note, and returns both to the target
 * fragment. The result goes through onActivityResult with RESULT_OK, the text in
 * EXTRA_NOTE_TEXT_TITLE and the link in EXTRA_NOTE_TEXT_LINK. A blank link sets an error on the
 * link field and keeps the dialog open. Cancel closes without a result.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_link_insert_into_note)
public class LinkInsertDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_link_insert_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.df_link_insert_et_text)
    AppEditText etTitle;
    @BindView(R.id.df_link_insert_et_link)
    AppEditText etLink;
    @BindView(R.id.df_link_insert_btn_ok)
    AppButton btnOk;
    @BindView(R.id.df_link_insert_btn_cancel)
    AppTextView btnCancel;

    /**
     * Both factory methods return a new instance with no arguments. The caller must set the target
     * fragment and request code before showing the dialog.
     */
    public static LinkInsertDialogFragment notifyWhenLaidOut() {
        LinkInsertDialogFragment fragment = new LinkInsertDialogFragment();

        return fragment;
    }

    public static LinkInsertDialogFragment newInstance() {
        return new LinkInsertDialogFragment();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that the dialog is built without a title bar and with the alert
        // dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Debug log of the target request code
        timber.log.Timber.w("" + getTargetRequestCode());
        tvTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = etTitle.getText().toString().trim();
                String link = etLink.getText().toString().trim();
                if (!link.trim().isEmpty()) {
                    // A blank text field makes the link double as the title. Text "" with link
                    // "a.io" gives the title "a.io". Text " Docs " gives "Docs", because the text
                    // was trimmed above.
                    String noteTitle = text.trim().isEmpty() ? link : text;
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_NOTE_TEXT_TITLE", noteTitle);
                    intent.putExtra("EXTRA_NOTE_TEXT_LINK", link);
                    // The result goes straight to the target fragment with no fallback, so a
                    // target must be set before OK is tapped.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismissAllowingStateLoss();
                } else {
                    etLink.setError(getString(R.string.enter_url));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
