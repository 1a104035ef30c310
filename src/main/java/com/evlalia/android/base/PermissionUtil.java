/*
 * Checks and requests runtime permissions. requestMissingPermissions asks only for what is not yet
 * granted and reports whether everything was already held. requestPermission and
 * requestPermissions record each permission they ask for in a static list shared across the
 * process; a later request for a recorded permission shows the given title as a toast instead of
 * asking, unless the system says a rationale should be shown.
 */
package com.evlalia.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
  /**
   * Filled by requestPermission and requestPermissions and never cleared here, so it lasts for the
   * process; the same permission can be added more than once.
   */
  public static List<String> requestedPermissions = new ArrayList<>();

  /**
   * Returns true when all permissions are granted, or below Jelly Bean; otherwise it returns false
   * and, when requestCode is non-null, requests only the missing ones. A null requestCode makes
   * this a pure check.
   */
  public static boolean requestMissingPermissions(Activity activity, String[] permissions, Integer requestCode) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      return true;
    }
    List<String> missingPermissions = new ArrayList<>();
    for (String permission : permissions) {
      if (!checkPermissionGranted(activity, permission)) {
        missingPermissions.add(permission);
      }
    }
    if (missingPermissions.size() > 0) {
      if (requestCode != null) {
        ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
      }
      return false;
    }

    return true;
  }

  public static boolean isPermissionGranted(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Works like isPermissionGranted, except that a RuntimeException from the check yields false
   * instead of propagating.
   */
  public static boolean checkPermissionGranted(Context context, String permission) {
    boolean granted = false;
    try {
      if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
        granted = true;
      }
    } catch (RuntimeException e) {
      // treated as not granted
    }
    return granted;
  }

  /**
   * When the system offers a rationale, or on a first request, this asks the system; once a
   * permission has been asked for and no rationale is offered, later calls only show title as a
   * toast.
   */
  public static void requestPermission(BaseActivity activity, String permission, int requestCode, String title) {
    if (Build.VERSION.SDK_INT >= 23) {
      if (activity.shouldShowRequestPermissionRationale(permission)) {
        activity.requestPermissions(new String[] {permission}, requestCode);
        requestedPermissions.add(permission);
      } else if (!requestedPermissions.contains(permission)) {
        activity.requestPermissions(new String[] {permission}, requestCode);
        requestedPermissions.add(permission);
      } else {
        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
      }
    }
  }

  public static void requestPermissions(BaseActivity activity, String[] permissions, int requestCode, String title) {
    if (Build.VERSION.SDK_INT >= 23) {
      boolean permissionsExist = false;
      for (int i = 0; i < permissions.length; i++) {
        // A permission counts as already refused when it was requested before and no rationale is
        // offered; one such permission stops the whole group from being requested.
        if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
          if (requestedPermissions.contains(permissions[i])) {
            permissionsExist = true;
          }
        }
      }
      if (permissionsExist) {
        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
      } else {
        activity.requestPermissions(permissions, requestCode);
        for (int i = 0; i < permissions.length; i++) {
          requestedPermissions.add(permissions[i]);
        }
      }
    }
  }

  /**
   * Empty results, which Android delivers when the request is interrupted, count as not granted.
   */
  public static boolean allGranted(int[] results) {
    if (results.length < 1) {
      return false;
    }
    for (int permissionResult : results) {
      if (permissionResult != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }
}
