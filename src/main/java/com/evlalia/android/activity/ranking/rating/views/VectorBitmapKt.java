/*
 * Rasterises a vector drawable resource into a new ARGB_8888 bitmap at the drawable's intrinsic
 * size. StarsView calls it for its promoted and gold stars.
 */
package com.evlalia.android.activity.ranking.rating.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

/**
 * Renders a vector drawable resource into a bitmap.
 *
 */

public final class VectorBitmapKt {
    public static final Bitmap createVectorBitmap(Context context, int resId) throws Exception {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), resId, null);
        // A null from create() becomes a checked Exception, which reaches StarsView's constructor.
        if(vectorDrawableCompat == null) {
            throw new Exception("missing resource or badly formed");
        } else {
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawableCompat.getIntrinsicWidth(), vectorDrawableCompat.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Setting the bounds to the whole canvas makes the drawable fill the bitmap.
            vectorDrawableCompat.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawableCompat.draw(canvas);
            return bitmap;
        }
    }
}
