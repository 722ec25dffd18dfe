/*
 * Shows a menu of actions for a text message that failed to send and reports the chosen one back
 * to the target fragment. onActivityCreated reads the message from the arguments, decides whether
 * the object-detail row applies, and wires Cancel. Each action tap goes through onClick into
 * setLoadListener, which sends the action and the message via onActivityResult and closes the
 * dialog. The associated contact and company read at setup are shared with onClick, so the row's
 * label and its action follow the same choice.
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

@ToolbarConfig(titleRes = R.layout.df_text_message_failed_quick_action)
public class TextMessageFailedQuickActionDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_text_message_failed_quick_action_tv_cancel)
    AppTextView tvCancel;

    @BindView(R.id.df_text_message_failed_quick_action_tv_object_detail)
    AppTextView tvObjectDetail;

    @BindView(R.id.df_text_message_failed_quick_action_tv_object_detail_divider)
    View vObjectDetailDivider;

    private TextMessage message;
    private AssociateContactActivity associatedContact;
    private AssociatedCompanyActivity associatedCompany;

    /**
     * Actions reported to the target. CONTACT and COMPANY both come from the single object-detail
     * row, chosen by which association the message has.
     */
    public enum QuickAction {
        RETRY, EDIT, COPY, CONTACT, COMPANY, DELETE
    }

    /**
     * The caller's bundle is used as given and must hold the TextMessage under EXTRA_TEXT_MESSAGE.
     */
    public static TextMessageFailedQuickActionDialogFragment newInstance(Bundle args) {
        TextMessageFailedQuickActionDialogFragment fragment = new TextMessageFailedQuickActionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        message = (TextMessage) getArguments().getSerializable("EXTRA_TEXT_MESSAGE");
        associatedContact = message.getAssociateContact();
        associatedCompany = message.getAssociatedCompany();

        // A contact association wins over a company one. Example: if the Contact module's singular
        // name is "Contact", the row reads "Show contact detail". With neither association, or
        // with a null or empty module name, the row and its divider are hidden.
        String objectName = "";
        if(associatedContact != null) {
            objectName = AppPreferences.getInstance().getModuleByName("Contact").getSingularName();
        } else if(associatedCompany != null) {
            objectName = AppPreferences.getInstance().getModuleByName("Company").getSingularName();
        }

        if(objectName == null || objectName.equals("")) {
            tvObjectDetail.setVisibility(View.GONE);
            vObjectDetailDivider.setVisibility(View.GONE);
        } else {
            String text = "Show " + objectName.toLowerCase() + " detail";
            tvObjectDetail.setText(text);
        }

        notifyWhenLaidOut();

    }

    @OnClick({R.id.df_text_message_failed_quick_action_tv_retry,
            R.id.df_text_message_failed_quick_action_tv_edit,
            R.id.df_text_message_failed_quick_action_tv_delete,
            R.id.df_text_message_failed_quick_action_tv_copy_text,
            R.id.df_text_message_failed_quick_action_tv_object_detail
    })
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.df_text_message_failed_quick_action_tv_retry:
                setLoadListener(QuickAction.RETRY);
                break;
            case R.id.df_text_message_failed_quick_action_tv_edit:
                setLoadListener(QuickAction.EDIT);
                break;
            case R.id.df_text_message_failed_quick_action_tv_copy_text:
                setLoadListener(QuickAction.COPY);
                break;
            case R.id.df_text_message_failed_quick_action_tv_delete:
                setLoadListener(QuickAction.DELETE);
                break;
            // With neither association nothing is sent and the dialog stays open;
            // onActivityCreated hides the row in that case.
            case R.id.df_text_message_failed_quick_action_tv_object_detail:
                if(associatedContact != null) {
                    setLoadListener(QuickAction.CONTACT);
                } else if(associatedCompany != null) {
                    setLoadListener(QuickAction.COMPANY);
                }
                break;
        }

    }

    /**
     * Only wires Cancel, which closes without reporting anything to the target.
     */
    private void notifyWhenLaidOut() {

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

    }

    /**
     * Requires a target fragment to have been set, since getTargetFragment() is used without a
     * check. The result is always RESULT_OK, with the action under EXTRA_QUICK_ACTION and the
     * original message sent back with it.
     */
    private void setLoadListener(QuickAction action) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_QUICK_ACTION", action);
        intent.putExtra("EXTRA_TEXT_MESSAGE", message);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismissAllowingStateLoss();
    }
}
