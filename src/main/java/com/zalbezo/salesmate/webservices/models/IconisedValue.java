/*
 * Holds a named icon entry with an active flag and a sort order. It also offers two static lookups
 * that turn text keys into Android resources: getIcon maps activity type keys to drawable ids, and
 * getColor maps contact type classes to color text through a Context. Both lookups treat null as
 * an empty string and return a default instead of failing.
 */
package com.zalbezo.salesmate.webservices.models;

import android.content.Context;

import com.zalbezo.salesmate.R;

import java.io.Serializable;

public class IconisedValue implements Serializable {


    private String name;
    private String icon;
    private boolean isActive;
    private int sortOrder;

    {
        // name and icon start empty rather than null, while isActive and sortOrder keep their
        // defaults of false and 0.
        this.name = "";
        this.icon = "";
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Compares with case-sensitive equals in a fixed chain. "activityType7" returns
     * ic_activity_type7, while "ActivityType7", "activityType25" or null all fall through to
     * ic_activity_type2. The instance getIcon() returns the stored string, whereas this static
     * overload takes the key as an argument.
     */
    public static int getIcon(String val) {
        // Replacing null with an empty string lets the equals chain run without a null check in
        // each branch.
        if(val==null) {
            val = "";
        }

        if (val.equals("activityType1"))
            return R.drawable.ic_activity_type1;
        if (val.equals("activityType2"))
            return R.drawable.ic_activity_type2;
        if (val.equals("activityType3"))
            return R.drawable.ic_activity_type3;
        if (val.equals("activityType4"))
            return R.drawable.ic_activity_type4;
        if (val.equals("activityType5"))
            return R.drawable.ic_activity_type5;
        if (val.equals("activityType6"))
            return R.drawable.ic_activity_type6;
        if (val.equals("activityType7"))
            return R.drawable.ic_activity_type7;
        if (val.equals("activityType8"))
            return R.drawable.ic_activity_type8;
        if (val.equals("activityType9"))
            return R.drawable.ic_activity_type9;
        if (val.equals("activityType10"))
            return R.drawable.ic_activity_type10;
        if (val.equals("activityType11"))
            return R.drawable.ic_activity_type11;
        if (val.equals("activityType12"))
            return R.drawable.ic_activity_type12;
        if (val.equals("activityType13"))
            return R.drawable.ic_activity_type13;
        if (val.equals("activityType14"))
            return R.drawable.ic_activity_type14;
        if (val.equals("activityType15"))
            return R.drawable.ic_activity_type15;
        if (val.equals("activityType16"))
            return R.drawable.ic_activity_type16;
        if (val.equals("activityType17"))
            return R.drawable.ic_activity_type17;
        if (val.equals("activityType18"))
            return R.drawable.ic_activity_type18;
        if (val.equals("activityType19"))
            return R.drawable.ic_activity_type19;
        if (val.equals("activityType20"))
            return R.drawable.ic_activity_type20;
        if (val.equals("activityType21"))
            return R.drawable.ic_activity_type21;
        if (val.equals("activityType22"))
            return R.drawable.ic_activity_type22;
        if (val.equals("activityType23"))
            return R.drawable.ic_activity_type23;
        if (val.equals("activityType24"))
            return R.drawable.ic_activity_type24;

        // Any key not matched above gets the type-2 drawable, so callers always receive a drawable
        // id, even for unknown input.
        return R.drawable.ic_activity_type2;
    }

    /**
     * Compares ignoring case, so "Contact-Type RED" resolves to contact_type_red. The text is read
     * through the given context, which must not be null. Unmatched, empty or null values fall back
     * to the grey entry, the same one that "contact-type grey" returns.
     */
    public static String getColor(Context context, String val) {
        if(val==null) {
            val="";
        }
        if (val.equalsIgnoreCase("contact-type purple")) {
            return context.getString(R.color.contact_type_purple);
        }
        else if (val.equalsIgnoreCase("contact-type yellow")) {
            return context.getString(R.color.contact_type_yellow);
        }
        else if (val.equalsIgnoreCase("contact-type green")) {
            return context.getString(R.color.contact_type_green);
        }
        else if (val.equalsIgnoreCase("contact-type cyan")) {
            return context.getString(R.color.contact_type_cyan);
        }
        else if (val.equalsIgnoreCase("contact-type red")) {
            return context.getString(R.color.contact_type_red);
        }
        else if (val.equalsIgnoreCase("contact-type pink")) {
            return context.getString(R.color.contact_type_pink);
        }
        else if (val.equalsIgnoreCase("contact-type blue")) {
            return context.getString(R.color.contact_type_blue);
        }
        else if (val.equalsIgnoreCase("contact-type orange")) {
            return context.getString(R.color.contact_type_orange);
        }
        else if (val.equalsIgnoreCase("contact-type grey")) {
            return context.getString(R.color.contact_type_grey);
        }
        else if (val.equalsIgnoreCase("contact-type greenlight")) {
            return context.getString(R.color.contact_type_greenlight);
        }
        return context.getString(R.color.contact_type_grey);
    }
}
