/*
 * Toggles an AlertDialog's positive button on each text change, enabling it only while the text is
 * non-empty.
 */
package com.evlalia.android.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

// Enables the dialog's positive button only while the text is not empty.
public final class DialogTextWatcher implements TextWatcher {
  final AlertDialog dialog;

  public DialogTextWatcher(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    // A null or zero-length sequence disables the button, and any single character, even a space,
    // enables it.
    button.setEnabled(s != null && s.length() != 0);
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
