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

import java.io.Serializable;
import java.util.HashMap;

import kotlin.v.d.c0;
import kotlin.v.d.l;
import kotlin.v.d.q;
import kotlin.v.d.w;
import kotlin.z.j_2;

public final class EvlaliaWebViewActivity extends BaseActivity {
    static final j_2[] $$delegatedProperties;
    public static final Companion Companion;
    private HashMap _$_findViewCache;
    /**
     * This is the same argument object that createIntent writes through, so the key used for
     * writing and reading is the same.
     */
    private final f.g.a.a.a.a url$delegate = UrlArgs.INSTANCE.getUrl();

    static {
        j_2[] properties = new j_2[1];
        q urlProperty = new q(EvlaliaWebViewActivity.class, "url", "getUrl()Ljava/lang/String;", 0);
        c0.e(urlProperty);
        // Slot 0 holds the url property that getUrl passes to the delegate.
        properties[0] = urlProperty;
        $$delegatedProperties = properties;
        Companion = new Companion();
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String url) {
            l.e(context, "context");
            l.e(url, "url");
            Intent newIntent = new Intent(context, EvlaliaWebViewActivity.class);
            f.g.a.a.a.a<String> urlArg = UrlArgs.INSTANCE.getUrl();
            // The key comes from getName, which equals argumentKey, the key that StringArgument.a
            // reads.
            urlArg.d(newIntent, urlArg.getName(), url);
            return newIntent;
        }

        public static final class UrlArgs {
            static final j_2[] $$delegatedProperties;
            public static final UrlArgs INSTANCE;
            private static final kotlin.w.a url$delegate;

            static {
                j_2[] properties = new j_2[1];
                // This must run before url$delegate is built, because that step reads both
                // $$delegatedProperties and INSTANCE.
                w urlProperty = new w(UrlArgs.class, "Url", "getUrl()Lcom/source/bricks/activity/argument/ActivityArgument;", 0);
                c0.g(urlProperty);
                properties[0] = urlProperty;
                $$delegatedProperties = properties;
                INSTANCE = new UrlArgs();
                // With no explicit name, the key comes from the property name. The default "" is
                // what getUrl returns when the extra is missing.
                url$delegate = new ActivityArgumentProvider(null, "").a(INSTANCE, $$delegatedProperties[0]);
            }

            private UrlArgs() {
            }

            public final f.g.a.a.a.a<String> getUrl() {
                return (f.g.a.a.a.a) url$delegate.a(this, $$delegatedProperties[0]);
            }

            public static final class ActivityArgumentProvider implements f.g.a.g.a {
                final String argumentName;
                final Object defaultValue;

                public ActivityArgumentProvider(String argumentName, Object defaultValue) {
                    this.argumentName = argumentName;
                    this.defaultValue = defaultValue;
                }

                @Override
                public kotlin.w.a a(Object ref, j_2 prop) {
                    l.f(ref, "ref");
                    l.f(prop, "prop");
                    String name = argumentName;
                    // Without an explicit name the key is derived from the property name
                    String key = name == null ? "arguments." + prop.getName() : name;
                    // For the Url property the key is "arguments.Url".
                    StringArgument argument = new StringArgument(key, this);
                    return new ArgumentProperty(argument);
                }

                // Reads and writes a string argument in the intent extras under a fixed key
                public static final class StringArgument implements f.g.a.a.a.a {
                    final String argumentKey;
                    final ActivityArgumentProvider provider;
                    private final String name;

                    public StringArgument(String argumentKey, ActivityArgumentProvider provider) {
                        this.argumentKey = argumentKey;
                        this.provider = provider;
                        name = argumentKey;
                    }

                    @Override
                    public Object a(Object thisRef, j_2 property) {
                        return a((Activity) thisRef, property);
                    }

                    @Override
                    public void b(Object thisRef, j_2 property, Object value) {
                        b((Activity) thisRef, property, value);
                    }

                    @Override
                    public Object c(Intent intent, String key) {
                        l.f(intent, "intent");
                        l.f(key, "key");
                        // Only String values come back. Any other type stored under the key reads
                        // as null.
                        Object value = f.g.a.a.a.b.b(intent, null, 2, null).get(key);
                        return (String) (value instanceof String ? value : null);
                    }

