package com.evlalia.android.libs.rbound.exceptions;

/**
 * Thrown when no network resource was provided.
 * */

public final class EmptyResourceException extends Exception {
   /**
    * Fixed message with no cause; callers identify the case by type only.
    */
   public EmptyResourceException() {
     super("No NetworkResource was provided in ::responseWith");
   }
 }
