/*
 * Replaces the chart library's default bar drawing with one that draws consecutive bars as pairs
 * of overlapping rounded rectangles, and draws each entry's value label and icon above or below
 * its bar. drawDataSet fills each data set's BarBuffer with pixel coordinates, four floats per bar
 * (left, top, right, bottom). drawValues later reads those same buffers to find each bar's
 * horizontal centre, so it depends on the data sets having been drawn first in the same pass. Both
 * methods read the chart animator's phases, so bars and labels follow an animation that is in
 * progress.
 */
package com.evlalia.android.activity.learning.progress.bar;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Bar chart renderer that draws the values above the bars and draws every
 * pair of bars as rounded rectangles in the data set's first two colours.
 */

public final class BarValueRenderer extends BarChartRenderer {

	public BarValueRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
		super(chart, animator, viewPortHandler);
	}

	@Override
	public void drawValues(Canvas canvas) {

		// if values are drawn
		if (!isDrawingValuesAllowed(this.mChart)) {
			return;
		}

		List dataSets = this.mChart.getBarData().getDataSets();

		// A 4.5 dp gap between the end of a bar and its text, converted to pixels for the current
		// screen density.
		final float drawValueAboveBarOffset = Utils.convertDpToPixel(4.5f);

		final boolean isInverted = this.mChart.isDrawValueAboveBarEnabled();

		// Loop through the dataset
		for (int dataSetsIndex = 0, barDataLength = this.mChart.getBarData()
				.getDataSetCount(); dataSetsIndex < barDataLength; dataSetsIndex++) {

			IDataSet dataSet = (IBarDataSet) dataSets.get(dataSetsIndex);

			if (!shouldDrawValues(dataSet)) {
				continue;
			}

			applyValueTextStyle(dataSet);

			final boolean isDataSetInverted = this.mChart.isInverted(dataSet.getAxisDependency());

			float valueTextHeight = Utils.calcTextHeight(this.mValuePaint, "8");

			// Canvas y grows downward, so a negative offset lifts the text above the bar top;
			// otherwise the text is pushed below by its own height plus the gap. Example with a
			// text height of 10 px and a gap of 4.5 px: above gives -4.5, below gives 14.5, and an
			// inverted axis turns 14.5 into -24.5.
			float yOffset;
			if (isInverted) {
				yOffset = -drawValueAboveBarOffset;
			} else {
				yOffset = valueTextHeight + drawValueAboveBarOffset;
			}
			if (isDataSetInverted) {
				yOffset = -yOffset - valueTextHeight;
			}

			// buffer of this data set, four values per bar (stacked entries
			// take four values per stack value)
			AbstractBuffer buffer = this.mBarBuffers[dataSetsIndex];

			// animator
			final float phaseY = this.mAnimator.getPhaseY();

			ValueFormatter valueFormatter = dataSet
					.getValueFormatter();

			MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
			iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
			iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

			Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());

			// Only entryCount × phaseX entries get labels, so labels appear progressively while
			// the chart animates along x.
			for (int bufferIndex = 0, dataIndex = 0; dataIndex < dataSet.getEntryCount()
					* this.mAnimator.getPhaseX(); dataIndex++) {

				BarEntry entry = (BarEntry) dataSet.getEntryForIndex(dataIndex);

				float[] vals = entry.getYVals();
				// Horizontal centre of the bar: the mean of its left edge (bufferIndex) and right
				// edge (bufferIndex + 2) in pixels.
				float x = (buffer.buffer[bufferIndex]
						+ buffer.buffer[bufferIndex + 2]) / 2.0f;

				final int color = dataSet.getValueTextColor(dataIndex);

				// Only the y component matters; the transformed pixel y is scaled by phaseY and
				// shifted by the offset computed above.
				float[] pos = new float[] { 1, entry.getY() };
				trans.pointValuesToPixel(pos);
				float y = pos[1] * phaseY + yOffset;

				// Labels and icons outside the viewport are skipped, but the buffer index still
				// advances below.
				if (this.mViewPortHandler.isInBoundsRight(x) && this.mViewPortHandler.isInBoundsLeft(x) && this.mViewPortHandler
						.isInBoundsY(y)) {

					if (dataSet.isDrawValuesEnabled()) {
						drawValue(canvas, valueFormatter
								.getBarStackedLabel(entry.getY(), entry), x, y,
								color);
					}

					if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

						Drawable icon = entry.getIcon();

						int px = ((int) (x + iconsOffset.x));
						int py = ((int) (y + iconsOffset.y));

						Utils.drawImage(canvas, icon, px, py,
								icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
					}
				}
				// Stacked entries occupy four buffer floats per stack value, so the index must
				// advance by the same amount the buffer used, or later labels would read another
				// bar's edges.
				if (vals == null) {
					bufferIndex += 4;
				} else {
					bufferIndex += 4 * vals.length;
				}
			}

			// Returns the pooled point taken at the start of this data set's pass.
			MPPointF.recycleInstance(iconsOffset);
		}
	}

	@Override
	protected void drawDataSet(Canvas canvas, IBarDataSet dataSet, int value) {

		if (canvas==null ||dataSet==null){
			return;
		}
		Transformer trans = this.mChart
				.getTransformer(dataSet.getAxisDependency());

		this.mBarBorderPaint.setColor(dataSet.getBarBorderColor());
		this.mBarBorderPaint.setStrokeWidth(Utils
				.convertDpToPixel(dataSet.getBarBorderWidth()));

		final float phaseX = this.mAnimator.getPhaseX();
		final float phaseY = this.mAnimator.getPhaseY();

		BarBuffer buffer = this.mBarBuffers[value];
		// The buffer is configured before feed, which turns the entries into value-space
		// rectangles; pointValuesToPixel then converts them in place to screen pixels.
		buffer.setPhases(phaseX, phaseY);
		buffer.setDataSet(value);
		buffer.setInverted(this.mChart.isInverted(dataSet.getAxisDependency()));
		buffer.setBarWidth(this.mChart.getBarData().getBarWidth());
		buffer.feed(dataSet);

		trans.pointValuesToPixel(buffer.buffer);

		// a data set with a single colour uses it for all bars
		if (dataSet.getColors()
				.size() == 1) {
			mRenderPaint.setColor(dataSet.getColor());
		}

		// bars are read in pairs; a pair is drawn once its second bar is known
		float[] bars = new float[8];
		for (int j = 0; j < buffer.size(); j = j + 4) {

			// only the second bar of a pair may skip the pair; the first is always stored
			if (j / 4 % 2 == 1 && !this.mViewPortHandler
					.isInBoundsLeft(buffer.buffer[j + 2])) {
				continue;
			}

			// Bars come in x order, so once a bar's left edge is past the viewport's right edge,
			// none of the remaining bars can be visible.
			if (!this.mViewPortHandler
					.isInBoundsRight(buffer.buffer[j])) {
				break;
			}

			// This is 0 for even bar indexes (the first bar of a pair) and 1 for odd ones.
			float sideListIndex = j / 4 % 2;

			// first bar of the pair goes to bars[0..3], second to bars[4..7]
			bars[0 + (int) sideListIndex * 4] = buffer.buffer[j];
			bars[1 + (int) sideListIndex * 4] = buffer.buffer[j + 1];
			bars[2 + (int) sideListIndex * 4] = buffer.buffer[j + 2];
			bars[3 + (int) sideListIndex * 4] = buffer.buffer[j + 3];

			if (sideListIndex == 1) {
				// The first bar's width in pixels, also used as both corner radii of each
				// rectangle.
				float width = bars[2] - bars[0];

				mRenderPaint.setColor(dataSet.getColor(0));

				// This is the second bar's pixel height (bottom minus top). The first rectangle is
				// raised by this much and extended width pixels below its bottom, and the second
				// rectangle is drawn over it. Example: with a width of 20, a first bar spanning
				// 100..300 and a second bar spanning 250..300, the first rectangle spans 50..320.
				float areaWithoutAnswers = bars[7] - bars[5];
				float areaWithIncorrectAnswers = bars[3] + width;
				canvas.drawRoundRect(bars[0], bars[1] - areaWithoutAnswers, bars[2],
					areaWithIncorrectAnswers, width,
					width, mRenderPaint);

				mRenderPaint.setColor(dataSet.getColor(1));
				// The second rectangle is at least width pixels tall so that its rounded corners
				// fit; a 5 px second bar with its top at 295 and a width of 20 spans 295..315.
				float ch = bars[5] + Math.max(areaWithoutAnswers, width);
				canvas.drawRoundRect(bars[4], bars[5],
						bars[6], ch,
						width, width, mRenderPaint);
			}
		}
	}
}
