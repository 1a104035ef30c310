package com.evlalia.android.activity.learning.progress.marker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.learning.progress.drawables.SpeechBubbleDrawable;

import f.c.a.a.c.h_2;
import f.c.a.a.e.d_2;
import f.c.a.a.k.e_2;

import java.util.HashMap;

import kotlin.f_2;
import kotlin.g_2;
import kotlin.v.d.m;

/**
 * Marker that shows a bar entry's incorrect and correct answer counts on a speech bubble
 * background.
 */
public final class AnswerMarkerView extends h_2 {

	private HashMap viewCache;
	private final f_2 offsetLazy;

	public AnswerMarkerView(Context context) {
		super(context, R.layout.view_chart_marker);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.offsetLazy = g_2.a(new OffsetInitializer());
	}

	@Override
	public void a(Entry entry, d_2 highlight) {
		// Non-bar entries leave the marker unchanged and skip the super call.
		BarEntry barEntry = (BarEntry) (entry instanceof BarEntry ? entry : null);
		if (barEntry != null) {
			TextView incorrect = (TextView) this.findCachedView(ResourceIds.tvIncorrect);
			// Stack value 0 is the incorrect count and value 1 the correct count. Both are
			// truncated, so 3.7 shows 3, and the entry needs at least two stack values.
			incorrect.setText(this.getResources().getString(R.string.incorrect_answers_chart, new Object[]{(int) barEntry.m()[0]}));
			TextView correct = (TextView) this.findCachedView(ResourceIds.tvCorrect);
			correct.setText(this.getResources().getString(R.string.correct_answers_chart, new Object[]{(int) barEntry.m()[1]}));
			ImageView ivBackgroundBubble = (ImageView) this.findCachedView(ResourceIds.ivBackgroundBubble);
			Context context = this.getContext();
			// A new bubble drawable is set on every highlight.
			ivBackgroundBubble.setBackground(new SpeechBubbleDrawable(context));
			super.a(entry, highlight);
		}
	}

	@Override
	public e_2 getOffset() {
		return this.getOffsetWindow();
	}

	private e_2 getOffsetWindow() {
		return (e_2) this.offsetLazy.getValue();
	}

	/**
	 * A null lookup result is cached as null and so is searched again on each call.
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
	final class OffsetInitializer extends m<e_2> implements kotlin.v.c.a<e_2> {

        @Override
        public final e_2 invoke() {
            // Half the width left and the full height up; 200 by 80 gives -100, -80. It is
            // computed once, so later size changes are not picked up.
            return new e_2(-AnswerMarkerView.this.getWidth() / 2,
                -AnswerMarkerView.this.getHeight());
        }

        OffsetInitializer() {
            super(0);
        }
    }
}
