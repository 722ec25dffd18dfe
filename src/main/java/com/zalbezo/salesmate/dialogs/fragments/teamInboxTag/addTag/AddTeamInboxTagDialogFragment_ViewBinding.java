/*
 * Binds the dialog's layout to its fields and click handler, and undoes that binding. The
 * constructor looks up each required view, failing if one is missing, stores the toolbar, wrapper,
 * name field, switch and swatch list on the fragment, and routes clicks on all ten swatches to
 * onColorClick. The ten swatch references are also kept here so unbind can remove their listeners.
 * unbind may run only once per binding; it clears the fragment's view fields and the listeners.
 */
package com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.addTag;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppSwitch;

/**
 * Holds the fragment between binding and unbinding; a null target marks the binding as already
 * cleared.
 */
public class AddTeamInboxTagDialogFragment_ViewBinding implements Unbinder {
    private AddTeamInboxTagDialogFragment target;

    /**
     * Swatch views kept only so unbind can detach the click listeners set in the constructor.
     */
    private View viewColor1;
    private View viewColor2;
    private View viewColor3;
    private View viewColor4;
    private View viewColor5;
    private View viewColor6;
    private View viewColor7;
    private View viewColor8;
    private View viewColor9;
    private View viewColor10;

    /**
     * Assumes source is the inflated dialog layout containing every listed id; each lookup throws
     * rather than returning null, and the descriptive string names the field or method in that
     * error.
     */
    public AddTeamInboxTagDialogFragment_ViewBinding(AddTeamInboxTagDialogFragment target, View source) {
        this.target = target;

        // AsType lookups also cast, so a view of the wrong class under that id fails here.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_toolbar, "field 'toolbar'", Toolbar.class);
        target.vColorWrapper = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_v_color_wrapper, "field 'vColorWrapper'");
        target.etTagName = Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_et_tag_name, "field 'etTagName'", AppEditText.class);
        target.sColor = Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_s_color_container, "field 'sColor'", AppSwitch.class);
        viewColor1 = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_iv_color1, "method 'onColorClick'");
        // Debouncing listeners drop a click that arrives right after another debounced click, so a
        // quick double tap on swatches triggers onColorClick once.
        viewColor1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorClick(v);
            }
        });
        viewColor2 = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_iv_color2, "method 'onColorClick'");
        viewColor2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorClick(v);
            }
        });
        viewColor3 = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_iv_color3, "method 'onColorClick'");
        viewColor3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorClick(v);
            }
        });
        viewColor4 = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_iv_color4, "method 'onColorClick'");
        viewColor4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorClick(v);
            }
        });
        viewColor5 = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_iv_color5, "method 'onColorClick'");
        viewColor5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorClick(v);
            }
        });
        viewColor6 = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_iv_color6, "method 'onColorClick'");
        viewColor6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorClick(v);
            }
        });
        viewColor7 = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_iv_color7, "method 'onColorClick'");
        viewColor7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorClick(v);
            }
        });
        viewColor8 = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_iv_color8, "method 'onColorClick'");
        viewColor8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorClick(v);
            }
        });
        viewColor9 = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_iv_color9, "method 'onColorClick'");
        viewColor9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorClick(v);
            }
        });
        viewColor10 = Utils.findRequiredView(source, R.id.df_add_team_inbox_tag_iv_color10, "method 'onColorClick'");
        viewColor10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onColorClick(v);
            }
        });
        // Looks the same ten views up again, typed as RoundedImageView, in color1 to color10
        // order; because required lookups throw instead of returning null, the null filter leaves
        // all ten in place.
        target.colorViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_iv_color1, "field 'colorViews'", RoundedImageView.class),
                Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_iv_color2, "field 'colorViews'", RoundedImageView.class),
                Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_iv_color3, "field 'colorViews'", RoundedImageView.class),
                Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_iv_color4, "field 'colorViews'", RoundedImageView.class),
                Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_iv_color5, "field 'colorViews'", RoundedImageView.class),
                Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_iv_color6, "field 'colorViews'", RoundedImageView.class),
                Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_iv_color7, "field 'colorViews'", RoundedImageView.class),
                Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_iv_color8, "field 'colorViews'", RoundedImageView.class),
                Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_iv_color9, "field 'colorViews'", RoundedImageView.class),
                Utils.findRequiredViewAsType(source, R.id.df_add_team_inbox_tag_iv_color10, "field 'colorViews'", RoundedImageView.class));
    }

    @Override
    public void unbind() {
        // Copying target to a local lets it be cleared on the instance before the fragment's
        // fields are reset.
        AddTeamInboxTagDialogFragment target = this.target;
        // A second call finds target null and throws, so unbind must run exactly once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields become null, so fragment code touching them after unbind
        // would fail.
        target.toolbar = null;
        target.vColorWrapper = null;
        target.etTagName = null;
        target.sColor = null;
        target.colorViews = null;

        // Each swatch loses its listener first, so a late click cannot reach the fragment, and
        // then the reference is dropped.
        viewColor1.setOnClickListener(null);
        viewColor1 = null;
        viewColor2.setOnClickListener(null);
        viewColor2 = null;
        viewColor3.setOnClickListener(null);
        viewColor3 = null;
        viewColor4.setOnClickListener(null);
        viewColor4 = null;
        viewColor5.setOnClickListener(null);
        viewColor5 = null;
        viewColor6.setOnClickListener(null);
        viewColor6 = null;
        viewColor7.setOnClickListener(null);
        viewColor7 = null;
        viewColor8.setOnClickListener(null);
        viewColor8 = null;
        viewColor9.setOnClickListener(null);
        viewColor9 = null;
        viewColor10.setOnClickListener(null);
        viewColor10 = null;
    }
}
