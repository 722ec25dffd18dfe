/*
 * Defines the view contract for a team inbox tag list; any implementation must also fulfil
 * EmailView.
 */
package com.zalbezo.salesmate.dialogs.fragments.teamInboxTag.tagList;

import com.zalbezo.salesmate.emailextension.EmailView;
import com.zalbezo.salesmate.reyclerview.filter.ValueHolder;
import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.models.TeamInboxTag;

import java.util.List;

public interface TeamInboxTagListContract {
    interface TeamInboxTagListView extends EmailView {

        /**
         * Each tag arrives wrapped in a ValueHolder.
         */
        void showTags(List<ValueHolder<TeamInboxTag>> tags);

        /**
         * How to react to the RestEvent is left to the implementation.
         */
        void handleRestEvent(RestEvent event);
    }
}
