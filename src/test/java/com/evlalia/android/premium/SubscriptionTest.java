/*
 * Robolectric tests of the premium flow against the local backend. Each test registers a fresh
 * account, logs in and opens the Learn tab, then either opens the premium screen or starts the
 * quiz. The BillingClient test hooks decide which store products are owned; ownership is revoked
 * before every test. The backend's setPlan sets plan states the app cannot reach on its own.
 * Assertions read product rows and shown fragments from the UI, the learning plan the backend
 * returns at login, and a receipt check made as a second account.
 */
package com.evlalia.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.homescreen.fragments.TestYourKnowledgePopup;
import com.evlalia.android.activity.learning.FlashcardLearnActivity;
import com.evlalia.android.activity.learning.popup.ActivateFreeTrialPopup;
import com.evlalia.android.activity.learning.popup.FreeTrialExpiredPopup;
import com.evlalia.android.activity.subscription.FlashcardSubscriptionActivity;
import com.evlalia.android.activity.subscription.popup.PurchaseFailedPopup;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The premium screen, purchases and their receipts, the trial and the payment-required answer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubscriptionTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It is a long, so 365 * DAY is
     * computed in long arithmetic (31,536,000,000) without int overflow.
     */
    private static final long DAY = 86_400_000L;

    static {
        backend.Backend.start(8089);
    }

    @org.junit.Before
    public void nothingOwned() {
        // Ownership is revoked before each test so a product granted by an earlier test is not
        // seen by the next one.
        BillingClient.revokeForTest();
    }

    @org.junit.After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    @Test
    public void learnTabOpensPremiumScreenWithTheStoreProducts() throws Exception {
        AppRun.logIn(register(), "premium-pw");
        Activity premium = openPremium(learnTab());
        assertTrue(premium instanceof FlashcardSubscriptionActivity);
        assertRow(premium, R.id.subItem1, "3 months", "$ 9.99");
        assertRow(premium, R.id.subItem2, "1 year", "$ 29.99");
        assertRow(premium, R.id.subItem3, "Lifetime", "$ 59.99");
    }

    @Test
    public void storePurchaseRefusedByBackendEndsUnpaidWithFailurePopup() throws Exception {
        String email = register();
        AppRun.logIn(email, "premium-pw");
        Activity home = learnTab();
        // The product is granted before the premium screen opens, so the screen finds it already
        // owned and reports its receipt to the backend.
        String receipt = BillingClient.grantForTest("com.evlalia.threemonths");
        Activity premium = openPremium(home);
        // The period label shows the owned product's period, here the three-month one.
        assertEquals("3 months", ((TextView) premium.findViewById(R.id.labelPeriod)).getText().toString());
        PurchaseFailedPopup popup = shown(premium, PurchaseFailedPopup.class);
        assertNotNull("the failure popup shows", popup);
        assertTrue(popup.getDialog().isShowing());
        // The plan stays inactive because the backend refused the receipt.
        assertFalse(plan(email).get("active").getAsBoolean());
        // the receipt reached the backend, which keeps it for this account
        assertTrue(AppRun.backend("POST", "v2/payments/receipt/check", otherUser(), "{\"receipt\":\"" + receipt + "\"}").startsWith("409"));
    }

    @Test
    public void paidPathRegistersTheReceiptAndUnlocksContent() throws Exception {
        String email = register();
        AppRun.logIn(email, "premium-pw");
        Activity home = learnTab();
        // the test's own calls: the store owns the product, the backend holds the plan it can't verify itself
        String receipt = BillingClient.grantForTest("com.evlalia.twelvemonths");
        // The plan is set active with an expiry 365 days ahead, before the premium screen opens,
        // so the app finds it active after reporting the receipt.
        backend.Backend.start(8089).setPlan(email, true, new Date(System.currentTimeMillis() + 365 * DAY), false);
        Activity premium = openPremium(home);
        assertEquals("1 year", ((TextView) premium.findViewById(R.id.labelPeriod)).getText().toString());
        // With the plan active, no failure popup is shown.
        assertNull(shown(premium, PurchaseFailedPopup.class));
        assertTrue(AppRun.backend("POST", "v2/payments/receipt/check", otherUser(), "{\"receipt\":\"" + receipt + "\"}").startsWith("409"));
        // unlocked: back on the learn tab, its quiz of all questions (premium ones among them) opens
        Activity quiz = startQuiz(home);
        assertFalse(quiz.isFinishing());
        // Neither trial popup appears, so the premium questions were served instead of answered
        // with 402.
        assertNull(shown(quiz, ActivateFreeTrialPopup.class));
        assertNull(shown(quiz, FreeTrialExpiredPopup.class));
    }

    @Test
    public void trialRequestIsRefusedAndTheOfferShownAgain() throws Exception {
        String email = register();
        AppRun.logIn(email, "premium-pw");
        Activity quiz = startQuiz(learnTab());
        ActivateFreeTrialPopup offer = shown(quiz, ActivateFreeTrialPopup.class);
        assertNotNull("premium questions answer 402: the trial is offered", offer);
        // Tapping this view of the offer closes it and finishes the quiz, as the next two
        // assertions check.
        AppRun.tap(offer.requireView().findViewById(ResourceIds.idLowE));
        assertNull(shown(quiz, ActivateFreeTrialPopup.class));
        assertTrue(quiz.isFinishing());
        JsonObject plan = plan(email);
        assertFalse(plan.get("active").getAsBoolean());
        // The plan carries no trialActive key, so the trial was not granted.
        assertFalse(plan.has("trialActive"));
        // A new learn activity follows the finished quiz and offers the trial again.
        Activity again = AppRun.next();
        assertTrue(again instanceof FlashcardLearnActivity);
        assertNotNull(shown(again, ActivateFreeTrialPopup.class));
    }

    @Test
    public void paymentRequiredAfterAnExpiredTrialLeadsToPremiumScreen() throws Exception {
        String email = register();
        // what no app call can set: a trial that has ended
        backend.Backend.start(8089).setPlan(email, false, new Date(System.currentTimeMillis() - DAY), false);
        AppRun.logIn(email, "premium-pw");
        Activity quiz = startQuiz(learnTab());
        FreeTrialExpiredPopup expired = shown(quiz, FreeTrialExpiredPopup.class);
        assertNotNull("premium questions answer 402: the expired trial is shown", expired);
        // Tapping this view of the expired-trial popup leads to the premium screen, which is the
        // next activity.
        AppRun.tap(expired.requireView().findViewById(ResourceIds.idUpS));
        Activity premium = AppRun.next();
        assertTrue(premium instanceof FlashcardSubscriptionActivity);
        assertRow(premium, R.id.subItem2, "1 year", "$ 29.99");
        assertFalse(plan(email).get("active").getAsBoolean());
    }

    // ---------------------------------------------------------------- helpers

    /** Registers an account on the backend; returns its email (password premium-pw). */
    static String register() throws Exception {
        // System.nanoTime makes each email unique, so repeated runs against the same backend don't
        // clash with accounts it already has.
        String email = "premium" + System.nanoTime() + "@evlalia.example";
        String answer = AppRun.backend("POST", "registration", null,
                "{\"name\":\"Pre Mium\",\"email\":\"" + email + "\",\"password\":\"premium-pw\"}");
        assertTrue(answer, answer.startsWith("200"));
        return email;
    }

    private static String otherUser() throws Exception {
        // Logs in a fixed second account and returns its token, taken from the JSON after the
        // four-character status prefix. A receipt check made as this account shows whether a
        // receipt is tied to the first one.
        String answer = AppRun.backend("POST", "login", null, "{\"email\":\"tomasz@evlalia.example\",\"password\":\"tomasz-secret\"}");
        return JsonParser.parseString(answer.substring(4)).getAsJsonObject().get("token").getAsString();
    }

    /** The account's learning plan as the backend keeps it. */
    static JsonObject plan(String email) throws Exception {
        String login = AppRun.backend("POST", "login", null, "{\"email\":\"" + email + "\",\"password\":\"premium-pw\"}");
        // The plan sits at payments.learning in the login reply, so it is read by logging in again
        // rather than through the app.
        return JsonParser.parseString(login.substring(4)).getAsJsonObject().getAsJsonObject("payments").getAsJsonObject("learning");
    }

    /** From the start: the home screen with its Learn tab shown. */
    static Activity learnTab() {
        Activity home = AppRun.start();
        AppRun.tap(home.findViewById(R.id.ivTabLibrary));
        return home;
    }

    /** The Learn tab's "get full access" entry opens the premium screen. */
    static Activity openPremium(Activity home) {
        AppRun.tap(home.findViewById(R.id.fragment_learn_ll_remove_ad));
        Activity premium = AppRun.next();
        // The app is settled before returning so callers assert on the premium screen after its
        // pending work has run.
        AppRun.settle();
        return premium;
    }

    /** The Learn tab's "test your knowledge" popup starts the quiz of all questions. */
    static Activity startQuiz(Activity home) {
        TestYourKnowledgePopup popup = shown(home, TestYourKnowledgePopup.class);
        assertNotNull("the learn tab offers the quiz", popup);
        AppRun.tap(popup.requireView().findViewById(ResourceIds.startButton));
        Activity quiz = AppRun.next();
        AppRun.settle();
        return quiz;
    }

    static <T extends Fragment> T shown(Activity activity, Class<T> cls) {
        // The activity must be a FragmentActivity. The result is null when no added fragment of
        // the class exists anywhere in its fragment tree.
        return find(((FragmentActivity) activity).getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            // The search is depth-first: each fragment is matched only if added, and its child
            // fragments are searched before its next sibling.
            if (cls.isInstance(f) && f.isAdded()) return cls.cast(f);
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    private static void assertRow(Activity premium, int row, String period, String price) {
        String texts = texts(premium.findViewById(row));
        // The bars force a whole-text match. Without them, "$ 9.99" would also match a row showing
        // "$ 19.99".
        assertTrue(texts, texts.contains("|" + period + "|") && texts.contains("|" + price + "|"));
    }

    private static String texts(View v) {
        // A TextView, including subclasses such as Button, contributes only its own text between
        // bars; other groups concatenate their children's texts.
        if (v instanceof TextView) return "|" + ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }
}
