/*
 * Carries an unsuccessful network response code, readable through getCode and included in the
 * message.
 */
package com.evlalia.android.libs.bricks;

public final class NetworkCodeException extends Exception {
  private final int code;

  public final int getCode() {
    return code;
  }

  public NetworkCodeException(int code) {
    super("Network response code was not successful " + code);
    this.code = code;
  }
}
