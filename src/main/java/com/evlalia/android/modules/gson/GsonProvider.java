/*
 * Exposes a factory whose a method builds a new lenient Gson with a custom DateDeserializer on
 * each call; the Scope argument is not used.
 */
package com.evlalia.android.modules.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evlalia.android.data.net.DateDeserializer;

import java.util.Date;
import org.koin.core.scope.Scope;
import com.source.bricks.factory.Factory;

public final class GsonProvider {

  private static final Factory<Scope, Gson> gsonFactory = new Factory<Scope, Gson>() {
    @Override
    public final Gson a(Scope scope) {
      GsonBuilder gsonBuilder = new GsonBuilder();
      // registerTypeAdapter matches the Date type exactly, so subclasses of Date are not routed to
      // this deserializer.
      gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
      // d() of the minified GsonBuilder; setLenient is the best fit, not a certain one.
      gsonBuilder.setLenient();
      return gsonBuilder.create();
    }
  };

  public static final Factory<Scope, Gson> getGsonFactory() {
    return gsonFactory;
  }
}
