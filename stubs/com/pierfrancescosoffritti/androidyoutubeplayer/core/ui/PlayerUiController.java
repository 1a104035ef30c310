// Stand-in for android-youtube-player (not served here): the controls shown over the player.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu.YouTubePlayerMenu;

public interface PlayerUiController {
    /** The options popup, or null when the controls have none. */
    YouTubePlayerMenu getMenu();
}
