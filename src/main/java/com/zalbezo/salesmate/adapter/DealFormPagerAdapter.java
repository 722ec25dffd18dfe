/*
 * Builds the pages of a deal form pager, either from a ready list of dialog fragments or from
 * field values, teammate tags and participants.
 */
package com.zalbezo.salesmate.adapter;

import androidx.fragment.app.FragmentManager;

import com.zalbezo.salesmate.fragments.deal.AddDealFormFragment;
import com.zalbezo.salesmate.fragments.task.ParticipantsFragment;
import com.zalbezo.salesmate.fragments.task.TeamMatesFragment;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;

import java.util.List;
import java.util.Map;

public class DealFormPagerAdapter extends FragmentTabPagerAdapter {


    public DealFormPagerAdapter(FragmentManager fm, List<BaseAlertDialogFragment> fragmentList) {
        super(fm);
        // The pages are handed to the base adapter as given, so their list order becomes the tab
        // order.
        addItems(fragmentList);
    }
    /**
     * Page order is fixed here: deal fields first, then teammates, then participants, so tab
     * positions follow this order.
     */
    public DealFormPagerAdapter(FragmentManager fm, Map<String,ValueField> items,List<Teammate> teammateTags,List<ParticipantContact> participants) {
        super(fm);
        this.pages.add(AddDealFormFragment.newCloneInstance(items));
        this.pages.add(TeamMatesFragment.newCloneInstance(teammateTags));
        this.pages.add(ParticipantsFragment.newCloneInstance(participants));
    }

}
