/*
 * Pager adapter whose pages are the list passed in, added in order through addItems.
 */
package com.zalbezo.salesmate.adapter;

import androidx.fragment.app.FragmentManager;

import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;

import java.util.List;

public class ListPagerAdapter extends FragmentTabPagerAdapter {
    public ListPagerAdapter(FragmentManager fm, List<BaseAlertDialogFragment> pages) {
        super(fm);
        addItems(pages);
    }
}
