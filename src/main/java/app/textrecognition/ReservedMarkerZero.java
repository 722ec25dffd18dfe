/*
 * Empty abstract class; EncoderRegistry pairs it with Encoder152, a non-rejecting encoder.
 */
package app.textrecognition;

public abstract class ReservedMarkerZero {}
