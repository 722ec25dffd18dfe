/*
 * Builds the pages of a task form pager, either from existing dialog fragments or from field
 * values, teammate tags and participants, with the task form as the first page.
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

public class TaskFormPagerAdapter extends FragmentTabPagerAdapter {

    public TaskFormPagerAdapter(FragmentManager fragmentManager,
                                Map<String,ValueField> items,List<Teammate> teammateTags,List<ParticipantContact> participants) {
        // Three pages are added in a fixed order: task fields, teammates, participants. Any code
        // that picks a tab by index relies on this order.
        super(fragmentManager);
        this.pages.add(AddTaskFormFragment.newCloneInstance(items));
        this.pages.add(TeamMatesFragment.newCloneInstance(teammateTags));
        this.pages.add(ParticipantsFragment.newCloneInstance(participants));
    }

    /**
     * Used when the page fragments already exist; they are added in list order.
     */
    public TaskFormPagerAdapter(FragmentManager fragmentManager, List<BaseAlertDialogFragment> fragments) {
        super(fragmentManager);
        addItems(fragments);
    }
}
