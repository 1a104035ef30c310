// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer, not served
// here): the player that a YouTubePlayerView hands to its listeners once it is ready.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    /** Loads the video with the given id and starts it at startSeconds. */
    void loadVideo(String videoId, float startSeconds);
}
