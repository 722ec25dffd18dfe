/*
 * Tab pager whose pages are exactly the given fragments, added in list order through the inherited
 * addItems.
 */
package com.zalbezo.salesmate.adapter;

import androidx.fragment.app.FragmentManager;

import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;

import java.util.List;

public class ProductPagerAdapter extends FragmentTabPagerAdapter {

    public ProductPagerAdapter(FragmentManager fm, List<BaseAlertDialogFragment> fragments) {
        super(fm);
        addItems(fragments);
    }
}
