/*
 * Bare holder with no binding, used by ItemDelegate's fallback rows.
 */
package app.chat.message;

import android.view.View;

import app.chat.adapter.BaseViewHolder;

public final class PlaceholderHolder extends BaseViewHolder {
    public PlaceholderHolder(View view) {
        super(view);
    }
}
