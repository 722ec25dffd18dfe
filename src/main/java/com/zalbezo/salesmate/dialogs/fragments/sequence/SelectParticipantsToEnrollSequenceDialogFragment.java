/*
 * Shows a full-screen dialog where the user picks which contacts to enroll in a sequence, then
 * hands the picks to the target fragment. onActivityCreated reads the primary contact and the
 * participant list from the arguments. It fills the two header texts from the Contact module's
 * names, shows the primary contact's name and avatar row, and loads the participants into a
 * selectable adapter. Tapping the primary row toggles its checked state. The next menu action
 * checks connectivity and selection, gathers the checked primary contact plus the adapter's
 * selections, returns them as EXTRA_PARTICIPANTS with RESULT_OK, and dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments.sequence;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.SelectParticipantsAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.graphics.AvatarDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_select_participants_to_enroll_sequence, transparent = true)
public class SelectParticipantsToEnrollSequenceDialogFragment extends BaseDialogFragment {

    /**
     * Read from EXTRA_PRIMARY_CONTACT. When null its row is hidden. It reaches the result only
     * when its user id is non-null and non-empty and its row is checked.
     */
    private ParticipantContact primaryContact;
    /**
     * Read from EXTRA_PARTICIPANTS. When null, no adapter is created, so only the primary row can
     * supply a selection.
     */
    private List<ParticipantContact> participants;
    /**
     * Created in onActivityCreated only when participants is non-null, including an empty list.
     * Both hasSelectedContacts and the next action treat null as having no picks.
     */
    private SelectParticipantsAdapter adapter;

    //Variables
    private Module module;

    //Bind Views
    @BindView(R.id.df_select_participant_to_enroll_sequence_toolbar)
    Toolbar toolbar;

    @BindView(R.id.df_select_participant_to_enroll_sequence_ll_associate_contact)
    LinearLayout llAssociateContact;

    @BindView(R.id.df_select_participant_to_enroll_sequence_ll_participants)
    LinearLayout llParticipants;

    @BindView(R.id.df_select_participant_to_enroll_sequence_tv_associate_contact_title)
    AppCheckedTextView tvAssociateContactTitle;

    @BindView(R.id.df_select_participant_to_enroll_sequence_iv_contact)
    RoundedImageView ivContact;

    @BindView(R.id.df_select_participant_to_enroll_sequence_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.df_select_participant_to_enroll_sequence_tv_select_contact_desc)
    AppTextView tvSelectContactDesc;

    @BindView(R.id.df_select_participant_to_enroll_sequence_tv_associate_contact)
    AppTextView tvAssociatedContact;

    /**
     * The arguments must be non-null, because onActivityCreated reads both extras from them
     * without a check; either extra itself may be absent.
     */
    public static SelectParticipantsToEnrollSequenceDialogFragment newInstance(Bundle arguments) {
        SelectParticipantsToEnrollSequenceDialogFragment selectParticipantsToEnrollSequenceDialogFragment = new SelectParticipantsToEnrollSequenceDialogFragment();
        selectParticipantsToEnrollSequenceDialogFragment.setArguments(arguments);
        return selectParticipantsToEnrollSequenceDialogFragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the translucent theme to the dialog created below; setStyle has to run before
        // onCreateDialog to take effect.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A white window background is painted over the translucent theme so the list is not
        // see-through.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // The title feature is removed on the dialog so only the custom toolbar shows a title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * The close icon dismisses with no result sent. The inflated next action is routed to
     * onMenuItemClicked, which does all the validation and delivery.
     */
    public void setupToolbar(final Toolbar toolbar) {
        toolbar.setTitle("Select Contacts");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed avoids an exception if the host state was
                // already saved.
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_action_next);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClicked);
    }

    /**
     * Only the next item is handled, in this order: network, then selection, then building the
     * list. Every path returns false.
     */
    private boolean onMenuItemClicked(MenuItem item) {
        if (item.getItemId() == R.id.df_action_next) {
            if (isNetworkConnected()) {
                if (hasSelectedContacts()) {
                    List<ParticipantContact> contacts = new ArrayList<>();

                    // Uses the same primary-contact test as hasSelectedContacts, so a list built
                    // after that check passes cannot be empty. Example: primary checked with user
                    // id "u1" and two adapter picks gives three contacts, primary first.
                    if (primaryContact != null && primaryContact.getUserId() != null && !primaryContact.getUserId().equals("")) {
                        if (tvAssociateContactTitle.isChecked()) {
                            contacts.add(primaryContact);
                        }
                    }

                    if (adapter != null) {
                        List<TitledSelectable<ParticipantContact>> selectables = adapter.getSelectedContacts();
                        for (int i = 0; i < selectables.size(); i++) {
                            contacts.add(selectables.get(i).getValue());
                        }
                    }

                    // With no target fragment the picks are dropped, but the dialog still
                    // dismisses below.
                    if (getTargetFragment() != null) {
                        final Intent data = new Intent();
                        // The cast works because the list is an ArrayList, which implements
                        // Serializable.
                        data.putExtra("EXTRA_PARTICIPANTS", (Serializable) contacts);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                    dismissAllowingStateLoss();
                } else {
                    showViewSnackbar(getString(R.string.please_select_at_least_one_contact));
                }
            } else {
                showInternetNotAvailable();
            }
        }
        // Returning false reports the menu click as not consumed.
        return false;
    }

    /**
     * True when the primary row is checked for a contact with a non-empty user id, or the adapter
     * holds at least one selection. A null
     * adapter counts as no selection.
     */
    private boolean hasSelectedContacts() {
        if (primaryContact != null && primaryContact.getUserId() != null && !primaryContact.getUserId().equals("")
                && tvAssociateContactTitle.isChecked()) return true;
        return adapter != null && adapter.getSelectedContacts().size() > 0;
    }

    /**
     * Views are bound by this point, so the toolbar and labels can be filled before the arguments
     * are applied.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
        module = AppPreferences.getInstance().getModuleByName("Contact");
        primaryContact = (ParticipantContact) getArguments().getSerializable("EXTRA_PRIMARY_CONTACT");
        // Unchecked cast of the serialized list; its elements are assumed to be
        // ParticipantContact.
        participants = (List<ParticipantContact>) getArguments().getSerializable("EXTRA_PARTICIPANTS");

        tvAssociatedContact.setText(getString(R.string.associated_contact, module.getSingularName()));
        tvSelectContactDesc.setText(getString(R.string.select_contacts_from_below_list_enrolling_to_sequence, module.getPluralName()));

        // A null primary hides the whole associated-contact row, so its checkbox cannot be
        // toggled.
        if (primaryContact == null) {
            llAssociateContact.setVisibility(View.GONE);
        } else {
            final String imageName = primaryContact.getContactName();
            tvAssociateContactTitle.setText(imageName);
            String imagePath = primaryContact.getImagePath();
            // The color is derived from the name, so the same name always gets the same avatar
            // color.
            int randomColorPair = Palette.AvatarColors.colorForName(imageName);

            int roundImage = (int) getResources().getDimension(R.dimen.round_image_small2);
            // Builds an initials label from the trimmed name, uppercased, sized by
            // round_image_small2 with font_size_medium text. It is passed to the image loader as
            // the placeholder for the contact image.
            AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(imageName.trim()).toUpperCase(), randomColorPair, roundImage, getResources().getDimensionPixelSize(R.dimen.font_size_medium));
            ImageLoader.getInstance().load(getContext()).path(imagePath).placeholder(avatarDrawable).into(ivContact);
        }

        // An empty or missing list hides the participant section. An empty list still gets an
        // adapter in the next block.
        if (participants == null || participants.size() == 0) {
            llParticipants.setVisibility(View.GONE);
        }

        if (participants != null) {
            adapter = new SelectParticipantsAdapter();
            int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
            rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
            rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(dividerColor).showLastDivider().build());
            rvData.setAdapter(adapter);

            // Wraps each participant in its own TitledSelectable, keeping list order.
            List<TitledSelectable<ParticipantContact>> items = toSelectableItems(this.participants);
            adapter.addItems(items);
        }

        setupAssociateContactClick();
    }

    private void setupAssociateContactClick() {
        tvAssociateContactTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the checked state on each tap; the next action reads it back through
                // isChecked.
                tvAssociateContactTitle.setChecked(!tvAssociateContactTitle.isChecked());
            }
        });
    }

    /**
     * Runs synchronously on the calling thread. toBlocking().single() waits for the one list
     * emitted by toList, so an empty input yields an empty list.
     */
    private List<TitledSelectable<ParticipantContact>> toSelectableItems(List<ParticipantContact> participants) {
        return Observable.from(participants)
                .map(new Func1<ParticipantContact, TitledSelectable<ParticipantContact>>() {
                    @Override
                    public TitledSelectable<ParticipantContact> call(ParticipantContact participantContact) {
                        final TitledSelectable<ParticipantContact> selectable = new TitledSelectable<>();
                        selectable.setValue(participantContact);
                        return selectable;
                    }
                })
                .toList().toBlocking().single();
    }
}
