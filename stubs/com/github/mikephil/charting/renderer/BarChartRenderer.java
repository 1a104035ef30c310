// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): draws the bars and their values on a canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {
    protected final BarDataProvider mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected BarBuffer[] mBarBuffers = new BarBuffer[0];

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
        mValuePaint.setColor(Color.DKGRAY);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
    }

    // One buffer per data set, sized for every bar and stack value it holds.
    public void initBuffers() {
        BarData data = mChart.getBarData();
        if (data == null) {
            mBarBuffers = new BarBuffer[0];
            return;
        }
        mBarBuffers = new BarBuffer[data.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            IBarDataSet set = data.getDataSets().get(i);
            int size = 0;
            for (int j = 0; j < set.getEntryCount(); j++) {
                float[] vals = set.getEntryForIndex(j).getYVals();
                size += 4 * (vals == null ? 1 : Math.max(1, vals.length));
            }
            mBarBuffers[i] = new BarBuffer(size);
        }
    }

    /**
     * Skips empty data sets rather than invisible ones, and calls initBuffers itself when the set
     * count changes instead of relying on the chart.
     */
    public void drawData(Canvas canvas) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        if (mBarBuffers.length != data.getDataSetCount()) {
            initBuffers();
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSets().get(i);
            if (set.getEntryCount() > 0) {
                drawDataSet(canvas, set, i);
            }
        }
    }

    // Each rectangle takes the data set colour of its stack index.
    protected void drawDataSet(Canvas canvas, IBarDataSet dataSet, int index) {
        // Draws only filled rectangles, with no bar shadows or borders, which the library draws
        // when they are enabled.
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        int rect = 0;
        for (int j = 0; j + 3 < buffer.size(); j += 4, rect++) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]) || !mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                continue;
            }
            mRenderPaint.setColor(dataSet.getColor(rect));
            canvas.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
        }
    }

    // Writes each bar's total above it.
    public void drawValues(Canvas canvas) {
        // Always writes the total above the bar's top, ignoring the draw-value-above-bar setting,
        // separate stack values and icons, all of which the library honours.
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        for (IBarDataSet set : mChart.getBarData().getDataSets()) {
            if (!shouldDrawValues(set)) {
                continue;
            }
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float[] pos = {entry.getX(), entry.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pos);
                if (mViewPortHandler.isInBoundsLeft(pos[0]) && mViewPortHandler.isInBoundsRight(pos[0])) {
                    drawValue(canvas, set.getValueFormatter().getFormattedValue(entry.getY()), pos[0],
                            pos[1] - Utils.convertDpToPixel(4f), set.getValueTextColor(i));
                }
            }
        }
    }

    public boolean isDrawingValuesAllowed(BarDataProvider chart) {
        BarData data = chart.getBarData();
        // The library also requires fewer entries than the chart's max visible count times the
        // view-port x scale.
        return data != null && data.getEntryCount() > 0;
    }

    protected boolean shouldDrawValues(IDataSet set) {
        return set.getEntryCount() > 0 && (set.isDrawValuesEnabled() || set.isDrawIconsEnabled());
    }

    protected void applyValueTextStyle(IDataSet set) {
        // Converts from dp because the stub data set stores dp; the library uses the size as given
        // in pixels.
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
    }

    public void drawValue(Canvas canvas, String valueText, float x, float y, int color) {
        mValuePaint.setColor(color);
        canvas.drawText(valueText, x, y, mValuePaint);
    }
}
