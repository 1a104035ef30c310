// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer, not served
// here): a view that plays nothing but keeps the player's state (video id, start time, playing or
// not, full screen or not) and reports it to its listeners, as the real view does.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu.YouTubePlayerMenu;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final Player player = new Player();
    private final YouTubePlayerMenu menu = new YouTubePlayerMenu() {
        // Dismissing does nothing in this stub, unlike the library's menu, which closes its popup.
        @Override
        public void dismiss() {
        }
    };
    private final PlayerUiController uiController = new PlayerUiController() {
        @Override
        public YouTubePlayerMenu getMenu() {
            return menu;
        }
    };
    private boolean initialized;
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the listener and, once the view's message queue runs, hands it the ready player. The
     * player is made once; a second call throws, as in the real view.
     */
    public void initialize(final YouTubePlayerListener listener, boolean handleNetworkEvents) {
        if (initialized) {
            throw new IllegalStateException("This YouTubePlayerView has already been initialized.");
        }
        // The handleNetworkEvents flag is ignored here, while the real view watches the network
        // and reloads the player when it comes back.
        initialized = true;
        listeners.add(listener);
        post(new Runnable() {
            @Override
            public void run() {
                for (YouTubePlayerListener each : new ArrayList<>(listeners)) {
                    each.onReady(player);
                }
            }
        });
    }

    public PlayerUiController getPlayerUiController() {
        return uiController;
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        for (YouTubePlayerFullScreenListener each : new ArrayList<>(fullScreenListeners)) {
            each.onYouTubePlayerEnterFullScreen();
        }
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        for (YouTubePlayerFullScreenListener each : new ArrayList<>(fullScreenListeners)) {
            each.onYouTubePlayerExitFullScreen();
        }
    }

    /** The id of the video last loaded, null before any. */
    public String getVideoId() {
        return player.videoId;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        // This stub only drops the listeners; the real view also tears down the web player that
        // plays its videos.
        listeners.clear();
        fullScreenListeners.clear();
    }

    private final class Player implements YouTubePlayer {
        String videoId;
        float startSeconds;
        PlayerConstants.PlayerState state = PlayerConstants.PlayerState.UNSTARTED;

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
            this.startSeconds = startSeconds;
            // In this stub, loading jumps straight to PLAYING and tells listeners synchronously;
            // the real player reports buffering and later states when its web player sends them.
            state = PlayerConstants.PlayerState.PLAYING;
            for (YouTubePlayerListener each : new ArrayList<>(listeners)) {
                each.onStateChange(this, state);
            }
        }
    }
}
