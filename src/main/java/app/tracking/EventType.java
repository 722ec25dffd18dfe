/*
 * Kinds of tracking events, each with the fixed number that getNumber returns for NumberedEnum
 * encoding; reordering the constants does not change their codes.
 */
package app.tracking;

import app.encoders.NumberedEnum;

public enum EventType implements NumberedEnum {
  UNKNOWN_EVENT(0),
  MESSAGE_DELIVERED(1),
  MESSAGE_OPEN(2);

  public final int code;

  EventType(int code) {
    this.code = code;
  }

  @Override
  public final int getNumber() {
    return code;
  }
}
