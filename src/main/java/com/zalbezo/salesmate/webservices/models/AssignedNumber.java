package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

/**
 * Serializable holder for one phone number and its per-number flags, filled only through setters.
 * The recording and masking flags start false, and the alias starts empty rather than null, while
 * the number, country code and caller id start null.
 */
public class AssignedNumber implements Serializable {
    private String number;
    private String countryCode;
    private String callerId;
    /**
     * The empty default lets callers show the alias without a null check, unless setAlias is later
     * given null.
     */
    private String alias="";
    /**
     * Read through isDefault and written through setDefault, whose parameter is named aDefault.
     * The accessors drop the "is" prefix, so the bean property is named "default".
     */
    private boolean isDefault;
    private boolean voice;
    private boolean sms;
    private boolean mms;
    /**
     * The explicit false only restates the Java default. Recording and masking stay off until
     * their setters are called.
     */
    private boolean isRecordingEnabled = false;
    private boolean isMaskingEnabled = false;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isRecordingEnabled() {
        return isRecordingEnabled;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        isRecordingEnabled = recordingEnabled;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isMaskingEnabled() {
        return isMaskingEnabled;
    }

    public void setMaskingEnabled(boolean maskingEnabled) {
        isMaskingEnabled = maskingEnabled;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public boolean isMms() {
        return mms;
    }

    public void setMms(boolean mms) {
        this.mms = mms;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
