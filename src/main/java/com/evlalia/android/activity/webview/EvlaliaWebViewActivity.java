/*
 * Shows one web page whose URL arrives in the launching intent. Companion.createIntent stores the
 * URL through the same StringArgument that the activity later reads; both reach it via UrlArgs,
 * whose static setup builds the argument with key arguments.Url and an empty-string default.
 * onCreate finishes at once when the URL is empty, whether it is absent or stored empty. Otherwise
 * setupWebView puts the URL in the toolbar, enables JavaScript, loads the page, keeps followed
 * links in the WebView and drives the progress bar from load progress.
 */
package com.evlalia.android.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.activity.webview.EvlaliaWebViewActivity.Companion.UrlArgs;
import com.source.bricks.activity.argument.ActivityArgument;
import com.source.bricks.activity.argument.IntentArguments;
import com.source.bricks.delegate.DelegateProvider;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class EvlaliaWebViewActivity extends BaseActivity {
    /**
     * Property metadata for url, passed to the argument's getValue. That method only checks it is
     * non-null and reads by its fixed key, not by this name.
     */
    static final KProperty[] $$delegatedProperties;
    public static final Companion Companion;
    private HashMap _$_findViewCache;
    /**
     * Holds the StringArgument itself. Reading it calls the argument's getValue with this
     * activity, so getUrl reads whatever intent the activity holds at that moment.
     */
    private final ActivityArgument url$delegate = UrlArgs.INSTANCE.getUrl();

    static {
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl urlProperty = new MutablePropertyReference1Impl(EvlaliaWebViewActivity.class, "url", "getUrl()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(urlProperty);
        properties[0] = urlProperty;
        $$delegatedProperties = properties;
        Companion = new Companion();
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String url) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(url, "url");
            Intent newIntent = new Intent(context, EvlaliaWebViewActivity.class);
            // url is non-null after the check above, and a String is Serializable, so putExtra
            // stores it with putSerializable.
            ActivityArgument<String> urlArg = UrlArgs.INSTANCE.getUrl();
            // The key comes from getName, which equals argumentKey, the key that StringArgument.getValue
            // reads.
            urlArg.putExtra(newIntent, urlArg.getName(), url);
            return newIntent;
        }

        public static final class UrlArgs {
            static final KProperty[] $$delegatedProperties;
            public static final UrlArgs INSTANCE;
            /**
             * Created once in the static block; every getUrl call reads through it.
             */
            private static final ReadOnlyProperty url$delegate;

            static {
                KProperty[] properties = new KProperty[1];
                PropertyReference1Impl urlProperty = new PropertyReference1Impl(UrlArgs.class, "Url", "getUrl()Lcom/source/bricks/activity/argument/ActivityArgument;", 0);
                Reflection.property1(urlProperty);
                properties[0] = urlProperty;
                $$delegatedProperties = properties;
                INSTANCE = new UrlArgs();
                // INSTANCE and $$delegatedProperties are assigned first because provideDelegate
                // rejects a null ref or prop. With no explicit name, the property name Url gives
                // the key arguments.Url, and the empty string becomes the default.
                url$delegate = new ActivityArgumentProvider(null, "").provideDelegate(INSTANCE, $$delegatedProperties[0]);
            }

            private UrlArgs() {
            }

            public final ActivityArgument<String> getUrl() {
                // ArgumentProperty ignores its receiver and returns the same StringArgument on
                // every call.
                return (ActivityArgument) url$delegate.getValue(this, $$delegatedProperties[0]);
            }

            public static final class ActivityArgumentProvider implements DelegateProvider {
                final String argumentName;
                final Object defaultValue;

                public ActivityArgumentProvider(String argumentName, Object defaultValue) {
                    this.argumentName = argumentName;
                    this.defaultValue = defaultValue;
                }

                @Override
                public ReadOnlyProperty provideDelegate(Object ref, KProperty prop) {
                    Intrinsics.checkParameterIsNotNull(ref, "ref");
                    Intrinsics.checkParameterIsNotNull(prop, "prop");
                    String name = argumentName;
                    // Without an explicit name the key is derived from the property name
                    String key = name == null ? "arguments." + prop.getName() : name;
                    // The argument keeps this provider so that a missing value can fall back to
                    // defaultValue.
                    StringArgument argument = new StringArgument(key, this);
                    return new ArgumentProperty(argument);
                }

                // Reads and writes a string argument in the intent extras under a fixed key
                public static final class StringArgument implements ActivityArgument {
                    final String argumentKey;
                    final ActivityArgumentProvider provider;
                    private final String name;

                    public StringArgument(String argumentKey, ActivityArgumentProvider provider) {
                        this.argumentKey = argumentKey;
                        this.provider = provider;
                        name = argumentKey;
                    }

                    @Override
                    public Object getValue(Object thisRef, KProperty property) {
                        // Entry point for delegated access. The receiver must be an Activity, or
                        // the cast throws ClassCastException.
                        return getValue((Activity) thisRef, property);
                    }

                    @Override
                    public void setValue(Object thisRef, KProperty property, Object value) {
                        setValue((Activity) thisRef, property, value);
                    }

                    @Override
                    public Object getExtra(Intent intent, String key) {
                        Intrinsics.checkParameterIsNotNull(intent, "intent");
                        Intrinsics.checkParameterIsNotNull(key, "key");
                        // A value of any other type under the key is treated as absent and yields
                        // null.
                        Object value = IntentArguments.getArgumentsBundle(intent).get(key);
                        return (String) (value instanceof String ? value : null);
                    }

                    @Override
                    public void putExtra(Intent intent, String key, Object value) {
                        Intrinsics.checkParameterIsNotNull(intent, "intent");
                        Intrinsics.checkParameterIsNotNull(key, "key");
                        Bundle bundle = IntentArguments.getArgumentsBundle(intent);
                        // A null value writes nothing, but the bundle is still stored back. String
                        // values take the Serializable branch. Anything neither Serializable nor
                        // Parcelable raises IllegalArgumentException before anything is stored.
                        if (value != null) {
                            if (value instanceof Serializable) {
                                bundle.putSerializable(key, (Serializable) value);
                            } else {
                                if (!(value instanceof Parcelable)) {
                                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                                }
                                bundle.putParcelable(key, (Parcelable) value);
                            }
                        }
                        IntentArguments.putArgumentsBundle(intent, bundle);
                    }

                    /**
                     * Reads from the activity's own intent, so it returns the value createIntent
                     * wrote there.
                     */
                    public Object getValue(Activity thisRef, KProperty property) {
                        Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
                        Intrinsics.checkParameterIsNotNull(property, "property");
                        Intent intent = thisRef.getIntent();
                        Intrinsics.checkExpressionValueIsNotNull(intent, "thisRef.intent");
                        String key = argumentKey;
                        Object value = IntentArguments.getArgumentsBundle(intent).get(key);
                        Object stored = (String) (value instanceof String ? value : null);
                        // An absent or non-String value falls back to the provider default. For
                        // url that is the empty string, which makes onCreate finish.
                        return stored == null ? provider.defaultValue : stored;
                    }

                    /**
                     * Follows the same write rules as putExtra, applied to the activity's current
                     * intent under the fixed key.
                     */
                    public void setValue(Activity thisRef, KProperty property, Object value) {
                        Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
                        Intrinsics.checkParameterIsNotNull(property, "property");
                        Intent intent = thisRef.getIntent();
                        Intrinsics.checkExpressionValueIsNotNull(intent, "thisRef.intent");
                        String key = argumentKey;
                        Bundle bundle = IntentArguments.getArgumentsBundle(intent);
                        if (value != null) {
                            if (value instanceof Serializable) {
                                bundle.putSerializable(key, (Serializable) value);
                            } else {
                                if (!(value instanceof Parcelable)) {
                                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                                }
                                bundle.putParcelable(key, (Parcelable) value);
                            }
                        }
                        IntentArguments.putArgumentsBundle(intent, bundle);
                    }

                    @Override
                    public String getName() {
                        return name;
                    }
                }

                /**
                 * Adapts a fixed argument to ReadOnlyProperty: getValue hands back the argument
                 * object itself, not a value from an intent, whatever the receiver.
                 */
                public static final class ArgumentProperty implements ReadOnlyProperty {
                    final ActivityArgument argument;

                    public ArgumentProperty(ActivityArgument argument) {
                        this.argument = argument;
                    }

                    @Override
                    public Object getValue(Object thisRef, KProperty property) {
                        Intrinsics.checkParameterIsNotNull(property, "property");
                        return argument;
                    }
                }
            }
        }
    }

    private final String getUrl() {
        // Non-null here because the argument falls back to its empty-string default.
        return (String) this.url$delegate.getValue(this, $$delegatedProperties[0]);
    }

    private final void setupWebView() {
        String url = getUrl();
        setSupportActionBar((Toolbar) _$_findCachedViewById(ResourceIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The toolbar title is set to the raw URL, and only when an action bar exists.
            setToolbarTitle(url);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        WebView webView = (WebView) _$_findCachedViewById(ResourceIds.webView);
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "settings");
        // JavaScript stays on for every page this view loads, including links followed through the
        // client below.
        settings.setJavaScriptEnabled(true);
        WebViewClient webViewClient = new OverrideUrlWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Intrinsics.checkNotNullParameter(view, "view");
                // progress runs from 0 to 100. At 40 the bar shows 40 and stays visible, and at
                // 100 it hides. A later navigation reporting less than 100 shows it again, because
                // visibility is recomputed on each call.
                ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(ResourceIds.progressBar);
                Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                progressBar.setProgress(progress);
                // Hide the progress bar once the page has fully loaded
                ((ProgressBar) _$_findCachedViewById(ResourceIds.progressBar)).setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Unlike the fragment's cache, this one is never cleared and searches the activity window. A
     * cached null is looked up again on the next call.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i2);
        if (view == null) {
            view = findViewById(i2);
            this._$_findViewCache.put(i2, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupWebView, which finds the toolbar, web view and
        // progress bar in it.
        setContentView(R.layout.activity_evlalia_web_view);
        // An empty URL, which is the default when the intent carries none, closes the screen
        // without building the web view.
        if (getUrl().length() == 0) {
            finish();
        } else {
            setupWebView();
        }
    }

    static final class OverrideUrlWebViewClient extends WebViewClient {
        OverrideUrlWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
