/*
 * Loads report folders, report lists, report details and report data, and publishes results as
 * events on eventBus. One instance, made through a private constructor, serves all callers. Each
 * method starts a request on the io scheduler, moves callbacks to the main thread, and wraps the
 * response or RestError in an event. loadReportDetail chains two requests: it fetches the report's
 * detail, then picks a raw or sorted data request from it, and delivers both in one event.
 * loadReportData posts nothing and hands the result to a subscriber supplied by the caller.
 */
package com.zalbezo.salesmate.webservices.api;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.events.ReportDetailWithDataResEvent;
import com.zalbezo.salesmate.webservices.events.ReportFolderResEvent;
import com.zalbezo.salesmate.webservices.events.ReportResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.ReportDetail;
import com.zalbezo.salesmate.webservices.reqres.ReportDataRes;
import com.zalbezo.salesmate.webservices.reqres.ReportDetailRes;
import com.zalbezo.salesmate.webservices.reqres.ReportFolderRes;
import com.zalbezo.salesmate.webservices.reqres.ReportRes;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReportService extends BaseAuthService {

    private static ReportService instance;

    public static ReportService getInstance() {
        if (instance == null) {
            instance = new ReportService();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the service.
     */
    private ReportService() {
    }


    /**
     * Requests the report folder list. The ReportFolderResEvent carries no uuid, so the event
     * itself does not say which call it answers.
     */
    public Subscription createAppInterceptors() {

        return getWebService()
                .getReportFolders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ReportFolderRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ReportFolderResEvent event = new ReportFolderResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ReportFolderRes reportFolderRes) {
                        ReportFolderResEvent event = new ReportFolderResEvent();
                        event.setReportFolderRes(reportFolderRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Loads the report folders (the reports screen's folder list); the request is the one
     * createAppInterceptors() sends.
     */
    public Subscription loadReportFolders() {
        return createAppInterceptors();
    }


    public Subscription loadReports(final String uuid, final String searchText, final String folderLabel,
                         String ownerId, String moduleFilter,
                         int offset, int pageSize, final int pageNo) {

        // Map the folder label to the filter value the API expects
        String reportFilterLabel = "all";

        // For example, "All" keeps filter "all" and the given ownerId. "My reports" keeps "all"
        // but replaces ownerId with the stored user id. "Favorites" gives "favourites", "Recents"
        // gives "recently-visited", and any other label gives an empty filter. Matching ignores
        // case, and a null folderLabel throws NullPointerException here.
        if (!folderLabel.equalsIgnoreCase("All")) {
            if (folderLabel.equalsIgnoreCase("My reports")) {
                ownerId = AppPreferences.getInstance().getUserId();
            } else if (folderLabel.equalsIgnoreCase("Favorites")) {
                reportFilterLabel = "favourites";
            } else if (folderLabel.equalsIgnoreCase("Recents")) {
                reportFilterLabel = "recently-visited";
            } else {
                reportFilterLabel = "";
            }
        }

        Observable<ReportRes> reportObservable;

        // Favorites and Recents go to getUserReports, which also takes the stored user id; every
        // other label uses getReports. Both calls sort by name ascending and page by offset and
        // pageSize.
        if (folderLabel.equalsIgnoreCase("Recents") || folderLabel.equalsIgnoreCase("Favorites")) {
            String userId = AppPreferences.getInstance().getUserId();
            reportObservable = getWebService()
                    .getUserReports(reportFilterLabel, userId, ownerId, moduleFilter, searchText, "name", "asc", offset, pageSize);
        } else {
            reportObservable = getWebService()
                    .getReports(reportFilterLabel, ownerId, moduleFilter, searchText, "name", "asc", offset, pageSize);
        }

        return reportObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ReportRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ReportResEvent event = new ReportResEvent();
                        event.setRestError(restError);
                        // pageNo is not sent to the server, which pages by offset. It is only
                        // echoed in the event so the listener can place the results.
                        event.setPageNo(pageNo);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ReportRes productSearchRes) {
                        ReportResEvent event = new ReportResEvent();
                        event.setReportRes(productSearchRes);
                        event.setPageNo(pageNo);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    public Subscription loadReportDetail(final String uuid, final String reportId) {

        Observable<ReportDetailRes> reportObservable = getWebService()
                .getReportDetail(reportId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The user id is read once, when this method is called, and reused for the data request
        // made after the detail arrives.
        final String userId = AppPreferences.getInstance().getUserId();

        // flatMap replaces the detail emission with the data request's stream, so the subscriber
        // gets a holder only after both calls succeed. A failure in either call reaches onFailure,
        // and so does an exception thrown while choosing the data request.
        return reportObservable.flatMap(new Func1<ReportDetailRes, Observable<ReportDetailHolder>>() {
            @Override
            public Observable<ReportDetailHolder> call(ReportDetailRes report) {
                return fetchReportData(report);
            }

            Observable<ReportDetailHolder> fetchReportData(ReportDetailRes report) {
                // A new holder is made for each detail response and keeps the detail, so the later
                // map step can add the data to the same object.
                final ReportDetailHolder holder = new ReportDetailHolder(ReportService.this);
                holder.reportDetail = report;

                ReportDetail reportDetail = report.getReportDetail();
                String gridType = reportDetail.getGridType();

                Observable<ReportDataRes> dataObs;

                // Only gridType "unsummarized_grid", in any letter case, takes the raw path. It
                // fetches the first 25 rows (offset 0) of the report's listed fields, joined with
                // commas, and a null field list sends an empty field string. Every other grid
                // type, including null, uses the sorted path.
                if (gridType != null && !gridType.isEmpty() && gridType.equalsIgnoreCase("unsummarized_grid")) {

                    List<String> fields = reportDetail.getFieldsToQuery();
                    String commaFields = "";
                    if (fields != null) {
                        commaFields = StringUtils.joinWithComma(fields);
                    }

                    dataObs = getWebService()
                            .getReportData(userId, reportId, "raw", commaFields, 0, 25);
                } else {
                    // The sorted path reads the fieldName and order members of the report's sortBy
                    // object. If sortBy or either member is absent, the resulting
                    // NullPointerException is routed through flatMap to onFailure.
                    JsonObject sortBy = reportDetail.getSortBy();
                    String fieldName = sortBy.get("fieldName").getAsString();
                    String order = sortBy.get("order").getAsString();

                    dataObs = getWebService()
                            .getReportDataSorted(userId, reportId, fieldName, order);
                }

                return dataObs
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<ReportDataRes, ReportDetailHolder>() {
                            @Override
                            public ReportDetailHolder call(ReportDataRes reportData) {
                                return attachReportData(reportData);
                            }

                            ReportDetailHolder attachReportData(ReportDataRes reportData) {
                                // The holder is the one captured from fetchReportData, so the
                                // detail and the data end up on the same object.
                                holder.reportData = reportData;
                                return holder;
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ReportDetailHolder>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ReportDetailWithDataResEvent event = new ReportDetailWithDataResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ReportDetailHolder holder) {
                        ReportDetailWithDataResEvent event = new ReportDetailWithDataResEvent();
                        event.setReportDetailRes(holder.reportDetail);
                        event.setReportDataRes(holder.reportData);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Posts no event: the caller's subscriber receives the response or failure directly. offset
     * and pageSize select which rows are returned.
     */
    public Subscription loadReportData(
            String reportId, String userId, String fields, int offset, int pageSize,
            ApiSubscriber<ReportDataRes> subscriber) {
        return getWebService().getReportData(reportId, userId, "raw", fields, offset, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
