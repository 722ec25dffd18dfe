/*
 * Base pager adapter over dialog fragments used as tab pages, with each page title taken from the
 * fragment's readConfig. Subclasses fill pages directly in their constructors or through addItems.
 * As the pager creates or restores each page, its fragment tag is stored by position, so
 * getFragmentAt can later find the live fragment through the fragment manager.
 */
package com.zalbezo.salesmate.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTabPagerAdapter extends FragmentPagerAdapter {
    protected List<BaseAlertDialogFragment> pages = new ArrayList<>();
    private FragmentManager fragmentManager;
    private Map<Integer, String> fragmentTags = new HashMap<>();

    public FragmentTabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).readConfig();
    }

    public BaseAlertDialogFragment getItemAt(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public void addItems(List<BaseAlertDialogFragment> newItems) {
        pages.addAll(newItems);
        notifyDataSetChanged();
    }

    // Remembers the tag of each created page so it can be looked up later
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment already held by the manager instead of the one in
        // pages. The tag recorded here is therefore that of the fragment actually on screen.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            String tag = ((Fragment) obj).getTag();
            fragmentTags.put(position, tag);
        }
        return obj;
    }

    public Fragment getFragmentAt(int position) {
        String fragmentTag = fragmentTags.get(position);
        // Null until the pager has created the page at this position.
        if (fragmentTag == null) {
            return null;
        }
        return fragmentManager.findFragmentByTag(fragmentTag);
    }
}
