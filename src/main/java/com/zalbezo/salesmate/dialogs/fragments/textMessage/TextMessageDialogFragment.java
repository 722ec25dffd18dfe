/*
 * Composes a text message in a full-screen dialog and sends it now or on a schedule. Arguments
 * supply the recipient as a name/number entry, the open-from reason, and object and module ids; a
 * RESCHEDULE open also supplies a scheduled date, a message id and a body. onViewCreated reads
 * these, creates and registers the presenter, pre-fills a rescheduled message and only then
 * attaches listeners. The toolbar's send item validates the input and passes from, to, body and
 * ids to the presenter, which answers through the contract callbacks. Template and schedule
 * pickers are separate dialogs that report back through onActivityResult, keyed by request codes
 * 1111 and 1112.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hbb20.CountryCodePicker;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.calls.RingtonePlayer;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ContactInfoListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.scheduleDialog.ScheduleDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.textMessageTemplate.TextMessageTemplateDialogFragment;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AssignedNumber;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;
import com.zalbezo.salesmate.webservices.models.TimeZone;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.AbstractMap;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_text_message)
public class TextMessageDialogFragment extends BaseDialogFragment
        implements TextMessageContract.TextMessageView {

    /**
     * Null until onViewCreated creates it, so anything that calls the presenter must be set up
     * after that point.
     */
    private TextMessagePresenter presenter;

    @BindView(R.id.df_text_message_ccp_from)
    CountryCodePicker ccpFrom;

    @BindView(R.id.df_text_message_et_from)
    AppEditText etFrom;

    @BindView(R.id.df_text_message_v_container)
    RelativeLayout rlProgressContainer;

    @BindView(R.id.df_text_message_tv_scheduled_date)
    AppTextView tvScheduledDate;

    @BindView(R.id.df_text_message_tv_to_text)
    AppTextView tvToText;

    @BindView(R.id.df_text_message_et_text_message)
    AppEditText etMessageBody;

    @BindView(R.id.df_text_message_tv_character_count)
    AppTextView tvCharacterCount;

    @BindView(R.id.df_text_message_fab_template)
    FloatingActionButton fabTemplate;

    @BindView(R.id.df_text_message_toolbar)
    Toolbar toolbar;

    @BindView(R.id.df_text_message_rl_from_main_container)
    RelativeLayout rlFromMainContainer;

    private static final String PARAM_TO = "EXTRA_TO";
    private static final String PARAM_SCHEDULED_DATE = "EXTRA_SCHEDULED_DATE";
    private static final String PARAM_MESSAGE_ID = "EXTRA_MESSAGE_ID";
    private static final String PARAM_MESSAGE_BODY = "EXTRA_MESSAGE_BODY";
    private static final String PARAM_OPEN_FROM = "EXTRA_OPEN_FROM";
    private static final String PARAM_OBJECT_ID = "EXTRA_OBJECT_ID";
    private static final String PARAM_MODULE_ID = "EXTRA_MODULE_ID";

    /**
     * Key is the recipient's display name, value is the number; sendMessage uses the value as the
     * destination.
     */
    private AbstractMap.SimpleEntry<String, String> selectedNumber;
    private TextMessageOpenFrom openFrom;
    private String objectId;
    private String moduleId;

    /**
     * Of these values, this class only handles RESCHEDULE specially; every other value opens a
     * blank message.
     */
    public enum TextMessageOpenFrom {
        CONTACT_DETAIL, CONTACT_CARD, COMPANY_DETAIL, COMPANY_CARD, DEAL_DETAIL,
        NOTIFICATION_CENTER,
        NOTIFICATION,
        REPLY,
        RESCHEDULE,
        GEO_LOCATION_MAP
    }

    /**
     * Tell template results (1111) apart from schedule results (1112) in onActivityResult, so the
     * two must stay different.
     */
    public final int requestCodeTemplate = 1111;
    public final int requestCodeSchedule = 1112;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the white window background set in onCreateDialog.
        setStyle(STYLE_NORMAL,
                R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // Must run before content is added to the dialog, which DialogFragment does after
        // onCreateDialog returns; Android rejects feature requests made after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * The close icon dismisses the dialog with no result sent to any target. Schedule asks the
     * presenter to start scheduling. Send hides the keyboard and then validates and sends. The
     * listener returns false for every item.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.df_text_message_text_message_title));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));

        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        toolbar.inflateMenu(R.menu.df_text_message_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.df_text_message_menu_schedule:
                        presenter.showSchedule();
                        break;
                    case R.id.df_text_message_menu_send:
                        hideKeyboard();
                        sendMessage();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure: an empty body (after trimming, so "   "
     * counts as empty) shows a toast, then a missing network shows a toast. Only after both pass
     * is the sender read as the picker's full number with a leading plus, built from its country
     * code and the carrier number typed in etFrom. The destination is selectedNumber's value and
     * the body is sent trimmed.
     */
    private void sendMessage() {
        if (etMessageBody.getText().toString().trim().equals("")) {
            Toast.makeText(getContext(), getString(R.string.df_text_message_msg_body_empty_msg), Toast.LENGTH_SHORT).show();
        } else if (!isNetworkConnected()) {
            Toast.makeText(getContext(), getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        } else {
            String from = ccpFrom.getFullNumberWithPlus();
            String toNumber = selectedNumber.getValue();
            String messageBody = etMessageBody.getText().toString().trim();
            presenter.sendMessage(from, toNumber, messageBody, moduleId, objectId);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(toolbar);


        // Unchecked cast: the PARAM_TO argument must be an AbstractMap.SimpleEntry. The label
        // shows the name when it is non-empty, otherwise the number; if both are empty or null,
        // the layout's default text stays.
        selectedNumber = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable(PARAM_TO);
        if (selectedNumber != null) {
            String name = selectedNumber.getKey();
            String number = selectedNumber.getValue();

            if (name != null && !name.equals("")) {
                tvToText.setText(name);
            } else if (number != null && !number.equals("")) {
                tvToText.setText(number);
            }
        }

        // openFrom must be present, because the switch below throws a NullPointerException on a
        // null enum.
        openFrom = (TextMessageOpenFrom) getArguments().getSerializable(PARAM_OPEN_FROM);
        objectId = getArguments().getString(PARAM_OBJECT_ID);
        moduleId = getArguments().getString(PARAM_MODULE_ID);

        presenter = new TextMessagePresenter(this);
        // Paired with unregister2 in onDestroyView.
        presenter.register2();

        // Starts the counter at zero before any body text is set.
        updateCharacterCount(0);

        switch (openFrom) {
            case RESCHEDULE:
                DateTime scheduledDate = (DateTime)
                        getArguments().getSerializable(PARAM_SCHEDULED_DATE);
                String messageId = getArguments().getString(PARAM_MESSAGE_ID, "");
                if (scheduledDate != null) {
                    // Rebuilds a TimeZone model from the Joda zone's ID, for example
                    // "America/New_York", so the presenter gets the same zone the message was
                    // scheduled in.
                    String timeZoneId = scheduledDate.getZone().toString();


                    TimeZone timeZone = new TimeZone();
                    timeZone.setId(timeZoneId);
                    // Tells the presenter to reuse the existing message id (defaults to "" when
                    // absent) and to start from the stored schedule.
                    presenter.setUseSourceId(true);
                    presenter.setSourceId(messageId);
                    presenter.setSchedule(scheduledDate, timeZone);
                }

                String messageBody = getArguments().getString(PARAM_MESSAGE_BODY, "");
                etMessageBody.setText(messageBody);
                // Needed because the TextWatcher is attached only later by bindListeners, so this
                // setText does not update the counter by itself.
                updateCharacterCount(messageBody.length());

                break;
        }

        // Bound last: the listeners rely on the presenter, and binding after the pre-fill keeps
        // the setText above from reaching the watcher.
        bindListeners();
    }

    private void bindListeners() {
        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showNumberChooser();
            }
        });

        fabTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTemplates();
            }
        });

        // Recounts from the whole text on every change, in UTF-16 characters including whitespace.
        // The send path trims the body, so "Hi " shows 3 but sends "Hi".
        etMessageBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String text = s.toString();
                int count1 = text.length();
                updateCharacterCount(count1);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void updateCharacterCount(int count) {
        // The count is passed as the format argument of a string resource.
        String countLabel = getString(R.string.df_text_message_character_count, count);
        tvCharacterCount.setText(countLabel);
    }

    /**
     * Passes the object and module ids on to the template picker. Setting this fragment as target
     * with requestCodeTemplate routes the picked template back to onActivityResult. The picker is
     * shown on the parent fragment manager.
     */
    private void openTemplates() {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_OBJECT_ID, objectId);
        bundle.putString(PARAM_MODULE_ID, moduleId);

        TextMessageTemplateDialogFragment fragment = TextMessageTemplateDialogFragment.newInstance(bundle);
        fragment.setTargetFragment(this, requestCodeTemplate);
        fragment.showDialog(getFragmentManager());
    }

    @Override
    public void showAssignedNumbers(List<AssignedNumber> assignedNumbers) {
        List<ContactInfo> contactInfos = toContactInfos(assignedNumbers);
        ContactInfoListDialogFragment dialogFragment = ContactInfoListDialogFragment.newInstance(
                getResources().getString(R.string.df_quick_call_dialpad_select_number),
                contactInfos
        );
        dialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
            @Override
            public void onItemSelected(ContactInfo item) {
                String fullNumber = item.getDisplayValue();
                setFromNumber(fullNumber);
            }
        });
        dialogFragment.showDialog(getChildFragmentManager());
    }

    @Override
    public void onMessageSent() {
        RingtonePlayer.getInstance().playEmailTone();
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFromContainer() {
        rlFromMainContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFromContainer() {
        rlFromMainContainer.setVisibility(View.GONE);
    }

    @Override
    public void showProgress6() {
        rlProgressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress6() {
        rlProgressContainer.setVisibility(View.GONE);
    }

    @Override
    public void openSchedule(DateTime dateTime, TimeZone timeZone) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_OPEN_FROM",
                ScheduleDialogFragment.OpenFrom.TEXT_MESSAGE);
        bundle.putSerializable("EXTRA_SCHEDULE_DATE_TIME", dateTime);
        bundle.putSerializable("EXTRA_SCHEDULE_TIME_ZONE", timeZone);

        ScheduleDialogFragment fragment = ScheduleDialogFragment.newInstance(bundle);
        fragment.setTargetFragment(this, requestCodeSchedule);
        fragment.showDialog(getFragmentManager());
    }

    @Override
    public void showScheduledDate(String formattedDateTime) {
        tvScheduledDate.setVisibility(View.VISIBLE);
        tvScheduledDate.setText(formattedDateTime);
    }

    @Override
    public void hideScheduledDate() {
        tvScheduledDate.setVisibility(View.GONE);
    }

    @Override
    public void onSendError() {
        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }

    @Override
    public void notifyWhenLaidOut() {
        Toast.makeText(getContext(), R.string.df_text_message_assign_numbers_does_not_have_capability, Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }

    @Override
    public void setFromNumber(String fullNumber) {
        ccpFrom.setFullNumber(fullNumber);
    }

    @Override
    public void readAnnotation() {
        ccpFrom.registerCarrierNumberEditText(etFrom);
    }

    /**
     * Maps each assigned number to a ContactInfo labelled "Number" whose value is the number,
     * keeping the input order. Observable.from emits synchronously, so toBlocking().single()
     * returns right away. An empty input still yields one empty list, because toList always emits
     * exactly once. The raw Func1 and List types need the cast on return.
     */
    private List<ContactInfo> toContactInfos(List<AssignedNumber> assignedNumbers) {
        return (List) Observable.from(assignedNumbers)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toContactInfo(((AssignedNumber) o));
                    }

                    public ContactInfo toContactInfo(AssignedNumber assignedNumber) {
                        ContactInfo contactInfo = new ContactInfo();
                        contactInfo.setDisplayField("Number");
                        contactInfo.setDisplayValue(assignedNumber.getNumber());
                        return contactInfo;
                    }
                })
                .toList()
                .toBlocking()
                .single();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeTemplate) {
                TextMessageTemplate textMessageTemplate =
                        (TextMessageTemplate) data.getSerializableExtra(
                                "EXTRA_TEXT_MESSAGE_TEMPLATE");
                etMessageBody.setText(textMessageTemplate.getBody());
            } else if (requestCode == requestCodeSchedule) {
                DateTime scheduleDateTime = (DateTime) data
                        .getSerializableExtra("EXTRA_SCHEDULE_DATE_TIME");
                TimeZone scheduledTimeZone = (TimeZone) data
                        .getSerializableExtra("EXTRA_SCHEDULE_TIME_ZONE");
                presenter.setSchedule(scheduleDateTime, scheduledTimeZone);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the base class tears the view down, pairing with register2 in
        // onViewCreated.
        presenter.unregister2();
        super.onDestroyView();
    }
}
