/*
 * Shows the result of a media save as a long toast, with one message for success and one for
 * failure, using the context given at construction.
 */
package com.evlalia.android.base;

import android.content.Context;
import android.widget.Toast;

import com.evlalia.android.R;
import com.evlalia.android.media.save.MediaSaveTarget;

public final class DownloadResultCallback implements MediaSaveTarget.SaveCallback {
    final Context $context;

    /**
     * PostOptionsSheet passes the application context because the sheet is dismissed before the
     * save completes.
     */
    DownloadResultCallback(Context context) {
        this.$context = context;
    }

    @Override
    public void onSaved() {
        Toast.makeText(this.$context, R.string.download_successful, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailed() {
        Toast.makeText(this.$context, R.string.universal_error_ws, Toast.LENGTH_LONG).show();
    }
}
