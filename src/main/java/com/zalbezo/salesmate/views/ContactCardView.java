/*
 * Shows a contact as a form widget card. setValue parses the field's JSON value into a map, fills
 * the name, designation and avatar, and extracts the phone and email entries. setup wires the card
 * and its call, email and message buttons to act on those entries. A button uses a single value
 * directly, or shows a picker dialog in the hosting fragment's child fragment manager when there
 * are several. Navigation, email and in-app messaging go through MainActivity, while calls go to
 * an optional ActionListener or to CallHelper.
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
import com.zalbezo.salesmate.fragments.companies.CompanyInfoFragment;
import com.zalbezo.salesmate.fragments.deal.DealInfoFragment;
import com.zalbezo.salesmate.fragments.task.TaskInfoFragment;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;
import com.garlevia.uicomponents.label.LabelDrawable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactCardView extends FormWidget {

	@BindView(R.id.v_contact_card_iv_image)
	RoundedImageView imageView;
	@BindView(R.id.v_contact_card_tv_title)
	AppTextView tvTitle;
	@BindView(R.id.v_contact_card_tv_designation)
	AppTextView tvDesignation;
	@BindView(R.id.v_contact_card_ll_main)
	LinearLayout llMain;
	@BindView(R.id.v_contact_card_ib_call)
	AppImageButton ibCall;
	@BindView(R.id.v_contact_card_ib_email)
	AppImageButton ibEmail;
	@BindView(R.id.v_contact_card_ib_message)
	AppImageButton ibMessage;

	/**
	 * Ids start empty, so a handler that reads one before setValue passes empty text rather than
	 * null.
	 */
	private String contactId = "";
	private String objectId = "";
	private String mobile = "";
	private String email = "";
	private String contactName = "";
	/**
	 * The field's parsed JSON value, keyed by name and assigned in setValue.
	 */
	private Map<String, String> fieldValues;
	/**
	 * Only a host whose activity is MainActivity lets navigation happen; its child fragment
	 * manager also shows the picker dialogs.
	 */
	private Fragment fragment;
	/**
	 * These lists hold the non-empty phone and email values found in setValue. The button handlers
	 * read them, so setValue must have run before any button is tapped.
	 */
	private List<ContactInfo> phoneContacts;
	private List<ContactInfo> emailContacts;
	/**
	 * When set, a chosen phone number goes here instead of being dialed.
	 */
	private ActionListener listener;
	private ValueField valueField;

	public ContactCardView(Fragment fragment, Context context, FormField field) {
		super(context, field, WidgetType.CONTACT_CARD, ValueFormat.STRING);
		this.fragment = fragment;
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setup() {
		// Tapping the card body opens the contact's detail screen through MainActivity.
		llMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openContact(contactId);
			}
		});
		// Only the CONTACT_CARD data type gets the call, email and message handlers; other types
		// leave those buttons without listeners.
		switch (field.getDataType()) {
			case CONTACT_CARD:
				ibCall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With no numbers neither branch runs, so the tap does nothing; setValue
						// gives the button a lighter background in that case.
						if (phoneContacts.size() == 1) {
							String number = phoneContacts.get(0).getDisplayValue();
							if (listener != null) {
								listener.onAction(contactId, contactName, number);
							} else {
								CallHelper.getInstance().makeCall(context, number);
							}
						} else if (phoneContacts.size() > 1) {
							// With several numbers, the user picks one from a dialog and the same
							// listener-or-dial rule applies to the choice.
							ContactInfoListDialogFragment dialogFragment = ContactInfoListDialogFragment.newInstance(context.getString(R.string.df_contact_info_select_number), phoneContacts);
							dialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
								@Override
								public void onItemSelected(ContactInfo item) {
									String number = item.getDisplayValue();
									if (listener != null) {
										listener.onAction(contactId, contactName, number);
									} else {
										CallHelper.getInstance().makeCall(context, number);
									}
								}
							});
							dialogFragment.showDialog(fragment.getChildFragmentManager());
						}
					}
				});
				ibEmail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Same one-or-many rule as calling, but the chosen address always goes to
						// MainActivity's prefilled compose screen.
						if (emailContacts.size() == 1) {
							String email = emailContacts.get(0).getDisplayValue();
							sendEmail(email);
						} else if (emailContacts.size() > 1) {
							ContactInfoListDialogFragment dialogFragment = ContactInfoListDialogFragment.newInstance(context.getString(R.string.df_contact_info_select_email), emailContacts);
							dialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
								@Override
								public void onItemSelected(ContactInfo item) {
									String email = item.getDisplayValue();
									sendEmail(email);
								}
							});
							dialogFragment.showDialog(fragment.getChildFragmentManager());
						}
					}
				});
				ibMessage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (phoneContacts.size() == 1) {
							String mobile = phoneContacts.get(0).getDisplayValue();
							sendMessage(contactId, contactName, mobile);
						} else if (phoneContacts.size() > 1) {
							ContactInfoListDialogFragment dialogFragment = ContactInfoListDialogFragment.newInstance(context.getString(R.string.df_contact_info_select_number), phoneContacts);
							dialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
								@Override
								public void onItemSelected(ContactInfo item) {
									String mobile = item.getDisplayValue();
									sendMessage(contactId, contactName, mobile);
								}
							});
							dialogFragment.showDialog(fragment.getChildFragmentManager());
						}
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * When the enabled check on AppPreferences passes, the stored availability option chooses
	 * between the device SMS app and the in-app conversation, and any other option sends nothing.
	 * When the check fails, the SMS app is always used.
	 */
	public void sendMessage(String contactId, String contactName, String number) {
		TextMessageAvailabilityOption textMessageOption = AppPreferences.getInstance().getTextMessageAvailability();
		if (AppPreferences.getInstance().isTwilioEnabled2()) {
			switch (textMessageOption) {
				case VIA_CELLULAR_NETWORK:
					sendSms(number);
					break;
				case VIA_SALESMATE:
					sendViaSalesmate(contactId, contactName, number);
					break;
				default:
					break;
			}
		} else {
			sendSms(number);
		}
	}

	private void sendViaSalesmate(String contactId, String contactName, String number) {
		// Runs only when the fragment's activity is MainActivity; otherwise the tap is dropped.
		if (fragment != null && fragment.getActivity() instanceof MainActivity) {
			new AbstractMap.SimpleEntry<>(contactName, number);
			TextMessage textMessage = new TextMessage();
			textMessage.setContactNumber(number);
			AssociateContactActivity associateContact = new AssociateContactActivity();
			associateContact.setId(contactId);
			associateContact.setName(contactName);
			textMessage.setAssociateContact(associateContact);
			// The associated module follows the host screen: a deal, task or company info fragment
			// maps to that module's id, and any other host leaves it empty.
			String moduleId = "";
			if (fragment instanceof DealInfoFragment) {
				moduleId = AppPreferences.getInstance().getModuleByName("Deal").getId();
			} else if (fragment instanceof TaskInfoFragment) {
				moduleId = AppPreferences.getInstance().getModuleByName("Task").getId();
			} else if (fragment instanceof CompanyInfoFragment) {
				moduleId = AppPreferences.getInstance().getModuleByName("Company").getId();
			}
			textMessage.setAssociatedModuleId(moduleId);
			textMessage.setAssociatedObjectId(objectId);
			// Both extras travel in one Bundle to MainActivity, which opens the conversation
			// overlay; OpenSource.CONTACT_CARD records where it was opened from.
			Bundle bundle = new Bundle();
			bundle.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
			bundle.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.CONTACT_CARD);
			((MainActivity) fragment.getActivity()).openTextMessageWithOverlay(bundle);
		}
	}

	private void sendSms(String number) {
		try {
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			// An sms: URI such as sms:5550100 opens the device messaging app for that number.
			smsIntent.setData(Uri.parse("sms:" + number));
			context.startActivity(smsIntent);
		} catch (Exception e) {
			return;
		}
	}

	private void openContact(String id) {
		if (fragment != null && fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).openContactDetail(id);
		}
	}

	private void sendEmail(String address) {
		if (fragment != null && fragment.getActivity() instanceof MainActivity) {
			((MainActivity) fragment.getActivity()).openComposeEmailPrefilled(contactId, contactName, address);
		}
	}

	/**
	 * Looks up each key of the card's value map in the cached contact field definitions. It keeps
	 * the entries typed PHONE or MOBILE that have a non-empty value, each labelled with the
	 * field's display name. Keys without a definition are skipped, and with no cached definitions
	 * the list is empty. For example, a filled mobile and an empty phone give one entry, so a tap
	 * dials directly.
	 */
	private List<ContactInfo> findPhoneContacts(Map<String, String> fieldValues) {
		List<ContactInfo> contacts = new ArrayList<>();
		EditableFieldRes res = AppPreferences.getInstance().getEditableFieldRes();
		if (res != null) {
			Map<String, FormField> fieldMap = res.getContactFieldMap();
			for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
				String key = entry.getKey();
				FormField field = fieldMap.get(key);
				if (field != null && (field.getDataType() == FieldDataType.PHONE || field.getDataType() == FieldDataType.MOBILE)) {
					ContactInfo contact = new ContactInfo();
					contact.setDisplayField(field.getDisplayName());
					String value = entry.getValue();
					contact.setDisplayValue(value);
					if (value != null && !value.isEmpty()) {
						contacts.add(contact);
					}
				}
			}
		}
		return contacts;
	}

	/**
	 * Same matching as findPhoneContacts, but keeps EMAIL-typed fields; the result decides whether
	 * the email button does anything.
	 */
	private List<ContactInfo> findEmailContacts(Map<String, String> fieldValues) {
		List<ContactInfo> contacts = new ArrayList<>();
		EditableFieldRes res = AppPreferences.getInstance().getEditableFieldRes();
		if (res != null) {
			Map<String, FormField> fieldMap = res.getContactFieldMap();
			for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
				String key = entry.getKey();
				FormField field = fieldMap.get(key);
				if (field != null && field.getDataType() == FieldDataType.EMAIL) {
					ContactInfo contact = new ContactInfo();
					contact.setDisplayField(field.getDisplayName());
					String value = entry.getValue();
					contact.setDisplayValue(value);
					if (value != null && !value.isEmpty()) {
						contacts.add(contact);
					}
				}
			}
		}
		return contacts;
	}

	@Override
	public void setLabel(String label) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.v_contact_card;
	}

	@Override
	public String serialize() {
		return valueField.getValue();
	}


	@Override
	public boolean isValidatable() {
		return false;
	}

	@Override
	public void showError(String s) {

	}

	@Override
	public void clearError() {

	}

	@Override
	public void setValue(ValueField valueField) {
		// Expects the value to be a JSON object; Gson parses it into a raw map, whose entries are
		// read by key below.
		this.valueField = valueField;
		fieldValues = ApiGson.getInstance().getGson().fromJson(valueField.getValue(), Map.class);
		// Passing the value as Object turns a non-text id from the parsed JSON into text instead
		// of casting it to String; a missing id becomes "null".
		contactId = String.valueOf((Object) fieldValues.get("id"));
		mobile = fieldValues.get("mobile");
		email = fieldValues.get("email");
		contactName = fieldValues.get("name");
		objectId = fieldValues.get("objectId");
		tvTitle.setText(contactName);
		String designation = fieldValues.get("designation");
		if(designation!=null){
			DrawableUtils.setTextOrHide(tvDesignation,designation);
		}
		String imagePath = fieldValues.get("imagePath");
		Palette palette = Palette.warmPalette;
		// The fallback avatar shows the name's initials in upper case on a palette color chosen
		// from the name. contactName must not be null here, since it is trimmed.
		int backgroundColor = palette.colorFor(contactName);
		int dimension = (int) context.getResources().getDimension(R.dimen.round_image_medium);
		int fontSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_large);
		LabelDrawable drawable = DrawableUtils.createLabel(StringUtils.getInitials(contactName.trim()).toUpperCase(), backgroundColor, dimension, fontSize);

		// A missing or empty image path shows only the initials; otherwise the image loads from
		// the path with the initials as placeholder.
		if (imagePath == null || imagePath.equals("")) {
			ImageLoader.getInstance().load(context).drawable(drawable).into(imageView);
		} else {
			ImageLoader.getInstance().load(context).path(imagePath).placeholder(drawable).into(imageView);
		}
		phoneContacts = findPhoneContacts(fieldValues);
		emailContacts = findEmailContacts(fieldValues);
		// A button with nothing to act on gets this lighter background; its listener stays
		// attached but does nothing.
		Drawable disableDrawable = ContextCompat.getDrawable(context, R.drawable.drw_light_blue_transparent_rounded);
		if (phoneContacts.size() == 0) {
			ibCall.setBackgroundDrawable(disableDrawable);
			ibMessage.setBackgroundDrawable(disableDrawable);
		}
		if (emailContacts.size() == 0) {
			ibEmail.setBackgroundDrawable(disableDrawable);
		}
	}

	@Override
	public void onFocusChanged() {
		// Reports a value change to the FormWidget's listener, not to the card's ActionListener.
		super.listener.onValueChanged(this, true);
	}

	@Override
	public ValueField getValueField() {
		return valueField;
	}

	/**
	 * Receives the contact id, the name and the chosen phone number when the call button is used
	 * with a listener set.
	 */
	public interface ActionListener {
		void onAction(String id, String name, String value);
	}
}
