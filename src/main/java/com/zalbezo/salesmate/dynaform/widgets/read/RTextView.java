/*
 * Read-only form widget that shows one field's value as text under a title and, in setup, attaches
 * a tap action chosen first from the field's data type and then from its name. The actions are
 * e-mail and phone handling, opening a URL, opening a linked contact, company or deal screen,
 * opening a social profile link, or a host callback. setValue formats the value by field name or
 * type (hh:mm durations, time zone titles, two-decimal numbers, marking blocked numbers), and for
 * phone types it stores the raw number in the view's tag for the phone actions to read. A long
 * press on the title or the text copies the shown text. The host fragment picks the module for the
 * phone dialog and leads to MainActivity for navigation.
 */
package com.zalbezo.salesmate.dynaform.widgets.read;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.QuickNumberActionDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.WidgetType;
import com.zalbezo.salesmate.fragments.companies.CompanyInfoFragment;
import com.zalbezo.salesmate.fragments.contact.ContactInfoFragment;
import com.zalbezo.salesmate.fragments.deal.DealInfoFragment;
import com.zalbezo.salesmate.fragments.task.TaskInfoFragment;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionValues;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TimeZoneSelect;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.drawable.ColorHelper;

import java.util.List;

import org.joda.time.Duration;
import org.joda.time.Minutes;

public class RTextView extends FormWidget {

    @BindView(R.id.v_rtextview_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.v_rtextview_tv_text)
    AppTextView tvText;
    /**
     * The host fragment may be null, in which case navigation and the phone dialog do nothing; its
     * class also picks the module for the phone dialog.
     */
    private Fragment fragment;

    public RTextView(Fragment fragment, Context context, FormField field) {
        super(context, field, WidgetType.TEXT_VIEW, ValueFormat.STRING);
        this.fragment = fragment;
    }

    @Override
    public String serialize() {
        return tvText.getText().toString();
    }

