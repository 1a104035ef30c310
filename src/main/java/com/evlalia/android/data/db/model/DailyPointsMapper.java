/*
 * Expands a list of per-day answer counts into a continuous run of days, inserting a zero-count
 * entry for each day with no data between consecutive points. It is a singleton Kotlin Function1:
 * the typed invoke does the work, and the untyped invoke only casts and forwards. A moving start
 * day tracks the day after the last emitted point. Each point contributes its missing days
 * followed by itself.
 */
package com.evlalia.android.data.db.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.evlalia.android.process.DateTimeUtilsKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;

final class DailyPointsMapper extends Lambda implements Function1 {
    public static final DailyPointsMapper INSTANCE = new DailyPointsMapper();

    DailyPointsMapper() {
        // Arity 1 matches Function1, which takes one argument.
        super(1);
    }

    public final List<LearningStatisticPoint> invoke(List<LearningStatisticsPointsModel> chunked) {
        Intrinsics.checkNotNullParameter(chunked, "chunked");

        LearningStatisticsPointsModel startModel = CollectionsKt.firstOrNull(chunked);
        if (startModel != null) {
            LocalDate startDay = DateTimeUtilsKt.toLocalDate(startModel.getDate());

            int size = CollectionsKt.collectionSizeOrDefault(chunked, 10);
            Collection result = new ArrayList(size);

            Iterator<LearningStatisticsPointsModel> it = chunked.iterator();
            while (it.hasNext()) {
                LearningStatisticsPointsModel point = it.next();
                LocalDate currentDay = DateTimeUtilsKt.toLocalDate(point.getDate());
                // The duration between the two midnights is negative when the point is later, so
                // abs gives the gap. Example: with the start day at 2 Mar after a point on 1 Mar,
                // a next point on 4 Mar gives 2, so 2 and 3 Mar are filled with zeros.
                int daysSinceStart = Math.abs((int) Duration.between(currentDay.atStartOfDay(), startDay.atStartOfDay()).toDays());
                final LearningStatisticPoint p = new LearningStatisticPoint(currentDay, point.getRight(), point.getWrong());
                ArrayList<LearningStatisticPoint> filler = new ArrayList<>(daysSinceStart);

                // days without data before this point get empty entries
                for (int i = 0; i < daysSinceStart; i++) {
                    LocalDate filledDay = startDay.plusDays(i);
                    Intrinsics.checkNotNullExpressionValue(filledDay, "filledDay");
                    filler.add(new LearningStatisticPoint(filledDay, 0, 0));
                }
                LocalDate nextDay = currentDay.plusDays(1);
                Intrinsics.checkNotNullExpressionValue(nextDay, "current.plusDays(1)");
                // Moving the start past the current day makes the next point's filler begin the
                // day after this one, so a day that has a point is not filled again.
                startDay = nextDay;
                result.add(CollectionsKt.plus(filler, p));
            }

            // Each element of result is one point's fillers followed by the point, so flattening
            // yields one ordered list.
            return CollectionsKt.flatten((Iterable) result);
        }


        // Empty input yields an empty list, and no start day is computed.
        return CollectionsKt.emptyList();
    }

    @Override
    public Object invoke(Object o) {
        return invoke((List) o);
    }
}
