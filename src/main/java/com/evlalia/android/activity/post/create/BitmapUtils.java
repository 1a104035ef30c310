/*
 * Corrects a bitmap's orientation from the EXIF Orientation tag of its file, and decodes large
 * image files at a reduced sample size. decodeSampledBitmap reads only the bounds, asks
 * calculateInSampleSize through INSTANCE for a power-of-two divisor, then decodes the pixels. The
 * class holds no state.
 */
package com.evlalia.android.activity.post.create;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import com.evlalia.android.base.ExceptionReportingKt;

import java.io.FileNotFoundException;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapUtils {
    public static final BitmapUtils INSTANCE = new BitmapUtils();

    private BitmapUtils() {
    }

    /**
     * Returns null for a null bitmap. Tag 6 rotates 90 degrees, 3 rotates 180 and 8 rotates 270,
     * while 1 returns the input as it is. Any other tag, or a missing one, still goes through
     * createBitmap with an identity matrix. Any failure, such as a non-numeric tag, is reported
     * and the input bitmap is returned.
     */
    public static final Bitmap fixBitmapRotation(Bitmap bitmap, String imageUri) {
        Integer orientation;
        Intrinsics.checkNotNullParameter(imageUri, "imageUri");
        if (bitmap != null) {
            Integer remainingOrientation = null;
            try {
                String orientationValue = new ExifInterface(imageUri).getAttribute("Orientation");
                if (orientationValue != null) {
                    orientation = Integer.valueOf(Integer.parseInt(orientationValue));
                } else {
                    orientation = null;
                }
                Matrix matrix = new Matrix();
                if (orientation != null && orientation.intValue() == 6) {
                    matrix.postRotate(90.0f);
                } else if (orientation == null || orientation.intValue() != 3) {
                    remainingOrientation = orientation;
                    if (orientation != null && remainingOrientation.intValue() == 8) {
                        matrix.postRotate(270.0f);
                    }
                } else {
                    matrix.postRotate(180.0f);
                }
                if (remainingOrientation != null && remainingOrientation.intValue() == 1) {
                    return bitmap;
                }
                Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // Recycle the source only if createBitmap returned a different object, otherwise
                // the returned image would be destroyed.
                if (!Intrinsics.areEqual(createBitmap, bitmap)) {
                    bitmap.recycle();
                }
                return createBitmap;
            } catch (Exception exception) {
                ExceptionReportingKt.reportExceptionFrom(exception, "fixBitmapRotation");
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Needs outWidth and outHeight from a bounds-only decode, and positive requested sizes for the
     * loop to end. Example: a 4000x3000 image with 1000x1000 requested halves to 2000 and 1500; at
     * 2 these become 1000 and 750, which are not both below, so 4 is returned.
     */
    private final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            int inSampleSize = 1;
            // Doubles the sample size until both halved dimensions fall below the requested ones
            while (true) {
                if (halfHeight / inSampleSize < reqHeight && halfWidth / inSampleSize < reqWidth) {
                    return inSampleSize;
                }
                inSampleSize *= 2;
            }
        }
        return 1;
    }

    public static final Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(path, "path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = INSTANCE.calculateInSampleSize(options, reqWidth, reqHeight);
        // The options object is reused, so bounds-only mode must be switched off or this decode
        // would yield no pixels.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(path, options);
    }
}
