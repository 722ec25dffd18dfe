package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Written from its callers (BaseFragment and the SDK's dialog helpers): a message dialog built from
 * the DialogConfig that it finds under EXTRA_BUILDER, with one button that closes it.
 */
public final class MessageDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogConfig config = (DialogConfig) requireArguments().getSerializable("EXTRA_BUILDER");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (config.titleRes != -1) {
            builder.setTitle(config.titleRes);
        } else if (config.iconRes != -1) {
            builder.setTitle(config.iconRes);
        }
        builder.setMessage(config.messageRes != -1 ? getString(config.messageRes) : config.message);
        builder.setPositiveButton(config.buttonRes != -1 ? config.buttonRes : android.R.string.ok, null);
        return builder.create();
    }
}
