/*
 * Supplies a view pager with contact suggestion fragments held in pages, and lets a page be
 * removed by index.
 */
package com.zalbezo.salesmate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalbezo.salesmate.fragments.contact.ContactSuggestionFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactSuggestionPagerAdapter extends FragmentStatePagerAdapter {

    private List<ContactSuggestionFragment> pages = new ArrayList<>();

    public ContactSuggestionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * List.remove shifts later pages down one index, and an index outside 0..size-1 throws before
     * the pager is notified.
     */
    public void removePage(int position) {
        pages.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so
        // the pager shows the shifted positions after a removal.
        return POSITION_NONE;
    }
}
