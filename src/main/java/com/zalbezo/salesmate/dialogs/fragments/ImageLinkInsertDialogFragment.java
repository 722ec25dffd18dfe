/*
 * Prompts for an image link and returns it to the target fragment. The result arrives through
 * onActivityResult with RESULT_OK, the target request code and the link in the EXTRA_IMAGE_LINK
 * extra. A blank entry sets an error on the field and keeps the dialog open. Cancel closes without
 * sending a result.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_image_link_insert)
public class ImageLinkInsertDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_image_link_insert_et_link)
    AppEditText etLink;
    @BindView(R.id.df_image_link_insert_btn_ok)
    AppButton btnOk;
    @BindView(R.id.df_image_link_insert_btn_cancel)
    AppTextView btnCancel;

    /**
     * Returns a plain new instance with no arguments. The caller sets the target fragment and
     * request code that should receive the link.
     */
    public static ImageLinkInsertDialogFragment notifyWhenLaidOut() {
        return new ImageLinkInsertDialogFragment();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the alert dialog theme. setStyle only affects a dialog
        // that has not been created yet, which is why the call sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is trimmed before sending, so an entry of "  pic.png " is delivered as
                // "pic.png".
                String link = etLink.getText().toString().trim();
                if (!link.trim().isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_IMAGE_LINK", link);
                    // Without a target fragment the link is not delivered anywhere, but the dialog
                    // still closes.
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                    dismissAllowingStateLoss();
                } else {
                    etLink.setError("link can't be empty");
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
