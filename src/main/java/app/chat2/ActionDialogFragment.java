package app.chat2;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its caller (the conversation screen's attach button): the choice of what to attach;
 * the listener set after showing gets the choice.
 */
public final class ActionDialogFragment extends DialogFragment {
    public AttachmentActionListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setItems(new CharSequence[]{getString(R.string.lbl_attach_document)}, (dialog, which) -> {
                    if (listener != null) {
                        listener.pickDocument();
                    }
                })
                .create();
    }
}
