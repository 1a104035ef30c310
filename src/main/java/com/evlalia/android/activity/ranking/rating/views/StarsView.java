/*
 * Draws a row of up to five square star images in a custom view. The first numberOfGoldStars
 * positions use the gold bitmap, and the remaining positions use a bitmap chosen by starStyle. The
 * counts come from XML attributes, from the setters, or from setStars, which maps a score onto
 * them through Constants.STAR_THRESHOLDS. Every path passes through clampCounts and then asks for
 * a redraw and a new layout. onMeasure sizes the row from the star height and rescales all four
 * bitmaps to that height, so onDraw can space the stars by bitmapWidth.
 */
package com.evlalia.android.activity.ranking.rating.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evlalia.android.Constants;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIdArrays;

import java.util.ArrayList;

/**
 * Custom view to show rating stars in the app
 *
 */

public class StarsView extends View {

    Bitmap fullStarBitmap, emptyStarBitmap, promotedStarBitmap, goldStarBitmap;
    Paint paint;
    // stars are always square
    private int bitmapHeight, bitmapWidth;
    /**
     * setStars reads consecutive entries as half-open score ranges [t[i-1], t[i]).
     */
    private ArrayList<Integer> starThresholds = Constants.STAR_THRESHOLDS;
    /**
     * A value of 0 selects the full star, 1 selects the empty star, and any other value selects
     * the promoted star.
     */
    private int starStyle = 0;

    /**
     * Declared to throw because loadBitmaps can fail while rendering the vector drawables.
     */
    public StarsView(Context context, AttributeSet attrs) throws Exception {
        this(context, attrs, 0);
    }

