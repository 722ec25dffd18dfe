/*
 * Connects CropImageFragment's four bound view fields to the inflated layout and clears them
 * again. The constructor finds each view by id with a type check, failing with the quoted field
 * name if it is absent or of another type; unbind nulls the same fields so the fragment holds no
 * views after its own is gone.
 */
package com.zalbezo.salesmate.fragments.cardscanner.cropimage;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.libraries.PolygonView;
import com.zalbezo.salesmate.views.AppButton;

public class CropImageFragment_ViewBinding implements Unbinder {
    private CropImageFragment target;

    public CropImageFragment_ViewBinding(CropImageFragment target, View source) {
        this.target = target;

        target.f_crop_image_iv_preview = Utils.findRequiredViewAsType(source, R.id.f_crop_image_iv_preview, "field 'f_crop_image_iv_preview'", AppCompatImageView.class);
        target.f_crop_image_polygon_view = Utils.findRequiredViewAsType(source, R.id.f_crop_image_polygon_view, "field 'f_crop_image_polygon_view'", PolygonView.class);
        target.f_crop_image_fl_holder_image_crop = Utils.findRequiredViewAsType(source, R.id.f_crop_image_fl_holder_image_crop, "field 'f_crop_image_fl_holder_image_crop'", FrameLayout.class);
        target.f_crop_image_btn_done = Utils.findRequiredViewAsType(source, R.id.f_crop_image_btn_done, "field 'f_crop_image_btn_done'", AppButton.class);
    }

    @Override
    public void unbind() {
        CropImageFragment target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.f_crop_image_iv_preview = null;
        target.f_crop_image_polygon_view = null;
        target.f_crop_image_fl_holder_image_crop = null;
        target.f_crop_image_btn_done = null;
    }
}
