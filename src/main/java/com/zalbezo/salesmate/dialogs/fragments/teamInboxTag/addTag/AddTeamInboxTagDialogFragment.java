/*
 * Shows a full-window dialog for creating or editing a team inbox tag: a name field plus an
 * optional palette of ten color swatches gated by a switch. Arguments choose ADD or EDIT mode and,
 * for EDIT, supply the tag whose name and color prefill the form. Swatch clicks and the switch
 * keep the shared selectedColor field in step with which swatch shows a check icon. Tapping the
 * done menu item runs the Saripaar validator. On success the name and color go to the target
 * fragment's onActivityResult and the dialog closes; on failure the first rule message is shown on
 * the field.
 */
package com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.addTag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_add_team_inbox_tag)
public class AddTeamInboxTagDialogFragment extends BaseDialogFragment implements AddTagContract.AddTagView {

    @BindView(R.id.df_add_team_inbox_tag_toolbar) Toolbar toolbar;
    @BindView(R.id.df_add_team_inbox_tag_v_color_wrapper) View vColorWrapper;
    /**
     * This is the only annotated field, so it is the only one the validator checks; trim makes a
     * whitespace-only name such as three spaces fail.
     */
    @BindView(R.id.df_add_team_inbox_tag_et_tag_name)
    @NotEmpty(trim = true)
    @Order(1)
    AppEditText etTagName;
    @BindView(R.id.df_add_team_inbox_tag_s_color_container) AppSwitch sColor;
    /**
     * The ten swatches in palette order; each view's tag string is the color value stored in
     * selectedColor and matched against an edited tag's color.
     */
    @BindViews({
            R.id.df_add_team_inbox_tag_iv_color1, R.id.df_add_team_inbox_tag_iv_color2,
            R.id.df_add_team_inbox_tag_iv_color3, R.id.df_add_team_inbox_tag_iv_color4,
            R.id.df_add_team_inbox_tag_iv_color5, R.id.df_add_team_inbox_tag_iv_color6,
            R.id.df_add_team_inbox_tag_iv_color7, R.id.df_add_team_inbox_tag_iv_color8,
            R.id.df_add_team_inbox_tag_iv_color9, R.id.df_add_team_inbox_tag_iv_color10
    }) List<RoundedImageView> colorViews;

    private Validator validator;
    private AddTagPresenter presenter;
    /**
     * Read from the arguments; if no mode was passed it stays null and the toolbar title is left
     * alone.
     */
    private OpenMode openMode;
    /**
     * Set only in EDIT mode, from the arguments, and updated in place with the new name and color
     * before being returned.
     */
    private TeamInboxTag tag;
    /**
     * Tag string of the checked swatch, or null when none is chosen or the color switch is turned
     * off; sent back as the tag color.
     */
    private String selectedColor = null;

    /**
     * Callers supply the bundle with EXTRA_OPEN_MODE and, for EDIT, EXTRA_TAG, since
     * onActivityCreated reads both keys from it.
     */
    public static AddTeamInboxTagDialogFragment newInstance(Bundle bundle) {
        AddTeamInboxTagDialogFragment addCustomTagDialogFragment = new AddTeamInboxTagDialogFragment();
        addCustomTagDialogFragment.setArguments(bundle);
        return addCustomTagDialogFragment;
    }

