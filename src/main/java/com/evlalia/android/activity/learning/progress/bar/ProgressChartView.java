/*
 * Builds and drives a progress header with a bar chart, two tabs, and three label and points
 * pairs. createView inflates the layout and stores its root in container, which every other method
 * reads, so createView must run first or those methods throw. configureChart styles the chart
 * once, and setBarData later replaces its data, colours and axes for a label interval.
 * setTabListener and setPairListener wire clicks to selectors that restyle the views and report
 * the chosen id, and setPoints fills in the point counts.
 */
package com.evlalia.android.activity.learning.progress.bar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.learning.progress.bar.labels.ChartLabels;
import com.evlalia.android.activity.learning.progress.marker.AnswerMarkerView;
import com.evlalia.android.base.ViewFactory;

import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressChartView implements ViewFactory<View> {

    /**
     * Null until createView runs; each method checks it and throws an uninitialized-property
     * exception if it is still null.
     */
    private View container;

    @Override
    public View createView(Context ctx, ViewGroup parent, boolean attachToRoot) {
        // With attachToRoot true and a non-null parent, inflate returns the parent rather than the
        // new layout, so container may be the parent; the later findViewById lookups still reach
        // the inflated children.
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_my_progress_toolbar, parent, attachToRoot);
        this.container = view;
        return view;
    }

    // Sets up the chart's look, renderer and marker, and starts it with an empty data set.
    public final void configureChart() {
        View container = this.container;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            // Never reached, since the helper always throws; it only ends the branch for the
            // compiler.
            throw null;
        }
        int gridBackgroundColor = Color.parseColor("#f5f5f5");
        BarChart barChart = (BarChart) container.findViewById(ResourceIds.chBarChart);
        // -1 is 0xFFFFFFFF, opaque white.
        barChart.setBackgroundColor(-1);
        barChart.setDrawGridBackground(false);
        barChart.setGridBackgroundColor(gridBackgroundColor);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.getAxisLeft().setAxisMinimum(0.0F);
        barChart.getAxisLeft().setDrawAxisLine(false);
        barChart.getAxisRight().setAxisMinimum(0.0F);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getLegend().setEnabled(false);
        // The renderer is created from this chart's own animator and viewport handler, so it
        // follows the chart's animations and offsets.
        barChart.setRenderer(new BarValueRenderer(barChart, barChart.getAnimator(), barChart.getViewPortHandler()));
        barChart.setPinchZoom(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        ViewGroup.LayoutParams layoutParams = barChart.getLayoutParams();
        Resources resources = container.getResources();
        // Height is three quarters of the screen width, e.g. a 1080-pixel-wide display gives 810
        // pixels. The params object is changed in place rather than passed back through
        // setLayoutParams.
        layoutParams.height = (int) (resources.getDisplayMetrics().widthPixels * 0.75);
        barChart.setMarker(new AnswerMarkerView(container.getContext()));
        barChart.setMinOffset(32.0F);
        barChart.setExtraBottomOffset(10.0F);
        // The chart starts with one empty data set, so it holds data before setBarData supplies
        // any entries.
        List<BarEntry> entries = CollectionsKt.emptyList();
        BarDataSet dataSet = new BarDataSet(entries, "");
        barChart.setData(new BarData(new IBarDataSet[]{dataSet}));
    }

    /**
     * Returns Unit when items has a last entry, which is animated and scrolled to, and null when
     * items is empty, in which case the new data is set without animation.
     */
    public final Unit setBarData(List<? extends BarEntry> items, ChartLabels interval) {
        View container = this.container;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
        int accentColor = ResourcesCompat.getColor(container.getResources(), R.color.accent, null);
        int secondaryProgressLevelColor = ResourcesCompat.getColor(container.getResources(), R.color.secondary_progress_level, null);
        int greyColor = ResourcesCompat.getColor(container.getResources(), R.color.grey_v2_main, null);
        BarDataSet dataSet = new BarDataSet((List) items, "");
        // The data set picks colours by index modulo two, so successive bars or stack segments
        // alternate, starting with the secondary level colour and then accent.
        dataSet.setColors(secondaryProgressLevelColor, accentColor);
        dataSet.setValueTextColor(greyColor);
        dataSet.setValueTextSize(10.0F);
        dataSet.setValueFormatter(new BarValueFormatter());
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Alpha 0 makes the highlight of a tapped bar fully transparent, so a selection shows only
        // through the marker view set in configureChart.
        dataSet.setHighLightAlpha(0);
        BarData barData = new BarData(dataSet);
        // Width is in x-axis units, so with whole-number x positions each bar fills a fifth of its
        // slot.
        barData.setBarWidth(0.2F);
        BarChart barChart = (BarChart) container.findViewById(ResourceIds.chBarChart);
        barChart.setData(barData);
        barChart.setHighlightFullBarEnabled(true);
        barChart.setFitBars(true);
        // The axis setup depends on the interval, so every data change also resets label count,
        // formatter and visible range.
        setupAxes(interval);
        BarEntry lastEntry = CollectionsKt.lastOrNull(items);
        if (lastEntry != null) {
            Easing.EasingFunction easing = Easing.Linear;
            ((BarChart) container.findViewById(ResourceIds.chBarChart)).animateXY(0, 1000, easing, easing);
            ((BarChart) container.findViewById(ResourceIds.chBarChart)).moveViewTo(lastEntry.getX(), lastEntry.getY(), YAxis.AxisDependency.RIGHT);
            return Unit.INSTANCE;
        }
        return null;
    }

    public final void setTabListener(Function1<? super Integer, Unit> listener) {
        View container = this.container;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
        // List order matters: the first tab here is the one selected at setup.
        List<TextView> tabs = CollectionsKt.listOf(new TextView[]{(TextView) container.findViewById(ResourceIds.tvFirstTab),
                (TextView) container.findViewById(ResourceIds.tvSecondTab)});
        Function1 tabSelector = new TabSelector(tabs, listener);
        for (TextView tab : tabs) {
            tab.setOnClickListener(new TabClickListener(tab, tabSelector));
        }
        // The initial selection bolds the first tab and calls listener with its id, so the
        // caller's listener fires once before any click.
        tabSelector.invoke(tabs.get(0));
    }

    public final void setPoints(int flashCardPoints, int mcqPoints) {
        View container = this.container;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
        TextView pointsView = (TextView) container.findViewById(ResourceIds.tvOverallPoints);
        // The overall figure is the sum, e.g. 12 flashcard and 30 MCQ points show 42; int addition
        // wraps on overflow.
        pointsView.setText(String.valueOf(flashCardPoints + mcqPoints));
        pointsView = (TextView) container.findViewById(ResourceIds.tvFlashcardPoints);
        pointsView.setText(String.valueOf(flashCardPoints));
        pointsView = (TextView) container.findViewById(ResourceIds.tvMCQsPoints);
        pointsView.setText(String.valueOf(mcqPoints));
    }

    public final void setPairListener(Function1<? super Integer, Unit> listener) {
        View container = this.container;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
        int accentColor = ContextCompat.getColor(container.getContext(), R.color.accent);
        int greyColor = ContextCompat.getColor(container.getContext(), R.color.grey_v2_main);
        // Order is overall, flashcard, then MCQ, and the first pair is selected at setup.
        List tabs = CollectionsKt.listOf(new Pair[]{TuplesKt.to((TextView) container.findViewById(ResourceIds.tvOverallLabel),
                (TextView) container.findViewById(ResourceIds.tvOverallPoints)),
                TuplesKt.to((TextView) container.findViewById(ResourceIds.tvFlashcardLabel), (TextView) container.findViewById(ResourceIds.tvFlashcardPoints)),
                TuplesKt.to((TextView) container.findViewById(ResourceIds.tvMCQsLabel), (TextView) container.findViewById(ResourceIds.tvMCQsPoints))});
        Function1 pairSelector = new PairSelector(tabs, accentColor, greyColor, listener);
        // Both listeners pass the points view, so a click on either the label or the number
        // selects the same pair.
        for (Pair tab : (List<Pair>) tabs) {
            ((TextView) tab.getFirst()).setOnClickListener(new PairFirstClickListener(tab, pairSelector));
            ((TextView) tab.getSecond()).setOnClickListener(new PairSecondClickListener(tab, pairSelector));
        }
        // The overall points view is chosen first, so listener receives its id during setup.
        pairSelector.invoke(((Pair) tabs.get(0)).getSecond());
    }

    /**
     * Called only from setBarData after new data is set; the interval supplies both the label
     * settings and the visible width.
     */
    private final void setupAxes(ChartLabels interval) {
        View container = this.container;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
        int gridBackgroundColor = Color.parseColor("#f5f5f5");
        XAxis xAxis = ((BarChart) container.findViewById(ResourceIds.chBarChart)).getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(gridBackgroundColor);
        // A granularity of 1 keeps x labels at whole-number steps, so each bar slot gets at most
        // one label.
        xAxis.setGranularity(1.0F);
        // getVisibleCount sets how many x labels are drawn, while getLabelCount below sets how
        // many x units fit in view.
        xAxis.setLabelCount(interval.getVisibleCount());
        xAxis.setValueFormatter(interval.getValueFormatter());
        ((BarChart) container.findViewById(ResourceIds.chBarChart)).getAxisRight().setEnabled(true);
        ((BarChart) container.findViewById(ResourceIds.chBarChart)).getAxisRight().setDrawLabels(false);
        ((BarChart) container.findViewById(ResourceIds.chBarChart)).getAxisRight().setGranularity(1.0F);
        ((BarChart) container.findViewById(ResourceIds.chBarChart)).getAxisRight().setGridColor(gridBackgroundColor);
        ((BarChart) container.findViewById(ResourceIds.chBarChart)).getAxisLeft().setEnabled(true);
        ((BarChart) container.findViewById(ResourceIds.chBarChart)).getAxisLeft().setDrawLabels(false);
        ((BarChart) container.findViewById(ResourceIds.chBarChart)).getAxisLeft().setGranularity(1.0F);
        ((BarChart) container.findViewById(ResourceIds.chBarChart)).getAxisLeft().setGridColor(gridBackgroundColor);
        // Equal minimum and maximum fix the viewport at barCount x units, e.g. 7 shows exactly
        // seven slots, and entries beyond them lie outside the view.
        float barCount = interval.getLabelCount();
        ((BarChart) container.findViewById(ResourceIds.chBarChart)).setVisibleXRange(barCount, barCount);
        ((BarChart) container.findViewById(ResourceIds.chBarChart)).setVisibleXRangeMaximum(barCount);
    }
}
