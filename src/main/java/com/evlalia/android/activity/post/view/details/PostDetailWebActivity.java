/*
 * Shows a Post passed in the launch intent as a Serializable extra by loading one of its URLs in a
 * WebView. The action bar's own title is hidden and the post title goes through setToolbarTitle
 * instead. A progress bar follows page loading, and Back walks the web view's history before
 * leaving the activity. Companion.newIntent builds the launching intent with the same key that
 * getPost reads.
 */
package com.evlalia.android.activity.post.view.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.evlalia.android.R;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.Post;

/**
 * Shows a link post's page in an in-app web view, with the post title in the toolbar.
 */
public final class PostDetailWebActivity extends BaseActivity {
    public static final Companion companion = new Companion();
    private static final String postKey = "arguments.Post";

    /**
     * Returns whatever is stored under postKey. An intent built without newIntent gives null here,
     * and onCreate then fails when it reads the title.
     */
    private Post getPost() {
        return (Post) getIntent().getSerializableExtra(postKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evlalia_web_view);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the action bar's built-in title, so only the title set by setToolbarTitle is
            // shown.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Post post = getPost();
        setToolbarTitle(post.getTitle());

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links inside the page stay in this web view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is visible below 100 and gone at 100. For example, 40 shows it at 40%
                // and 100 hides it.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // The source URL is the page the link was shared from; the post URL stands in when absent.
        String url = post.getSourceUrl() != null && post.getSourceUrl().length() > 0 ? post.getSourceUrl() : post.getUrl();
        // An empty source URL counts as absent too, so "" also falls back to getUrl().
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // canGoBack is false on the first loaded page, so Back there closes the activity.
        WebView webView = (WebView) findViewById(R.id.webView);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent newIntent(Context context, Post post) {
            Intent intent = new Intent(context, PostDetailWebActivity.class);
            // getPost reads this back with getSerializableExtra, so the Post goes in as a
            // Serializable.
            intent.putExtra(postKey, post);
            return intent;
        }
    }
}
