/*
 * Drives a choose, crop and decode flow for a square image: a dialog offers camera or gallery,
 * asks for missing permissions first, sends the chosen image to a crop activity, and decodes the
 * cropped result into a Bitmap for the callback. The host must forward its onActivityResult and
 * onRequestPermissionsResult calls here, and must call saveState and restoreState when it is
 * recreated. Three URI fields are shared across these calls: a cache file for capture output or
 * copied content, a cache file for crop output, and the URI the pending capture or pick is
 * expected to fill. Below Jelly Bean the code uses an external-storage temp folder and a crop
 * activity found through the package manager instead.
 */
package com.evlalia.android.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.evlalia.android.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImagePicker {

  private static final String TAG = "ImagePicker";

  /**
   * Request codes passed to the callback's startActivityForResult and matched in onActivityResult,
   * so they must not collide with codes the host uses for its own results.
   */
  private static final int DIALOG_CHOOSE_CAMERA_REQUEST_CODE = 10001;
  private static final int IMAGE_CROP_REQUEST_CODE = 10002;
  private static final int IMAGE_PICK_REQUEST_CODE = 10003;
  private static final int IMAGE_DIALOG_ACTION_REQUEST_CODE = 10004;

  /**
   * Permission request codes matched in onRequestPermissionsResult to resume the camera or gallery
   * launch after a grant.
   */
  private static final int REQUEST_CAMERA = 101;
  private static final int REQUEST_STORAGE = 102;

  private ImagePickerCallback callback;
  private Activity activity;
  /**
   * Cache-file content URI that receives camera output or a copy of picked content; it is deleted
   * once a crop result arrives.
   */
  private Uri tempPhotoUri;
  /**
   * Cache-file content URI the crop activity is told to write into; it is decoded when the crop
   * result carries no data URI.
   */
  private Uri croppedPhotoUri;
  /**
   * URI the pending capture or pick is expected to fill; it is the crop source when the result
   * intent has no data URI.
   */
  private Uri imageCaptureUri;

  public ImagePicker(Activity activity, ImagePickerCallback callback) {
    this.callback = callback;
    this.activity = activity;
    // Both file names carry the current time to the second, so the two URIs differ only by the
    // cropped suffix.
    this.tempPhotoUri = createTempPhotoUri(activity);
    this.croppedPhotoUri = createCroppedPhotoUri(activity);
  }

  /**
   * Streams srcUri into dstUri through the content resolver in 16 KB chunks and returns true only
   * when the copy finishes without an IOException. The finally block closes the streams and the
   * descriptor on both outcomes, and when deleteSource is set the source is deleted even after a
   * failed copy.
   */
  public static boolean copyPhotoContent(Context context, Uri srcUri, Uri dstUri,
      boolean deleteSource) {
    boolean ok = false;
    AssetFileDescriptor dstAfd = null;
    OutputStream dstStream = null;
    InputStream is = null;
    try {
      // The output stream comes from this descriptor, so the descriptor is closed last, after the
      // stream.
      dstAfd = context.getContentResolver()
          .openAssetFileDescriptor(dstUri, "rw");
      dstStream = dstAfd.createOutputStream();
      is = context.getContentResolver().openInputStream(srcUri);
      int total = 0;
      int len;
      byte[] buf = new byte[16384];
      while ((len = is.read(buf)) > 0) {
        dstStream.write(buf, 0, len);
        total += len;
      }
      Log.v("ImagePicker", "Wrote " + total + " bytes for photo " + srcUri.toString());
      ok = true;
    } catch (IOException e) {
      Log.e("ImagePicker", "Failed to write photo: " + srcUri.toString() + " because: " + e);
    } finally {
      closeQuietly(is);
      closeQuietly(dstStream);
      closeQuietly(dstAfd);
      if (deleteSource) {
        context.getContentResolver().delete(srcUri, null, null);
      }
    }
    return ok;
  }

  /**
   * A close failure is logged as a warning and swallowed, so the remaining resources still get
   * closed.
   */
  private static void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException e) {
        Log.w(TAG, "Failed to close stream: " + e);
      }
    }
  }

  /**
   * Requests a 1:1 crop with an output of size by size pixels, scaled up when the source is
   * smaller.
   */
  public static void addCropExtras(Intent intent, int size) {
    intent.putExtra("crop", "true");
    intent.putExtra("scale", true);
    intent.putExtra("scaleUpIfNeeded", true);
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", size);
    intent.putExtra("outputY", size);
  }

  /**
   * Sets EXTRA_OUTPUT with read and write grant flags; from API 16 on, the URI is also put in
   * ClipData, because the system applies grant flags to the intent's ClipData URIs.
   */
  @SuppressLint("NewApi")
  public static void addOutputExtras(Intent intent, Uri output) {
    intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
    }
  }

  /**
   * Deletes each file directly inside the external Image/temp folder that createTempImageUri
   * fills; nested folders are not entered, and a missing folder does nothing.
   */
  public static void clearTempImages() {
    File f = new File(Environment.getExternalStorageDirectory()
        + File.separator + "Image" + File.separator + "temp");
    if (f.isDirectory()) {
      for (String t : f.list()) {
        new File(f, t).delete();
      }
    }
  }

  /**
   * JPEG-compresses the scaled bitmap into baos and overwrites out with those bytes; the caller
   * resets baos first, because compress appends to whatever the stream already holds.
   */
  private static void writeScaledJpeg(ByteArrayOutputStream baos, Bitmap src,
      File out, float scale, int quality) throws IOException {
    // Target sizes are truncated to ints; for example, scale 0.5 on a 1000x800 bitmap gives
    // 500x400.
    Bitmap scaled = ThumbnailUtils.extractThumbnail(src,
        (int) (src.getWidth() * scale),
        (int) (src.getHeight() * scale));
    scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
    FileOutputStream fos = new FileOutputStream(out);
    fos.write(baos.toByteArray());
    fos.flush();
    fos.close();
  }

  /**
   * Returns a content URI under the '<package>.files' FileProvider authority for a timestamped
   * cache file; the provider must declare a path that covers the cache directory, or getUriForFile
   * throws.
   */
  public static Uri createCroppedPhotoUri(Context context) {
    return FileProvider.getUriForFile(context, context.getPackageName() + ".files",
            new File(getCacheFilePath(context, createCroppedFileName())));
  }

  private static String createCroppedFileName() {
    Date date = new Date(System.currentTimeMillis());
    SimpleDateFormat dateFormat = new SimpleDateFormat(
        "'IMG'_yyyyMMdd_HHmmss", Locale.US);
    return "ContactPhoto-" + dateFormat.format(date) + "-cropped.jpg";
  }

  /**
   * Works like createCroppedPhotoUri but for the uncropped photo; it makes the URI only and does
   * not create the file.
   */
  public static Uri createTempPhotoUri(Context context) {
    return FileProvider.getUriForFile(context, context.getPackageName() + ".files",
            new File(getCacheFilePath(context, createTempFileName())));
  }

  private static String createTempFileName() {
    Date date = new Date(System.currentTimeMillis());
    SimpleDateFormat dateFormat = new SimpleDateFormat(
        "'IMG'_yyyyMMdd_HHmmss", Locale.US);
    return "ContactPhoto-" + dateFormat.format(date) + ".jpg";
  }

  /**
   * Decodes the image at full size; BitmapFactory returns null for undecodable content and that
   * null reaches the caller, while a missing file throws FileNotFoundException.
   */
  public static Bitmap decodeCroppedBitmap(Context context, Uri uri) throws FileNotFoundException {
    InputStream is = context.getContentResolver().openInputStream(uri);
    try {
      return BitmapFactory.decodeStream(is);
    } finally {
      closeQuietly(is);
    }
  }

  /**
   * Builds the system crop action that reads inputUri and writes a 300 by 300 square to outputUri,
   * with the URI grants attached.
   */
  public static Intent createCropIntent(Uri inputUri, Uri outputUri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(inputUri, "image/*");
    addOutputExtras(intent, outputUri);
    addCropExtras(intent, 300);
    return intent;
  }

  /**
   * Creates Image and then Image/temp one level at a time, because mkdir makes only the last
   * segment, and returns a file URI named with the current milliseconds without creating the file.
   */
  public static Uri createTempImageUri() {
    new File(Environment.getExternalStorageDirectory()
        + File.separator + "Image").mkdir();
    File imageDir = new File(Environment.getExternalStorageDirectory()
        + File.separator + "Image" + File.separator + "temp");
    imageDir.mkdir();
    return Uri.fromFile(new File(imageDir.getPath(),
        "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
  }

  /**
   * Looks for any activity that handles the crop action for images; when none exists it shows a
   * toast and returns null, and startLegacyCrop relies on that null.
   */
  public static Intent createCropIntentFromUri(Context context, Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setType("image/*");
    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
    if (list.size() <= 0) {
      Toast.makeText(context, context.getString(R.string.image_intent_crop_no_found), Toast.LENGTH_SHORT).show();
      return null;
    }
    intent.setData(uri);
    intent.putExtra("outputX", 300);
    intent.putExtra("outputY", 300);
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("scale", true);
    // return-data asks for the cropped bitmap in the result extras, which the legacy branch of the
    // crop result reads under 'data'.
    intent.putExtra("return-data", true);
    // Each call makes a new timestamped path under Image/temp.
    intent.putExtra("output", createTempImageUri());

    Intent i = new Intent(intent);
    ResolveInfo res = list.get(0);

    // Pinning the copy to the first resolved activity makes it an explicit intent, so no chooser
    // appears.
    i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
    return i;
  }

  /**
   * The chosen image comes back as the result's data URI, and onActivityResult copies it into
   * tempPhotoUri before cropping.
   */
  public static Intent createPickImageIntent(Uri inputUri) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
    intent.setType("image/*");
    addOutputExtras(intent, inputUri);
    return intent;
  }

  /**
   * The camera writes into outputUri, so the result may carry no data, and onActivityResult then
   * falls back to imageCaptureUri.
   */
  public static Intent createCaptureIntent(Uri outputUri) {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
    addOutputExtras(intent, outputUri);
    return intent;
  }

  /**
   * Makes sure the cache directory exists and returns the absolute path of fileName inside it.
   */
  private static String getCacheFilePath(Context context, String fileName) {
    File cacheDir = context.getCacheDir();
    cacheDir.mkdirs();
    return new File(cacheDir, fileName).getAbsolutePath();
  }

  /**
   * Writes realImage to photo as JPEG, shrinking it until the file is at most 34133 bytes or five
   * rounds have passed. A maxSize of zero or less writes nothing. Each round scales the oversized
   * side to maxSize, checking width first. When neither side exceeds maxSize, scale keeps its
   * previous value, which is 1 at the start.
   */
  public static void saveBitmapUnderLimit(Bitmap realImage, File photo, int maxSize)
      throws IOException {
    int quality = 90;
    float scale = 1;

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Example: for a 2000x1000 bitmap with maxSize 1000, round one writes 1000x500 at quality 90
    // and then 85; round two uses maxSize 900 and scale 0.45, writing 900x450 at 85 and then 80.
    for (int i = 4; i >= 0 && maxSize > 0; i--) {
      if (realImage.getWidth() > maxSize) {
        scale = (float) maxSize / realImage.getWidth();
      } else if (realImage.getHeight() > maxSize) {
        scale = (float) maxSize / realImage.getHeight();
      }
      // Write the compressed image to the file to measure its size.
      baos.reset();
      writeScaledJpeg(baos, realImage, photo, scale, quality);
      // The length is read after each write, so the last attempt stays on disk even if it is still
      // over the limit.
      if (photo.length() > 34133) {
        quality -= 5;
        // Retry with a lower quality at the same scale.
        baos.reset();
        writeScaledJpeg(baos, realImage, photo, scale, quality);
        if (photo.length() <= 34133) {
          break;
        }
      } else {
        break;
      }
      // The next round narrows the target side by 100 pixels and keeps the lowered quality, so
      // quality drops by 5 per round.
      maxSize -= 100;
    }
  }

  /**
   * Restores the URIs written by saveState; a missing temp or cropped key gets a fresh timestamped
   * cache URI, and a null bundle keeps the constructor's values.
   */
  public void restoreState(Bundle bundle) {
    if (bundle != null) {
      tempPhotoUri = Uri.parse(
          bundle.getString("mTempPhotoUri", createTempPhotoUri(activity).toString()));
      croppedPhotoUri = Uri.parse(bundle.getString("mCroppedPhotoUri",
          createCroppedPhotoUri(activity).toString()));
      imageCaptureUri = Uri.parse(bundle.getString("mImageCaptureUri", ""));
    }
  }

  /**
   * Stores only the non-null URIs, as strings under the keys restoreState reads, and returns the
   * same bundle.
   */
  public Bundle saveState(Bundle outState) {
    if (tempPhotoUri != null) {
      outState.putString("mTempPhotoUri", tempPhotoUri.toString());
    }
    if (croppedPhotoUri != null) {
      outState.putString("mCroppedPhotoUri", croppedPhotoUri.toString());
    }
    if (imageCaptureUri != null) {
      outState.putString("mImageCaptureUri", imageCaptureUri.toString());
    }
    return outState;
  }

  /**
   * Records the URI before launching so the result handler can use it as a fallback; startCrop
   * passes the crop source here.
   */
  public void startActivityForResult(Intent intent, int type, Uri imageCaptureUri) {
    this.imageCaptureUri = imageCaptureUri;
    callback.startActivityForResult(intent, type);
  }

  public Dialog createDefaultDialog() {
    return createPickerDialog(false);
  }

  /**
   * Item 0 starts the camera and item 1 the gallery, each by a legacy path below Jelly Bean or a
   * permission-gated path from Jelly Bean on; any other index reports onActionSelected(null).
   */
  public Dialog createPickerDialog(final boolean showDeleteOption) {
    String[] itemStrings = new String[] {activity.getString(R.string.take_from_camera),
        activity.getString(R.string.select_from_gallery)};
    final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
      R.layout.select_dialog_item_with_selector, itemStrings);

    final AlertDialog.Builder builder = new AlertDialog.Builder(
        activity, R.style.ImagePickerDialogStyle);
    builder.setTitle(activity.getString(R.string.select_image));
    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int item) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (item == 0) {
          if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
            // The legacy capture writes to a new file under Image/temp, recorded so the crop step
            // can read it back.
            imageCaptureUri = createTempImageUri();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);

            try {
              intent.putExtra("return-data", true);
              callback.startActivityForResult(intent, DIALOG_CHOOSE_CAMERA_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
              e.printStackTrace();
            }
          } else {
            // When a permission is missing, this call only requests it and returns false; the
            // capture then starts from onRequestPermissionsResult under REQUEST_CAMERA.
            if (PermissionUtil.requestMissingPermissions(activity, new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA)) {
              Intent intent = createCaptureIntent(tempPhotoUri);
              imageCaptureUri = tempPhotoUri;
              callback.startActivityForResult(intent, IMAGE_PICK_REQUEST_CODE);
            }
          }
        } else if (item == 1) {
          if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
            imageCaptureUri = createTempImageUri();

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The chooser result arrives under IMAGE_PICK_REQUEST_CODE, where the legacy branch
            // takes the picked URI from the result data.
            callback.startActivityForResult(Intent.createChooser(intent,
                activity.getString(R.string.complete_action_using)), IMAGE_PICK_REQUEST_CODE);
          } else {
            // When a permission is refused here, the pick resumes in onRequestPermissionsResult
            // under REQUEST_STORAGE.
            if (PermissionUtil.requestMissingPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE)) {
              Intent intent = createPickImageIntent(tempPhotoUri);
              imageCaptureUri = tempPhotoUri;
              callback.startActivityForResult(intent, IMAGE_PICK_REQUEST_CODE);
            }
          }
        } else {
          callback.onActionSelected(null);
        }
      }
    });

    return builder.create();
  }

  /**
   * Routes activity results: a pick or capture leads to a crop, a crop result is decoded and
   * passed to onBitmapReceived, and the dialog action code forwards its action string. Any result
   * other than RESULT_OK is dropped with no callback.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case DIALOG_CHOOSE_CAMERA_REQUEST_CODE:
        // Below Jelly Bean the camera wrote to imageCaptureUri, which is cropped directly.
        if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
          startLegacyCrop(imageCaptureUri);
          break;
        }
        // On newer API levels the result is handled like a picked image.
      case IMAGE_PICK_REQUEST_CODE:
        if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
          imageCaptureUri = data.getData();
          startLegacyCrop(imageCaptureUri);
        } else {
          // A data URI means a gallery pick; without one, the camera wrote to imageCaptureUri,
          // which is tempPhotoUri on this path.
          boolean fromTemp = true;
          Uri photoUri = imageCaptureUri;
          if (data != null && data.getData() != null) {
            photoUri = data.getData();
            fromTemp = false;
          }
          Uri cropSrc = photoUri;
          if (!fromTemp) {
            // Copy the picked content into the temp photo before cropping.
            cropSrc = tempPhotoUri;
            // If the copy fails, the flow stops here with no callback.
            if (!copyPhotoContent(activity, photoUri, cropSrc, false)) {
              break;
            }
          }
          // For a capture the crop reads tempPhotoUri and writes croppedPhotoUri, so input and
          // output are separate files.
          startCrop(cropSrc, croppedPhotoUri);
        }
        break;
      case IMAGE_DIALOG_ACTION_REQUEST_CODE:
        String action = data.getAction();
        // The action string is passed on as is, and it may be null.
        callback.onActionSelected(action);
        break;
      case IMAGE_CROP_REQUEST_CODE:
        // Below Jelly Bean the bitmap comes inline in the 'data' extra and the external temp
        // folder is cleared; the code then also goes on to the URI decode below.
        if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
          Bundle extras1 = data.getExtras();

          if (extras1 != null) {
            Bitmap selectedBitmap = (Bitmap)extras1.getParcelable("data");
            callback.onBitmapReceived(selectedBitmap);
          }
          clearTempImages();
        }
        // A data URI returned by the crop activity takes precedence; otherwise the file requested
        // through EXTRA_OUTPUT is decoded.
        Uri croppedImage = croppedPhotoUri;
        if (data != null && data.getData() != null) {
          croppedImage = data.getData();
        }
        try {
          // The temp photo can be deleted first because the crop output is a separate file; a
          // missing crop output ends silently with no bitmap callback.
          activity.getContentResolver().delete(tempPhotoUri, null, null);
          Bitmap bitmap = decodeCroppedBitmap(activity, croppedImage);
          callback.onBitmapReceived(bitmap);
        } catch (FileNotFoundException e) {

        }
    }
  }

  /**
   * Resumes the camera or gallery launch that the picker dialog deferred for missing permissions;
   * it acts only when every result is granted, and an empty result array counts as refused.
   */
  public void onRequestPermissionsResult(int requestCode, String[] strings, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        if (PermissionUtil.allGranted(grantResults)) {
          Intent intent = createCaptureIntent(tempPhotoUri);
          imageCaptureUri = tempPhotoUri;
          callback.startActivityForResult(intent, IMAGE_PICK_REQUEST_CODE);
        }
        break;
      case REQUEST_STORAGE:
        if (PermissionUtil.allGranted(grantResults)) {
          Intent intent = createPickImageIntent(tempPhotoUri);
          imageCaptureUri = tempPhotoUri;
          callback.startActivityForResult(intent, IMAGE_PICK_REQUEST_CODE);
        }
        break;
      default:
        return;
    }
  }

  /**
   * createCropIntentFromUri has already shown a toast when it returns null.
   */
  private void startLegacyCrop(Uri uri) {
    Intent intent = createCropIntentFromUri(activity, uri);
    if (intent != null) {
      // The crop result returns under IMAGE_CROP_REQUEST_CODE, and its legacy branch reads the
      // bitmap from the 'data' extra.
      callback.startActivityForResult(intent, IMAGE_CROP_REQUEST_CODE);
    }
  }

  /**
   * Any exception while building the intent or launching it through the callback, such as no
   * activity for the crop action, is logged and shown as a toast.
   */
  private void startCrop(Uri source, Uri dest) {
    try {
      Intent intent = createCropIntent(source, dest);
      startActivityForResult(intent, IMAGE_CROP_REQUEST_CODE, source);
    } catch (Exception e) {
      Log.e(TAG, "Cannot crop image", e);
      Toast.makeText(activity, "Photo Picker Not Found", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * The host launches activities on the picker's behalf, so their results reach the host, which
   * must forward them to onActivityResult. The bitmap passed to onBitmapReceived may be null.
   */
  public interface ImagePickerCallback {
    void startActivityForResult(Intent intent, int requestCode);

    void onActionSelected(String action);

    void onBitmapReceived(Bitmap bitmap);
  }
}
