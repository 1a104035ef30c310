/*
 * Covers screens reached from the home menu and the library that hand off to other apps, web
 * pages, forms or analytics. Tests log in fixed accounts the backend already has, open a screen
 * through openFromMenu or a chain of taps, and assert on started intents, toasts, loaded WebView
 * URLs, backend records and logged analytics events. AppRun.backend replies start with the status
 * code and a space before the body, which me and feedbackEntries strip with substring(4), e.g.
 * "200 {...}" gives "{...}". installMessenger sets up the package and provider state the invite
 * flow needs and must run before the invite screen opens.
 */
package com.evlalia.android.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.feedback.FeedbackActivity;
import com.evlalia.android.activity.invite.InviteFriendsActivity;
import com.evlalia.android.activity.regulations.RulesActivity;
import com.evlalia.android.activity.subscription.FlashcardSubscriptionActivity;
import com.evlalia.android.activity.user.profile.ProfileInformationActivity;
import com.evlalia.android.activity.webview.EvlaliaWebViewActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Invite friends, feedback, rules, the in-app browser and analytics, from the home menu and its screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MiscScreensTest {

    static {
        // Runs once at class load; the PATCH request below addresses this same port directly.
        backend.Backend.start(8089);
    }

    @org.junit.After
    public void endApp() throws Exception {
        // Runs after each test, so each test starts the app again.
        AppRun.endApp();
    }

    @Test
    public void inviteSharesTheInviteLinkThroughMessenger() throws Exception {
        // The token is used only to read the user's id, which the invite link must carry.
        String token = AppRun.logIn("tomasz@evlalia.example", "tomasz-secret");
        long id = me(token).get("id").getAsLong();
        // Messenger has to be installed before the invite screen opens and its button is tapped.
        installMessenger();
        Activity invite = openFromMenu(ResourceIds.llInvite);
        assertTrue(invite instanceof InviteFriendsActivity);
        AppRun.tap(invite.findViewById(ResourceIds.inviteButton));
        // getNextStartedActivity returns null when nothing was started; the last toast is put in
        // the failure message to show why.
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertNotNull("no share intent; toast: " + ShadowToast.getTextOfLatestToast(), share);
        assertEquals("com.facebook.orca", share.getPackage());
        String link = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getString("LINK");
        // The link embeds share_invite_url_base followed directly by the user's id, e.g. id 7
        // gives the base then 7.
        assertTrue(link, link.contains("&al=" + invite.getString(R.string.share_invite_url_base) + id));
    }

    @Test
    public void feedbackFromMenuIsStoredByTheBackend() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        Activity feedback = openFromMenu(ResourceIds.llFeedback);
        assertTrue(feedback instanceof FeedbackActivity);
        // nanoTime makes the message unique, so it can be picked out among earlier submissions to
        // the same form.
        String message = "Misc feedback " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText(message);
        AppRun.tap(feedback.findViewById(R.id.btnSendFeedback));
        assertEquals(feedback.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        JsonObject entry = null;
        for (JsonElement e : feedbackEntries()) {
            // Every stored response is scanned; if the message occurred more than once, the last
            // match is kept.
            if (message.equals(e.getAsJsonObject().get("entry.1502322989").getAsString())) entry = e.getAsJsonObject();
        }
        assertNotNull("the backend stores the message", entry);
        // The sender's email is stored with the message in the same response.
        assertEquals("anna@evlalia.example", entry.get("entry.465723455").getAsString());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        int before = feedbackEntries().size();
        Activity feedback = openFromMenu(ResourceIds.llFeedback);
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("   ");
        AppRun.tap(feedback.findViewById(R.id.btnSendFeedback));
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, feedbackEntries().size());
    }

    @Test
    public void termsLinkOfThePremiumScreenShowsTheTerms() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabLibrary));
        // The library tab's remove-ad entry opens the subscription screen.
        AppRun.tap(home.findViewById(R.id.fragment_learn_ll_remove_ad));
        Activity premium = AppRun.next();
        assertTrue(premium instanceof FlashcardSubscriptionActivity);
        AppRun.tap(premium.findViewById(R.id.btTermsPolicy));
        Activity rules = AppRun.next();
        assertTrue(rules instanceof RulesActivity);
        assertTrue(AppRun.shows(rules, rules.getString(R.string.terms_of_service)));
        WebView page = rules.findViewById(ResourceIds.webView);
        // The WebView loads the URL from the terms resource.
        assertEquals(rules.getString(R.string.terms_of_service_url), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void linkInABiographyOpensTheInAppBrowser() throws Exception {
        String token = AppRun.logIn("anna@evlalia.example", "anna-secret");
        long id = me(token).get("id").getAsLong();
        // A unique URL, so the assertions below can only match this biography.
        String url = "https://notes.example/anna-" + System.nanoTime();
        // the biography as another device sets it (HttpURLConnection knows no PATCH)
        java.net.http.HttpResponse<String> answer = java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create("http://127.0.0.1:8089/users/" + id))
                        .header("X-Auth-Token", token).header("Content-Type", "application/json")
                        .method("PATCH", java.net.http.HttpRequest.BodyPublishers.ofString("{\"biography\":\"My notes: " + url + "\"}")).build(),
                java.net.http.HttpResponse.BodyHandlers.ofString());
        // The response body is the failure message, shown if the status is not 200.
        assertEquals(answer.body(), 200, answer.statusCode());
        Activity profile = openFromMenu(ResourceIds.llMyProfile);
        assertTrue(profile instanceof ProfileInformationActivity);
        TextView bio = profile.findViewById(R.id.tvProfileBioExp);
        // The biography text is spanned, with exactly one clickable span expected, for the URL.
        ClickableSpan[] links = ((Spanned) bio.getText()).getSpans(0, bio.getText().length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calling the span's onClick directly does what a tap on the link would.
        links[0].onClick(bio);
        Activity browser = AppRun.next();
        assertTrue(browser instanceof EvlaliaWebViewActivity);
        assertTrue(AppRun.shows(browser, url));
        assertEquals(url, shadowOf((WebView) browser.findViewById(ResourceIds.webView)).getLastLoadedUrl());
    }

    @Test
    public void menuTapReachesAmplitudeAndFirebase() throws Exception {
        AppRun.logIn("anna@evlalia.example", "anna-secret");
        Application app = RuntimeEnvironment.getApplication();
        // Event counts are taken before the tap, so subList below checks only events logged by
        // this menu tap.
        int amplitudeBefore = Amplitude.getInstance().getLoggedEvents().size();
        int firebaseBefore = FirebaseAnalytics.getInstance(app).getLoggedEvents().size();
        openFromMenu(ResourceIds.llInvite);
        java.util.List<String> amplitude = Amplitude.getInstance().getLoggedEvents();
        java.util.List<String> firebase = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        assertTrue(amplitude.toString(), amplitude.subList(amplitudeBefore, amplitude.size()).contains("Click Invite Friends Menu"));
        // The two SDKs name the same event differently: spaces for Amplitude, underscores for
        // Firebase.
        assertTrue(firebase.toString(), firebase.subList(firebaseBefore, firebase.size()).contains("Click_Invite_Friends_Menu"));
    }

    // ---------------------------------------------------------------- helpers

    /** From the start: the home screen's More tab opens the menu drawer; taps the entry and returns the screen it opens. */
    private static Activity openFromMenu(int entry) {
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabMore));
        AppRun.tap(home.findViewById(entry));
        // AppRun.next returns the activity the menu entry started.
        return AppRun.next();
    }

    private static JsonObject me(String token) throws Exception {
        // No status check is made; substring(4) assumes a three-digit status followed by a space.
        return JsonParser.parseString(AppRun.backend("GET", "users/me", token, null).substring(4)).getAsJsonObject();
    }

    private static JsonArray feedbackEntries() throws Exception {
        // The form id comes from the app's resources, so the test reads the same form the app
        // posts to.
        String form = RuntimeEnvironment.getApplication().getString(R.string.feedback_form_id);
        // The form responses are read without a token.
        String answer = AppRun.backend("GET", "forms/d/e/" + form + "/responses", null, null);
        assertTrue(answer, answer.startsWith("200"));
        return JsonParser.parseString(answer.substring(4)).getAsJsonArray();
    }

    /**
     * What the device would hold: the Facebook SDK started by its manifest provider (Robolectric installs no
     * providers) and Messenger installed, with the platform-protocol versions it answers and its share activity.
     * An emulator build (brand "generic", debuggable app) is what the SDK accepts without Messenger's signature.
     */
    private static void installMessenger() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the SDK's init provider, whose creation starts the Facebook SDK as on a device.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        ShadowBuild.setBrand("generic");
        // Sets the debuggable flag on the app's own info, which, with the generic brand, the SDK
        // accepts in place of Messenger's signature.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        messenger.applicationInfo = new ApplicationInfo();
        messenger.applicationInfo.packageName = messenger.packageName;
        ProviderInfo versions = new ProviderInfo();
        versions.authority = "com.facebook.orca.provider.PlatformProvider";
        versions.packageName = messenger.packageName;
        // The provider points at MessengerVersions, so queries to Messenger's platform authority
        // reach that class.
        versions.name = MessengerVersions.class.getName();
        versions.applicationInfo = messenger.applicationInfo;
        messenger.providers = new ProviderInfo[] {versions};
        shadowOf(app.getPackageManager()).installPackage(messenger);
        // Creating the provider with this info registers it under the authority, so the SDK's
        // version query gets an answer.
        Robolectric.buildContentProvider(MessengerVersions.class).create(versions);
        ComponentName share = new ComponentName(messenger.packageName, "com.facebook.orca.PlatformActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The share activity with this action and default category lets the SDK's share intent
        // resolve to Messenger.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    /** Messenger's platform provider: the protocol versions it understands. */
    public static final class MessengerVersions extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same two version rows, whatever the uri, projection or
         * selection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor versions = new MatrixCursor(new String[] {"version"});
            versions.addRow(new Object[] {20171115});
            versions.addRow(new Object[] {20140204});
            return versions;
        }
        /**
         * The remaining operations do nothing; only query is used.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
