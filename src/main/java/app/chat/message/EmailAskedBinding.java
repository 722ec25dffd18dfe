package app.chat.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its callers (the e-mail request's row): the views of item_message_email_asked.
 */
public final class EmailAskedBinding {
    public final LinearLayout owner;
    /** The prompt, shown until the form is sent. */
    public final AppCompatTextView cache;
    /** The thank-you line, shown once the form is sent. */
    public final AppCompatTextView state;
    /** The name and e-mail form. */
    public final EmailFormBinding delegate;

    public EmailAskedBinding(LinearLayout owner, AppCompatTextView cache, AppCompatTextView state, EmailFormBinding delegate) {
        this.owner = owner;
        this.cache = cache;
        this.state = state;
        this.delegate = delegate;
    }

    public static EmailAskedBinding bindLayout(View view) {
        return new EmailAskedBinding((LinearLayout) view, (AppCompatTextView) view.findViewById(R.id.txt_form_prompt),
                (AppCompatTextView) view.findViewById(R.id.txt_submitted), EmailFormBinding.bind(view.findViewById(R.id.layout_form)));
    }
}
