/*
 * Empty abstract class; EncoderRegistry uses it as key for UnsupportedEncoderTwo.
 */
package app.textrecognition;

public abstract class ReservedMarkerThree {}
