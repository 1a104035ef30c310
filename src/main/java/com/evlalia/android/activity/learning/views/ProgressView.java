/*
 * Draws a horizontal bar with rounded corners: a grey track, an optional secondary level and a
 * primary progress level, each scaled between min and max. Callers set the range and values
 * through the setters. setProgress and setSecondary request a redraw, and onDraw turns the stored
 * values into bar widths on each draw.
 */
package com.evlalia.android.activity.learning.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.evlalia.android.R;

public final class ProgressView
  extends View
{
  private final Paint backgroundPaint;
  private final float cornerRadius;
  /**
   * The range defaults to 0 to 100, and progress and secondary are read within it.
   */
  private int max;
  private int min;
  private int progress;
  private final Paint progressPaint;
  private int secondary;
  private final Paint secondaryPaint;
  
  public ProgressView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public ProgressView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    Resources resources = getResources();
    // 6.5dp corner radius
    this.cornerRadius = TypedValue.applyDimension(1, 6.5F, resources.getDisplayMetrics());
    this.max = 100;
    Paint background = new Paint();
    // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the rounded edges are smoothed; each of the three paints
    // gets it.
    background.setFlags(1);
    background.setColor(ResourcesCompat.getColor(getResources(), R.color.grey_progress_level, null));
    this.backgroundPaint = background;
    Paint secondaryLevel = new Paint();
    secondaryLevel.setFlags(1);
    secondaryLevel.setColor(ResourcesCompat.getColor(getResources(), R.color.secondary_progress_level, null));
    this.secondaryPaint = secondaryLevel;
    Paint progressLevel = new Paint();
    progressLevel.setFlags(1);
    progressLevel.setColor(ResourcesCompat.getColor(getResources(), R.color.accent, null));
    this.progressPaint = progressLevel;
  }
  
  public final int getMax()
  {
    return this.max;
  }
  
  public final int getMin()
  {
    return this.min;
  }
  
  public final int getProgress()
  {
    return this.progress;
  }
  
  public final int getSecondary()
  {
    return this.secondary;
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (canvas != null)
    {
      // The fraction of the range is multiplied by the canvas width, and Math.max keeps the
      // divisor at least 1 so max equal to min cannot divide by zero. Example: min 0, max 100,
      // progress 25 and width 400 give 100 pixels.
      float progressWidth = (this.progress - this.min) * 1.0F / Math.max(1, this.max - this.min) * canvas.getWidth();
      float secondaryWidth = (this.secondary - this.min) * 1.0F / Math.max(1, this.max - this.min) * canvas.getWidth();
      float width = canvas.getWidth();
      float height = canvas.getHeight();
      float radius = this.cornerRadius;
      canvas.drawRoundRect(0.0F, 0.0F, width, height, radius, radius, this.backgroundPaint);
      // The secondary bar is skipped when its raw value is zero or less. It is drawn before the
      // progress bar so progress paints over it.
      if (this.secondary > 0)
      {
        // The names width and height are reused here: width now holds the canvas height as the
        // bottom edge, and height holds the corner radius.
        width = canvas.getHeight();
        height = this.cornerRadius;
        canvas.drawRoundRect(0.0F, 0.0F, secondaryWidth, width, height, height, this.secondaryPaint);
      }
      width = canvas.getHeight();
      height = this.cornerRadius;
      canvas.drawRoundRect(0.0F, 0.0F, progressWidth, width, height, height, this.progressPaint);
    }
  }
  
  public final void setMax(int max)
  {
    this.max = max;
  }
  
  public final void setMin(int min)
  {
    this.min = min;
  }
  
  public final void setProgress(int progress)
  {
    this.progress = progress;
    postInvalidate();
  }
  
  public final void setSecondary(int secondary)
  {
    this.secondary = secondary;
    postInvalidate();
  }
}
