/*
 * Builds the contact detail tabs in this order: info, timeline, related. The id of the module
 * named "Contact" is read from app preferences and passed to the last two pages, so that module
 * must be stored before construction. The info and timeline pages also receive the record uuid.
 */
package com.zalbezo.salesmate.adapter;

import androidx.fragment.app.FragmentManager;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.TimelineFragment;
import com.zalbezo.salesmate.fragments.contact.ContactInfoFragment;
import com.zalbezo.salesmate.fragments.contact.RelatedFragment;
import com.zalbezo.salesmate.webservices.models.Module;

public class ContactPagerAdapter extends FragmentTabPagerAdapter {
    public ContactPagerAdapter(FragmentManager fm, String uuid) {
        super(fm);

        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        pages.add(ContactInfoFragment.newInstance(uuid));

        pages.add(TimelineFragment.newInstance(module.getId(), uuid));
        pages.add(RelatedFragment.newInstance(module.getId()));
    }
}
