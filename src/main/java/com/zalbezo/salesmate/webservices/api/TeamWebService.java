/*
 * Lazily creates one shared instance whose getTeam call fetches teams on an I/O thread and then,
 * on the Android main thread, posts a TeamResEvent to the event bus carrying either the response
 * or the error.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.TeamResEvent;
import com.zalbezo.salesmate.webservices.reqres.TeamRes;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamWebService extends BaseAuthService {

    static private TeamWebService teamWebService = null;

    private TeamWebService() {
    }

    static public TeamWebService getInstance() {
        if (teamWebService == null) {
            teamWebService = new TeamWebService();
        }
        return teamWebService;
    }

    /**
     * Returns only the subscription, which the caller can use to unsubscribe; listeners read the
     * outcome from the posted event by checking which of its two fields was set.
     */
    public Subscription getTeam() {
        return getWebService().getTeams().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<TeamRes>() {
            @Override
            public void onFailure(RestError restError) {
                TeamResEvent teamResEvent = new TeamResEvent();
                teamResEvent.setRestError(restError);
                eventBus.post(teamResEvent);
            }

            @Override
            public void onSuccess(TeamRes teamRes) {
                TeamResEvent teamResEvent = new TeamResEvent();
                teamResEvent.setTeamRes(teamRes);
                eventBus.post(teamResEvent);
            }
        });
    }

}
