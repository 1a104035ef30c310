/*
 * Builds the full learning statistics from a model: flashcard answers, multiple-choice answers and
 * the two combined, each as daily and monthly bar data. DailyPointsMapper first gap-fills each
 * source's daily points, and the bar builders in LearningStatisticKt then turn them into bars. For
 * the combined series, both filled lists are sorted by date and points that share a day are merged
 * by adding their counts. Totals come from the model's sum fields, not from the daily points.
 */
package com.evlalia.android.data.db.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDate;

public final class LearningStatisticsKt {
    public static final LearningStatistics convert(LearningStatisticsModel leaningStatisticModel) {
        Intrinsics.checkNotNullParameter(leaningStatisticModel, "model");

        List<LearningStatisticPoint> flashcardsAnswersPointsChunked = DailyPointsMapper.INSTANCE.invoke(leaningStatisticModel.getFlashcards().getAnswers().getDaily());

        LearningStatistic flashcardsAnswersDailyBars = LearningStatisticKt.dailyToDailyBars(flashcardsAnswersPointsChunked);
        LearningStatistic flashcardsAnswersMonthlyBars = LearningStatisticKt.dailyToMonthlyBars(flashcardsAnswersPointsChunked);

        List<LearningStatisticPoint> mcqAnswersPointsChunked = DailyPointsMapper.INSTANCE.invoke(leaningStatisticModel.getMcq().getAnswers().getDaily());
        LearningStatistic mcqAnswersDailyBars = LearningStatisticKt.dailyToDailyBars(mcqAnswersPointsChunked);
        LearningStatistic mcqAnswersMonthlyBars = LearningStatisticKt.dailyToMonthlyBars(mcqAnswersPointsChunked);

        // Sorting by date places same-day points from both sources next to each other and makes
        // the grouped map iterate in date order.
        Iterable sortedPoints = CollectionsKt.sortedWith(CollectionsKt.plus(flashcardsAnswersPointsChunked, mcqAnswersPointsChunked), new Comparator<Object>() {
            @Override
            public final int compare(Object t, Object t2) {
                return ComparisonsKt.compareValues(((LearningStatisticPoint) t).getDate(), ((LearningStatisticPoint) t2).getDate());
            }
        });

        Iterable s = sortedPoints;
        LinkedHashMap groupedByDay = new LinkedHashMap();
        Iterator pointsIterator = s.iterator();
        while (pointsIterator.hasNext()) {
            Object element = pointsIterator.next();
            Object day = ((LearningStatisticPoint) element).getDate();
            LinkedHashMap<Object, Object> accumulator = groupedByDay;
            Object value = accumulator.get(day);
            // The first point for a day is stored as it is, and later ones are added into a new
            // point. Example: flashcards 1 Mar (2 right, 1 wrong) and MCQ 1 Mar (3 right, 0 wrong)
            // give 1 Mar (5 right, 1 wrong).
            if (value == null && !accumulator.containsKey(day)) {
                accumulator.put(day, element);
            } else {
                LearningStatisticPoint acc = (LearningStatisticPoint) value;
                // The constructor takes right before wrong, as in DailyPointsMapper.
                accumulator.put(day, new LearningStatisticPoint((LocalDate) day, acc.getRight() + ((LearningStatisticPoint) element).getRight(), acc.getWrong() + ((LearningStatisticPoint) element).getWrong()));
            }
        }


        // Collects each day's merged point in the map's date order. Days between one source's last
        // date and the other's first date get no entry, because each source was filled only across
        // its own dates.
        ArrayList emptyList = new ArrayList();
        for (Object singleDay : groupedByDay.entrySet()) {
            CollectionsKt.addAll(emptyList, CollectionsKt.listOf(((Map.Entry) singleDay).getValue()));
        }


        List results = emptyList;
        LearningStatistic overallAnswersDailyBars = LearningStatisticKt.dailyToDailyBars(results);
        LearningStatistic overallAnswersMonthlyBars = LearningStatisticKt.dailyToMonthlyBars(results);


        // Each total adds right and wrong from the sum fields, independent of the daily lists.
        int totalFlashcardsAnswers = leaningStatisticModel.getFlashcards().getAnswers().getSum().getRight() + leaningStatisticModel.getFlashcards().getAnswers().getSum().getWrong();
        int totalMcqAnswers = leaningStatisticModel.getMcq().getAnswers().getSum().getRight() + leaningStatisticModel.getMcq().getAnswers().getSum().getWrong();

        // The overall total is the flashcard and MCQ totals added together.
        return new LearningStatistics(totalFlashcardsAnswers + totalMcqAnswers,
                totalFlashcardsAnswers,
                totalMcqAnswers,
                overallAnswersDailyBars,
                overallAnswersMonthlyBars,
                flashcardsAnswersDailyBars,
                flashcardsAnswersMonthlyBars,
                mcqAnswersDailyBars,
                mcqAnswersMonthlyBars);
    }
}
