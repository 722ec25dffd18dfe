/*
 * Adds nothing to TabItemPagerAdapter beyond passing the fragment manager to its constructor.
 */
package com.zalbezo.salesmate.adapter;

import androidx.fragment.app.FragmentManager;

public class DealTabPagerAdapter extends TabItemPagerAdapter {

    public DealTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

}
