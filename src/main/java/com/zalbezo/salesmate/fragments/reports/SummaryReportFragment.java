/*
 * A screen with only a toolbar: it tints the navigation icon white and makes it act as back. All
 * data and view hooks are empty, so only the inflated layout is shown, and keepAlive is false.
 */
package com.zalbezo.salesmate.fragments.reports;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

@ScreenConfig(layout = R.layout.f_summary_report, keepAlive = false)
public class SummaryReportFragment extends ErrorHandlingFragment {

    @Override
    public void onToolbarReady(@NonNull Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(view -> getMainActivity().onBackPressed());
    }

    /**
     * Nothing is loaded, and no arguments or views are prepared.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void restoreArguments(@Nullable Bundle bundle) {

    }

    @Override
    public void initViews(@Nullable Bundle bundle) {

    }
}
