/*
 * Builds the three-page pager for adding a task, or wraps a page list that is already built.
 * Either constructor fills the inherited page list once, during construction. The three pages are
 * made by clone factories from the field values, teammates and participants passed in.
 */
package com.zalbezo.salesmate.adapter;

import androidx.fragment.app.FragmentManager;

import com.zalbezo.salesmate.fragments.task.AddTaskFormFragment;
import com.zalbezo.salesmate.fragments.task.ParticipantsFragment;
import com.zalbezo.salesmate.fragments.task.TeamMatesFragment;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;

import java.util.List;
import java.util.Map;

public class AddTaskPagerAdapter extends FragmentTabPagerAdapter {
    /**
     * Page order is fixed here, with form first, teammates second and participants third, so tab
     * positions map to these pages.
     */
    public AddTaskPagerAdapter(FragmentManager fm, Map<String, ValueField> fieldValueMap,
                               List<Teammate> teammateList, List<ParticipantContact> participantList) {
        super(fm);
        pages.add(AddTaskFormFragment.newCloneInstance(fieldValueMap));
        pages.add(TeamMatesFragment.newCloneInstance(teammateList));
        pages.add(ParticipantsFragment.newCloneInstance(participantList));
    }

    public AddTaskPagerAdapter(FragmentManager fm, List<BaseAlertDialogFragment> pages) {
        super(fm);
        addItems(pages);
    }
}