    /**
     * The style must be in place before onCreateDialog runs, which is why it is applied here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    /**
     * Paints the window white and drops the title bar; the feature request is made before any
     * content is set on the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Wires up the toolbar, presenter and validator, then prefills the form from the arguments; it
     * dereferences the bound view fields, so they must already be filled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
        presenter = new AddTagPresenter(this);
        validator = new Validator(this);
        // Immediate mode makes Saripaar stop at the first failed rule instead of collecting every
        // error.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(validationListener);

        openMode = (OpenMode) getArguments().getSerializable("EXTRA_OPEN_MODE");
        if (openMode != null) {
            switch (openMode) {
                case ADD:
                    toolbar.setTitle(getString(R.string.add_new_tag));
                    break;
                case EDIT:
                    toolbar.setTitle(getString(R.string.edit_tag));
                    tag = (TeamInboxTag) getArguments().getSerializable("EXTRA_TAG");
                    // Non-custom tags keep their name: the field is made unfocusable and disabled,
                    // though it is still filled with the name below.
                    if (!tag.isCustom()) {
                        etTagName.setFocusable(false);
                        etTagName.setEnabled(false);
                        etTagName.setCursorVisible(false);
                    }
                    etTagName.setText(tag.getTag());
                    // A null or empty color leaves every swatch unchecked and selectedColor null.
                    if (tag.getColor() != null && !tag.getColor().equals("")) {
                        for (int i = 0; i < colorViews.size(); i++) {
                            RoundedImageView currentColorView = colorViews.get(i);
                            // Matching ignores case, and selectedColor takes the swatch's own
                            // spelling, so a stored color "x" matching swatch tag "X" is returned
                            // as "X".
                            if (currentColorView.getTag().toString().equalsIgnoreCase(tag.getColor())) {
                                selectedColor = currentColorView.getTag().toString();
                                currentColorView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_tag_color_check));
                                break;
                            }
                        }
                    }
                    break;
            }
        }

        // Switching on restores full opacity; switching off dims the palette, removes every check
        // icon and forgets the selection, so a later result carries a null color.
        sColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vColorWrapper.setAlpha(1f);
                } else {
                    vColorWrapper.setAlpha(0.5f);
                    for (int i = 0; i < colorViews.size(); i++) {
                        colorViews.get(i).setImageDrawable(null);
                    }
                    selectedColor = null;
                }
            }
        });
    }

    /**
     * Reacts only while the color switch is on. The clicked swatch, matched by view id, gets the
     * check icon and becomes selectedColor while every other swatch is cleared, so at most one is
     * checked; clicking the checked swatch again keeps it selected.
     */
    @OnClick({
            R.id.df_add_team_inbox_tag_iv_color1, R.id.df_add_team_inbox_tag_iv_color2,
            R.id.df_add_team_inbox_tag_iv_color3, R.id.df_add_team_inbox_tag_iv_color4,
            R.id.df_add_team_inbox_tag_iv_color5, R.id.df_add_team_inbox_tag_iv_color6,
            R.id.df_add_team_inbox_tag_iv_color7, R.id.df_add_team_inbox_tag_iv_color8,
            R.id.df_add_team_inbox_tag_iv_color9, R.id.df_add_team_inbox_tag_iv_color10
    })
    public void onColorClick(View v) {
        if (sColor.isChecked()) {
            for (int i = 0; i < colorViews.size(); i++) {
                RoundedImageView currentColorView = colorViews.get(i);
                int colorResource = currentColorView.getId();
                if (v.getId() == colorResource) {
                    selectedColor = currentColorView.getTag().toString();
                    currentColorView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_tag_color_check));
                } else {
                    currentColorView.setImageDrawable(null);
                }
            }
        }
    }
    /**
     * Unregisters the presenter before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        presenter.unregister2();
        super.onDestroyView();
    }

    /**
     * Opts this dialog out of the event bus, matching the presenter's own setting.
     */
    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * Sets a white title and close icon, makes the close icon dismiss without returning a result,
     * and hooks the done menu item to validation.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_team_inbox_add_tag_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Validation runs synchronously and calls back into validationListener, which may
                // dismiss the dialog.
                if (item.getItemId() == R.id.df_team_inbox_add_tag_done) {
                    hideKeyboard();
                    validator.validate();
                }
                return false;
            }
        });
    }

    /**
     * Receives the validator's outcome: success reports back and closes, failure leaves the dialog
     * open with an error shown.
     */
    Validator.ValidationListener validationListener = new Validator.ValidationListener() {
        @Override
        public void onValidationSucceeded() {
            // The name is sent untrimmed, so " Sales " arrives with its spaces even though the
            // trim rule checked it.
            String tagName = etTagName.getText().toString();
            // Without a target fragment nothing is reported, but the dialog still closes below.
            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                switch (openMode) {
                    case ADD:
                        // ADD sends the raw name and color; EXTRA_TAG_COLOR is null when no swatch
                        // was chosen.
                        intent.putExtra("EXTRA_TAG_NAME", tagName);
                        intent.putExtra("EXTRA_TAG_COLOR", selectedColor);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        break;
                    case EDIT:
                        // EDIT overwrites the tag's name and color, setting the color to null when
                        // no swatch is checked, and returns the whole tag under EXTRA_TAG.
                        tag.setTag(tagName);
                        tag.setColor(selectedColor);
                        intent.putExtra("EXTRA_TAG", tag);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        break;
                }
            }
            dismissAllowingStateLoss();
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            for (int i = 0; i < errors.size(); i++) {
                ValidationError error = errors.get(i);
                if (error.getFailedRules() != null && error.getFailedRules().size() > 0) {
                    int listSize = error.getFailedRules().size();
                    if (listSize > 0) {
                        String message = error.getFailedRules().get(0).getMessage(getContext());
                        View erroredView = error.getView();
                        if (erroredView instanceof AppEditText) {
                            AppEditText et = (AppEditText) erroredView;
                            et.requestFocus();
                            et.setError(message);
                        }
                    }
                }
            }
        }
    };

    /**
     * Chosen by the caller through EXTRA_OPEN_MODE; both switches in this class handle both
     * values.
     */
    public enum OpenMode {
        ADD, EDIT;
    }
}
