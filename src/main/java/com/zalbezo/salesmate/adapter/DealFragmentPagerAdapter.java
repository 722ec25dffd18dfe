/*
 * Pages through DealFragment instances supplied by setFragments, on FragmentStatePagerAdapter so
 * off-screen fragments can be released with their state saved.
 */
package com.zalbezo.salesmate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalbezo.salesmate.fragments.deal.DealFragment;

import java.util.ArrayList;
import java.util.List;

public class DealFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<DealFragment> fragments = new ArrayList<>();

    public DealFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Clears and refills its own list rather than keeping the caller's list, so later edits to
     * that list do not reach the pager until it is passed in again.
     */
    public void setFragments(List<DealFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
