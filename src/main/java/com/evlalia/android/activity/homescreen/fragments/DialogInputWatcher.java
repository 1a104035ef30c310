/*
 * Keeps an alert dialog's positive button enabled only while the watched text holds at least one
 * character; the other two TextWatcher callbacks do nothing.
 */
package com.evlalia.android.activity.homescreen.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogInputWatcher implements TextWatcher {
    final AlertDialog dialog;

    public DialogInputWatcher(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // -1 is AlertDialog.BUTTON_POSITIVE; the check throws if the dialog returns no such
        // button.
        Button button = this.dialog.getButton(-1);
        Intrinsics.checkNotNullExpressionValue(button, "dialog.getButton(AlertDialog.BUTTON_POSITIVE)");
        // Null or empty text disables the button, so deleting the last character greys it out and
        // typing one character enables it again.
        button.setEnabled(!(charSequence == null || charSequence.length() == 0));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
