/*
 * Builds the task detail tabs in this order: info, timeline, related. The id of the module named
 * "Task" is read from app preferences and passed to the last two pages, so that module must be
 * stored before construction. The info and timeline pages also receive the record uuid.
 */
package com.zalbezo.salesmate.adapter;

import androidx.fragment.app.FragmentManager;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.TimelineFragment;
import com.zalbezo.salesmate.fragments.contact.RelatedFragment;
import com.zalbezo.salesmate.fragments.task.TaskInfoFragment;
import com.zalbezo.salesmate.webservices.models.Module;

public class TaskDetailPagerAdapter extends FragmentTabPagerAdapter {
    public TaskDetailPagerAdapter(FragmentManager fm, String uuid) {
        super(fm);
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        pages.add(TaskInfoFragment.newInstance(uuid));
        pages.add(TimelineFragment.newInstance(module.getId(), uuid));
        pages.add(RelatedFragment.newInstance(module.getId()));
    }
}
