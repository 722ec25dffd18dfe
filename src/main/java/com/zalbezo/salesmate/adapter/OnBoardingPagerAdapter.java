package com.zalbezo.salesmate.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalbezo.salesmate.fragments.onboarding.OnBoardingFragment;
import com.zalbezo.salesmate.webservices.models.OnBoarding;

import java.util.List;

/**
 * One on-boarding page per entry, in list order. Each page gets the title, description and image
 * of its entry under the keys that OnBoardingFragment reads.
 */
public class OnBoardingPagerAdapter extends FragmentStatePagerAdapter {
    private List<OnBoarding> boardings;

    public OnBoardingPagerAdapter(FragmentManager fm, List<OnBoarding> boardings) {
        super(fm);
        this.boardings = boardings;
    }

    @Override
    public Fragment getItem(int position) {
        OnBoarding onBoarding = boardings.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TITLE", onBoarding.getTitle());
        bundle.putString("EXTRA_DESC", onBoarding.getDesc());
        bundle.putInt("EXTRA_IMAGE_RESOURCE", onBoarding.getImageResource());
        return OnBoardingFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return boardings.size();
    }
}
