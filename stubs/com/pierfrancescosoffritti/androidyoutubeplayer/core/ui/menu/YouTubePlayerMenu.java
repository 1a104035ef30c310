// Stand-in for android-youtube-player (not served here): the options popup of the player UI.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu;

public interface YouTubePlayerMenu {
    void dismiss();
}
