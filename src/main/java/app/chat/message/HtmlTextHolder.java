package app.chat.message;

import app.settings.SettingsStore;

import com.zalbezo.salesmatechatsdk.app.view.htmltextview.HtmlTextView;

import app.chat.adapter.BaseViewHolder;
import app.intrinsics.KotlinIntrinsics;

public final class HtmlTextHolder extends BaseViewHolder {

    public final SettingsStore binding;

    public HtmlTextHolder(HtmlTextView htmlTextView) {
        super(htmlTextView);
        KotlinIntrinsics.checkNotNullParameter(htmlTextView, "itemView");
        HtmlTextView htmlTextView1 = htmlTextView;
        // The binding wraps a single view, so the HtmlTextView is passed as both arguments.
        binding = new SettingsStore(htmlTextView1, htmlTextView1);
    }
}