                    @Override
                    public void d(Intent intent, String key, Object value) {
                        l.f(intent, "intent");
                        l.f(key, "key");
                        Bundle bundle = f.g.a.a.a.b.b(intent, null, 2, null);
                        // A null value leaves the bundle unchanged, so an earlier value under the
                        // key stays. Strings are Serializable and take the first branch.
                        if (value != null) {
                            if (value instanceof Serializable) {
                                bundle.putSerializable(key, (Serializable) value);
                            } else {
                                if (!(value instanceof Parcelable)) {
                                    // Any value that is neither Serializable nor Parcelable is
                                    // rejected, and nothing is stored.
                                    throw new IllegalArgumentException("cannot serialize unknown type of data: " + value);
                                }
                                bundle.putParcelable(key, (Parcelable) value);
                            }
                        }
                        f.g.a.a.a.b.d(intent, bundle, null, 4, null);
                    }

                    public Object a(Activity thisRef, j_2 property) {
                        l.f(thisRef, "thisRef");
                        l.f(property, "property");
                        Intent intent = thisRef.getIntent();
                        l.b(intent, "thisRef.intent");
                        String key = argumentKey;
                        Object value = f.g.a.a.a.b.b(intent, null, 2, null).get(key);
                        // A missing or non-String value falls back to provider.defaultValue, which
                        // is "" for the url.
                        Object stored = (String) (value instanceof String ? value : null);
                        return stored == null ? provider.defaultValue : stored;
                    }

                    public void b(Activity thisRef, j_2 property, Object value) {
                        l.f(thisRef, "thisRef");
                        l.f(property, "property");
                        Intent intent = thisRef.getIntent();
                        l.b(intent, "thisRef.intent");
                        String key = argumentKey;
                        Bundle bundle = f.g.a.a.a.b.b(intent, null, 2, null);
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
                        f.g.a.a.a.b.d(intent, bundle, null, 4, null);
                    }

                    @Override
                    public String getName() {
                        return name;
                    }
                }

                public static final class ArgumentProperty implements kotlin.w.a {
                    final f.g.a.a.a.a argument;

                    public ArgumentProperty(f.g.a.a.a.a argument) {
                        this.argument = argument;
                    }

                    /**
                     * thisRef is ignored. Every caller gets the same StringArgument, so all
                     * activities share one key.
                     */
                    @Override
                    public Object a(Object thisRef, j_2 property) {
                        l.f(property, "property");
                        return argument;
                    }
                }
            }
        }
    }

    /**
     * Reads from this activity's own intent. It never returns null for the url, because the
     * default is "".
     */
    private final String getUrl() {
        return (String) this.url$delegate.a(this, $$delegatedProperties[0]);
    }

    private final void setupWebView() {
        String url = getUrl();
        setSupportActionBar((Toolbar) _$_findCachedViewById(ResourceIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is set to the raw URL, and only when an action bar exists.
            setToolbarTitle(url);
            actionBar.s(true);
            actionBar.y(true);
        }
        WebView webView = (WebView) _$_findCachedViewById(ResourceIds.webView);
        WebSettings settings = webView.getSettings();
        l.d(settings, "settings");
        settings.setJavaScriptEnabled(true);
        WebViewClient webViewClient = new OverrideUrlWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                l.e(view, "view");
                ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(ResourceIds.progressBar);
                l.d(progressBar, "progressBar");
                progressBar.setProgress(progress);
                // Hide the progress bar once the page has fully loaded
                ((ProgressBar) _$_findCachedViewById(ResourceIds.progressBar)).setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Loading starts only after both clients are set, so progress and redirects from the first
        // load are handled.
        webView.loadUrl(url);
    }

    @Override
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
        setContentView(R.layout.activity_evlalia_web_view);
        // A missing url extra reads as the "" default. The activity then closes before the web
        // view is set up.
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
            l.e(view, "view");
            l.e(url, "url");
            // Every link is loaded in this same WebView rather than being handed to another app.
            // Returning true stops the WebView from also loading it on its own.
            view.loadUrl(url);
            return true;
        }
    }
}
