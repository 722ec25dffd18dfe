/*
 * Shows a quick-action menu for one outbox text message and reports the user's choice to the
 * fragment that opened it. The message arrives as a serializable argument. onActivityCreated reads
 * it, labels or hides the contact/company row, and wires Cancel, while the other rows reach
 * onClick through the view binding. Each chosen action goes to setLoadListener, which calls the
 * target fragment's onActivityResult with the action and the message, then dismisses. A target
 * fragment must be set before any action row is tapped.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_text_message_outbox_quick_action)
public class TextMessageOutboxQuickActionDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_text_message_outbox_quick_action_tv_cancel)
    AppTextView tvCancel;
    @BindView(R.id.df_text_message_outbox_quick_action_tv_contact_company)
    AppTextView tvContactCompany;
    @BindView(R.id.df_text_message_outbox_quick_action_v_contact_company_divider)
    View vContactCompanyDivider;

    private TextMessage textMessage;
    private AssociateContactActivity contact;
    private AssociatedCompanyActivity company;

    /**
     * The bundle must carry the TextMessage under "EXTRA_TEXT_MESSAGE", because onActivityCreated
     * casts and dereferences it without a null check.
     */
    public static TextMessageOutboxQuickActionDialogFragment newInstance(Bundle bundle) {
        TextMessageOutboxQuickActionDialogFragment fragment = new TextMessageOutboxQuickActionDialogFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        textMessage = (TextMessage) getArguments().getSerializable("EXTRA_TEXT_MESSAGE");
        // A contact takes precedence over a company, so a message with both offers only the
        // contact detail. onClick checks in the same order, so the label and the action it sends
        // stay in step.
        contact = textMessage.getAssociateContact();
        company = textMessage.getAssociatedCompany();
        String singularName = "";
        if (contact != null) {
            singularName = AppPreferences.getInstance().getModuleByName("Contact").getSingularName();
        } else if (company != null) {
            singularName = AppPreferences.getInstance().getModuleByName("Company").getSingularName();
        }
        // The name stays empty when the message has neither a contact nor a company, and it can
        // also come back null or empty from the module. In either case the row and its divider are
        // both hidden.
        if (singularName != null && !singularName.equals("")) {
            // For a module whose singular name is "Contact", the row reads "Show contact detail".
            String contactCompanyText = "Show " + singularName.toLowerCase() + " detail";
            tvContactCompany.setText(contactCompanyText);
        } else {
            tvContactCompany.setVisibility(View.GONE);
            vContactCompanyDivider.setVisibility(View.GONE);
        }

        notifyWhenLaidOut();
    }

    /**
     * Cancel is wired here by hand rather than through onClick, and it only dismisses. Cancelling
     * therefore sends no result to the target fragment.
     */
    private void notifyWhenLaidOut() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @OnClick({
            R.id.df_text_message_outbox_quick_action_tv_contact_company,
            R.id.df_text_message_outbox_quick_action_tv_copy_text,
            R.id.df_text_message_outbox_quick_action_tv_delete
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.df_text_message_outbox_quick_action_tv_contact_company:
                // With neither a contact nor a company the tap does nothing, though the row is
                // already hidden in that case.
                if (contact != null) {
                    setLoadListener(OutboxQuickAction.CONTACT);
                } else if (company != null) {
                    setLoadListener(OutboxQuickAction.COMPANY);
                }
                break;
            case R.id.df_text_message_outbox_quick_action_tv_copy_text:
                setLoadListener(OutboxQuickAction.COPY);
                break;
            case R.id.df_text_message_outbox_quick_action_tv_delete:
                setLoadListener(OutboxQuickAction.DELETE);
                break;
        }
    }

    // Hands the chosen action and the message back to the target fragment.
    private void setLoadListener(OutboxQuickAction quickAction) {
        Intent data = new Intent();
        data.putExtra("EXTRA_QUICK_ACTION", quickAction);
        data.putExtra("EXTRA_TEXT_MESSAGE", textMessage);
        // The result is RESULT_OK whenever an action row was picked. dismissAllowingStateLoss lets
        // the dismissal go through even if the host's state has already been saved.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        dismissAllowingStateLoss();
    }

    /**
     * Values the target receives under "EXTRA_QUICK_ACTION". CONTACT and COMPANY both come from
     * the same row, and which one is sent depends on the message's association.
     */
    public enum OutboxQuickAction {
        COPY,
        CONTACT,
        COMPANY,
        DELETE
    }

}
