/*
 * Serializes Date values for Gson as UTC strings with milliseconds. It implements only
 * JsonSerializer, so it shapes outgoing JSON and not parsing.
 */
package com.evlalia.android.data.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateDeserializer implements JsonSerializer<Date> {

    @Override
    public synchronized JsonElement serialize(final Date date, final Type type, final JsonSerializationContext jsonSerializationContext) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Setting UTC is what makes the literal Z suffix true; without it the device zone's time
        // would be printed under a Z.
        df.setTimeZone(tz);
        return new JsonPrimitive(df.format(date));
    }


}
