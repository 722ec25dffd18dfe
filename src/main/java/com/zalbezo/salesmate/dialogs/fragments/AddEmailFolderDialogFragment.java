/*
 * Shows a small dialog for entering an email folder name and hands the trimmed name to a listener.
 * In onActivityCreated the fragment reads a Mode from its arguments. In EDIT mode it pre-fills the
 * field and switches the title to the edit-mode string. The OK button rejects a blank name with an
 * inline error. Otherwise OK passes the name to the listener, if one was set through
 * setFolderNameListener, and dismisses the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(
        titleRes = R.layout.df_add_email_folder
)
public class AddEmailFolderDialogFragment extends BaseDialogFragment {


    @BindView(R.id.df_add_email_folder_et_foldername)
    AppEditText etFolderName;
    @BindView(R.id.df_add_email_folder_btn_ok)
    AppButton btnOk;
    @BindView(R.id.df_add_email_folder_btn_cancel)
    AppButton btnCancel;

    /**
     * Optional receiver of the entered name. It stays null unless setFolderNameListener is called,
     * and in that case OK still dismisses the dialog but reports nothing.
     */
    private FolderNameListener listener;

    public void setFolderNameListener(FolderNameListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * Chooses between pre-filling an existing name (EDIT) and starting from an empty field (ADD).
     * It is passed through the "EXTRA_MODE" argument.
     */
    enum Mode {
        EDIT, ADD
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must hold a Mode under "EXTRA_MODE". A missing value yields null, and a
        // Java switch on null throws NullPointerException.
        Mode mode = (Mode) getArguments().getSerializable("EXTRA_MODE");
        switch (mode) {
            case EDIT:
                String prefillValue = getArguments().getString("EXTRA_FOLDER_NAME", "");
                etFolderName.setText(prefillValue);
                // Places the cursor after the pre-filled text, so for "Inbox" the selection goes
                // to index 5.
                etFolderName.setSelection(prefillValue.length());
                setTitle2(getString(R.string.df_add_email_folder_edit_mode_title));
                getDialog().setTitle(getString(R.string.df_add_email_folder_edit_mode_title));
                break;
            // ADD mode keeps the empty field and the title from the layout.
            default:
                break;
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes an all-space entry count as empty, and turns "  Sales " into
                // "Sales".
                String folderName = etFolderName.getText().toString().trim();
                if (!folderName.equals("")) {
                    if (listener != null) {
                        listener.onNameEntered(folderName);
                    }
                    // dismissAllowingStateLoss avoids the exception plain dismiss throws after the
                    // host's state has been saved.
                    dismissAllowingStateLoss();
                } else {
                    etFolderName.setError(getString(R.string.df_add_email_folder_error_folder_name_required));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    public interface FolderNameListener {
        void onNameEntered(String name);
    }

}
