/*
 * Builds the tab pages for one deal's detail screen, appending them in display order to the pages
 * list inherited from FragmentTabPagerAdapter. The pages are deal info, timeline and related
 * items, plus an associated-products tab in some cases.
 */
package com.zalbezo.salesmate.adapter;

import androidx.fragment.app.FragmentManager;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.TimelineFragment;
import com.zalbezo.salesmate.fragments.contact.RelatedFragment;
import com.zalbezo.salesmate.fragments.deal.DealInfoFragment;
import com.zalbezo.salesmate.fragments.product.AssociatedProductsFragment;
import com.zalbezo.salesmate.webservices.models.Module;

public class DealDetailPagerAdapter extends FragmentTabPagerAdapter {

    public DealDetailPagerAdapter(FragmentManager fm, String dealId) {
        super(fm);
        // The deal module's id keys both the timeline and the related pages.
        final Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");

        pages.add(DealInfoFragment.newInstance(dealId));
        pages.add(TimelineFragment.newInstance(dealModule.getId(), dealId));
        pages.add(RelatedFragment.newInstance(dealModule.getId()));
        // The products tab is added only when the product module exists and resolves to a
        // non-null, viewable module. Otherwise the pager has three tabs.
        if (AppPreferences.getInstance().hasProductModule()) {
            final Module module = AppPreferences.getInstance().getModuleByName("Product");
            if (module != null && module.isCanView()) {
                pages.add(AssociatedProductsFragment.newInstance(module.getId(), dealId));
            }
        }
    }

}