    @Override
    public void setup() {
        // A View keeps only one click listener, so any listener set by the name checks further
        // down replaces one set here. For example, a social handle field typed URL ends up opening
        // the built profile link.
        switch (field.getDataType()) {
            case EMAIL:
                tvText.setTextColor(ColorHelper.getColor(context, R.color.primary));
                tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shown address is handed to formHost.showWarning, and without a host
                        // the tap does nothing.
                        if (formHost != null) {
                            formHost.showWarning(tvText.getText().toString());
                        }
                    }
                });
                break;
            case PHONE:
            case MOBILE:
                tvText.setTextColor(ColorHelper.getColor(context, R.color.primary));
                tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // module stays null when the fragment is missing or is not one of the four
                        // info fragments, and that null is still put in the bundle.
                        Module module = null;
                        if (fragment != null) {
                            if (fragment instanceof TaskInfoFragment) {
                                module = AppPreferences.getInstance().getModuleByName("Task");
                            } else if (fragment instanceof ContactInfoFragment) {
                                module = AppPreferences.getInstance().getModuleByName("Contact");
                            } else if (fragment instanceof CompanyInfoFragment) {
                                module = AppPreferences.getInstance().getModuleByName("Company");
                            } else if (fragment instanceof DealInfoFragment) {
                                module = AppPreferences.getInstance().getModuleByName("Deal");
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EXTRA_MODULE", module);
                        QuickNumberActionDialogFragment dialog =
                                QuickNumberActionDialogFragment.newInstance(bundle);
                        dialog.setLoadListener(new QuickNumberActionDialogFragment.NumberActionListener() {
                            @Override
                            public void onActionSelected(int actionType) {
                                // 0 = call, 1 = message, 2 = copy
                                switch (actionType) {
                                    case 0:
                                        String takenNumber;
                                        String fieldName = field.getFieldName();
                                        // For these two field names the number comes from the
                                        // value field's id rather than from the tag that setValue
                                        // sets.
                                        if (fieldName != null && (fieldName.equals("fromNumberField")
                                                || fieldName.equals("toNumberField"))) {
                                            takenNumber = field.getValueField().getId();
                                        } else {
                                            takenNumber = getTaggedNumber();
                                        }
                                        if (formHost != null) {
                                            // When isHandled is false the call is placed here;
                                            // when it is true nothing more happens. Without a host
                                            // the call is always placed.
                                            boolean isHandled = formHost.isValid(takenNumber);
                                            if (!isHandled) {
                                                CallHelper.getInstance().makeCall(context, takenNumber);
                                                return;
                                            }
                                        } else {
                                            CallHelper.getInstance().makeCall(context, takenNumber);
                                        }
                                        break;
                                    case 1:
                                        if (formHost != null) {
                                            String number = getTaggedNumber();
                                            // The tagged number is passed to formHost.showError,
                                            // and nothing happens without a host.
                                            formHost.showError(number);
                                        }
                                        break;
                                    case 2:
                                        // The raw tagged number is copied, so a blocked number is
                                        // copied without its display suffix.
                                        String value = getTaggedNumber();
                                        copyToClipboard(context, value);
                                        Toast.makeText(context, context.getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        });
                        // The dialog is built even when fragment is null, but it is only shown
                        // when a fragment supplies the fragment manager.
                        if (fragment != null) {
                            dialog.showDialog(fragment.getFragmentManager());
                        }
                    }
                });
                break;
            case URL:
                tvText.setTextColor(ColorHelper.getColor(context, R.color.primary));
                tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shown text is opened as it stands, with no scheme added.
                        openUrl(tvText.getText().toString());
                    }
                });
                break;
            case CONTACT_SINGLE_LOOKUP:
                tvText.setTextColor(ColorHelper.getColor(context, R.color.primary));
                tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is read from the field's own value field, not from the shown
                        // text, so the label can be a name while navigation uses the record id.
                        String contactId = field.getValueField().getId();
                        openContactById(contactId);
                    }
                });
                break;
            case COMPANY_SINGLE_LOOKUP:
                tvText.setTextColor(ColorHelper.getColor(context, R.color.primary));
                tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String companyId = field.getValueField().getId();
                        openCompanyById(companyId);
                    }
                });
                break;
            default:
                break;
        }

        // The name checks run after the type switch and can replace its listener; a null field
        // name makes this equals call throw.
        String name = field.getFieldName();
        if (name.equals("primaryContact")) {
            tvText.setTextColor(ColorHelper.getColor(context, R.color.primary));
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String contactId = field.getValueField().getId();
                    openContactById(contactId);
                }
            });
        } else if (name.equals("primaryCompany") ||
                name.equals("company")) {
            tvText.setTextColor(ColorHelper.getColor(context, R.color.primary));
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String companyId = field.getValueField().getId();
                    openCompanyById(companyId);
                }
            });
        } else if (name.equals("relatedTo")) {
            tvText.setTextColor(ColorHelper.getColor(context, R.color.primary));
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // relatedTo always opens a deal detail screen with the value field's id.
                    String relatedToId = field.getValueField().getId();
                    openRelatedRecord(relatedToId);
                }
            });
        } else if (isSocialField(field)) {
            tvText.setTextColor(ColorHelper.getColor(context, R.color.primary));
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url;
                    String name2 = field.getFieldName();
                    // The value is trimmed before the link is built. For example, "abc" in
                    // twitterHandle becomes that field's fixed prefix plus "abc", while a value
                    // already starting with http is opened unchanged.
                    String value = tvText.getText().toString().trim();
                    String urlStart = "";
                    if (name2.equals("facebookHandle")) {
                        urlStart = "https://www.facebook.com/";
                    } else if (name2.equals("linkedInHandle")) {
                        // Company info screens use a company-page prefix, and any other host uses
                        // a personal-profile prefix.
                        if (fragment instanceof CompanyInfoFragment) {
                            urlStart = "https://linkedin.com/company/";
                        } else
                            urlStart = "https://www.linkedin.com/in/";
                    } else if (name2.equals("twitterHandle")) {
                        urlStart = "https://www.twitter.com/";
                    } else if (name2.equals("googlePlusHandle")) {
                        // The chosen prefix ends in a plus sign only when the handle lacks one, so
                        // "+abc" and "abc" give the same link; a URL value leaves the prefix
                        // empty.
                        if (!isUrl(value)) {
                            if (value.startsWith("+")) {
                                urlStart = "https://plus.google.com/";
                            } else
                                urlStart = "https://plus.google.com/+";
                        }
                    }
                    if (!isUrl(value)) {
                        url = urlStart + value;
                    } else
                        url = value;
                    openUrl(url);
                }
            });
        } else if (name.equals("createdAddress")) {
            tvText.setTextColor(ColorHelper.getColor(context, R.color.primary));
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (formHost != null) {
                        // The createdAddress tap only calls formHost.onFormReady, and nothing
                        // happens without a host.
                        formHost.onFormReady();
                    }
                }
            });
        }
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copyToClipboard(context, tvText.getText().toString());
                Toast.makeText(context, context.getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so the tap action does not also fire.
                return true;
            }
        });
        // The value text gets the same copy-on-long-press handler as the title, in addition to any
        // tap action set above.
        tvText.setLongClickable(true);
        tvText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copyToClipboard(context, tvText.getText().toString());
                Toast.makeText(context, context.getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    private String getTaggedNumber() {
        Object tag = tvText.getTag();
        // Returns "" when setValue never tagged the view, for example after a blank value or for a
        // field that is not a phone type.
        return tag != null ? tag.toString() : "";
    }

    private boolean isUrl(String name) {
        // This is a case-insensitive prefix test, so any value beginning with http, including
        // https, counts as a link.
        if (name.toLowerCase().startsWith("http") || name.toLowerCase().startsWith("https")) {
            return true;
        }
        return false;
    }

    @Override
    public void setLabel(String value) {
        tvTitle.setText(value);
    }

    @Override
    public void setValue(ValueField valueField) {
        if (valueField != null) {
            // Duration is read from the form field's own value and shown as hh:mm
            if (field.getFieldName().equalsIgnoreCase("duration")) {
                ValueField value = field.getValueField();
                // A non-numeric stored value makes parseInt throw NumberFormatException; for
                // example, "135" is shown as "02:15".
                String data = formatDuration(Integer.valueOf(Integer.parseInt(value.getValue())));
                tvText.setText(data);
            } else {
                if (field.getFieldName().equalsIgnoreCase("timezone")) {
                    String timeZoneId = valueField.getValue();
                    // The time zone is shown only when the field has options; without them the
                    // text is left unchanged.
                    FieldOption fieldOptions = field.getFieldOptions();
                    if (fieldOptions != null) {
                        FieldOptionValues fieldOptionValues = fieldOptions.getFieldOptionValues();
                        if (fieldOptionValues != null) {
                            List<TimeZoneSelect> tzSelects = fieldOptionValues.getTimezones();
                            if (tzSelects != null) {
                                if (timeZoneId != null && !timeZoneId.trim().equals("") && !timeZoneId.equals("")) {
                                    // Show the title of the matching time zone instead of its id
                                    for (int i = 0; i < tzSelects.size(); i++) {
                                        TimeZoneSelect select = tzSelects.get(i);
                                        // Ids are compared case-insensitively. The first match's
                                        // title replaces the id, and with no match the raw id is
                                        // shown.
                                        if (timeZoneId.equalsIgnoreCase(select.getId())) {
                                            timeZoneId = select.getTitle();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (timeZoneId != null && !timeZoneId.trim().equals("")) {
                            tvText.setText(timeZoneId);
                        }
                    }
                } else if (field.getDataType() == FieldDataType.CURRENCY || field.getDataType() == FieldDataType.DECIMAL) {
                    String value = valueField.getValue();
                    if (!value.trim().equals("")) {
                        // Formats with the default locale to two decimals, so "12.5" becomes
                        // "12.50", or "12,50" where a comma is the decimal separator; a
                        // non-numeric value throws NumberFormatException.
                        String convertedValue = String.format("%.2f", Double.parseDouble(value));
                        tvText.setText(convertedValue);
                    }
                } else {
                    String value = valueField.getValue();
                    if (!value.trim().equals("")) {
                        if (field.getDataType() == FieldDataType.MOBILE || field.getDataType() == FieldDataType.PHONE) {
                            // A blocked number is shown with a suffix in another color, but the
                            // tag keeps the bare number for calling, messaging and copying.
                            if (AppPreferences.getInstance().isNumberBlocked(value)) {
                                tvText.setText(value + " (Blocked)");
                                tvText.setTextColor(ColorHelper.getColor(context, R.color.email_delete));
                            } else {
                                tvText.setText(value);
                            }
                            // The tag is set for every non-blank phone value, blocked or not, and
                            // it is what getTaggedNumber reads.
                            tvText.setTag(value);
                        } else {
                            tvText.setText(value);
                        }
                    }
                }
            }
        }
    }

    private void openRelatedRecord(String relatedRecordId) {
        // Navigation happens only when the fragment is attached to a MainActivity; otherwise the
        // tap is ignored.
        if (fragment != null && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).openDealDetail(relatedRecordId);
        }
    }

    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    private void openCompanyById(String companyId) {
        if (fragment != null && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).openCompanyDetail(companyId);
        }
    }

    private void openContactById(String contactId) {
        if (fragment != null && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).openContactDetail(contactId);
        }
    }

    private boolean isSocialField(FormField field) {
        String name = field.getFieldName();
        // Only these four names get the profile-link tap handler in setup.
        return name.equals("facebookHandle") || name.equals("googlePlusHandle")
                || name.equals("linkedInHandle") || name.equals("twitterHandle");
    }

    private void openUrl(String url) {
        // Any failure to start a viewer, such as no activity able to handle the link, is swallowed
        // and the tap does nothing.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (Exception error) {
        }
    }

    private String formatDuration(int durationInMins) {
        // Joda-Time turns the minutes into a standard duration whose period carries hours and
        // minutes but no days, so 135 gives 02:15 and 1500 gives 25:00.
        Duration d = Minutes.minutes(durationInMins).toStandardDuration();
        int hours = d.toPeriod().getHours();
        int mins = d.toPeriod().getMinutes();
        // The app's configured locale is used for the digits, not the device default.
        return String.format(AppPreferences.getInstance().getLocale(), "%02d:%02d", hours, mins);
    }

    @Override
    public void onFocusChanged() {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        // The value handed back is the displayed text, so formatted forms such as "02:15", a time
        // zone title or a " (Blocked)" suffix are what gets returned.
        return createValue(serialize());
    }

    @Override
    public boolean isValidatable() {
        return false;
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void clearError() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.v_rtextview;
    }
}
