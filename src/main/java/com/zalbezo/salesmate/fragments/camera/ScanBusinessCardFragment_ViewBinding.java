/*
 * Wires the scan-card fragment's views into its fields. The constructor looks up nine views in the
 * inflated layout by id and stores each one in a field of the fragment, and unbind sets all nine
 * back to null. Create it only after the layout exists and before the fragment reads those fields,
 * and do not use the fields after unbind.
 */
package com.zalbezo.salesmate.fragments.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.fragments.cardscanner.cropimage.libraries.PolygonView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class ScanBusinessCardFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private ScanBusinessCardFragment target;

  public ScanBusinessCardFragment_ViewBinding(ScanBusinessCardFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view has a different type,
    // Butter Knife's Utils throws an exception naming the quoted field, so the field is never left
    // null.
    target.f_scan_business_card_rl_capture_image = Utils.findRequiredViewAsType(source, R.id.f_scan_business_card_rl_capture_image, "field 'f_scan_business_card_rl_capture_image'", RelativeLayout.class);
    // This field is bound from the id camera rather than from an id matching its name, so renaming
    // that id in the layout breaks this line.
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mPreviewView'", PreviewView.class);
    target.f_crop_image_fm_parent = Utils.findRequiredViewAsType(source, R.id.f_crop_image_fm_parent, "field 'f_crop_image_fm_parent'", FrameLayout.class);
    target.f_scan_business_card_iv_capture = Utils.findRequiredViewAsType(source, R.id.f_scan_business_card_iv_capture, "field 'f_scan_business_card_iv_capture'", AppCompatImageView.class);
    target.f_crop_image_iv_preview = Utils.findRequiredViewAsType(source, R.id.f_crop_image_iv_preview, "field 'f_crop_image_iv_preview'", AppCompatImageView.class);
    target.f_crop_image_polygon_view = Utils.findRequiredViewAsType(source, R.id.f_crop_image_polygon_view, "field 'f_crop_image_polygon_view'", PolygonView.class);
    target.f_crop_image_fl_holder_image_crop = Utils.findRequiredViewAsType(source, R.id.f_crop_image_fl_holder_image_crop, "field 'f_crop_image_fl_holder_image_crop'", FrameLayout.class);
    target.f_crop_image_btn_done = Utils.findRequiredViewAsType(source, R.id.f_crop_image_btn_done, "field 'f_crop_image_btn_done'", AppButton.class);
    target.f_scan_business_tv_action = Utils.findRequiredViewAsType(source, R.id.f_scan_business_tv_action, "field 'f_scan_business_tv_action'", AppTextView.class);
  }

  @Override
  public void unbind() {
    ScanBusinessCardFragment target = this.target;
    // A second unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.f_scan_business_card_rl_capture_image = null;
    target.mPreviewView = null;
    target.f_crop_image_fm_parent = null;
    target.f_scan_business_card_iv_capture = null;
    target.f_crop_image_iv_preview = null;
    target.f_crop_image_polygon_view = null;
    target.f_crop_image_fl_holder_image_crop = null;
    target.f_crop_image_btn_done = null;
    target.f_scan_business_tv_action = null;
  }
}
