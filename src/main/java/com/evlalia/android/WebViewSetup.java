/*
 * On API 28 and later, sets the WebView data-directory suffix to the current process name so each
 * process keeps separate WebView data.
 */
package com.evlalia.android;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.evlalia.android.process.ProcessUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewSetup {
    public static  void initWebViewDataDirectory(Application context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                String processName = ProcessUtilsKt.getProcessName(context);
                WebView.setDataDirectorySuffix(processName);
            } catch (Exception unused) {
            }
        }
    }
}
