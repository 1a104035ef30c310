/*
 * Shows a popup over a highlighted bar, inflated from a marker layout, that displays the entry's
 * incorrect and correct answer counts over a speech-bubble background. refreshContent fills the
 * text views from the entry's first two stacked y values, looking the views up through
 * findCachedView. getOffset supplies a lazily computed offset that places the popup centred above
 * the touched point.
 */
package com.evlalia.android.activity.learning.progress.marker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.learning.progress.drawables.SpeechBubbleDrawable;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AnswerMarkerView extends MarkerView {

	private HashMap viewCache;
	private final Lazy offsetLazy;

	public AnswerMarkerView(Context context) {
		super(context, R.layout.view_chart_marker);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.offsetLazy = LazyKt.lazy(new OffsetInitializer());
	}

	@Override
	public void refreshContent(Entry entry, Highlight highlight) {
		// Non-bar entries leave the previous content unchanged and skip the base refresh.
		BarEntry barEntry = (BarEntry) (entry instanceof BarEntry ? entry : null);
		if (barEntry != null) {
			// This needs a stacked entry with at least two y values: index 0 is shown as the
			// incorrect count and index 1 as the correct count, each truncated to an int.
			TextView incorrect = (TextView) this.findCachedView(ResourceIds.tvIncorrect);
			incorrect.setText(this.getResources().getString(R.string.incorrect_answers_chart, new Object[]{(int) barEntry.getYVals()[0]}));
			TextView correct = (TextView) this.findCachedView(ResourceIds.tvCorrect);
			correct.setText(this.getResources().getString(R.string.correct_answers_chart, new Object[]{(int) barEntry.getYVals()[1]}));
			ImageView ivBackgroundBubble = (ImageView) this.findCachedView(ResourceIds.ivBackgroundBubble);
			Context context = this.getContext();
			// A new bubble drawable is created on every refresh.
			ivBackgroundBubble.setBackground(new SpeechBubbleDrawable(context));
			// The base refresh runs last, so the base class measures and lays out the view with
			// the new texts already in place.
			super.refreshContent(entry, highlight);
		}
	}

	@Override
	public MPPointF getOffset() {
		// The offset is computed once, on first request, from the width and height the view has at
		// that moment; later size changes are not reflected.
		return this.getOffsetWindow();
	}

	private MPPointF getOffsetWindow() {
		return (MPPointF) this.offsetLazy.getValue();
	}

	/**
	 * Looks up a child view by id once and reuses it afterwards; a null result is cached as well,
	 * but it reads as missing on the next call, so the lookup is retried then.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}


	// Lazily computed offset: centred horizontally, above the touched point
	final class OffsetInitializer extends Lambda<MPPointF> implements Function0<MPPointF> {

        @Override
        public final MPPointF invoke() {
            // Example: a 200×80 view gives (-100, -80), which moves the popup left by half its
            // width and up by its full height.
            return new MPPointF(-AnswerMarkerView.this.getWidth() / 2,
                -AnswerMarkerView.this.getHeight());
        }

        OffsetInitializer() {
            super(0);
        }
    }
}
