/*
 * Wraps the option settings of a form field, with one payload per option kind plus a
 * FieldOptionsType tag that says which payload to read. The two static decoders build an instance
 * from a JSON settings string using the shared ApiGson instance, set the tag and fill the matching
 * payload or payloads. Any payload left unfilled stays null, so callers should check the tag
 * before reading a payload.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.webservices.ApiGson;

import java.io.Serializable;

public class FieldOption implements Serializable {

    private FieldOptionLookup fieldOptionLookup;
    private FieldOptionValues fieldOptionValues;
    private FieldOptionIconisedValues fieldOptionIconisedValues;
    private FieldOptionMapDependency fieldOptionMapDependency;
    /**
     * Defaults to NONE, so an instance built with new and never decoded reports no options.
     */
    private FieldOptionsType fieldOptionsType = FieldOptionsType.NONE;

    public FieldOptionsType getFieldOptionsType() {
        return fieldOptionsType;
    }

    public void setFieldOptionsType(FieldOptionsType fieldOptionsType) {
        this.fieldOptionsType = fieldOptionsType;
    }

    public FieldOptionLookup getFieldOptionLookup() {
        return fieldOptionLookup;
    }

    public void setFieldOptionLookup(FieldOptionLookup fieldOptionLookup) {
        this.fieldOptionLookup = fieldOptionLookup;
    }

    public FieldOptionValues getFieldOptionValues() {
        return fieldOptionValues;
    }

    public void setFieldOptionValues(FieldOptionValues fieldOptionValues) {
        this.fieldOptionValues = fieldOptionValues;
    }

    public FieldOptionMapDependency getFieldOptionMapDependency() {
        return fieldOptionMapDependency;
    }

    public void setFieldOptionMapDependency(FieldOptionMapDependency fieldOptionMapDependency) {
        this.fieldOptionMapDependency = fieldOptionMapDependency;
    }

    public FieldOptionIconisedValues getFieldOptionIconisedValues() {
        return fieldOptionIconisedValues;
    }

    public void setFieldOptionIconisedValues(FieldOptionIconisedValues fieldOptionIconisedValues) {
        this.fieldOptionIconisedValues = fieldOptionIconisedValues;
    }

    /**
     * Parses the whole settings string into a FieldOptionLookup and tags the result LOOK_UP. The
     * values, iconised and map-dependency payloads stay null. Parse errors from the Gson call are
     * not caught here, so they propagate to the caller.
     */
    public static FieldOption decodeLookup(String settingData) {
        FieldOption fieldOption = new FieldOption();
        fieldOption.setFieldOptionsType(FieldOptionsType.LOOK_UP);
        FieldOptionLookup fieldOptionLookup = ApiGson.getInstance().getGson().fromJson(settingData, FieldOptionLookup.class);
        fieldOption.setFieldOptionLookup(fieldOptionLookup);
        return fieldOption;
    }

    /**
     * Parses the same settings string twice, once into FieldOptionIconisedValues and once into
     * FieldOptionMapDependency, so each object gets only the fields its own class declares. Both
     * payloads are stored, but the tag is ICONISED_VALUES, not MAPPED_DEPENDENCY.
     */
    public static FieldOption decodeIconisedSelect(String settingData) {
        FieldOption fieldOption = new FieldOption();
        fieldOption.setFieldOptionsType(FieldOptionsType.ICONISED_VALUES);
        FieldOptionIconisedValues fieldOptionIconisedSelect = ApiGson.getInstance().getGson().fromJson(settingData, FieldOptionIconisedValues.class);
        FieldOptionMapDependency fieldOptionIconisedSelectMapDependency = ApiGson.getInstance().getGson().fromJson(settingData,
                FieldOptionMapDependency.class);

        fieldOption.setFieldOptionIconisedValues(fieldOptionIconisedSelect);
        fieldOption.setFieldOptionMapDependency(fieldOptionIconisedSelectMapDependency);
        return fieldOption;
    }

}
