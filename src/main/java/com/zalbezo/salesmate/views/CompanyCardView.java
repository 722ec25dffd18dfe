/*
 * Shows one company as a tappable card in a dynamic form, with a title, a website line, an avatar
 * image, and call and message buttons. setValue must run before the buttons are tapped. It parses
 * the JSON value into the company id, name, related object id and a list of phone numbers, and the
 * click handlers registered in setup read all of these. Tapping the card opens the company detail
 * through the host MainActivity. Call and message use the only stored number directly, or show a
 * picker when there are several. Messages go either to an in-app conversation screen or to the
 * device SMS app, depending on stored preferences.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ContactInfoListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.WidgetType;
import com.zalbezo.salesmate.fragments.contact.ContactInfoFragment;
import com.zalbezo.salesmate.fragments.deal.DealInfoFragment;
import com.zalbezo.salesmate.fragments.task.TaskInfoFragment;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompanyCardView extends FormWidget {

    /**
     * Lets the host take over calls. When a listener is set, the call button hands it the chosen
     * number instead of dialing through CallHelper; the message button never uses it.
     */
    public interface ContactActionListener {
        void onCompanyContact(String companyId, String companyName, String number);
    }

    @BindView(R.id.v_company_card_rl_main)
    LinearLayout llMain;
    @BindView(R.id.v_company_card_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.v_company_card_tv_website)
    AppTextView tvWebsite;
    @BindView(R.id.v_company_card_iv_image)
    RoundedImageView imageView;
    @BindView(R.id.v_company_card_ib_call)
    AppImageButton ibCall;
    @BindView(R.id.v_company_card_ib_message)
    AppImageButton ibMessage;

    /**
     * These three are filled from the value JSON in setValue and keep their empty defaults until
     * then.
     */
    private String companyId = "";
    private String companyName = "";
    private String objectId = "";
    /**
     * The host fragment provides the child fragment manager for the number picker and the activity
     * used to open other screens.
     */
    private Fragment fragment;
    private ValueField valueField;
    /**
     * Holds the phone and mobile numbers found in the value. It stays null until setValue runs,
     * and both button handlers read its size.
     */
    private List<ContactInfo> contactInfos;
    private ContactActionListener contactActionListener;


    public CompanyCardView(Fragment fragment, Context context, FormField formField) {
        // The widget's value is carried as a string: the raw company JSON.
        super(context, formField, WidgetType.COMPANY_CARD, ValueFormat.STRING);
        this.fragment = fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.v_company_card;
    }

    public void setContactActionListener(ContactActionListener listener) {
        this.contactActionListener = listener;
    }

    @Override
    public void setup() {
        // companyId is read when the tap happens, not when the listener is made, so a value set
        // after setup is still used.
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCompany(companyId);
            }
        });

        // Only a COMPANY_CARD data type gets call and message handlers; for any other type the
        // buttons have no listeners.
        switch (field.getDataType()) {
            case COMPANY_CARD:
                ibCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With zero numbers neither branch runs, so the tap does nothing. One
                        // number is used directly, and two or more open a picker first.
                        if (contactInfos.size() == 1) {
                            String number = contactInfos.get(0).getDisplayValue();
                            if (contactActionListener != null) {
                                contactActionListener.onCompanyContact(companyId, companyName, number);
                            } else {
                                CallHelper.getInstance().makeCall(context, number);
                            }
                        } else if (contactInfos.size() > 1) {
                            ContactInfoListDialogFragment contactInfoListDialogFragment = ContactInfoListDialogFragment.newInstance(context.getString(R.string.df_contact_info_select_number), contactInfos);
                            contactInfoListDialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                                @Override
                                public void onItemSelected(ContactInfo item) {
                                    String number = item.getDisplayValue();
                                    if (contactActionListener != null) {
                                        contactActionListener.onCompanyContact(companyId, companyName, number);
                                    } else {
                                        CallHelper.getInstance().makeCall(context, number);
                                    }
                                }
                            });
                            // The picker goes on the host's child fragment manager, so it is bound
                            // to that fragment rather than to the activity.
                            contactInfoListDialogFragment.showDialog(fragment.getChildFragmentManager());
                        }
                    }
                });

                ibMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same choice as for calls: zero numbers ignore the tap, one is sent
                        // directly, more open the picker.
                        if (contactInfos.size() == 1) {
                            String number = contactInfos.get(0).getDisplayValue();
                            sendContactMessage(companyId, companyName, number);
                        } else if (contactInfos.size() > 1) {
                            ContactInfoListDialogFragment contactInfoListDialogFragment = ContactInfoListDialogFragment.newInstance(context.getString(R.string.df_contact_info_select_number), contactInfos);
                            contactInfoListDialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                                @Override
                                public void onItemSelected(ContactInfo item) {
                                    String number = item.getDisplayValue();
                                    sendContactMessage(companyId, companyName, number);
                                }
                            });
                            contactInfoListDialogFragment.showDialog(fragment.getChildFragmentManager());
                        }
                    }
                });
                break;
        }

    }

    /**
     * If the enabled flag in preferences is off, the SMS app always opens. If it is on, the stored
     * availability option picks in-app sending or the SMS app, and any other option value does
     * nothing.
     */
    public void sendContactMessage(String companyId, String companyName, String number) {
        TextMessageAvailabilityOption availabilityOption = AppPreferences.getInstance().getTextMessageAvailability();

        if (AppPreferences.getInstance().isTwilioEnabled2()) {
            switch (availabilityOption) {
                case VIA_SALESMATE:
                    sendViaSalesmate(companyId, companyName, number);
                    break;
                case VIA_CELLULAR_NETWORK:
                    openSmsApp(number);
                    break;
            }
        } else {
            openSmsApp(number);
        }

    }

    /**
     * Does nothing unless the host fragment is attached to a MainActivity. Otherwise it builds a
     * TextMessage holding the number and the company, tags it with the host screen's module and
     * the objectId from the value, and passes it to the activity in a Bundle.
     */
    private void sendViaSalesmate(String companyId, String companyName, String number) {
        if (fragment != null && fragment.getActivity() instanceof MainActivity) {
            AbstractMap.SimpleEntry<String, String> contactMap = new AbstractMap.SimpleEntry<String, String>(companyName, number);
            TextMessage textMessage = new TextMessage();
            textMessage.setContactNumber(number);

            AssociatedCompanyActivity associatedCompanyActivity = new AssociatedCompanyActivity();
            associatedCompanyActivity.setId(companyId);
            associatedCompanyActivity.setName(companyName);
            textMessage.setAssociatedCompany(associatedCompanyActivity);

            // The module id depends on the host fragment type: deal, task and contact info screens
            // look up their module by name, and any other host leaves it empty.
            String moduleId = "";
            if (fragment instanceof DealInfoFragment) {
                moduleId = AppPreferences.getInstance().getModuleByName("Deal").getId();
            } else if (fragment instanceof TaskInfoFragment) {
                moduleId = AppPreferences.getInstance().getModuleByName("Task").getId();
            } else if (fragment instanceof ContactInfoFragment) {
                moduleId = AppPreferences.getInstance().getModuleByName("Contact").getId();
            }
            textMessage.setAssociatedModuleId(moduleId);
            textMessage.setAssociatedObjectId(objectId);

            Bundle args = new Bundle();
            args.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
            // Records that the conversation was opened from a company card.
            args.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.COMPANY_CARD);
            ((MainActivity) fragment.getActivity()).openTextMessageWithOverlay(args);
        }

    }

    /**
     * Opens an sms: URI with ACTION_VIEW; for example, number 12345 becomes sms:12345. Any
     * exception, such as no app being able to handle the intent, is swallowed, so a tap cannot
     * crash the form.
     */
    private void openSmsApp(String number) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:" + number));
            context.startActivity(sendIntent);
        } catch (Exception ignored) {
        }
    }


    /**
     * The tap is ignored when the host is missing or its activity is not a MainActivity.
     */
    private void openCompany(String companyId) {
        if (fragment != null && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).openCompanyDetail(companyId);
        }
    }


    @Override
    public String serialize() {
        // Returns the JSON string given to setValue unchanged, since this widget never edits the
        // value.
        return valueField.getValue();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setValue(ValueField valueField) {
        this.valueField = valueField;

        // The value is parsed into a plain map. Besides the named keys read below, every entry is
        // later scanned for phone-type fields.
        Map<String, String> companyMap = ApiGson.getInstance().getGson().fromJson(valueField.getValue(), Map.class);
        companyId = companyMap.get("companyId");
        companyName = companyMap.get("companyName");
        objectId = companyMap.get("objectId");
        tvTitle.setText(companyName);

        String website = companyMap.get("companyWebsite");
        DrawableUtils.setTextOrHide(tvWebsite, website);

        String imagePath = companyMap.get("imagePath");
        int color = Palette.warmPalette.colorFor(companyName);

        // getDimension returns pixels as a float, and the cast drops the fraction.
        int imageSize = (int) context.getResources().getDimension(R.dimen.round_image_medium);
        // The initials avatar is always built. It is shown alone when there is no image path, or
        // passed as the placeholder when there is one.
        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(companyName.trim()).toUpperCase(), color, imageSize, context.getResources().getDimensionPixelSize(R.dimen.font_size_large));

        if (imagePath == null || imagePath.equals("")) {
            ImageLoader.getInstance().load(context).load(avatarDrawable).into(imageView);
        } else {
            ImageLoader.getInstance().load(context).load(imagePath).placeholder(avatarDrawable).into(imageView);
        }

        // Rebuilt on each setValue, so the button handlers always see the numbers of the current
        // value.
        contactInfos = buildContactInfos(companyMap);
        Drawable bgDrawable = ContextCompat.getDrawable(context, R.drawable.drw_light_blue_transparent_rounded);
        // With no numbers, both buttons get the light rounded background to match handlers that
        // ignore taps. A later value with numbers does not restore the old background here.
        if (contactInfos.size() == 0) {
            ibCall.setBackgroundDrawable(bgDrawable);
            ibMessage.setBackgroundDrawable(bgDrawable);
        }


    }


    /**
     * Keeps each entry whose key names a company form field of type PHONE or MOBILE and whose
     * value is non-empty, labelled with that field's display name. The order follows the parsed
     * map's iteration. Returns an empty list when no editable field data is stored. For example,
     * {"phone":"12345","mobile":""} with both keys defined as phone-type fields yields one entry.
     */
    private List<ContactInfo> buildContactInfos(Map<String, String> compnayMap) {
        List<ContactInfo> contactInfos = new ArrayList<>();

        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldRes != null) {

            Map<String, FormField> formFieldMap = editableFieldRes.getCompanyFieldMap();
            for (Map.Entry<String, String> entry : compnayMap.entrySet()) {
                String key = entry.getKey();
                FormField formField = formFieldMap.get(key);
                if (formField != null && (formField.getDataType() == FieldDataType.PHONE || formField.getDataType() == FieldDataType.MOBILE)) {
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setDisplayField(formField.getDisplayName());
                    String dis = entry.getValue();
                    contactInfo.setDisplayValue(dis);
                    if (dis != null && !dis.isEmpty()) {
                        contactInfos.add(contactInfo);
                    }
                }
            }

        }
        return contactInfos;
    }

    @Override
    public void onFocusChanged() {
        // Every focus change reports the value as changed through the listener inherited from
        // FormWidget.
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        return valueField;
    }

    @Override
    public void setLabel(String label) {
    }

    @Override
    public boolean isValidatable() {
        // The widget is never validated, so the empty label, error and clear-error overrides have
        // nothing to do.
        return false;
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void clearError() {
    }
}
