/*
 * Shows either the terms of service or the privacy policy in a WebView, with a matching toolbar
 * title. Which page appears depends on a Type stored in the launching intent.
 * Companion.createIntent writes it through the ActivityArgument from TypeArgumentHolder. The
 * activity's constructor fetches that same argument, and getType reads it back from the intent.
 * onCreate inflates the layout first, then sets up the toolbar and then the web view. Both setup
 * steps call getType, so an intent without a Type fails during creation.
 */
package com.evlalia.android.activity.regulations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.evlalia.android.activity.regulations.RulesActivity.Companion.TypeArgumentHolder;
import com.evlalia.android.base.BaseActivity;
import com.source.bricks.activity.argument.ActivityArgument;

import java.util.HashMap;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class RulesActivity extends BaseActivity {
    /**
     * Reflective handle for the type property. It is passed to the argument's getValue, which
     * ignores it.
     */
    static final KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(RulesActivity.class, "type", "getType()Lcom/evlalia/android/activity/regulations/RulesActivity$Type;", 0))};
    /**
     * The same ActivityArgument that createIntent writes through, so the writing and reading sides
     * share one key.
     */
    private final ActivityArgument typeArgument;
    /**
     * Used for loading web pages
     */
    public enum Type {
        /**
         * Each constant pairs a toolbar title resource with a URL string resource.
         */
        TERMS_OF_SERVICE(R.string.terms_of_service, R.string.terms_of_service_url),
        PRIVACY_POLICY(R.string.privacy_policy, R.string.privacy_policy_url);

        private int titleRes;
        private int urlRes;

        /**
         * @param titleRes title string to be shown in the toolbar
         * @param urlRes url string to be loaded in webview
         */
        private Type(int titleRes, int urlRes) {
            this.titleRes = titleRes;
            this.urlRes = urlRes;
        }

        public final int getTitleRes() {
            return this.titleRes;
        }

        public final int getUrlRes() {
            return this.urlRes;
        }
    }

    private HashMap viewCache;
    public static final RulesActivity.Companion Companion = new RulesActivity.Companion();

    public static final class Companion {
        /**
         * The type goes under argument.getName(), which is "arguments.Type": the provider has no
         * name, so it prefixes the property name "Type". A null type stores nothing, and getType
         * then throws when the screen opens.
         */
        public final Intent createIntent(Context context, RulesActivity.Type type) {
            Intent intent = new Intent(context, RulesActivity.class);
            ActivityArgument<RulesActivity.Type> argument = TypeArgumentHolder.instance.getType();
            argument.putExtra(intent, argument.getName(), type);
            return intent;
        }

        private Companion() {
        }

        /**
         * The static block's order matters: properties and instance must exist before
         * provideDelegate reads properties[0] and receives instance as the owner.
         */
        static final class TypeArgumentHolder {
            static final KProperty[] properties;
            public static final RulesActivity.Companion.TypeArgumentHolder instance;
            private static final ReadOnlyProperty typeDelegate;

            /**
             * Every call returns the single ActivityArgument held by the delegate.
             */
            public final ActivityArgument<RulesActivity.Type> getType() {
                return (ActivityArgument) typeDelegate.getValue(this, properties[0]);
            }

            private TypeArgumentHolder() {
            }

            static {
                properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(RulesActivity.Companion.TypeArgumentHolder.class, "Type", "getType()Lcom/source/bricks/activity/argument/ActivityArgument;", 0))};
                instance = new RulesActivity.Companion.TypeArgumentHolder();
                typeDelegate = new ArgumentDelegateProvider(null, null).provideDelegate(instance, properties[0]);
            }
        }
    }

    /**
     * Runs after setContentView so the view lookups find the toolbar and web view.
     */
    private final void setupViews() {
        this.setupToolbar();
        this.setupWebView();
    }

    private final void setupToolbar() {
        this.setSupportActionBar((Toolbar) this.findCachedViewById(ResourceIds.toolbar));
        ActionBar supportActionBar = this.getSupportActionBar();
        if(supportActionBar != null) {
            // The title is set only when the action bar exists.
            this.showToolbarTitleRes(this.getType().getTitleRes());
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }

    }

    private final void setupWebView() {
        WebView webView = (WebView)this.findCachedViewById(ResourceIds.webView);
        WebSettings settings = webView.getSettings();
        // Pinch zoom stays on while the on-screen zoom buttons are hidden. JavaScript and DOM
        // storage are enabled for the loaded page.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Copies page progress into the progress bar, hides it once progress reaches 100 and shows
        // it for any lower value.
        webView.setWebChromeClient(new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        ProgressBar progressBar = (ProgressBar) RulesActivity.this.findCachedViewById(ResourceIds.progressBar);
        progressBar.setProgress(newProgress);
        if(newProgress == 100) {
        View progressView = RulesActivity.this.findCachedViewById(ResourceIds.progressBar);
        progressView.setVisibility(View.GONE);
        } else {
        View progressView = RulesActivity.this.findCachedViewById(ResourceIds.progressBar);
        progressView.setVisibility(View.VISIBLE);
        }

        }
        });
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(this.getString(this.getType().getUrlRes()));
        webView.reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_terms);
        this.setupViews();
    }

    /**
     * @return type passed as an intent argument to load the pages
     */
    private final RulesActivity.Type getType() {
        // Throws IllegalStateException when the intent lacks a Type, via
        // ActivityArgumentProperty.getValue.
        return (RulesActivity.Type)this.typeArgument.getValue(this, properties[0]);
    }

    /**
     * Returns the cached view for an id, or looks it up and stores it. A stored null still misses
     * on get(), so that id is searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public RulesActivity() {
        // Touching TypeArgumentHolder here runs its static setup if it has not run yet.
        this.typeArgument = TypeArgumentHolder.instance.getType();
    }
}
