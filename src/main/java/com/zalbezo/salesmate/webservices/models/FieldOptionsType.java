/*
 * Tags which option payload of a FieldOption is filled; NONE is its default.
 */
package com.zalbezo.salesmate.webservices.models;

public enum FieldOptionsType {
    NONE,
    LOOK_UP,
    VALUES,
    ICONISED_VALUES,
    MAPPED_DEPENDENCY
}
