/*
 * Shows a short custom toast when a subject is added to favorites. It inflates the toast layout,
 * sets a message formatted with the subject name, and places the toast at the bottom edge across
 * the full width, raised by a dimension resource.
 */
package com.evlalia.android.activity.learning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;

public final class FlashcardToastHelper {
    public static final void showFlashcardAddedToast(Context context, String subjectName) {
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_flashcard_added_to_favorite, null, false);
        // Gravity.BOTTOM | Gravity.FILL_HORIZONTAL
        byte gravity = 87;
        int marginBottom = context.getResources().getDimensionPixelSize(R.dimen.flashcard_toast_margin_bottom);
        String message = context.getString(R.string.flashcard_added_to_favorite_message, new Object[]{subjectName});
        TextView messageView = (TextView)layout.findViewById(ResourceIds.toastMessage);
        messageView.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        // 0 is Toast.LENGTH_SHORT.
        toast.setDuration(0);
        // With bottom gravity, marginBottom is the y offset measured up from the bottom edge.
        toast.setGravity(gravity, 0, marginBottom);
        toast.show();
    }
}
