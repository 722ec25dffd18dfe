/*
 * Shows a "transferred from" line naming the user behind a given user id, and stays hidden unless
 * that user is found. It first tries the cached active-user list from AppPreferences. If that list
 * is null or empty, it fetches the list from AuthService and binds the user in the success
 * callback. The userId field carries the id across that asynchronous call.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;

import java.util.List;

import rx.Observable;

/**
 * Starts hidden; only bindUser makes it visible.
 */
public class TransferredFromView extends RelativeLayout {

    @BindView(R.id.v_transferred_from_tv_username)
    AppTextView tvUsername;

    /**
     * Read by the fetch callback, so a later updateUser call made before the response arrives
     * changes which user is bound.
     */
    private String userId;

    public TransferredFromView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.v_transferred_from, this, true);
        ButterKnife.bind(this);
        setVisibility(GONE);
    }

    /**
     * A non-empty cached list binds at once. Otherwise the id is stored and a fetch starts, which
     * leaves the current visibility as it is until the response arrives.
     */
    public void updateUser(String userId) {
        List<ActiveUser> activeUserList = AppPreferences.getInstance().getActiveUsers();
        if (activeUserList != null && activeUserList.size() > 0) {
            bindUser(userId, activeUserList);
        } else {
            this.userId = userId;
            getActiveUsers();
        }
    }

    /**
     * Shown when the id matches an active user, hidden otherwise, so a stale name never stays
     * visible for an unknown id.
     */
    private void bindUser(String userId, List<ActiveUser> activeUserList) {
        this.userId = userId;
        ActiveUser user = findUser(activeUserList, userId);
        if (user != null) {
            String transferedName = getContext().getString(R.string.v_transferred_from_username, user.getName());
            tvUsername.setText(transferedName);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }


    /**
     * Only a response whose result reports success is bound. A failed call leaves the view
     * unchanged.
     */
    private void getActiveUsers() {
        AuthService.getInstance().fetchActiveUsers(new ApiSubscriber<ActiveUsersRes>() {

            @Override
            public void onSuccess(ActiveUsersRes res) {
                if (res.getResult().isSuccess()) {
                    bindUser(userId, res.getActiveUserList());
                }
            }

            @Override
            public void onFailure(RestError error) {

            }
        });
    }

    // First active user with the given id, or null if there is none.
    private ActiveUser findUser(List<ActiveUser> activeUserList, final String userId) {
        // takeFirst emits the first matching user and stops; toBlocking and firstOrDefault return
        // it synchronously, or null if nothing matched. Each user's getId must be non-null,
        // because equals is called on it.
        return Observable.from(activeUserList)
                .takeFirst(new rx.functions.Func1<ActiveUser, Boolean>() {
                    @Override
                    public Boolean call(ActiveUser author) {
                        if (author.getId().equals(userId)) {
                            return true;
                        }
                        return false;
                    }
                }).toBlocking().firstOrDefault((ActiveUser) null);
    }

}
