/*
 * A URL span whose click goes through the owning HtmlTextView's link listener. Links ending in an
 * image extension are handed to the host's ApplicationModule. Any other link, or a null URL, falls
 * back to URLSpan's default click handling.
 */
package app.media2;

import app.callback.CallbackAdapter;
import app.chat.NotificationHelper;
import app.di.ApplicationModule;
import app.holder.ValueHolder;
import app.ui.LinkHost;

import android.text.style.URLSpan;
import android.view.View;

import com.zalbezo.salesmatechatsdk.app.view.htmltextview.HtmlTextView;

import java.util.List;
import java.util.Locale;

public final class ImageAwareUrlSpan extends URLSpan {
    public final ConnectivityConsumer owner;

    /**
     * The name argument is accepted but not stored.
     */
    public ImageAwareUrlSpan(ConnectivityConsumer consumer, String url, String name) {
        super(url);
        this.owner = consumer;
    }

    @Override
    public final void onClick(View view) {
        ValueHolder holder = this.owner.holder;
        // If the holder or its link listener is null, the click does nothing at all, not even the
        // default handling.
        if (holder != null) {
            LinkClickListener listener = ((HtmlTextView) holder.value).linkClickListener;
            if (listener != null) {
                String url = this.getURL();
                // The listener is assumed to be a CallbackAdapter whose target is a LinkHost. Any
                // other listener type throws ClassCastException here.
                LinkHost host = (LinkHost) ((CallbackAdapter) listener).target;
                Aa.k_2.f(host, "this$0");
                if (url != null) {
                    List entries = NotificationHelper.entries;
                    Locale locale = Locale.ROOT;
                    // Image links are opened in-app, everything else goes to the default handler
                    boolean isImage = Ha.m_2.c(url.toLowerCase(locale), ".jpg", false)
                            || Ha.m_2.c(url.toLowerCase(locale), ".jpeg", false)
                            || Ha.m_2.c(url.toLowerCase(locale), ".png", false);
                    if (isImage) {
                        ApplicationModule applicationModule = host.module;
                        if (applicationModule != null) {
                            applicationModule.openImage(url);
                        }
                        // The click counts as handled even when the host has no module, so the
                        // image link then opens nothing.
                        return;
                    }
                }
                super.onClick(view);
            }
        }
    }
}
