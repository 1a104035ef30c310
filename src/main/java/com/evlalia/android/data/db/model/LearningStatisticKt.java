/*
 * Turns a list of per-day answer counts into chart data, either one stacked bar per day or one per
 * calendar month with the counts summed. Both methods return a LearningStatistic that pairs a list
 * of dates, the bar labels, with BarEntry values whose x is the position in that list, so label i
 * belongs to bar i. Each bar stacks wrong answers first and right answers second.
 */
package com.evlalia.android.data.db.model;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDate;

public final class LearningStatisticKt {

    public static final LearningStatistic dailyToDailyBars(List<LearningStatisticPoint> daily) {
        Intrinsics.checkNotNullParameter(daily, "daily");

        List<LocalDate> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(daily, 10));
        for (LearningStatisticPoint val : daily) {
            LocalDate localDate = val.getDate();
            names.add(localDate);
        }

        List<BarEntry> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(daily, 10));

        // The counter mirrors Kotlin's indexed loop; a negative value means the int index
        // overflowed, which raises the overflow exception.
        int i = 0;
        for (Object item : daily) {
            int index = i++;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            LearningStatisticPoint s = (LearningStatisticPoint) item;

            // x is the list position, not the date, so a day's bar lines up with the entry in
            // names at the same index.
            BarEntry entry = new BarEntry(index, new float[]{s.getWrong(), s.getRight()});
            values.add(entry);
        }

        return new LearningStatistic(names, values);
    }

    public static final LearningStatistic dailyToMonthlyBars(List<LearningStatisticPoint> daily) {
        Intrinsics.checkNotNullParameter(daily, "daily");

        List<LearningStatisticPoint> source = daily;
        float[] defaultValue = {(float) 0, (float) 0};
        // Insertion order keeps months in the order they first appear, which is chronological when
        // the input is sorted by date.
        Map<LocalDate, float[]> sums = new LinkedHashMap<>();

        Iterator<LearningStatisticPoint> endIndex = source.iterator();
        while (endIndex.hasNext()) {
            LearningStatisticPoint val1 = endIndex.next();
            // points are grouped by the first day of their month
            LocalDate it = val1.getDate().withDayOfMonth(1);
            Map<LocalDate, float[]> map = sums;
            Object e = map.get(it);
            // The containsKey check tells a missing month apart from one mapped to null. A new
            // month starts from the shared zero array, which is only read and never written.
            if (e == null && !map.containsKey(it)) {
                e = defaultValue;

            }
            float[] value = (float[]) e;

            // A new array is stored on each step rather than updating in place. Example: 3 Mar (2
            // right, 1 wrong) then 20 Mar (1 right, 0 wrong) gives 1 Mar -> {1, 3}.
            sums.put(it, new float[]{value[0] + val1.getWrong(), value[1] + val1.getRight()});

        }


        int size = sums.size();
        List<LocalDate> names = new ArrayList<>(size);

        // Names and sums are read from the same map's entry set in the same order, so the two
        // lists stay aligned.
        for (Object entry : sums.entrySet()) {
            LocalDate key = (LocalDate) ((Map.Entry) entry).getKey();

            names.add(key);
        }

        List<float[]> monthlySums = new ArrayList<float[]>(sums.size());
        for (Object entry : sums.entrySet()) {
            float[] value1 = (float[]) ((Map.Entry) entry).getValue();

            monthlySums.add(value1);
        }


        List<BarEntry> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(monthlySums, 10));

        int i = 0;
        for (Object item : monthlySums) {
            int index = i++;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            float[] entry = (float[]) item;
            BarEntry val1 = new BarEntry(index, entry);
            values.add(val1);
        }

        return new LearningStatistic(names, values);

    }
}
