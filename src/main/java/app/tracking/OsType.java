/*
 * Operating system kinds for tracking, each with the fixed number that getNumber returns;
 * UNKNOWN_OS is 0.
 */
package app.tracking;

import app.encoders.NumberedEnum;

public enum OsType implements NumberedEnum {
  UNKNOWN_OS(0),
  ANDROID(1),
  IOS(2),
  WEB(3);

  public final int code;

  OsType(int code) {
    this.code = code;
  }

  @Override
  public final int getNumber() {
    return code;
  }
}
