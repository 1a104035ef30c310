/*
 * Callbacks through which an alert dialog reports its outcome; each passes the dialog fragment,
 * its id and a data bundle.
 */
package com.evlalia.android.base.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public interface AlertDialogListener {
    void onPositiveClick(DialogFragment fragment, int dialogId, Bundle data);
    void onNegativeClick(DialogFragment fragment, int dialogId, Bundle data);
    void onAlertCancelled(DialogFragment fragment, int dialogId, Bundle data);
}
