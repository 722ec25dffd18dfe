package com.zalbezo.salesmate.fragments.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.highsoft.highcharts.core.HIChartView;
import com.zalbezo.salesmate.R;

/**
 * Funnel chart of a report: shows the f_funnel_chart layout, whose chart view is bound by
 * FunnelChartFragment_ViewBinding.
 */
public class FunnelChartFragment extends Fragment {

    HIChartView funnelChartView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_funnel_chart, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
