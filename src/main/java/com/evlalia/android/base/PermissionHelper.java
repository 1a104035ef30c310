/*
 * Wraps PermissionUtil for the storage and camera permissions: the has methods check the current
 * grant state, and the request methods ask through PermissionUtil and supply a message that is
 * shown as a toast when a request is not repeated.
 */
package com.evlalia.android.base;

import android.Manifest;
import android.content.Context;

import com.evlalia.android.R;

public class PermissionHelper {
    public static boolean hasReadStoragePermission(Context context) {
        return PermissionUtil.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return PermissionUtil.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasCameraPermission(Context context) {
        return PermissionUtil.isPermissionGranted(context, Manifest.permission.CAMERA);
    }

    /**
     * Checks only read storage and camera; write storage is not part of this combination.
     */
    public static boolean hasCameraAndStoragePermission(Context context) {
        return hasReadStoragePermission(context) && hasCameraPermission(context);
    }

    /**
     * Like the other request methods here, this does nothing below API 23, because PermissionUtil
     * returns early there.
     */
    public static void requestWriteStoragePermission(BaseActivity activity, int requestCode) {
        PermissionUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode,
                activity.getString(R.string.permission_storage));
    }

    public static void requestReadStoragePermission(BaseActivity activity, int requestCode) {
        PermissionUtil.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode,
                activity.getString(R.string.permission_storage));
    }

    public static void requestCameraPermission(BaseActivity activity, int requestCode) {
        PermissionUtil.requestPermission(activity, Manifest.permission.CAMERA, requestCode,
                activity.getString(R.string.permission_camera));
    }

    /**
     * Camera and read storage go out under one request code, and the activity's
     * onRequestPermissionsResult receives that code.
     */
    public static void requestCameraAndStoragePermission(BaseActivity activity, int requestCode) {
        PermissionUtil.requestPermissions(activity, new String[] {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode, activity.getString(R.string.permission_storage_and_camera));
    }
}
