/*
 * Builds a seven-page onboarding carousel. On construction it inflates the layout, binds its child
 * views, styles the page indicator, picks the phone or tablet image set, and pairs each image with
 * a title and description into a list of OnBoarding items. Nothing appears in the pager until
 * startAutoScroll runs; it builds the adapter from that list using the activity's fragment
 * manager, so setMainActivity must be called first. Tapping sign-in stops the auto scroll and
 * hands control to the registered listener.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.OnBoardingPagerAdapter;
import com.zalbezo.salesmate.webservices.models.OnBoarding;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

public class OnBoardingView extends RelativeLayout {
    @BindView(R.id.v_on_boarding_viewpager)
    AutoScrollViewPager viewPager;
    @BindView(R.id.v_on_boarding_circle_page_indicator)
    IndicatorView circlePageIndicator;
    @BindView(R.id.v_on_boarding_tv_sign_in)
    AppTextView tvSignIn;
    @BindView(R.id.v_on_boarding_iv_bg)
    AppCompatImageView tvBg;

    /**
     * Set by the host; while it is null, sign-in taps are ignored and auto scroll keeps running.
     */
    private SignInClickListener signInListener;
    /**
     * Used only for its fragment manager in startAutoScroll, and it stays null until
     * setMainActivity is called.
     */
    private MainActivity mainActivity;
    /**
     * Filled once in init with one entry per title; the adapter is built over it in
     * startAutoScroll.
     */
    private List<OnBoarding> boardings;
    private Context context;

    public interface SignInClickListener {
        void onSignInClick();
    }

    public void setOnSignInClickListener(SignInClickListener listener) {
        signInListener = listener;
    }

    /**
     * Inflation and data setup both happen during construction, so the item list is ready before
     * any caller can reach startAutoScroll.
     */
    public OnBoardingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view before ButterKnife.bind, because the bind looks the
        // child views up by id inside it.
        inflater.inflate(R.layout.v_on_boarding, this, true);
        ButterKnife.bind(this);
        // Page indicator appearance: modes, normal/selected colours and size
        circlePageIndicator.setSlideMode(0);
        circlePageIndicator.setIndicatorStyle(0);
        circlePageIndicator.setSliderColor(ContextCompat.getColor(context, R.color.border_color), ContextCompat.getColor(context, R.color.primary));
        circlePageIndicator.setSliderWidth(10.0F);
        // Once auto scroll starts, the pager advances to the next page after this interval.
        viewPager.setInterval(2000);
        List<Integer> imageResources;
        // The isTablet boolean resource chooses between the tablet and phone backgrounds and image
        // sets. Both lists hold seven drawables in matching page order.
        if (getResources().getBoolean(R.bool.isTablet)) {
            tvBg.setImageResource(R.drawable.onboarding_bg_tablet);
            imageResources = Arrays.asList(R.drawable.onboarding1_tablet, R.drawable.onboarding2_tablet, R.drawable.onboarding3_tablet, R.drawable.onboarding4_tablet, R.drawable.onboarding5_tablet, R.drawable.onboarding6_tablet, R.drawable.onboarding7_tablet);
        } else {
            tvBg.setImageResource(R.drawable.onboarding_bg);
            imageResources = Arrays.asList(R.drawable.onboarding1, R.drawable.onboarding2, R.drawable.onboarding3, R.drawable.onboarding4, R.drawable.onboarding5, R.drawable.onboarding6, R.drawable.onboarding7);
        }
        // Index i of titles, desc and imageResources together form page i, so all three lists must
        // keep the same order.
        List<String> titles = Arrays.asList(
                getString2(R.string.onboarding_title1),
                getString2(R.string.onboarding_title2),
                getString2(R.string.onboarding_title3),
                getString2(R.string.onboarding_title4),
                getString2(R.string.onboarding_title5),
                getString2(R.string.onboarding_title6),
                getString2(R.string.onboarding_title7));
        List<String> desc = Arrays.asList(
                getString2(R.string.onboarding_desc1),
                getString2(R.string.onboarding_desc2),
                getString2(R.string.onboarding_desc3),
                getString2(R.string.onboarding_desc4),
                getString2(R.string.onboarding_desc5),
                getString2(R.string.onboarding_desc6),
                getString2(R.string.onboarding_desc7));

        boardings = new ArrayList<>();
        // The loop length comes from titles, so desc and imageResources must hold at least as many
        // entries. For example, with seven titles, indexes 0 to 6 are read from all three lists.
        for (int i = 0; i < titles.size(); i++) {
            OnBoarding onBoarding = new OnBoarding();
            int res = imageResources.get(i);
            String t = titles.get(i);
            String d = desc.get(i);
            onBoarding.setImageResource(res);
            onBoarding.setTitle(t);
            onBoarding.setDesc(d);
            boardings.add(onBoarding);
        }

        setupSignInButton();
    }

    private void setupSignInButton() {
        tvSignIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing. With one, scrolling stops first, so the
                // carousel doesn't keep advancing behind the sign-in step.
                if (signInListener != null) {
                    viewPager.stopAutoScroll();
                    signInListener.onSignInClick();
                }
            }
        });
    }

    private String getString2(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Each call creates a new adapter over the same boardings list and re-links the indicator.
     * mainActivity must already be set, because its fragment manager is read here.
     */
    public void startAutoScroll() {
        OnBoardingPagerAdapter adapter = new OnBoardingPagerAdapter(mainActivity.getSupportFragmentManager(), boardings);
        viewPager.setAdapter(adapter);
        // The indicator is linked after setAdapter, so the pager already has its pages when the
        // indicator attaches.
        circlePageIndicator.setupWithViewPager(viewPager);
        viewPager.startAutoScroll();
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
