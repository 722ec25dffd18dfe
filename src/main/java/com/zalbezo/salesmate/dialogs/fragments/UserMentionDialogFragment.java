/*
 * Lets the user pick a user or a team to mention, and returns the choice to the target fragment
 * through onActivityResult. On view creation it fills a MentionAdapter from the active users
 * cached in AppPreferences. When none are cached, it requests them through AuthService, and
 * onEvent caches and shows the reply. showUsers maps each ActiveUser to a USER Mention and, when
 * the subscription has teams enabled, appends one TEAM Mention per cached team. Picking a row
 * sends that Mention under EXTRA_MENTION and dismisses the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MentionAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.events.ActiveUsersResEvent;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Mention;
import com.zalbezo.salesmate.webservices.models.Team;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

@ToolbarConfig(titleRes = R.layout.df_user_mention)
public class UserMentionDialogFragment extends BaseDialogFragment {

    /**
     * Assigned from the layout by UserMentionDialogFragment_ViewBinding and set to null again on
     * unbind.
     */
    @BindView(R.id.df_user_mention_rv_data)
    SmartRecyclerView rvData;

    private MentionAdapter adapter;

    /**
     * Returning true marks this fragment as an event-bus subscriber; onEvent depends on that to
     * receive ActiveUsersResEvent.
     */
    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    /**
     * Returns a new instance exactly as newInstance does.
     */
    public static UserMentionDialogFragment notifyWhenLaidOut() {
        return new UserMentionDialogFragment();
    }

    public static UserMentionDialogFragment newInstance() {
        return new UserMentionDialogFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before setAdapter and before setupItemClickListener, which
        // attaches the listener to it.
        adapter = new MentionAdapter();
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.app_divider_color))
                .build());
        rvData.setAdapter(adapter);
        // Only a null cache triggers a network fetch; a cached empty list is shown as it is.
        List<ActiveUser> activeUsers = AppPreferences.getInstance().getActiveUsers();
        if (activeUsers == null) {
            loadActiveUsers();
        } else {
            showUsers(activeUsers);
        }
        setupItemClickListener();
    }

    private void setupItemClickListener() {
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                // Every row is a Mention, because showUsers only adds Mentions.
                Mention mention = (Mention) object;
                selectMention(mention, position);
            }

            public void selectMention(Mention mention, int position) {
                // With no target fragment the selection is dropped, but the dialog still closes.
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_MENTION", mention);
                    // The result is delivered by calling the target's onActivityResult directly,
                    // using the request code given with setTargetFragment.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    private void loadActiveUsers() {
        // The progress indicator stays up until onEvent hides it; addSubscription hands the
        // request to the base class.
        showProgress();
        addSubscription(AuthService.getInstance().fetchActiveUsers());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveUsersResEvent event) {
        hideProgress();
        // On error the progress is hidden but nothing is cached or shown, so the next opening
        // fetches again.
        if (event.isError()) {
            return;
        }
        List<ActiveUser> activeUsers = event.getActiveUsersRes().getActiveUserList();
        // Caching here lets later openings skip the network call in onViewCreated.
        AppPreferences.getInstance().setActiveUsers(activeUsers);
        showUsers(activeUsers);
    }

    public void showUsers(List<ActiveUser> users) {
        // RxJava runs synchronously here: from emits each user, map converts it, toList collects
        // the results, and toBlocking().first() returns the single list. For example, three active
        // users give three USER mentions in the same order.
        List<Mention> mentions = (List<Mention>) Observable.from(users)
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object object) {
                        return toUserMention((ActiveUser) object);
                    }

                    public Mention toUserMention(ActiveUser activeUser) {
                        Mention mention = new Mention();
                        String id = activeUser.getId();
                        String name = activeUser.getName();
                        String email = activeUser.getEmail();
                        mention.setId(id);
                        mention.setTitle(name);
                        // A user's email becomes the row's description.
                        mention.setDesc(email);
                        mention.setType(Mention.Type.USER);
                        return mention;
                    }
                })
                .toList()
                .toBlocking()
                .first();

        // Teams come only from the cache and are never fetched here.
        if (AppPreferences.getInstance().getSubscription().isTeamEnabled()) {
            List<Team> teams = AppPreferences.getInstance().getTeams();
            // A missing or empty team list adds nothing, so the result holds only users.
            if (teams != null && teams.size() > 0) {
                mentions.addAll((List<Mention>) Observable.from(teams)
                        .map(new rx.functions.Func1() {
                            @Override
                            public Object call(Object object) {
                                return toTeamMention((Team) object);
                            }

                            public Mention toTeamMention(Team team) {
                                Mention mention = new Mention();
                                String name = team.getName();
                                mention.setId(team.getId());
                                mention.setTitle(name);
                                // Teams get no description, unlike users.
                                mention.setType(Mention.Type.TEAM);
                                return mention;
                            }
                        }).toList()
                        .toBlocking()
                        .first());
            }
        }

        // Clearing first keeps a second call, such as a later onEvent, from duplicating rows.
        adapter.clear();
        adapter.addItems(mentions);
    }
}
