/*
 * Empty annotation type, passed as the class argument to M5.L_2.m by the encoders.
 */
package app.textrecognition;

public @interface MessageType {
}
