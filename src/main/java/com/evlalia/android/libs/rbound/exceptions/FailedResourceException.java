package com.evlalia.android.libs.rbound.exceptions;

/**
 * Thrown when a request fails before it is executed.
 * */
public final class FailedResourceException extends Exception {

  /**
   * Fixed message with no cause; callers identify the case by type only.
   */
  public FailedResourceException() {
    super("Failed before executing request");
  }
}
