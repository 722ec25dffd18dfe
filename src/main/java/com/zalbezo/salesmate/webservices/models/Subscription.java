/*
 * Records a subscription's trial state, per-feature permission flags and a per-user sequence
 * count. Each field is set on its own with no cross-checks. Defaults differ by field: three
 * permissions start true, while the trial flag and the rest start false. That means a fresh
 * instance, before any setter runs, already grants email scheduling, the Android app and the
 * contacts map view.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Subscription implements Serializable {

    /**
     * Defaults to false, so a fresh instance counts as not expired.
     */
    private boolean isTrialExpired;
    /**
     * These three start true, unlike the other permission flags, so readers see them as allowed
     * until a setter turns them off.
     */
    private boolean isEmailSchedulingAllowed = true;
    private boolean isAndroidAppAllowed = true;
    private boolean isContactsOnMapViewAllowed = true;
    /**
     * Defaults to 0. Whether 0 means none or unlimited is decided by the code that reads it, not
     * here.
     */
    private int noOfSequencePerUser;
    /**
     * These five start false, so each feature counts as not allowed until a setter turns it on.
     */
    private boolean isVoicemailDropAllowed = false;
    private boolean isTeamEnabled = false;
    private boolean isEmailTemplateAllowed = false;
    private boolean isRecurrenceAllowed = false;
    private boolean isMessengerAllowed = false;

    public boolean isTrialExpired() {
        return isTrialExpired;
    }

    public void setTrialExpired(boolean trialExpired) {
        isTrialExpired = trialExpired;
    }

    public boolean isEmailSchedulingAllowed() {
        return isEmailSchedulingAllowed;
    }

    public void setEmailSchedulingAllowed(boolean emailSchedulingAllowed) {
        isEmailSchedulingAllowed = emailSchedulingAllowed;
    }

    public boolean isAndroidAppAllowed() {
        return isAndroidAppAllowed;
    }

    public void setAndroidAppAllowed(boolean androidAppAllowed) {
        isAndroidAppAllowed = androidAppAllowed;
    }

    public boolean isContactsOnMapViewAllowed() {
        return isContactsOnMapViewAllowed;
    }

    public void setContactsOnMapViewAllowed(boolean contactsOnMapViewAllowed) {
        isContactsOnMapViewAllowed = contactsOnMapViewAllowed;
    }

    public int getNoOfSequencePerUser() {
        return noOfSequencePerUser;
    }

    public void setNoOfSequencePerUser(int noOfSequencePerUser) {
        this.noOfSequencePerUser = noOfSequencePerUser;
    }

    public boolean isVoicemailDropAllowed() {
        return isVoicemailDropAllowed;
    }

    public void setVoicemailDropAllowed(boolean voicemailDropAllowed) {
        isVoicemailDropAllowed = voicemailDropAllowed;
    }

    public boolean isTeamEnabled() {
        return isTeamEnabled;
    }

    public void setTeamEnabled(boolean teamEnabled) {
        isTeamEnabled = teamEnabled;
    }

    public boolean isEmailTemplateAllowed() {
        return isEmailTemplateAllowed;
    }

    public void setEmailTemplateAllowed(boolean emailTemplateAllowed) {
        isEmailTemplateAllowed = emailTemplateAllowed;
    }

    public boolean isRecurrenceAllowed() {
        return isRecurrenceAllowed;
    }

    public void setRecurrenceAllowed(boolean recurrenceAllowed) {
        isRecurrenceAllowed = recurrenceAllowed;
    }

    public boolean isMessengerAllowed() {
        return isMessengerAllowed;
    }

    public void setMessengerAllowed(boolean messengerAllowed) {
        isMessengerAllowed = messengerAllowed;
    }

}
