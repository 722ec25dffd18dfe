/*
 * Looks up the seven child views of the contact suggestions panel by resource id inside source. It
 * assigns them to the package-visible fields of ContactSuggestionsView: the pager, its page
 * indicator, the empty-state card, and the count and title labels. It must run after
 * v_contact_suggestions is inflated, as each required lookup throws on a missing id or a wrong
 * type; in the view this happens through ButterKnife.bind(this) right after inflate. unbind clears
 * every field and may be called only once.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class ContactSuggestionsView_ViewBinding implements Unbinder {
    private ContactSuggestionsView target;

    public ContactSuggestionsView_ViewBinding(ContactSuggestionsView target, View source) {
        this.target = target;

        target.emptyContactSuggestion = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestions_empty, "field 'emptyContactSuggestion'", CardView.class);
        target.tvContactCount = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestions_contact_count, "field 'tvContactCount'", AppTextView.class);
        target.tvContactSuggestionTitle = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestions_title, "field 'tvContactSuggestionTitle'", AppTextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestions_viewpager, "field 'viewPager'", WrapContentViewPager.class);
        target.viewpagerContainer = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestions_viewpager_container, "field 'viewpagerContainer'", LinearLayout.class);
        target.tvEmptyMessage = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestions_tv_message, "field 'tvEmptyMessage'", AppTextView.class);
        target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.v_contact_suggestions_circle_indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        ContactSuggestionsView target = this.target;
        // target doubles as the unbound flag: null means a previous unbind ran, so this call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyContactSuggestion = null;
        target.tvContactCount = null;
        target.tvContactSuggestionTitle = null;
        target.viewPager = null;
        target.viewpagerContainer = null;
        target.tvEmptyMessage = null;
        target.circlePageIndicator = null;
    }
}
