/*
 * A dashboard widget holding a title, an info icon and a list, which builds the query for an
 * agenda report request. getWidgetData reads the user and dashboard ids from AppPreferences and
 * the report id and filters from reportDetail. It folds them, with itemType and selectedFields,
 * into a query map and hands it to DashboardApi.loadMyAgenda. reportDetail must be set before that
 * call, since its id and date dimension are read without a null check.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.DashboardApi;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.ReportDetail;
import com.zalbezo.salesmate.webservices.reqres.MyAgendaRes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardMyAgendaWidgetView extends RelativeLayout {

    @BindView(R.id.v_dashboard_my_agenda_widget_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.v_dashboard_my_agenda_widget_iv_info)
    AppCompatImageView ivInfo;

    @BindView(R.id.v_dashboard_my_agenda_widget_rv_data)
    SmartRecyclerView rvData;

    /**
     * Source of the report id and of every dimension filter put into the request.
     */
    private ReportDetail reportDetail;
    /**
     * Sent as the itemType query value exactly as held.
     */
    private String itemType;
    /**
     * Joined into the fields query value; it is not null-checked before joining.
     */
    private List<String> selectedFields;

    public DashboardMyAgendaWidgetView(Context context) {
        super(context);
    }

    private void getWidgetData() {
        String loginUserId = AppPreferences.getInstance().getUserId();
        String dashboardId = AppPreferences.getInstance().getDashboard().getId();
        String reportId = reportDetail.getId();
        Map<String, String> queryMap = new HashMap<>();
//        single selection items
        try {

            // Only the date dimension is turned into JSON and URL-encoded as UTF-8. Java
            // guarantees UTF-8, so the catch should not be reached; if it were, the key would
            // simply be missing from the map.
            queryMap.put("dateDimensionValue", URLEncoder.encode(reportDetail.getDateDimensionValue().toJson().toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
//        multiple selection items
        List<String> teamDimensionValueList = reportDetail.getTeamDimensionValueList();
        // Each list filter is added only when it is non-null and non-empty, so an unused filter
        // sends no key at all rather than an empty value.
        if (null != teamDimensionValueList && !teamDimensionValueList.isEmpty()) {
            queryMap.put("teamDimensionValue", StringUtils.joinWithComma(teamDimensionValueList));
        }
        List<String> pipelineDimensionValueList = reportDetail.getPipelineDimensionValueList();
        if (null != pipelineDimensionValueList && !pipelineDimensionValueList.isEmpty()) {
            queryMap.put("pipelineDimensionValue", StringUtils.joinWithComma(pipelineDimensionValueList));
        }
        List<String> userDimensionValueList = reportDetail.getUserDimensionValueList();
        if (null != userDimensionValueList && !userDimensionValueList.isEmpty()) {
            queryMap.put("userDimensionValue", StringUtils.joinWithComma(userDimensionValueList));
        }
//        Raw data params
        queryMap.put("itemType", itemType);
        // The format is always raw, whatever the report settings say.
        queryMap.put("format", "raw");
        queryMap.put("fields", StringUtils.joinWithComma(selectedFields));


        // The three ids go in as separate arguments beside the query map, and the outcome comes
        // back through the subscriber's onSuccess or onFailure.
        DashboardApi.getInstance().loadMyAgenda(loginUserId, dashboardId, reportId, queryMap, new ApiSubscriber<MyAgendaRes>() {
            @Override
            public void onSuccess(MyAgendaRes data) {

            }

            @Override
            public void onFailure(RestError errors) {

            }
        });

    }
}
