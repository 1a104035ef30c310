/*
 * Receives the daily and monthly series for a chosen point type. It replaces the chart's tab
 * listener with a BarTabListener over that pair, reaching the chart through the activity's
 * accessor.
 */
package com.evlalia.android.activity.learning.progress;

import com.evlalia.android.data.db.model.LearningStatistic;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class StatisticsBarsCallback extends Lambda implements Function2 {
   final MyProgressActivity this$0;

   StatisticsBarsCallback(MyProgressActivity $outer) {
      // Arity 2: invoke takes the daily series, then the monthly series.
      super(2);
      this.this$0 = $outer;
   }

   public final void onBarsReady(LearningStatistic dailyBars, LearningStatistic monthlyBars) {
      MyProgressActivity.getProgressAdapter(this.this$0).setTabListener(new BarTabListener(this, dailyBars, monthlyBars));
   }

   @Override
   public Object invoke(Object dailyBars, Object monthlyBars) {
      this.onBarsReady((LearningStatistic)dailyBars, (LearningStatistic)monthlyBars);
      return Unit.INSTANCE;
   }
}
