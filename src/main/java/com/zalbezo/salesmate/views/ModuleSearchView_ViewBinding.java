/*
 * Looks up ModuleSearchView's clear icon, edit field and container by id and type in the source
 * view, and sets them to null on unbind.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class ModuleSearchView_ViewBinding implements Unbinder {
    private ModuleSearchView target;

    public ModuleSearchView_ViewBinding(ModuleSearchView target, View source) {
        this.target = target;

        // A missing id or wrong view class throws here, quoting the field name, before
        // ModuleSearchView.init touches any of these views.
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.v_search_iv_clear, "field 'ivClear'", AppCompatImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.v_search_et_search, "field 'etSearch'", AppCompatEditText.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.v_search_container, "field 'container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ModuleSearchView target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClear = null;
        target.etSearch = null;
        target.container = null;
    }
}
