package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalbezo.salesmatechatsdk.R;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

/**
 * Written from its callers (the conversation screen's actions and click listener): the form that
 * asks a visitor for a name and e-mail (layout_ask_email).
 */
public final class AskEmailBinding {
    public final LinearLayout root;
    public final AppCompatEditText edtName;
    public final AppCompatEditText edtEmail;
    public final AppCompatTextView txtError;
    public final AppTextView btnSubmit;

    public AskEmailBinding(LinearLayout root, AppCompatEditText edtName, AppCompatEditText edtEmail,
            AppCompatTextView txtError, AppTextView btnSubmit) {
        this.root = root;
        this.edtName = edtName;
        this.edtEmail = edtEmail;
        this.txtError = txtError;
        this.btnSubmit = btnSubmit;
    }

    public static AskEmailBinding bind(View view) {
        return new AskEmailBinding((LinearLayout) view, (AppCompatEditText) view.findViewById(R.id.edt_name),
                (AppCompatEditText) view.findViewById(R.id.edt_email),
                (AppCompatTextView) view.findViewById(R.id.txt_email_error),
                (AppTextView) view.findViewById(R.id.txt_submit));
    }
}
