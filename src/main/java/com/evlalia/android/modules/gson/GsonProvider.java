package com.evlalia.android.modules.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evlalia.android.data.net.DateDeserializer;

import java.util.Date;

public final class GsonProvider {

  /**
   * Every call builds a new Gson, with DateDeserializer attached for Date values.
   */
  private static final f.g.a.c.a<k.a.c.l.a, Gson> gsonFactory = new f.g.a.c.a<k.a.c.l.a, Gson>() {
    @Override
    public final Gson a(k.a.c.l.a scope) {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.c(Date.class, new DateDeserializer());
      gsonBuilder.d();
      return gsonBuilder.create();
    }
  };

  public static final f.g.a.c.a<k.a.c.l.a, Gson> getGsonFactory() {
    return gsonFactory;
  }
}
