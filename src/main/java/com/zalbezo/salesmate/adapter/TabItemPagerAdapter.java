/*
 * Pager adapter over BaseFragment2 pages whose tab titles come from each fragment's getTitle.
 * Pages are added one at a time through addItem, which notifies the pager. Each time the pager
 * creates or restores a page, that fragment's tag is recorded by position in fragmentTags.
 */
package com.zalbezo.salesmate.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garlevia.uicomponents.fragments.BaseFragment2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabItemPagerAdapter extends FragmentPagerAdapter {
    protected List<BaseFragment2> pages = new ArrayList<>();
    private FragmentManager fragmentManager;
    private Map<Integer, String> fragmentTags = new HashMap<>();

    public TabItemPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    public BaseFragment2 getItemAt(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public void addItem(BaseFragment2 newItem) {
        pages.add(newItem);
        notifyDataSetChanged();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // When the fragment manager already holds a fragment for this position, the superclass
        // returns it; otherwise it uses getItem. The tag recorded is that of the returned
        // fragment.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            String tag = ((Fragment) obj).getTag();
            fragmentTags.put(position, tag);
        }
        return obj;
    }
}
