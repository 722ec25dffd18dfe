/*
 * Shows a dialog where the user picks how duplicate contacts are handled on import and which
 * active user will own them, then hands that choice back to the fragment that opened it.
 * newInstance stores the user list as an argument. onActivityCreated builds the labels from the
 * "Contact" module's names, fills the owner spinner, preselects the logged-in user when present
 * and wires both buttons. Import turns the checked radio button into a ConflictAction and calls
 * the target fragment's onActivityResult with RESULT_OK, so a target fragment must be set before
 * the dialog is shown; Cancel only dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatSpinner;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ActiveUserAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.FormatUtils;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.ConflictAction;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.EventBusHolder;

import java.io.Serializable;
import java.util.List;

@EventBusHolder(layout = R.layout.df_contact_import)
public class ContactImportDialogFragment extends BaseRestErrorDialogFragment {

    @BindView(R.id.df_contact_import_rg_what_to_do)
    RadioGroup rgWhatToDo;
    @BindView(R.id.df_contact_import_sp_owner)
    AppCompatSpinner spOwner;
    @BindView(R.id.df_contact_import_btn_cancel)
    AppTextView btnCancel;
    @BindView(R.id.df_contact_import_btn_import)
    AppButton btnImport;
    @BindView(R.id.df_contact_import_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.df_contact_import_tv_header)
    AppTextView tvHeader;
    @BindView(R.id.df_contact_import_tv_contact_owner_title)
    AppTextView tvContactOwner;
    @BindView(R.id.df_contact_import_rd_ignore_new_entry)
    RadioButton rbIgnoreNewEntry;
    /**
     * Set in onActivityCreated from preferences and read only there, to build the four labels from
     * the module's singular and plural names.
     */
    private Module contactModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the no-title style and theme are in place before the dialog itself
        // is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    /**
     * The list is cast to Serializable, so callers must pass a List implementation that is
     * Serializable, such as ArrayList, or the cast fails with ClassCastException.
     */
    public static ContactImportDialogFragment newInstance(List<ActiveUser> activeUsers) {

        ContactImportDialogFragment dialogFragment = new ContactImportDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ACTIVE_USERS_LIST", (Serializable) activeUsers);
        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The calls below use the result without a null check, so a module named "Contact" must be
        // present in preferences.
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        // Each label treats the names differently: with a plural of "Contacts" the header gets
        // "contacts", the title keeps "Contacts", and the owner label gets the title-cased
        // singular.
        String headerTitle = getString(R.string.df_contact_import_header, contactModule.getPluralName().toLowerCase());
        tvHeader.setText(headerTitle);

        String rbTitle = getString(R.string.df_contact_import_rd_ignore_new_entry, contactModule.getSingularName());
        rbIgnoreNewEntry.setText(rbTitle);

        String title = getString(R.string.df_contact_import_duplicate_contact, contactModule.getPluralName());
        tvTitle.setText(title);

        String contactOwnerTitle = getString(R.string.df_contact_import_owner, FormatUtils.toTitleCase(contactModule.getSingularName()));
        tvContactOwner.setText(contactOwnerTitle);
        tvContactOwner.setText(contactOwnerTitle);

        // Reads back the list stored by newInstance, which always sets these arguments.
        List<ActiveUser> activeUserList = (List<ActiveUser>) getArguments().getSerializable("EXTRA_ACTIVE_USERS_LIST");
        //noinspection ConstantConditions
        final ActiveUserAdapter adapter = new ActiveUserAdapter(getContext());
        adapter.addAll(activeUserList);
        spOwner.setAdapter(adapter);
        // When the logged-in user is not in the list the spinner keeps its default selection.
        int index = findCurrentUserIndex(activeUserList);
        if (index != -1) spOwner.setSelection(index);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is sent to the target fragment, so the caller sees nothing when the
                // user cancels.
                dismissAllowingStateLoss();
            }
        });

        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no button checked the group returns -1, which getConflictAction maps to
                // SKIP.
                ConflictAction conflictAction = getConflictAction(rgWhatToDo.getCheckedRadioButtonId());
                int ownerPosition = spOwner.getSelectedItemPosition();
                // The spinner and the adapter share one list order, so the selected position
                // indexes straight into the adapter.
                String ownerId = adapter.getItem(ownerPosition).getId();

                Intent intent = new Intent();
                intent.putExtra("EXTRA_CONFLIC_ACTION", conflictAction);
                intent.putExtra("EXTRA_OWNER_ID", ownerId);

                dismissAllowingStateLoss();
                // The result is delivered by calling the target's onActivityResult directly with
                // its request code, not through the activity.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        });
    }

    // Find currently logged in user index if exist, else -1.
    private int findCurrentUserIndex(List<ActiveUser> activeUserList) {

        // Linear scan returning the first match: with the current user's id at index 2 of the
        // list, the result is 2.
        String currentUserId = AppPreferences.getInstance().getUserId();

        if (activeUserList.size() > 0) {
            for (int i = 0; i < activeUserList.size(); i++) {
                if (activeUserList.get(i).getId().equals(currentUserId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Maps the checked radio button id to a ConflictAction: create new gives CLONE, ignore gives
     * SKIP, and update existing gives OVERWRITE. Any other id, including -1, keeps the SKIP
     * default.
     */
    private ConflictAction getConflictAction(int id) {

        ConflictAction conflictAction = ConflictAction.SKIP;

        switch (id) {
            case R.id.df_contact_import_rd_create_new:
                conflictAction = ConflictAction.CLONE;
                break;

            case R.id.df_contact_import_rd_ignore_new_entry:
                conflictAction = ConflictAction.SKIP;
                break;

            case R.id.df_contact_import_rd_update_existing:
                conflictAction = ConflictAction.OVERWRITE;
                break;

        }

        return conflictAction;
    }
}
