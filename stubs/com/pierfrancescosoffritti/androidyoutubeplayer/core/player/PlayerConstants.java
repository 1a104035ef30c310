// Stand-in for android-youtube-player (not served here): the states a player reports.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {
    private PlayerConstants() {
    }

    public enum PlayerState {
        UNSTARTED, PLAYING
    }
}
