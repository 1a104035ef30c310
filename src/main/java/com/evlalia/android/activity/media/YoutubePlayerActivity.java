/*
 * Plays one YouTube video whose id travels in the launching intent. Launcher.createIntent writes
 * the id through a shared ActivityArgument into the intent's arguments bundle, and the activity
 * reads it back through the same argument, fetched at construction. onCreate finishes at once when
 * the id is empty. Otherwise it ties the player view to the activity lifecycle and initializes it.
 * When the player is ready, the listener loads the video and only then adds the fullscreen
 * listener that switches orientation.
 */
package com.evlalia.android.activity.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.evlalia.android.R;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.process.ProcessUtilsKt;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu.YouTubePlayerMenu;
import com.source.bricks.activity.argument.ActivityArgument;
import com.source.bricks.activity.argument.IntentArguments;
import com.source.bricks.delegate.DelegateProvider;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class YoutubePlayerActivity extends BaseActivity {
    public static final Launcher Companion = new Launcher();

    /**
     * The KProperty for videoId handed to the argument's getValue. The string argument ignores it
     * and reads its own key.
     */
    static final KProperty[] delegatedProperties;

    private final ActivityArgument videoIdArgument;
    /**
     * Created lazily by _$_findCachedViewById and maps view ids to views.
     */
    private HashMap viewCache;

    /**
     * Entering fullscreen forces landscape and leaving it forces portrait. It is called from the
     * ready callback, so orientation never changes through the player before it is ready.
     */
    private final void addFullscreenListener(final YouTubePlayerView youTubePlayerView) {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onYouTubePlayerEnterFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
    }

    /**
     * Yields the empty default rather than null when the intent holds no String under the key. The
     * empty check in onCreate relies on this.
     */
    private final String getVideoId() {
        return (String) videoIdArgument.getValue(this, delegatedProperties[0]);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Passes the override configuration on at every API level except 21 and 22, where it is
        // dropped.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT || Build.VERSION_CODES.LOLLIPOP_MR1 < Build.VERSION.SDK_INT) {
            super.applyOverrideConfiguration(overrideConfiguration);
        }
    }

    @Override
    public void onBackPressed() {
        YouTubePlayerView youtubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // From fullscreen, one back press only leaves fullscreen, and a second one finishes the
        // activity.
        if (youtubeView.isFullScreen()) {
            youtubeView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // Dismiss the player UI popup, if one is shown.
        YouTubePlayerMenu popup = ((YouTubePlayerView) findViewById(R.id.youtube_view)).getPlayerUiController().getMenu();
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // Outside the main process, give WebView its own data directory.
            String processName = ProcessUtilsKt.getProcessName(this);
            // The package name is the main process name, and a null name is skipped. On API 28 and
            // later the suffix must be set before the process first uses WebView, which is why
            // this runs before setContentView inflates the player.
            if (!Intrinsics.areEqual(getPackageName(), processName) && processName != null) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        setContentView(R.layout.activity_youtube_player);

        // A missing id reads as the empty default, so a missing id and an empty id both end the
        // activity here before the player is set up.
        if (getVideoId().isEmpty()) {
            Log.d("Log", "viedo ID is empty, finishing");
            finish();
            return;
        }

        YouTubePlayerView youtubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        getLifecycle().addObserver(youtubeView);
        youtubeView.initialize(new YoutubeReadyListener(youtubeView, this), true);
    }

    /**
     * A null lookup is stored too but reads back as null, so that id is searched again on the next
     * call.
     */
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Launcher {
        private Launcher() {}

        public final Intent createIntent(Context context, String videoId) {
            Intent intent = new Intent(context, YoutubePlayerActivity.class);
            // No explicit name is given, so the key is arguments.VideoId. createIntent and the
            // activity both use this one object, so they share that key.
            ActivityArgument<String> videoIdArgument = YoutubePlayerActivity.Launcher.Arguments.instance.getVideoIdArgument();
            videoIdArgument.putExtra(intent, videoIdArgument.getName(), videoId);
            return intent;
        }

        public static final class Arguments {
            static final KProperty[] delegatedProperties;

            /**
             * Delegate that provides the video id argument.
             */
            private static final ReadOnlyProperty videoIdDelegate;
            public static final Arguments instance;

            static {
                // Order matters here. provideDelegate reads the property's name to build the key,
                // so delegatedProperties must exist first. The property named VideoId with a null
                // name and empty-string default yields key arguments.VideoId.
                delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Arguments.class, "VideoId", "getVideoId()Lcom/source/bricks/activity/argument/ActivityArgument;", 0))};
                instance = new Arguments();
                videoIdDelegate = new VideoIdArgument(null, "").provideDelegate(instance, delegatedProperties[0]);
            }

            private Arguments() {
            }

            /**
             * Use this method when getting value of argument
             */
            public final ActivityArgument<String> getVideoIdArgument() {
                return ((ActivityArgument<String>) videoIdDelegate.getValue(this, delegatedProperties[0]));
            }

            public static final class VideoIdArgument implements DelegateProvider {
                final String argumentName;

                /**
                 * Returned by getValue when the bundle holds no String under the key.
                 */
                final Object defaultValue;

                public VideoIdArgument(String argumentName, Object defaultValue) {
                    this.argumentName = argumentName;
                    this.defaultValue = defaultValue;
                }

                @Override
                public ReadOnlyProperty provideDelegate(Object ref, KProperty prop) {
                    // An explicit argumentName is used as-is. Only a null name falls back to
                    // arguments. plus the property name.
                    String key;
                    String name = argumentName;
                    if (name == null) {
                        key = "arguments." + prop.getName();
                    } else {
                        key = name;
                    }
                    StringArgumentProperty property = new StringArgumentProperty(key, this);
                    return new ConstantArgumentProperty(property);
                }

                /**
                 * Ignores receiver and property and returns the same ActivityArgument every time,
                 * so every caller shares one key and default.
                 */
                public static final class ConstantArgumentProperty implements ReadOnlyProperty {
                    final ActivityArgument argument;

                    public ConstantArgumentProperty(ActivityArgument argument) {
                        this.argument = argument;
                    }

                    @Override
                    public Object getValue(Object o, KProperty property) {
                        ActivityArgument<String> stringArgument = this.argument;
                        return stringArgument;
                    }
                }

                /**
                 * name and argumentKey hold the same value. That is why createIntent, which stores
                 * under getName, writes exactly where getValue later reads.
                 */
                public static final class StringArgumentProperty implements ActivityArgument {
                    private final String name;

                    final String argumentKey;

                    final VideoIdArgument videoIdArgument;

                    public StringArgumentProperty(String argumentKey, VideoIdArgument videoIdArgument) {
                        this.argumentKey = argumentKey;
                        this.videoIdArgument = videoIdArgument;
                        this.name = argumentKey;
                    }

                    @Override
                    public Object getValue(Object thisRef, KProperty property) {
                        // These generic entry points cast the receiver to Activity, so any other
                        // receiver throws ClassCastException.
                        return getValue((Activity) thisRef, property);
                    }

                    @Override
                    public void setValue(Object thisRef, KProperty property, Object value) {
                        setValue((Activity) thisRef, property, value);
                    }

                    @Override
                    public Object getExtra(Intent intent, String key) {
                        Object value = IntentArguments.getArgumentsBundle(intent).get(key);
                        // No value, or a value of any type but String, yields null.
                        String str = (String) (value instanceof String ? value : null);
                        return str;
                    }

                    @Override
                    public void putExtra(Intent intent, String key, Object data) {
                        Bundle bundle = IntentArguments.getArgumentsBundle(intent);
                        // A null value leaves the bundle as it was. A String is stored through
                        // putSerializable, since Serializable is checked first. A value that is
                        // neither Serializable nor Parcelable throws before the bundle is written
                        // back.
                        if (data != null) {
                            if (data instanceof Serializable) {
                                bundle.putSerializable(key, (Serializable) data);
                            } else {
                                if (!(data instanceof Parcelable)) {
                                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + data);
                                }
                                bundle.putParcelable(key, (Parcelable) data);
                            }
                        }
                        IntentArguments.putArgumentsBundle(intent, bundle);
                    }

                    public Object getValue(Activity thisRef, KProperty property) {
                        Intent intent = thisRef.getIntent();
                        String key = argumentKey;
                        Bundle bundle = IntentArguments.getArgumentsBundle(intent);
                        // The KProperty is ignored, and the lookup always uses argumentKey.
                        // Anything but a stored String falls back to defaultValue.
                        Object value = bundle.get(key);

                        String result = null;

                        String stored = (String)(value instanceof String ? value : null);
                        if (stored == null) {
                            result = (String) videoIdArgument.defaultValue;
                        } else {
                            result = stored;
                        }
                        return result;
                    }

                    public void setValue(Activity thisRef, KProperty property, Object value) {
                        Intent intent = thisRef.getIntent();
                        String argumentKey2 = this.argumentKey;
                        Bundle argumentsBundle = IntentArguments.getArgumentsBundle(intent);
                        // Uses the same storing rules as putExtra, applied to the activity's
                        // current intent.
                        if (value != null) {
                            if (value instanceof Serializable) {
                                argumentsBundle.putSerializable(argumentKey2, (Serializable) value);
                            } else if (value instanceof Parcelable) {
                                argumentsBundle.putParcelable(argumentKey2, (Parcelable) value);
                            } else {
                                throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                            }
                        }
                        IntentArguments.putArgumentsBundle(intent, argumentsBundle);
                    }

                    @Override
                    public String getName() {
                        return this.name;
                    }
                }
            }
        }
    }

    /**
     * One listener is created per initialize call. It keeps the activity, to read the id, and the
     * view, to attach the fullscreen listener once the player exists.
     */
    static final class YoutubeReadyListener extends AbstractYouTubePlayerListener {
        final YouTubePlayerView view;
        final YoutubePlayerActivity activity;

        YoutubeReadyListener(YouTubePlayerView view, YoutubePlayerActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        @Override
        public void onReady(YouTubePlayer youTubePlayer) {
            String videoId = activity.getVideoId();
            float startTime = 0;
            youTubePlayer.loadVideo(videoId, startTime);

            activity.addFullscreenListener(view);
        }
    }

    static {
        // Only slot 0 is used, as the property argument for videoIdArgument.getValue.
        delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(YoutubePlayerActivity.class, "videoId", "getVideoId()Ljava/lang/String;", 0))};
    }

    public YoutubePlayerActivity() {
        // Reading Launcher.Arguments here triggers its static initialization if that has not run
        // yet.
        this.videoIdArgument = Launcher.Arguments.instance.getVideoIdArgument();
    }
}
