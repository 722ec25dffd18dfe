/*
 * Stand-in for the swipe-layout library's Attributes (not served here): the open mode of a
 * swipe adapter. Single = opening one row closes the others; Multiple = rows open independently.
 */
package com.daimajia.swipe.util;

public class Attributes {

    public enum Mode {
        Single, Multiple
    }
}
