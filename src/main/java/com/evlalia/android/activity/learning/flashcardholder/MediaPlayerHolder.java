/*
 * Holds a single MediaPlayer in a static field so any code in the process can store and fetch the
 * same player; it starts out null.
 */
package com.evlalia.android.activity.learning.flashcardholder;

import android.media.MediaPlayer;

public final class MediaPlayerHolder {
   private static MediaPlayer mediaPlayer;
   public static final MediaPlayer getMediaPlayer() {
      return mediaPlayer;
   }
   public static final void setMediaPlayer(MediaPlayer _mediaPlayer) {
      mediaPlayer = _mediaPlayer;
   }
}
