/*
 * Offers copy, delete and contact/company-detail actions for one sent text message and passes the
 * pick back to the fragment that opened it. onActivityCreated pulls the message from the arguments
 * and decides whether the detail row shows and how it is worded. Cancel is wired there too. Taps
 * on the other rows arrive in onClick through the view binding and go through setLoadListener,
 * which calls the target fragment's onActivityResult and dismisses. The caller must set a target
 * fragment first.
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

@ToolbarConfig(titleRes = R.layout.df_text_message_sent_quick_action)
public class TextMessageSentQuickActionDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_text_message_sent_quick_action_tv_cancel)
    AppTextView tvCancel;
    @BindView(R.id.df_text_message_sent_quick_action_tv_contact_company)
    AppTextView tvContactCompany;
    @BindView(R.id.df_text_message_sent_quick_action_v_contact_company_divider)
    View vContactCompanyDivider;

    private TextMessage textMessage;
    AssociateContactActivity contact;
    AssociatedCompanyActivity company;

    /**
     * The bundle must hold the TextMessage under "EXTRA_TEXT_MESSAGE", since it is cast and used
     * in onActivityCreated without a null check.
     */
    public static TextMessageSentQuickActionDialogFragment newInstance(Bundle bundle) {
        TextMessageSentQuickActionDialogFragment fragment = new TextMessageSentQuickActionDialogFragment();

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
        contact = textMessage.getAssociateContact();
        company = textMessage.getAssociatedCompany();
        String singularName = "";
        // The contact is checked before the company here and in onClick. A message linked to both
        // is therefore labelled and handled as a contact.
        if (contact != null) {
            singularName = AppPreferences.getInstance().getModuleByName("Contact").getSingularName();
        } else if (company != null) {
            singularName = AppPreferences.getInstance().getModuleByName("Company").getSingularName();
        }
        // A message with no association, or a module singular name that is null or empty, hides
        // the detail row together with its divider.
        if (singularName != null && !singularName.equals("")) {
            // For example, a singular name of "Company" yields "Show company detail".
            String contactCompanyText = "Show " + singularName.toLowerCase() + " detail";
            tvContactCompany.setText(contactCompanyText);
        } else {
            tvContactCompany.setVisibility(View.GONE);
            vContactCompanyDivider.setVisibility(View.GONE);
        }

        notifyWhenLaidOut();
    }

    /**
     * Cancel only dismisses and never calls setLoadListener, so the target fragment gets no result
     * when the user backs out.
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
            R.id.df_text_message_sent_quick_action_tv_contact_company,
            R.id.df_text_message_sent_quick_action_tv_copy_text_message,
            R.id.df_text_message_sent_quick_action_tv_delete
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.df_text_message_sent_quick_action_tv_contact_company:
                // When neither association is set nothing is sent, matching the hidden row.
                if (contact != null) {
                    setLoadListener(SentQuickAction.CONTACT);
                } else if (company != null) {
                    setLoadListener(SentQuickAction.COMPANY);
                }
                break;
            case R.id.df_text_message_sent_quick_action_tv_copy_text_message:
                setLoadListener(SentQuickAction.COPY);
                break;
            case R.id.df_text_message_sent_quick_action_tv_delete:
                setLoadListener(SentQuickAction.DELETE);
        }
    }

    // Hands the chosen action and the message back to the target fragment.
    private void setLoadListener(SentQuickAction quickAction) {
        Intent data = new Intent();
        data.putExtra("EXTRA_QUICK_ACTION", quickAction);
        data.putExtra("EXTRA_TEXT_MESSAGE", textMessage);
        // The target receives RESULT_OK with the action and the same message it passed in. The
        // dismissal allows state loss, so it does not throw after the host has saved its state.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        dismissAllowingStateLoss();
    }

    /**
     * Sent under "EXTRA_QUICK_ACTION". This is a separate type from the outbox dialog's
     * OutboxQuickAction even though the constants match.
     */
    public enum SentQuickAction {
        CONTACT,
        COMPANY,
        COPY,
        DELETE
    }

}
