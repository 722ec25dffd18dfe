package app.chat.message;

import android.widget.RelativeLayout;

import camera.messages.CameraMessageHandler;
import app.chat.adapter.BaseViewHolder;
import app.runtime.KotlinIntrinsics;

/**
 * Wraps a RelativeLayout row; its binding comes from CameraMessageHandler.bindItem, once per
 * holder.
 */
public final class RelativeItemHolder extends BaseViewHolder {
    public final CameraMessageHandler binding;

    public RelativeItemHolder(RelativeLayout relativeLayout) {
        super(relativeLayout);
        KotlinIntrinsics.checkNotNullParameter(relativeLayout, "itemView");
        this.binding = CameraMessageHandler.bindItem(relativeLayout);
    }
}
