/*
 * Read-only form widget that shows an e-mail string and copies it to the clipboard when tapped,
 * confirming with a short toast. setValue writes the text, and serialize and getValueField read it
 * back. setup attaches the tap handler to tvEmail, so it must run after that view is bound. The
 * widget has no title view, so setLabel ignores its label.
 */
package com.zalbezo.salesmate.dynaform.widgets.read;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.WidgetType;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class RModuleSpecificEmail extends FormWidget {

    @BindView(R.id.v_rtask_email_tv_email)
    AppTextView tvEmail;


    public RModuleSpecificEmail(Context context, FormField field) {
        super(context, field, WidgetType.MODULE_SPECIFIC_EMAIL, FormWidget.ValueFormat.STRING);
    }

    @Override
    public void setup() {
        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read when the tap happens, so a later setValue is copied without
                // registering the listener again.
                copyToClipboard(context, tvEmail.getText().toString());
                Toast.makeText(context, context.getString(R.string.data_copied), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Sets a plain-text clip labelled "text" as the primary clip, replacing what the clipboard
        // held.
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public String serialize() {
        return tvEmail.getText().toString();
    }

    @Override
    public void setLabel(String value) {
    }

    @Override
    public void setValue(ValueField valueField) {
        if (valueField != null) {
            String value = valueField.getValue();
            // Blank or whitespace-only values leave the current text in place.
            if (!value.trim().equals("")) {
                tvEmail.setText(value);
            }
        }
    }

    @Override
    public void onFocusChanged() {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        // Wraps the shown text through ValueField.create directly rather than the inherited
        // createValue.
        return ValueField.create(serialize());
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
        return R.layout.v_rtask_email;
    }
}
