/*
 * Defines what the tag list screen needs from its view: a compose-email base view that can also
 * show the selectable tag list and report a failed REST call.
 */
package com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.tagList;

import com.zalbezo.salesmate.emailextension.ComposeEmailBaseView;
import com.zalbezo.salesmate.reyclerview.listeners.Selectable;
import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;

import java.util.List;

public interface TagListContract {

  interface TagListView extends ComposeEmailBaseView {
    void showTags(List<Selectable<TeamInboxTag>> tags);
    void showRestError(RestEvent restEvent);
  }
}
