/*
 * Shows one onboarding page. newInstance stores a caller-built Bundle as the fragment's arguments,
 * and onCreateView inflates the page layout. onViewCreated then binds the image and the two text
 * views through ButterKnife and fills them from the EXTRA_TITLE, EXTRA_DESC and
 * EXTRA_IMAGE_RESOURCE argument keys.
 */
package com.zalbezo.salesmate.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class OnBoardingFragment extends Fragment {

    @BindView(R.id.f_on_boarding_iv_image)
    AppCompatImageView ivImage;
    @BindView(R.id.f_on_boarding_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.f_on_boarding_tv_desc)
    AppTextView tvDesc;

    /**
     * The bundle is kept as arguments rather than fields so it survives recreation of the
     * fragment; it must carry the three keys read in onViewCreated.
     */
    public static OnBoardingFragment newInstance(Bundle bundle) {
        OnBoardingFragment onBoardingFragment = new OnBoardingFragment();
        onBoardingFragment.setArguments(bundle);
        return onBoardingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; container only supplies
        // layout parameters.
        return inflater.inflate(R.layout.f_on_boarding, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bound fields are null until this call, so it must come before they are used.
        ButterKnife.bind(this, view);

        // getArguments() is null if the fragment was built without newInstance, which would throw
        // here; a missing key gives null text or an image resource of 0.
        String title = getArguments().getString("EXTRA_TITLE");
        String desc = getArguments().getString("EXTRA_DESC");
        int imageRes = getArguments().getInt("EXTRA_IMAGE_RESOURCE");

        ivImage.setImageResource(imageRes);
        tvTitle.setText(title);
        tvDesc.setText(desc);
    }
}
