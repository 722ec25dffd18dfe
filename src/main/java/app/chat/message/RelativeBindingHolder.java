package app.chat.message;

import android.widget.RelativeLayout;

import camera.messages.CameraMessageHandler;
import app.chat.adapter.BaseViewHolder;
import app.runtime.KotlinIntrinsics;

/**
 * Like RelativeItemHolder, but its binding is built with CameraMessageHandler.bindRow, once per
 * holder.
 */
public final class RelativeBindingHolder extends BaseViewHolder {
    public final CameraMessageHandler binding;

    public RelativeBindingHolder(RelativeLayout view) {
        super(view);
        KotlinIntrinsics.checkNotNullParameter(view, "itemView");
        this.binding = CameraMessageHandler.bindRow(view);
    }
}
