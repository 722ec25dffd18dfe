/*
 * Shows one contact suggestion as a card with name, email, an initials avatar and an add button.
 * onCreate builds the button label from the Contact module's plural name. restoreArguments reads
 * the ContactSuggestion argument and fills the views. loadData wires the button so a click reports
 * the suggestion to a listener.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.ErrorDelegateFragment;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.ContactSuggestion;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

/**
 * Fragment class reserved for contact suggestion card
 */
@ScreenConfig(layout = R.layout.v_contact_suggestion)
public class ContactSuggestionFragment extends ErrorDelegateFragment {

    @BindView(R.id.v_contact_suggestion_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.v_contact_suggestion_tv_email)
    AppTextView tvEmail;
    @BindView(R.id.v_contact_suggestion_btn_add_to_contact)
    AppButton btnAddContact;
    @BindView(R.id.v_contact_suggestion_iv_image)
    RoundedImageView ivImage;
    private ContactSuggestion suggestion;
    private Module contactModule;
    private String addToContactText;
    /**
     * Clicks are ignored while this is null.
     */
    private SuggestionClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Contact module must exist; the title-cased plural name is formatted into the label
        // once per instance.
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        String moduleName = StringUtils.toTitleCase(contactModule.getPluralName());
        addToContactText = getResources().getString(R.string.v_contact_suggestion_add_to_contact, moduleName);
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // The suggestion must be stored as a Serializable under CONTACT_SUGGESTION, and its name
        // must not be null.
        suggestion = (ContactSuggestion) getArguments().getSerializable("CONTACT_SUGGESTION");
        tvTitle.setText(suggestion.getName());
        tvEmail.setText(suggestion.getEmail());
        // The avatar color is derived from the name, so equal names get equal colors.
        int color = Palette.AvatarColors.colorFor(suggestion.getName());

        int size = (int) getContext().getResources().getDimension(R.dimen.round_image_medium);
        // Initials come from the trimmed name and are uppercased, then drawn at round_image_medium
        // size with font_size_medium2 text.
        AvatarDrawable d = DrawableUtils.createLabel(StringUtils.getInitials(suggestion.getName().trim()).toUpperCase(), color, size, getContext().getResources().getDimensionPixelSize(R.dimen.font_size_medium2));
        ImageLoader.getInstance().load(getContext()).drawable(d).into(ivImage);
        btnAddContact.setText(addToContactText);
    }

    @Override
    public void loadData() {
        btnAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSuggestionClick(suggestion);
                }
            }
        });
    }

    @Override
    public String readConfig() {
        // No config text is supplied for this screen.
        return null;
    }

    public interface SuggestionClickListener {
        void onSuggestionClick(ContactSuggestion suggestion);
    }
}
