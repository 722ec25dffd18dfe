/*
 * Sends dashboard-related web requests and turns each result into an event on the shared event
 * bus, tagged with the caller's uuid so listeners can match an answer to its request. Requests run
 * on the io scheduler. Where a screen needs two responses together, Observable.zip pairs them into
 * a small holder (RelatedData, DashboardData, DashboardWidgetData) whose success flag is set only
 * when both results report success; the subscriber then either posts both responses or raises an
 * HttpException. loadDashboard also reads and writes deal pipelines and active users in
 * AppPreferences, so later calls can skip one or both requests. Several methods instead hand the
 * stream to a caller-supplied ApiSubscriber and post nothing themselves.
 */
package com.zalbezo.salesmate.webservices.api;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.events.DashboardResEvent;
import com.zalbezo.salesmate.webservices.events.DashboardWidgetResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.SalesSummaryResEvent;
import com.zalbezo.salesmate.webservices.events.TaskSearchResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.zalbezo.salesmate.webservices.reqres.CanViewDashboardRes;
import com.zalbezo.salesmate.webservices.reqres.DashboardRes;
import com.zalbezo.salesmate.webservices.reqres.DashboardWidgetRes;
import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;
import com.zalbezo.salesmate.webservices.reqres.MyAgendaRes;
import com.zalbezo.salesmate.webservices.reqres.RelatedRes;
import com.zalbezo.salesmate.webservices.reqres.RelatedResEvent;
import com.zalbezo.salesmate.webservices.reqres.ReportDataRes;
import com.zalbezo.salesmate.webservices.reqres.SalesSummaryReq;
import com.zalbezo.salesmate.webservices.reqres.SalesSummaryRes;
import com.zalbezo.salesmate.webservices.reqres.TaskSearchRes;
import com.zalbezo.salesmate.webservices.reqres.WidgetRecordCountRes;
import com.garlevia.uicomponents.exceptions.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class DashboardApi extends BaseAuthService {
	private static DashboardApi instance;

	/**
	 * getInstance creates the single instance on first call and returns it afterwards; the private
	 * constructor keeps other code from making more.
	 */
	public static DashboardApi getInstance() {
		if (instance == null)
			instance = new DashboardApi();
		return instance;
	}

	private DashboardApi() {

	}


    /**
     * Runs the related-data and record-count requests for the same userId in parallel and zips
     * them, so one RelatedResEvent carrying both responses is posted only after both have
     * answered. If either request errors, the zipped stream errors and neither response is
     * delivered.
     */
    public Subscription loadRelatedData(final String uuid, String recordCountId, String relatedDataId, String userId) {
         Observable recordCountObs= getWebService().getWidgetRecordCount(recordCountId,userId)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread());
        return   Observable.zip(
                getWebService().getRelatedRes(relatedDataId,userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                 recordCountObs, new Func2<RelatedRes, WidgetRecordCountRes, RelatedData>() {
                            @Override
                            public RelatedData call(RelatedRes relatedRes, WidgetRecordCountRes widgetRecordCountRes) {
                                // success stays false and both response fields stay null unless
                                // both results report success. onSuccess then routes it to
                                // onError instead of posting those null fields.
                                RelatedData relatedData = new RelatedData(DashboardApi.this);
                                if(relatedRes.getResult().isSuccess() && widgetRecordCountRes.getResult().isSuccess()){
                                    relatedData.success=true;
                                    relatedData.relatedRes=relatedRes;
                                    relatedData.widgetRecordCountRes=widgetRecordCountRes;
                                }
                                return relatedData;
                            }
                        }
        ).subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<RelatedData>() {
                     @Override
                     public void onFailure(RestError restError) {
                         RelatedResEvent relatedResEvent = new RelatedResEvent();
                         relatedResEvent.setRestError(restError);
                         relatedResEvent.setUuid(uuid);
                         eventBus.post(relatedResEvent);
                     }

                     @Override
                     public void onSuccess(RelatedData res) {
                         if(!res.success){
                             onError(new HttpException());
                             return;
                         }
                         RelatedResEvent relatedResEvent = new RelatedResEvent();
                         relatedResEvent.setRelatedRes(res.relatedRes);
                         relatedResEvent.setWidgetRecordCountRes(res.widgetRecordCountRes);
                         relatedResEvent.setUuid(uuid);
                         eventBus.post(relatedResEvent);
                     }
                 });
    }

	/**
	 * Chooses one of four paths from what AppPreferences already holds. If both lists are missing
	 * it fetches both; if one is missing it fetches only that one and pairs it with the cached
	 * other; if both are present it skips the network. Each successful fetch writes its list back
	 * to AppPreferences, so after one full load later calls take the cache-only path. Every path
	 * posts a DashboardResEvent with both a pipeline response and an active-users response, so
	 * listeners see the same shape whichever path ran.
	 */
	public Subscription loadDashboard(final String uuid) {
        final List dealPipelines = AppPreferences.getInstance().getDealPipelines();
        final List<ActiveUser> activeUsers = AppPreferences.getInstance().getActiveUsers();
        // Only the branch chosen below subscribes to these two observables; the cache-only branch
        // subscribes to neither.
        Observable pipeObs=getWebService().getDealPipelines()
                .subscribeOn(Schedulers.io());
                final Observable usersObs = getWebService().getActiveUsers().subscribeOn(Schedulers.io());
        if (dealPipelines == null && activeUsers == null) {
            return Observable.zip(pipeObs, usersObs, new Func2<DealPipelineRes, ActiveUsersRes, DashboardData>() {
                           @Override
                           public DashboardData call(DealPipelineRes dealPipelineRes, ActiveUsersRes activeUsersRes) {
                               DashboardData dashboardData = new DashboardData(DashboardApi.this);
                               if(dealPipelineRes.getResult().isSuccess() && activeUsersRes.getResult().isSuccess()){
                                   dashboardData.activeUsersRes=activeUsersRes;
                                   dashboardData.pipelineRes=dealPipelineRes;
                                   dashboardData.success=true;
                               }else {
                                   dashboardData.success=false;
                               }
                               return dashboardData;
                           }
                       }
            ).subscribe(new ApiSubscriber<DashboardData>() {
                            // Posts the error with the uuid and leaves the cache untouched, so the
                            // next call fetches both lists again.
                            @Override
                            public void onFailure(RestError restError) {
                                DashboardResEvent dashboardResEvent = new DashboardResEvent();
                                dashboardResEvent.setRestError(restError);
                                dashboardResEvent.setUuid(uuid);
                                eventBus.post(dashboardResEvent);
                            }

                            @Override
                            public void onSuccess(DashboardData result) {
                                // A response that arrives but reports failure is turned into an
                                // error here, so the cache writes below only ever store lists from
                                // successful results.
                                if(!result.success){
                                    onError(new HttpException());
                                }else {
                                    DashboardResEvent dashboardResEvent = new DashboardResEvent();
                                    dashboardResEvent.setActiveUsersRes(result.activeUsersRes);
                                    dashboardResEvent.setPipelineRes(result.pipelineRes);
                                    // Storing both lists here is what lets the next loadDashboard
                                    // call take the cache path.
                                    AppPreferences.getInstance().setDealPipelines(result.pipelineRes.getDealPipelineList());
                                    AppPreferences.getInstance().setActiveUsers(result.activeUsersRes.getActiveUserList());
                                    dashboardResEvent.setUuid(uuid);
                                    eventBus.post(dashboardResEvent);
                                }
                            }
                        }
            );
        } else if (dealPipelines == null) {
            // Only pipelines are missing, so only they are fetched; the cached active users are
            // reused.
            return
                    pipeObs
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                 new ApiSubscriber<DealPipelineRes>() {
                     @Override
                     public void onFailure(RestError restError) {
                         DashboardResEvent dashboardResEvent = new DashboardResEvent();
                         dashboardResEvent.setRestError(restError);
                         dashboardResEvent.setUuid(uuid);
                         eventBus.post(dashboardResEvent);
                     }

                     @Override
                     public void onSuccess(DealPipelineRes result) {
                         // The cached users are wrapped in a fresh ActiveUsersRes so the event has
                         // the same two-response shape as a full fetch.
                         ActiveUsersRes activeUsersRes = new ActiveUsersRes();
                         activeUsersRes.setActiveUserList(activeUsers);
                         DashboardResEvent dashboardResEvent = new DashboardResEvent();
                         dashboardResEvent.setActiveUsersRes(activeUsersRes);
                         dashboardResEvent.setPipelineRes(result);
                         // Only the pipelines are written back, since the active users were
                         // already cached.
                         AppPreferences.getInstance().setDealPipelines(result.getDealPipelineList());
                         dashboardResEvent.setUuid(uuid);
                         eventBus.post(dashboardResEvent);
                     }
                 }
         );
                }
                    else if (activeUsers == null) {
                    // Mirror of the branch above: only active users are fetched, and the cached
                    // pipelines are wrapped in a fresh DealPipelineRes.
                    return
                            usersObs
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new ApiSubscriber<ActiveUsersRes>() {
                                                @Override
                                                public void onFailure(RestError restError) {
                                                    DashboardResEvent dashboardResEvent = new DashboardResEvent();
                                                    dashboardResEvent.setRestError(restError);
                                                    dashboardResEvent.setUuid(uuid);
                                                    eventBus.post(dashboardResEvent);
                                                }

                                                @Override
                                                public void onSuccess(ActiveUsersRes result) {
                                                    DealPipelineRes dealPipelineRes = new DealPipelineRes();
                                                    dealPipelineRes.setDealPipelineList(dealPipelines);
                                                    DashboardResEvent dashboardResEvent = new DashboardResEvent();
                                                    dashboardResEvent.setActiveUsersRes(result);
                                                    dashboardResEvent.setPipelineRes(dealPipelineRes);
                                                    AppPreferences.getInstance().setActiveUsers(result.getActiveUserList());
                                                    dashboardResEvent.setUuid(uuid);
                                                    eventBus.post(dashboardResEvent);
                                                }
                                            }
                                    );
                } else {
                    // Both lists are cached: deliver them asynchronously from the cache
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DashboardResEvent dashboardResEvent = new DashboardResEvent();
                            DealPipelineRes dealPipelineRes = new DealPipelineRes();
                            dealPipelineRes.setDealPipelineList(dealPipelines);
                            ActiveUsersRes activeUsersRes = new ActiveUsersRes();
                            activeUsersRes.setActiveUserList(activeUsers);
                            dashboardResEvent.setActiveUsersRes(activeUsersRes);
                            dashboardResEvent.setPipelineRes(dealPipelineRes);
                            dashboardResEvent.setUuid(uuid);
                            eventBus.post(dashboardResEvent);
                        }
                    }, 100);
                    // An empty observable completes at once, so callers still get a non-null
                    // Subscription; unsubscribing it does not cancel the delayed post above.
                    return Observable.empty().subscribe();
                }


	}

	/**
	 * Requests the dashboard task list with fixed query arguments that callers cannot change. It
	 * posts a TaskSearchResEvent tagged with uuid for both success and failure.
	 */
	public Subscription loadTodayTasks(final String uuid) {
		return getWebService().getTasksForDashboard("TODAY", 25, 1, "dueDate", "asc")
				.subscribeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<TaskSearchRes>() {
					@Override
					public void onFailure(RestError restError) {
						TaskSearchResEvent taskSearchResEvent = new TaskSearchResEvent();
						taskSearchResEvent.setRestError(restError);
                        taskSearchResEvent.setUuid(uuid);
						eventBus.post(taskSearchResEvent);
					}

					@Override
					public void onSuccess(TaskSearchRes res) {
						TaskSearchResEvent taskSearchResEvent = new TaskSearchResEvent();
						taskSearchResEvent.setTaskSearchRes(res);
                        taskSearchResEvent.setUuid(uuid);
						eventBus.post(taskSearchResEvent);
					}
				});
	}

	/**
	 * Builds the request from the chosen pipeline, users and date range and logs it as JSON
	 * through Timber at warn level. It then posts a SalesSummaryResEvent tagged with uuid,
	 * carrying either the response or the error.
	 */
	public Subscription loadSalesSummary(final String uuid,String pipelineId, List<ActiveUser> users, String start, String end) {
		SalesSummaryReq req = buildSalesSummaryReq(pipelineId, users, start, end);
		timber.log.Timber.w(ApiGson.getInstance().getGson().toJson(req));
		return getWebService().getSalesSummary(req)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<SalesSummaryRes>() {
					@Override
					public void onFailure(RestError restError) {
						SalesSummaryResEvent salesSummaryResEvent = new SalesSummaryResEvent();
                        salesSummaryResEvent.setUuid(uuid);
						salesSummaryResEvent.setRestError(restError);
						eventBus.post(salesSummaryResEvent);
					}

					@Override
					public void onSuccess(SalesSummaryRes res) {
						SalesSummaryResEvent salesSummaryResEvent = new SalesSummaryResEvent();
                        salesSummaryResEvent.setUuid(uuid);
						salesSummaryResEvent.setSalesSummaryRes(res);
						eventBus.post(salesSummaryResEvent);
					}
				});
	}

	/**
	 * Copies the pipeline id and the start and end values unchanged, and turns the users into
	 * Integer ids in the same order. For example, users with ids 12 and 7 give [12, 7], and an
	 * empty list gives an empty users list. users must not be null, since size() is called on it.
	 */
	private SalesSummaryReq buildSalesSummaryReq(String pipelineId, List<ActiveUser> users, String start, String end) {
		SalesSummaryReq req = new SalesSummaryReq();
		req.setPipeline(pipelineId);
		req.setStartDate(start);
		req.setEndDate(end);
		List<Integer> usersList = new ArrayList<>();
		for (int i = 0; i < users.size(); i++) {
			usersList.add(Integer.valueOf(users.get(i).getId()));
		}
		req.setUsers(usersList);
		return req;
	}

    /**
     * Passes the response straight to the caller's ApiSubscriber on the main thread and posts no
     * event; the arguments 1000 and 0 are fixed here.
     */
    public Subscription loadDashboardPage(String id, ApiSubscriber<DashboardRes> apiSubscriber) {
        return getWebService().getDashboards(id,1000,0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiSubscriber);
    }

    /**
     * Fetches the widget and, in parallel, asks whether the current user (user id read from
     * AppPreferences) can view it, then zips the two. One DashboardWidgetResEvent thus carries
     * both the widget response and the view permission. A failure of either request fails the
     * whole zip.
     */
    public Subscription loadDashboardWidget(final String uuid, String widgetId) {
        Observable widgetObs= getWebService().getDashboardWidgets(widgetId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        String userId=AppPreferences.getInstance().getUserId();
        return Observable.zip(widgetObs, getWebService().canViewDashboard(userId,widgetId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new Func2<DashboardWidgetRes, CanViewDashboardRes, DashboardWidgetData>() {
                    @Override
                    public DashboardWidgetData call(DashboardWidgetRes dashboardWidgetRes, CanViewDashboardRes canViewDashboardRes) {
                        DashboardWidgetData dashboardWidgetData = new DashboardWidgetData(DashboardApi.this);
                        if (dashboardWidgetRes.getResult().isSuccess() && canViewDashboardRes.getResult().isSuccess()) {
                            dashboardWidgetData.success = true;
                            dashboardWidgetData.dashboardWidgetRes = dashboardWidgetRes;
                            dashboardWidgetData.canViewRes = canViewDashboardRes;
                        }
                        return dashboardWidgetData;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<DashboardWidgetData>() {
            @Override
            public void onFailure(RestError restError) {
                DashboardWidgetResEvent dashboardWidgetResEvent = new DashboardWidgetResEvent();
                dashboardWidgetResEvent.setRestError(restError);
                dashboardWidgetResEvent.setUuid(uuid);
                eventBus.post(dashboardWidgetResEvent);
            }


            @Override
            public void onSuccess(DashboardWidgetData res) {
                if (!res.success) {
                    onError(new HttpException());
                    return;
                }
                DashboardWidgetResEvent dashboardWidgetResEvent = new DashboardWidgetResEvent();
                dashboardWidgetResEvent.setDashboardWidgetRes(res.dashboardWidgetRes);
                // Only the boolean from the permission response goes into the event, not the
                // response object.
                dashboardWidgetResEvent.setCanView(res.canViewRes.isCanView());
                dashboardWidgetResEvent.setUuid(uuid);
                eventBus.post(dashboardWidgetResEvent);
            }
        });
    }

    /**
     * Passes the ids and pagination map to the web service as given; the caller's subscriber
     * receives the ReportDataRes on the main thread, and no event is posted.
     */
    public Subscription loadReportData(String widgetId, String ownerId,
                                       String filterId, Map<String, String> pagination,
                                       ApiSubscriber<ReportDataRes> apiSubscriber) {
        return getWebService().getDashboardWidgetData(widgetId,ownerId,filterId,pagination)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiSubscriber);
    }

    /**
     * Same pattern as loadReportData, but for agenda widget data delivered as MyAgendaRes.
     */
    public Subscription loadMyAgenda(String widgetId, String ownerId,
                                       String filterId, Map<String, String> pagination,
                                       ApiSubscriber<MyAgendaRes> apiSubscriber) {
        return getWebService().getMyAgendaWidgetData(widgetId,ownerId,filterId,pagination)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiSubscriber);
    }

    /**
     * Sends the JSON object as an application/json body to the endpoint named by url for the
     * current user. The response is ignored, errors are only logged through Timber, and no event
     * is posted, so callers are told nothing about the outcome.
     */
    public Subscription postData(String url, JsonObject object){
        String userId=AppPreferences.getInstance().getUserId();
        RequestBody bodyData = RequestBody.create(MediaType.parse("application/json"), object.toString());
        return getWebService().updateDashboardPreferences(userId,url,bodyData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        timber.log.Timber.w(throwable);
                    }
                });
    }
}
