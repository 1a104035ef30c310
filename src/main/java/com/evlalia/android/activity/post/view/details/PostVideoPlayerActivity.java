/*
 * Plays a video from a URL in the launch intent, using a VideoView with the platform
 * MediaController attached. Launcher.createIntent puts a post id and the URL under the keys below.
 * onCreate reads the URL, parses it and starts playback as soon as the view is set up.
 */
package com.evlalia.android.activity.post.view.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evlalia.android.R;
import com.evlalia.android.base.BaseActivity;

/**
 * Plays a video post whose URL is not a YouTube link, full screen with the platform player.
 */
public final class PostVideoPlayerActivity extends BaseActivity {
    public static final Launcher launcher = new Launcher();
    private static final String postIdKey = "arguments.PostId";
    private static final String urlKey = "arguments.Url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video_player);
        String url = getIntent().getStringExtra(urlKey);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        // Anchoring positions the playback controls over the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        // VideoView accepts start before the video is prepared and begins playing once preparation
        // finishes.
        videoView.start();
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final Intent createIntent(Context context, long postId, String url) {
            Intent intent = new Intent(context, PostVideoPlayerActivity.class);
            // Stored as a long, so it must be read back with getLongExtra.
            intent.putExtra(postIdKey, postId);
            intent.putExtra(urlKey, url);
            return intent;
        }
    }
}
