// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): a view that draws BarData as bars with
// axes, grid, value labels and a marker on the touched bar, scrollable when only part of the x range is visible.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View implements BarDataProvider {
    private final ChartAnimator mAnimator = new ChartAnimator(animation -> postInvalidateOnAnimation());
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarChartRenderer mRenderer;
    private BarData mData;
    private MarkerView mMarker;
    private Highlight mHighlight;
    /**
     * Defaults to true here; MPAndroidChart's default is false, so its light grey content
     * background appears only after setDrawGridBackground(true).
     */
    private boolean mDrawGridBackground = true;
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mPinchZoom;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mHighlightFullBar;
    private boolean mFitBars;
    private float mMinOffset = 15f;
    private float mExtraBottomOffset;
    private float mVisibleXRangeMinimum;
    private float mVisibleXRangeMaximum;
    // Left edge of the visible x window, in x values; kept within the data when drawn.
    private float mViewXStart = -Float.MAX_VALUE;
    private float mLastTouchX;
    private boolean mDragged;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
        mLabelPaint.setColor(Color.DKGRAY);
        mXAxis.setPosition(XAxis.XAxisPosition.TOP);
    }

    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        mRenderer.initBuffers();
        invalidate();
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
        mRenderer.initBuffers();
        invalidate();
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBarShadow(boolean enabled) {
        // Only stored: this stub never reads it, while MPAndroidChart then draws a shaded area
        // behind every bar.
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    public void setPinchZoom(boolean enabled) {
        // Only stored, like the two scale flags below: this stub has no pinch, double-tap or scale
        // gestures, unlike MPAndroidChart, where these flags govern zooming by touch.
        mPinchZoom = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        // Only stored; MPAndroidChart uses it to highlight a whole stacked bar instead of one
        // stack segment.
        mHighlightFullBar = enabled;
    }

    // Widens the x range by half a bar on each side so the outer bars are drawn whole.
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    // Space around the content area, in dp.
    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRangeMinimum = minXRange;
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    // Puts the left edge of the visible window at xValue (as far as the data allows); y is not scrolled.
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        mViewXStart = xValue;
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easingX, Easing.EasingFunction easingY) {
        mAnimator.animateXY(durationMillisX, durationMillisY, easingX, easingY);
        invalidate();
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        // Always false here; MPAndroidChart returns the inverted setting of the given axis.
        return false;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        // One transformer serves both axes here, with its y range taken from the left axis only;
        // MPAndroidChart keeps a separate transformer per axis.
        return mTransformer;
    }

    private float dataXMin() {
        // Without fit bars, half an x unit is padded on each side, e.g. entries at 0 to 9 span
        // -0.5 to 9.5; MPAndroidChart pads nothing then, so its outer bars are cut in half.
        return mData.getXMin() - (mFitBars ? mData.getBarWidth() / 2f : 0.5f);
    }

    private float dataXMax() {
        return mData.getXMax() + (mFitBars ? mData.getBarWidth() / 2f : 0.5f);
    }

    private float visibleXRange() {
        float range = dataXMax() - dataXMin();
        if (mVisibleXRangeMaximum > 0f && range > mVisibleXRangeMaximum) {
            range = mVisibleXRangeMaximum;
        }
        return Math.max(range, Math.max(mVisibleXRangeMinimum, 1f));
    }

    private float clampXStart(float start, float visible) {
        float max = Math.max(dataXMin(), dataXMax() - visible);
        return Math.max(dataXMin(), Math.min(start, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float labelHeight = Utils.calcTextHeight(mLabelPaint, "Ag");
        float labelSpace = labelHeight + Utils.convertDpToPixel(6f);
        float offset = Utils.convertDpToPixel(mMinOffset);
        float left = offset + yLabelWidth(mAxisLeft);
        float right = offset + yLabelWidth(mAxisRight);
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = offset + (xLabels && !xBottom ? labelSpace : 0f);
        float bottom = offset + Utils.convertDpToPixel(mExtraBottomOffset) + (xLabels && xBottom ? labelSpace : 0f);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(left, top, right, bottom);

        float visible = visibleXRange();
        mViewXStart = clampXStart(mViewXStart, visible);
        // The y range always takes in zero and, after the next lines, gets ten percent headroom on
        // top only, e.g. data from 20 to 100 gives 0 to 110; MPAndroidChart's YAxis does not force
        // zero and pads both ends by its space-top and space-bottom percentages.
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Math.min(0f, mData.getYMin());
        float yMax = Math.max(mData.getYMax(), yMin);
        yMax += (yMax - yMin) * 0.1f;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        mTransformer.prepareMatrix(mViewXStart, visible, yMin, yMax - yMin);

        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        drawYAxis(canvas, mAxisLeft, yMin, yMax, true);
        drawYAxis(canvas, mAxisRight, yMin, yMax, false);
        drawXAxis(canvas, visible, xBottom, labelHeight);

        int saved = canvas.save();
        canvas.clipRect(content);
        mRenderer.drawData(canvas);
        canvas.restoreToCount(saved);
        mRenderer.drawValues(canvas);
        drawMarker(canvas);
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || mData == null) {
            return 0f;
        }
        String widest = axis.getValueFormatter().getAxisLabel(mData.getYMax(), axis);
        return Utils.calcTextWidth(mLabelPaint, widest) + Utils.convertDpToPixel(6f);
    }

    // Grid lines evenly spaced over the y range, at least one granularity step apart.
    private void drawYAxis(Canvas canvas, YAxis axis, float yMin, float yMax, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float step = Math.max(axis.getGranularity(), (yMax - yMin) / (axis.getLabelCount() - 1));
        mGridPaint.setColor(axis.getGridColor());
        mLabelPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; yMin + i * step <= yMax; i++) {
            float value = yMin + i * step;
            float[] pt = {mViewXStart, value};
            mTransformer.pointValuesToPixel(pt);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, pt[1], content.right, pt[1], mGridPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float x = leftSide ? content.left - Utils.convertDpToPixel(3f) : content.right + Utils.convertDpToPixel(3f);
                canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x, pt[1], mLabelPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = leftSide ? content.left : content.right;
            // The axis line uses the grid color, because this stub's AxisBase has no separate axis
            // line color like MPAndroidChart's.
            canvas.drawLine(x, content.top, x, content.bottom, mGridPaint);
        }
    }

    // Grid lines at every granularity step; labels thinned out to about the axis label count.
    private void drawXAxis(Canvas canvas, float visible, boolean bottom, float labelHeight) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float granularity = Math.max(mXAxis.getGranularity(), 0.0001f);
        int labelEvery = Math.max(1, (int) Math.ceil(visible / granularity / mXAxis.getLabelCount()));
        mGridPaint.setColor(mXAxis.getGridColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        float first = (float) Math.ceil(mViewXStart / granularity) * granularity;
        for (int n = 0; first + n * granularity <= mViewXStart + visible; n++) {
            float value = first + n * granularity;
            float[] pt = {value, 0f};
            mTransformer.pointValuesToPixel(pt);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(pt[0], content.top, pt[0], content.bottom, mGridPaint);
            }
            if (mXAxis.isDrawLabelsEnabled() && n % labelEvery == 0) {
                float y = bottom ? content.bottom + Utils.convertDpToPixel(4f) + labelHeight : content.top - Utils.convertDpToPixel(4f);
                canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(value, mXAxis), pt[0], y, mLabelPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, mGridPaint);
        }
    }

    private void drawMarker(Canvas canvas) {
        if (mMarker == null || mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSetCount()) {
            return;
        }
        IBarDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        BarEntry entry = entryAt(set, mHighlight.getX());
        if (entry == null) {
            return;
        }
        float[] pt = {entry.getX(), entry.getY() * mAnimator.getPhaseY()};
        mTransformer.pointValuesToPixel(pt);
        if (!mViewPortHandler.isInBoundsLeft(pt[0]) || !mViewPortHandler.isInBoundsRight(pt[0])) {
            return;
        }
        mMarker.refreshContent(entry, mHighlight);
        mMarker.draw(canvas, pt[0], pt[1]);
    }

    private static BarEntry entryAt(IBarDataSet set, float x) {
        BarEntry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        return best;
    }

    // A drag scrolls the visible window; a tap highlights the bar under the finger, or clears the highlight.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mDragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastTouchX;
                if (mDragged || Math.abs(dx) > Utils.convertDpToPixel(8f)) {
                    mDragged = true;
                    // Scrolling stops as soon as the finger lifts; MPAndroidChart by default keeps
                    // it gliding with deceleration.
                    mViewXStart = clampXStart(mViewXStart - dx / mTransformer.getScaleX(), visibleXRange());
                    mLastTouchX = event.getX();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    highlightAt(event.getX());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlightAt(float px) {
        float x = mTransformer.pixelToValueX(px);
        float half = mData.getBarWidth() / 2f;
        Highlight found = null;
        for (int i = 0; i < mData.getDataSetCount() && found == null; i++) {
            BarEntry e = entryAt(mData.getDataSets().get(i), x);
            if (e != null && Math.abs(e.getX() - x) <= half) {
                found = new Highlight(e.getX(), e.getY(), i);
            }
        }
        boolean same = found != null && mHighlight != null && found.getX() == mHighlight.getX()
                && found.getDataSetIndex() == mHighlight.getDataSetIndex();
        mHighlight = same ? null : found;
        invalidate();
    }
}
