/*
 * Binds the image-link dialog's link field, OK button and cancel view into the fragment's fields,
 * then nulls them in unbind. The cancel view is bound as an AppTextView, so the layout's cancel id
 * must be that type. Calling unbind twice throws.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class ImageLinkInsertDialogFragment_ViewBinding implements Unbinder {
    private ImageLinkInsertDialogFragment target;

    public ImageLinkInsertDialogFragment_ViewBinding(ImageLinkInsertDialogFragment target, View source) {
        this.target = target;

        // A missing id or a mismatched type throws here, naming the field in the message.
        target.etLink = Utils.findRequiredViewAsType(source, R.id.df_image_link_insert_et_link, "field 'etLink'", AppEditText.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.df_image_link_insert_btn_ok, "field 'btnOk'", AppButton.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_image_link_insert_btn_cancel, "field 'btnCancel'", AppTextView.class);
    }

    @Override
    public void unbind() {
        ImageLinkInsertDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etLink = null;
        target.btnOk = null;
        target.btnCancel = null;
    }
}
