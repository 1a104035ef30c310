/*
 * Switches the progress chart's bars between a daily series and a monthly series when a tab is
 * picked. A StatisticsBarsCallback creates one listener for each chosen point type, capturing both
 * series, and the chart calls invoke with the tapped tab id.
 */
package com.evlalia.android.activity.learning.progress;

import com.evlalia.android.R;
import com.evlalia.android.activity.learning.progress.bar.labels.MonthLabels;
import com.evlalia.android.activity.learning.progress.bar.labels.WeekLabels;
import com.evlalia.android.data.db.model.LearningStatistic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class BarTabListener extends Lambda implements Function1 {
   final StatisticsBarsCallback $statisticsBarsCallback;
   final LearningStatistic $dailyBars;
   final LearningStatistic $monthlyBars;

   BarTabListener(StatisticsBarsCallback $statisticsBarsCallback, LearningStatistic $dailyBars, LearningStatistic $monthlyBars) {
      // Arity 1: the chart passes a single tab id.
      super(1);
      this.$statisticsBarsCallback = $statisticsBarsCallback;
      this.$dailyBars = $dailyBars;
      this.$monthlyBars = $monthlyBars;
   }

   /**
    * Daily bars get WeekLabels and monthly bars get MonthLabels, each built from that series' own
    * labels; any other id leaves the chart unchanged.
    */
   public final void onTabSelected(int tabId) {
      switch(tabId) {
      case R.id.tvTabDaily:
         MyProgressActivity.getProgressAdapter(this.$statisticsBarsCallback.this$0).setBarData(this.$dailyBars.getPoints(), new WeekLabels(this.$dailyBars.getLabels()));
         break;
      case R.id.tvTabMonthly:
         MyProgressActivity.getProgressAdapter(this.$statisticsBarsCallback.this$0).setBarData(this.$monthlyBars.getPoints(), new MonthLabels(this.$monthlyBars.getLabels()));
         break;
      default:
         break;
      }

   }

   @Override
   public Object invoke(Object tabId) {
      this.onTabSelected(((Number)tabId).intValue());
      return Unit.INSTANCE;
   }
}
