/*
 * Builds and shows an AlertDialog with a title, an optional message and an OK button, plus a
 * Cancel button unless it is hidden. Both buttons hand the clicked button's index to the same
 * receiver.
 */
package com.evlalia.android.base;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evlalia.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AlertDialogs {
    // A message of -1 is left out; hideCancel drops the cancel button
    public static final void showAlert(Context context, int titleRes, int messageRes, boolean hideCancel, Function1<? super Integer, Unit> receiver) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleRes);
        if (messageRes != -1) {
            builder.setMessage(messageRes);
        }
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Android passes DialogInterface.BUTTON_POSITIVE here and BUTTON_NEGATIVE for
                // Cancel, so a single receiver can tell the two buttons apart.
                receiver.invoke(which);
            }
        });
        if (!hideCancel) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    receiver.invoke(which);
                }
            });
        }
        builder.show();
    }

    /**
     * Kotlin default-argument entry: mask bit 4 defaults hideCancel to false and bit 8 swaps in
     * the no-op receiver. For example, mask 12 shows both buttons and ignores their clicks.
     */
    public static void showAlert$default(Context context, int titleRes, int messageRes, boolean hideCancel, Function1 receiver, int mask, Object marker) {
        boolean hideCancelValue;
        Function1 receiverValue;
        if ((mask & 4) != 0) {
            hideCancelValue = false;
        } else {
            hideCancelValue = hideCancel;
        }
        if ((mask & 8) != 0) {
            receiverValue = NoOpIntListener.IGNORE;
        } else {
            receiverValue = receiver;
        }
        showAlert(context, titleRes, messageRes, hideCancelValue, receiverValue);
    }
}
