package com.evlalia.android.activity.learning.progress.bar;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.BarEntry;

import f.c.a.a.d.d_2;
import f.c.a.a.f.b.e_2;
import f.c.a.a.k.g_2;
import f.c.a.a.k.j_2;

import java.util.List;

/**
 * Bar chart renderer that draws the values above the bars and draws every
 * pair of bars as rounded rectangles in the data set's first two colours.
 */

public final class BarValueRenderer extends f.c.a.a.j.b {

	public BarValueRenderer(f.c.a.a.f.a.a chart, f.c.a.a.a.a animator, j_2 viewPortHandler) {
		super(chart, animator, viewPortHandler);
	}

	@Override
	public void e(Canvas canvas) {

		// if values are drawn
		if (!g(this.g)) {
			return;
		}

		List dataSets = this.g.getBarData().g();

		final float drawValueAboveBarOffset = f.c.a.a.k.i_2.e(4.5f);

		final boolean isInverted = this.g.d();

		// Loop through the dataset
		for (int dataSetsIndex = 0, barDataLength = this.g.getBarData()
				.f(); dataSetsIndex < barDataLength; dataSetsIndex++) {

			e_2 dataSet = (f.c.a.a.f.b.a) dataSets.get(dataSetsIndex);

			if (!i(dataSet)) {
				continue;
			}

			a(dataSet);

			final boolean isDataSetInverted = this.g.b(dataSet.t0());

			float valueTextHeight = f.c.a.a.k.i_2.a(this.e, "8");

			float yOffset;
			if (isInverted) {
				yOffset = -drawValueAboveBarOffset;
			} else {
				yOffset = valueTextHeight + drawValueAboveBarOffset;
			}
			if (isDataSetInverted) {
				// For a data set on an inverted axis the offset is mirrored and moved by one text
				// height; text height 10 and offset 4.5 turn 14.5 into -24.5.
				yOffset = -yOffset - valueTextHeight;
			}

			// buffer of this data set, four values per bar (stacked entries
			// take four values per stack value)
			f.c.a.a.b.a buffer = this.i[dataSetsIndex];

			// animator
			final float phaseY = this.b.c();

			d_2 valueFormatter = dataSet
					.w0();

			f.c.a.a.k.e_2 iconsOffset = f.c.a.a.k.e_2.d(dataSet.y0());
			iconsOffset.g = f.c.a.a.k.i_2.e(iconsOffset.g);
			iconsOffset.h = f.c.a.a.k.i_2.e(iconsOffset.h);

			g_2 trans = this.g.a(dataSet.t0());

			// Only the first phaseX share of entries gets a value; 10 entries at phaseX 0.5 stop
			// after index 4.
			for (int bufferIndex = 0, dataIndex = 0; dataIndex < dataSet.x0()
					* this.b.b(); dataIndex++) {

				BarEntry entry = (BarEntry) dataSet.G0(dataIndex);

				float[] vals = entry.m();
				// x is midway between the bar's left and right buffer values; 10 and 30 give 20.
				float x = (buffer.b[bufferIndex]
						+ buffer.b[bufferIndex + 2]) / 2.0f;

				final int color = dataSet.x(dataIndex);

				// Only the y part of pos is used; the 1 is a filler x.
				float[] pos = new float[] { 1, entry.c() };
				trans.k(pos);
				float y = pos[1] * phaseY + yOffset;

				if (this.a_4.B(x) && this.a_4.A(x) && this.a_4
						.E(y)) {

					if (dataSet.j0()) {
						k(canvas, valueFormatter
								.c(entry.c(), entry), x, y,
								color);
					}

					if (entry.b() != null && dataSet.Q()) {

						Drawable icon = entry.b();

						int px = ((int) (x + iconsOffset.g));
						int py = ((int) (y + iconsOffset.h));

						f.c.a.a.k.i_2.f(canvas, icon, px, py,
								icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
					}
				}
				// The step must match how the buffer was filled, or x is read from another bar.
				if (vals == null) {
					bufferIndex += 4;
				} else {
					bufferIndex += 4 * vals.length;
				}
			}

			f.c.a.a.k.e_2.e(iconsOffset);
		}
	}

	@Override
	protected void j(Canvas canvas, f.c.a.a.f.b.a dataSet, int value) {

		if (canvas==null ||dataSet==null){
			return;
		}
		g_2 trans = this.g
				.a(dataSet.t0());

		this.k.setColor(dataSet.J());
		this.k.setStrokeWidth(f.c.a.a.k.i_2
				.e(dataSet.Y()));

		final float phaseX = this.b.b();
		final float phaseY = this.b.c();

		f.c.a.a.b.b buffer = this.i[value];
		buffer.b(phaseX, phaseY);
		buffer.g(value);
		buffer.h(this.g.b(dataSet.t0()));
		buffer.f(this.g.getBarData().t());
		buffer.e(dataSet);

		trans.k(buffer.b);

		// a data set with a single colour uses it for all bars
		if (dataSet.F()
				.size() == 1) {
			c.setColor(dataSet.A0());
		}

		// bars are read in pairs; a pair is drawn once its second bar is known
		float[] bars = new float[8];
		for (int j = 0; j < buffer.c(); j = j + 4) {

			if (!this.a_4
					.A(buffer.b[j + 2])) {
				continue;
			}

			if (!this.a_4
					.B(buffer.b[j])) {
				break;
			}

			// Integer division runs before the float conversion, so j of 0, 4, 8 gives 0, 1, 0.
			float sideListIndex = j / 4 % 2;

			// first bar of the pair goes to bars[0..3], second to bars[4..7]
			bars[0 + (int) sideListIndex * 4] = buffer.b[j];
			bars[1 + (int) sideListIndex * 4] = buffer.b[j + 1];
			bars[2 + (int) sideListIndex * 4] = buffer.b[j + 2];
			bars[3 + (int) sideListIndex * 4] = buffer.b[j + 3];

			if (sideListIndex == 1) {
				float width = bars[2] - bars[0];

				c.setColor(dataSet.R0(0));

				// The first bar is raised by the second bar's height and lowered by one width;
				// tops 100 and 150, bottoms 200 and width 20 span 50 to 220.
				float areaWithoutAnswers = bars[7] - bars[5];
				float areaWithIncorrectAnswers = bars[3] + width;
				canvas.drawRoundRect(bars[0], bars[1] - areaWithoutAnswers, bars[2],
					areaWithIncorrectAnswers, width,
					width, c);

				c.setColor(dataSet.R0(1));
				// The second rectangle is at least one width tall so its rounded corners fit.
				float ch = bars[5] + Math.max(areaWithoutAnswers, width);
				canvas.drawRoundRect(bars[4], bars[5],
						bars[6], ch,
						width, width, c);
			}
		}
	}
}
