/*
 * Shows a notification with a title and body that opens the given Intent.
 */
package com.evlalia.android.push.notify;

import android.content.Intent;

public interface Notifier {

  void show(Intent intent, String title, String body);
}
