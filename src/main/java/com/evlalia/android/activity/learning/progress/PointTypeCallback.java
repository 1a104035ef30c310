/*
 * Maps a tapped point type on the progress chart to its daily and monthly statistic series. It
 * forwards that pair to StatisticsBarsCallback, which installs the matching tab listener.
 * Flashcards, MCQs and overall each have their own pair.
 */
package com.evlalia.android.activity.learning.progress;

import com.evlalia.android.R;
import com.evlalia.android.data.db.model.LearningStatistics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PointTypeCallback extends Lambda implements Function1 {
   final StatisticsBarsCallback $statisticsBarsCallback;
   final LearningStatistics $statistics;

   public final void onPointTypeSelected(int pointsId) {
      // An id other than the three point views is ignored, so the current tab listener stays in
      // place.
      switch(pointsId) {
      case R.id.tvFlashcardPoints:
         this.$statisticsBarsCallback.onBarsReady(this.$statistics.getDailyFlashcards(), this.$statistics.getMonthlyFlashcards());
         break;
      case R.id.tvMCQsPoints:
         this.$statisticsBarsCallback.onBarsReady(this.$statistics.getDailyMcqs(), this.$statistics.getMonthlyMcqs());
         break;
      case R.id.tvOverallPoints:
         this.$statisticsBarsCallback.onBarsReady(this.$statistics.getDailyOverall(), this.$statistics.getMonthlyOverall());
      }

   }

   @Override
   public Object invoke(Object pointsId) {
      // The chart passes the id boxed as a Number, so it must not be null.
      this.onPointTypeSelected(((Number)pointsId).intValue());
      return Unit.INSTANCE;
   }

   PointTypeCallback(StatisticsBarsCallback statisticsBarsCallback, LearningStatistics statistics) {
      super(1);
      this.$statisticsBarsCallback = statisticsBarsCallback;
      this.$statistics = statistics;
   }
}
