/*
 * Ties an AlertDialog's positive button to whether an input field holds text; of the three
 * TextWatcher callbacks, only onTextChanged does anything.
 */
package com.evlalia.android.activity.favourite;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public final class DialogButtonTextWatcherCopy implements TextWatcher {
    final AlertDialog dialog;

    public DialogButtonTextWatcherCopy(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // -1 is the dialog's positive button; it is enabled only while text is present
        Button button = this.dialog.getButton(-1);
        // The dialog must already be shown, or getButton yields null here. Example: deleting the
        // last character gives length 0 and disables the button, and typing "a" enables it again.
        button.setEnabled(!(charSequence == null || charSequence.length() == 0));
    }
}
