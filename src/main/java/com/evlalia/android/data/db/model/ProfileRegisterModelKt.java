package com.evlalia.android.data.db.model;

public final class ProfileRegisterModelKt {
   /**
    * This is the registration source value. It matches the X-Evlalia-Client-System value sent on
    * every request.
    */
   public static final String DefaultRegisterSource = "Android";
}
