/*
 * Date and time helpers. They parse a fixed-format UTC timestamp into a Date, give the current
 * time as an ISO string with an offset, give the current zoned time cut to whole seconds, and turn
 * a Date into a LocalDate in the device zone. currentIsoDateTime builds on currentZonedDateTime,
 * so its string never shows fractional seconds. The Intrinsics checks throw on null arguments and
 * on null results.
 */
package com.evlalia.android.process;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

public final class DateTimeUtilsKt {

    /**
     * The input must carry a dot, three digits of milliseconds and a literal trailing Z. A string
     * without the fraction fails to parse, and the method then returns the current time instead of
     * throwing.
     */
    public static final Date parseIsoDateTime(String isoDateTime) {

        Intrinsics.checkNotNullParameter(isoDateTime, "$this$extractIsoDateTime");

        // Locale.US keeps the parsing of digits the same whatever the device locale is.
        SimpleDateFormat simpleDateFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        // Because of the UTC zone set here, the time is read as UTC rather than device-local.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date;

        try {
            date = simpleDateFormat.parse(isoDateTime);
            Intrinsics.checkNotNull(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }

        return date;
    }

    public static final String currentIsoDateTime() {
        // The time was already cut to whole seconds, so the fraction is zero and the formatter
        // leaves it out, giving a time part such as 10:15:30+01:00.
        String isoString = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(currentZonedDateTime());
        Intrinsics.checkNotNullExpressionValue(isoString, "DateTimeFormatter.ISO_OF\u2026mat(currentZonedDateTime)");
        return isoString;
    }

    public static final ZonedDateTime currentZonedDateTime() {
        // Uses the system default zone, and truncation drops sub-second parts, so 10:15:30.987
        // becomes 10:15:30.
        ZonedDateTime truncated =
            ZonedDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        Intrinsics.checkNotNullExpressionValue(truncated, "ZonedDateTime.now().trun\u2026tedTo(ChronoUnit.SECONDS)");
        return truncated;
    }

    public static final LocalDate toLocalDate(Date $this$localDate) {
        Intrinsics.checkNotNullParameter($this$localDate, "$this$localDate");
        // The instant is placed in the device's current zone, so one Date can give different days
        // on different devices; for example, 23:30 UTC is already the next day at UTC+2.
        LocalDate localDate = Instant.ofEpochMilli($this$localDate.getTime())
                .atZone(ZoneId.systemDefault())
                .toLocalDate();
        Intrinsics.checkNotNullExpressionValue(localDate, "Instant.ofEpochMilli(tim\u2026mDefault()).toLocalDate()");
        return localDate;
    }
}