    private void loadBitmaps() throws Exception {
        paint = new Paint();
        fullStarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_star_white);
        emptyStarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_star_grey);
        promotedStarBitmap = VectorBitmapKt.createVectorBitmap(getContext(), R.drawable.ic_star_promoted_new);
        goldStarBitmap = VectorBitmapKt.createVectorBitmap(getContext(), R.drawable.ic_star_green_new);
        // The full star's size stands in for all four bitmaps until onMeasure rescales them.
        bitmapHeight = fullStarBitmap.getHeight();
        bitmapWidth = fullStarBitmap.getWidth();
    }

    private int numberOfStars = 0;
    private int numberOfGoldStars = 0;

    /**
     * Caps each count at 5. Any gold star forces numberOfStars to 5, so the row keeps full width:
     * stars 2 and gold 3 become stars 5 and gold 3, which onDraw shows as 3 gold stars followed by
     * 2 of the active style.
     */
    private void clampCounts() {
        numberOfStars = Math.min(numberOfStars, 5);
        numberOfGoldStars = Math.min(numberOfGoldStars, 5);
        if (numberOfGoldStars > 0)
            numberOfStars = 5;
    }
    public StarsView(Context context, AttributeSet attrs, int defStyleAttr) throws Exception {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
        /* Get Styleable Attributes set in the XML*/
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIdArrays.STARS_VIEW, 0, 0);
        try {
            // Indices are positions in the STARS_VIEW attribute array: 2 is the star count, 1 is
            // the gold count and 0 is the style string. A non-numeric style makes Integer.valueOf
            // throw out of the constructor, while the finally block still recycles the array.
            numberOfStars = a.getInteger(2, 0);
            numberOfGoldStars = a.getInteger(1, 0);
            String starStyleStr = a.getString(0);
            if (starStyleStr != null) {
                starStyle = Integer.valueOf(starStyleStr);
            }
            clampCounts();
        } finally {
            a.recycle();
        }
    }

    public int getNumberOfGoldStars() {
        return numberOfGoldStars;
    }

    public int getNumberOfStars() {
        return numberOfStars;
    }

    /**
     * requestLayout is needed along with invalidate because the measured width scales with the
     * star count.
     */
    public void setNumberOfGoldStars(int numberOfGolds) {
        this.numberOfGoldStars = numberOfGolds;
        clampCounts();
        this.invalidate();
        this.requestLayout();
    }

    public void setNumberOfStars(int numberOfStars) {
        this.numberOfStars = numberOfStars;
        clampCounts();
        this.invalidate();
        this.requestLayout();
    }

    /**
     * A null or empty score gives 0 stars. Any other unparseable text, including digits beyond int
     * range, is treated as Integer.MAX_VALUE, which falls into the top threshold case.
     */
    public void setStars(String score) {
        try {
            int n = Integer.valueOf(score);
            setStars(n);
        } catch (Exception e) {
            if (TextUtils.isEmpty(score))
                setStars(0);
            else
                setStars(Integer.MAX_VALUE);
        }
    }

    /**
     * Counts are worked out in locals that shadow the fields and then assigned together. If the
     * score falls in range i below 5, it gives i plain stars. From i = 5 up, gold = i % 5 and
     * stars = 5 - gold, so i = 6 gives 1 gold and 4 stars, and clampCounts then raises the stars
     * to 5. A score at or above the last threshold gives 5 gold, and a score below the first
     * threshold gives 0 stars.
     */
    public void setStars(int score) {
        int numberOfStars = 0, numberOfGoldStars;
        numberOfGoldStars = 0;
        for (int i = 1; i < starThresholds.size(); i++) {
            if (score >= starThresholds.get(i - 1) && score < starThresholds.get(i)) {
                if (i < 5) {
                    numberOfStars = i;
                } else {
                    numberOfGoldStars = i % 5;
                    numberOfStars = 5 - numberOfGoldStars;
                }
            } else if (score >= starThresholds.get(i) && i == starThresholds.size() - 1) {
                numberOfGoldStars = 5;
            }
        }
        this.numberOfStars = numberOfStars;
        this.numberOfGoldStars = numberOfGoldStars;
        clampCounts();
        this.invalidate();
        this.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap activeStar = fullStarBitmap;
        if (starStyle == 1) {
            activeStar = emptyStarBitmap;
        } else if (starStyle != 0) {
            activeStar = promotedStarBitmap;
        }
        // Each star is drawn at x = bitmapWidth * i with y = 0. The gold bitmap covers positions
        // below numberOfGoldStars.
        for (int i = 0; i < numberOfStars; i++) {
            if (i < numberOfGoldStars) {
                canvas.drawBitmap(goldStarBitmap, bitmapWidth * i, 0, paint);
            } else {
                canvas.drawBitmap(activeStar, bitmapWidth * i, 0, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, with a 48 px bitmap, 3 stars, height AT_MOST 40 and width UNSPECIFIED, the
        // height becomes 40 and the width 3 * 40 = 120, giving a 120x40 size with each star
        // rescaled to 40x40.
        int measuredWidth = bitmapWidth * numberOfStars;
        int measuredHeight = bitmapHeight;

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (modeHeight == MeasureSpec.EXACTLY) {
            measuredHeight = sizeHeight;
            measuredWidth = measuredHeight * numberOfStars;
        } else if (modeHeight == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(measuredHeight, sizeHeight);
            measuredWidth = measuredHeight * numberOfStars;
        }

        // AT_MOST clamps the width to the computed width. EXACTLY keeps the parent's size, and
        // UNSPECIFIED takes the computed width.
        if (modeWidth == MeasureSpec.AT_MOST) {
            sizeWidth = Math.min(measuredWidth, sizeWidth);
        } else if (modeWidth != MeasureSpec.EXACTLY) {
            sizeWidth = measuredWidth;
        }

        // a zero size keeps the width computed from the height and falls back to the bitmap height
        if (sizeWidth != 0 && measuredHeight != 0) {
            measuredWidth = sizeWidth;
        } else {
            measuredHeight = bitmapHeight;
        }

        // All four bitmaps are rescaled to a square of the new height, and bitmapWidth follows it
        // so onDraw's spacing matches. Each rescale starts from the bitmaps left by the last one.
        if (bitmapHeight != measuredHeight) {
            fullStarBitmap = Bitmap.createScaledBitmap(fullStarBitmap, measuredHeight, measuredHeight, true);
            emptyStarBitmap = Bitmap.createScaledBitmap(emptyStarBitmap, measuredHeight, measuredHeight, true);
            promotedStarBitmap = Bitmap.createScaledBitmap(promotedStarBitmap, measuredHeight, measuredHeight, true);
            bitmapHeight = measuredHeight;
            goldStarBitmap = Bitmap.createScaledBitmap(goldStarBitmap, measuredHeight, measuredHeight, true);
            bitmapWidth = measuredHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


}
