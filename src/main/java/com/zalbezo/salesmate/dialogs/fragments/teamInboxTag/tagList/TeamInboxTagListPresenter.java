/*
 * Presents the custom team inbox tags for the tag list view, either from a list handed in by the
 * caller or by fetching them and waiting for a matching TeamInboxTagResEvent on the main thread.
 * Both paths keep only tags whose isCustom() is true, wrap each in a Selectable flagged against
 * the selected tags, store the result in displayedTags and push it to the view. filterTags later
 * narrows that stored list, so it relies on a load having produced it first.
 */
package com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.tagList;

import com.zalbezo.salesmate.fragments.dashboard.BasePresenter;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.webservices.api.ConversationService;
import com.zalbezo.salesmate.webservices.events.TeamInboxTagResEvent;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;
import rx.Observable;

public class TeamInboxTagListPresenter extends BasePresenter<TagListContract.TagListView> {

  private List<TeamInboxTag> customTags;
  /**
   * Last list pushed to the view; filterTags reads it, so it stays null until a load completes.
   */
  private List<Selectable<TeamInboxTag>> displayedTags;
  /**
   * Kept from loadTags so that buildItems can still mark selections when a fetched result arrives
   * later in onEvent.
   */
  private List<TeamInboxTag> selectedTags;
  /**
   * Tags the fetch request so onEvent can tell its own response apart; each presenter instance
   * gets a different value.
   */
  private final String requestId = UUID.randomUUID().toString();

  public TeamInboxTagListPresenter(TagListContract.TagListView view) {
    super(view);
  }

  @Override
  protected boolean isEventBusEnabled() {
    return true;
  }

  @Override
  public void register2() {
    super.register2();
  }

  public void loadTags(List<TeamInboxTag> teamInboxTags, List<TeamInboxTag> selectedTags) {
    this.selectedTags = selectedTags;
    // A null list means the caller had nothing to pass, so the tags are fetched and the result
    // arrives in onEvent; the subscription is handed to addSubscription.
    if (teamInboxTags == null) {
      view.showProgress();
      addSubscription(ConversationService.getInstance().getTeamInboxTagsAsync(requestId));
    } else {
      displayedTags = buildItems(showTags(teamInboxTags));
      view.showTags(displayedTags);
    }
  }

  /**
   * Keeps only custom tags in their original order; toBlocking().first() waits for the single
   * collected list, which is ready at once because the source is an in-memory list. Example:
   * [Sales (custom), Inbox (not custom)] gives [Sales].
   */
  private List<TeamInboxTag> showTags(List<TeamInboxTag> teamInboxTags) {
    List<TeamInboxTag> tags = Observable.from(teamInboxTags)
        .filter(new Func1<TeamInboxTag, Boolean>() {
          @Override
          public Boolean call(TeamInboxTag teamInboxTag) {
            return teamInboxTag.isCustom();
          }
        })
        .toList()
        .toBlocking()
        .first();
    return tags;
  }

  public List<Selectable<TeamInboxTag>> filterTags(final String query) {
    // A null or empty query returns the stored list itself rather than a copy.
    if (query == null || query.equals("")) {
      return displayedTags;
    }
    // Case-insensitive substring match on the tag name: query "SAL" keeps "Sales" and "wholesale"
    // but drops "Leads".
    List<Selectable<TeamInboxTag>> list = Observable.from(displayedTags)
        .filter(new Func1<Selectable<TeamInboxTag>, Boolean>() {
          @Override
          public Boolean call(Selectable<TeamInboxTag> teamInboxTagSelectable) {
            if (teamInboxTagSelectable.getValue().getTag().toLowerCase()
                .contains(query.toLowerCase())) {
              return true;
            } else {
              return false;
            }
          }
        })
        .toList()
        .toBlocking()
        .first();
    return list;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TeamInboxTagResEvent event) {
    view.hideProgress();
    // Responses carrying a UUID other than this presenter's requestId are ignored.
    if (!event.getUuid().equals(requestId)) {
      return;
    }
    if (!event.isError()) {
      customTags = event.getTeamInboxTagRes().getTeamInboxTags();
      customTags = showTags(customTags);
      displayedTags = buildItems(customTags);
      view.showTags(displayedTags);
    } else {
      view.showRestError(event);
    }
  }

  // Wraps each tag, marking it selected when a tag with the same name was passed in as selected
  private List<Selectable<TeamInboxTag>> buildItems(List<TeamInboxTag> tags) {
    List<Selectable<TeamInboxTag>> items = new ArrayList<>();
    for (int i = 0; i < tags.size(); i++) {
      TeamInboxTag tag = tags.get(i);
      boolean isSelected = false;
      if (selectedTags != null && selectedTags.size() > 0) {
        for (int j = 0; j < selectedTags.size(); j++) {
          TeamInboxTag item = selectedTags.get(j);
          if (tag.getTag().equalsIgnoreCase(item.getTag())) {
            isSelected = true;
            break;
          }
        }
      }
      Selectable<TeamInboxTag> selectableTagItem = new Selectable<>();
      selectableTagItem.setValue(tag);
      selectableTagItem.setSelected(isSelected);
      items.add(selectableTagItem);
    }
    return items;
  }
}
