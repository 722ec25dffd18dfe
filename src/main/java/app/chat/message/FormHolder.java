package app.chat.message;

import android.widget.LinearLayout;

import app.camera.host.CameraApiHost;
import app.chat.adapter.BaseViewHolder;
import app.intrinsics.KotlinIntrinsics;

public final class FormHolder extends BaseViewHolder {

    public final CameraApiHost binding;

    public FormHolder(LinearLayout linearLayout) {
        super(linearLayout);
        KotlinIntrinsics.checkNotNullParameter(linearLayout, "itemView");
        // Bound once at creation; every bind reaches the form's fields through this binding.
        binding = CameraApiHost.bindLayout(linearLayout);
    }
}
