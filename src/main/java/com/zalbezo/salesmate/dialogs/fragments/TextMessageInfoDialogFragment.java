/*
 * Shows a text message's sender and recipient in a small dialog with a Cancel action.
 * onActivityCreated reads the TextMessage from the arguments, builds each line as a colored label
 * followed by the raw address, then wires Cancel to close the dialog. Nothing is reported back to
 * another fragment.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.HtmlBuilder;

@ToolbarConfig(titleRes = R.layout.df_text_message_info)
public class TextMessageInfoDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_text_message_info_tv_from)
    AppTextView tvFrom;

    @BindView(R.id.df_text_message_info_tv_to)
    AppTextView tvTo;

    @BindView(R.id.df_text_message_info_tv_cancel)
    AppTextView tvCancel;

    private TextMessage message;

    /**
     * The bundle must hold the TextMessage under EXTRA_TEXT_MESSAGE.
     */
    public static TextMessageInfoDialogFragment newInstance(Bundle args) {
        TextMessageInfoDialogFragment fragment = new TextMessageInfoDialogFragment();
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

        String from = message.getFrom();
        String to = message.getTo();

        // Only the "From: " and "To: " labels sit inside the font tag with the fixed color. The
        // address is appended after closeTag, so it keeps the default text color.
        Spanned fromText = new HtmlBuilder().font().colorName("#606D8A").text("From: ").closeTag().append(from).toSpanned();
        Spanned toText = new HtmlBuilder().font().colorName("#606D8A").text("To: ").closeTag().append(to).toSpanned();

        tvFrom.setText(fromText);
        tvTo.setText(toText);

        notifyWhenLaidOut();

    }

    private void notifyWhenLaidOut() {

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

    }

}
