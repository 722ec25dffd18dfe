/*
 * Binds MapSearchView's four view fields to children of the given source view by id, and clears
 * them again on unbind.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class MapSearchView_ViewBinding implements Unbinder {
    private MapSearchView target;

    public MapSearchView_ViewBinding(MapSearchView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in the error. A layout that lacks any of these ids therefore
        // fails at bind time rather than later.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.v_map_search_et_search, "field 'etSearch'", AppEditText.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.v_map_search_iv_close, "field 'ivSearch'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.v_map_search_iv_back, "field 'ivBack'", ImageView.class);
        target.ivFilterIcon = Utils.findRequiredViewAsType(source, R.id.v_map_search_filter_icon, "field 'ivFilterIcon'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        MapSearchView target = this.target;
        // The target reference also marks whether the binding is live: a second unbind finds it
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.ivSearch = null;
        target.ivBack = null;
        target.ivFilterIcon = null;
    }
}
