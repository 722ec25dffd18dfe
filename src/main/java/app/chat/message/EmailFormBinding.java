package app.chat.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalbezo.salesmatechatsdk.R;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

/**
 * Written from its callers (the e-mail form's row, its watchers and its submit action): the views
 * of layout_email_form.
 */
public final class EmailFormBinding {
    public final LinearLayout root;
    /** The name field. */
    public final AppCompatEditText delegate;
    /** The e-mail field. */
    public final AppCompatEditText owner;
    /** The submit button. */
    public final AppTextView state;
    /** The line that says the e-mail is not valid. */
    public final AppCompatTextView cache;

    public EmailFormBinding(LinearLayout root, AppCompatEditText delegate, AppCompatEditText owner, AppTextView state, AppCompatTextView cache) {
        this.root = root;
        this.delegate = delegate;
        this.owner = owner;
        this.state = state;
        this.cache = cache;
    }

    public static EmailFormBinding bind(View view) {
        return new EmailFormBinding((LinearLayout) view, (AppCompatEditText) view.findViewById(R.id.edt_name),
                (AppCompatEditText) view.findViewById(R.id.edt_email), (AppTextView) view.findViewById(R.id.btn_submit),
                (AppCompatTextView) view.findViewById(R.id.txt_email_error));
    }
}
