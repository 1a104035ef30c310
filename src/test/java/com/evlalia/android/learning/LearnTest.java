/*
 * Robolectric tests drive the app's learning screens through AppRun and check each outcome twice:
 * once in the views and once in the backend's JSON. Most tests follow the same path. They register
 * a fresh user on the backend and store its token in the app's preferences, optionally pick a top
 * learning category, then start the app on the learn tab and tap through sections, subject rows
 * and cards. The helpers at the end find views by walking the whole decor view tree, and they read
 * backend replies as a status followed by a JSON body. The looper runs in PAUSED mode, so work
 * queued by a tap waits until AppRun moves it along.
 */
package com.evlalia.android.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evlalia.android.AppRun;
import com.evlalia.android.R;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.homescreen.fragments.TestYourKnowledgePopup;
import com.evlalia.android.activity.learning.FlashcardLearnActivity;
import com.evlalia.android.activity.learning.ProfileLevelActivity;
import com.evlalia.android.activity.learning.flashcardlist.FlashcardAdapter;
import com.evlalia.android.activity.learning.popup.ActivateFreeTrialPopup;
import com.evlalia.android.activity.learning.popup.GainedFirstPointsPopup;
import com.evlalia.android.activity.learning.progress.MyProgressActivity;
import com.evlalia.android.activity.ranking.RankUpActivity;
import com.evlalia.android.activity.subscription.FlashcardSubscriptionActivity;
import com.evlalia.android.activity.welcome.FlashcardWelcomeActivity;
import com.evlalia.android.activity.welcome.PremiumWelcomeActivity;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;
import com.evlalia.android.data.db.model.FlashcardItem;
import com.evlalia.android.data.db.model.FlashcardSubjectModel;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

/** Learning: the learn tab, flashcards, quizzes, progress, levels, welcome flows and the premium lock. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LearnTest {

    static {
        // The static initialiser runs once, when the class loads, so the backend is started before
        // the first test. Later calls to start(8089) use the object it returns to change data on
        // the server side, such as adding points or setting a plan.
        backend.Backend.start(8089);
    }

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @org.junit.After
    public void endApp() throws Exception {
        AppRun.endApp();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void learnTabListsSubjectsWithTheirProgress() throws Exception {
        String token = user("Lia Lister", true);
        // One learned card and one unlearned card in the Upper limb subject; the backend check at
        // the end of the test expects exactly one right and one wrong answer there.
        answerCard(token, 1001, true);
        answerCard(token, 1002, false);
        Activity home = learnTab();
        // The back stack size is taken before tapping the tab that is already selected, and it
        // must be the same afterwards, so the repeated tap pushes no fragment.
        int entries = ((FragmentActivity) home).getSupportFragmentManager().getBackStackEntryCount();
        AppRun.tap(home.findViewById(R.id.ivTabLibrary));
        assertEquals(entries, ((FragmentActivity) home).getSupportFragmentManager().getBackStackEntryCount());
        View flashcards = home.findViewById(R.id.learn_flashcard);
        assertNotNull(AppRun.withText(flashcards, "10"));
        assertNotNull(AppRun.withText(home.findViewById(R.id.learn_mcq), "5"));
        AppRun.tap(home.findViewById(R.id.tvLevelText));
        // The single learned card leaves the level panel at 1 point; the unlearned one adds
        // nothing.
        assertEquals(home.getString(R.string.current_points, 1), text(home, R.id.tvCurrentPoints));

        AppRun.tap(flashcards);
        // A subject's count is the sum of its subcategories: Anatomy shows 5, which is Upper
        // limb's 3 plus Heart's 2.
        assertEquals("5", text(row(home, "Anatomy"), R.id.flashcardsCount));
        assertEquals("4", text(row(home, "Pharmacology"), R.id.flashcardsCount));
        tapRow(home, "Anatomy");
        assertEquals("3", text(row(home, "Upper limb"), R.id.flashcardsCount));
        assertEquals("2", text(row(home, "Heart"), R.id.flashcardsCount));
        // Inside a subject where answers are already saved, the subject button shows the
        // continue-learning text.
        assertEquals(home.getString(R.string.flashcards_continue_learning),
                ((TextView) shown(home, R.id.flashcardSubjectButton)).getText().toString());
        // The same two answers, read back from the backend's category tree, must show as one right
        // and one wrong under Upper limb, which is subcategory 0 of category 100.
        JsonObject anatomy = json(AppRun.backend("GET", "v2/learning/categories/100?type=flashcard", token, null));
        JsonObject upperLimb = anatomy.getAsJsonArray("subcategories").get(0).getAsJsonObject();
        assertEquals("Upper limb", upperLimb.get("name").getAsString());
        assertEquals(1, upperLimb.getAsJsonObject("flashcardsInfo").get("rightAnswers").getAsInt());
        assertEquals(1, upperLimb.getAsJsonObject("flashcardsInfo").get("wrongAnswers").getAsInt());
    }

    @Test
    public void learnASetOfFlashcardsThenRetakeTheIncorrectOne() throws Exception {
        String token = user("Fiona Flipper", true);
        Activity learn = startSubject(learnTab(), R.id.learn_flashcard, "Anatomy", "Upper limb");
        assertTrue(learn instanceof FlashcardLearnActivity);
        // The counter starts at card 1 of the three Upper limb cards.
        assertEquals("1/3", text(learn, R.id.mcqProgressCount));

        View card = card(learn, "Which nerve supplies the deltoid muscle?");
        // Tapping the container flips the card: afterwards the front is fully transparent, and the
        // back carries the answer buttons.
        AppRun.tap(card.findViewById(R.id.flashcardContainer));
        assertEquals(0f, card.findViewById(R.id.flashcardFront).getAlpha(), 0.01f);
        View back = card.findViewById(R.id.flashcardBack);
        assertEquals("The axillary nerve (C5-C6).", text(back, R.id.flashcardText));
        AppRun.tap(back.findViewById(R.id.flashcardAnswerButtonCorrect));

        card = card(learn, "Which nerve is injured in 'wrist drop'?");
        AppRun.tap(card.findViewById(R.id.flashcardFront).findViewById(R.id.flashcardAddToFavourite));
        // The row is looked up again after the favourite tap, so the drawable check reads the view
        // as it is drawn now.
        card = card(learn, "Which nerve is injured in 'wrist drop'?");
        // getCreatedFromResId compares the drawable by the resource it was loaded from, which
        // confirms the star changed to the favourite icon.
        assertEquals(R.drawable.ic_star_green_new, shadowOf(((android.widget.ImageView) card.findViewById(R.id.flashcardFront)
                .findViewById(R.id.flashcardAddToFavourite)).getDrawable()).getCreatedFromResId());
        AppRun.tap(card.findViewById(R.id.flashcardContainer));
        AppRun.tap(card.findViewById(R.id.flashcardBack).findViewById(R.id.flashcardAnswerButtonWrong));

        card = card(learn, "Which nerve passes through the carpal tunnel?");
        AppRun.tap(card.findViewById(R.id.flashcardContainer));
        AppRun.tap(card.findViewById(R.id.flashcardBack).findViewById(R.id.flashcardAnswerButtonCorrect));

        // Two right answers out of three give 2/3, about 66.7, which the screen shows rounded as
        // "67 %".
        assertEquals("67 %", text(learn, R.id.learnScorePercentage));
        JsonArray cards = json(AppRun.backend("GET", "v2/learning/flashcards?category=101", token, null)).getAsJsonArray("content");
        // Per card in backend order: the first and third were marked learned, and only the second
        // was starred.
        assertEquals("[true, false, true]", field(cards, "learned").toString());
        assertEquals("[false, true, false]", field(cards, "favourite").toString());
        // Each of the two right cards added one point.
        assertEquals(2, json(AppRun.backend("GET", "v2/learning/profile", token, null)).get("collectedPoints").getAsInt());

        // The retake keeps only the card answered wrong, so the counter restarts at "1/1" and the
        // first card is gone from the screen.
        AppRun.tap(shown(learn, R.id.learnRetakeButton));
        assertEquals("1/1", text(learn, R.id.mcqProgressCount));
        assertNotNull(AppRun.withText(learn.getWindow().getDecorView(), "Which nerve is injured in 'wrist drop'?"));
        assertNull(AppRun.withText(learn.getWindow().getDecorView(), "Which nerve supplies the deltoid muscle?"));
    }

    @Test
    public void quizShowsARightAndAWrongAnswerAndTheLevelScreenThePoints() throws Exception {
        String token = user("Quentin Quizzer", true);
        Activity learn = startSubject(learnTab(), R.id.learn_mcq, "Anatomy");
        // The expected colours are resolved from the theme so that they can be compared with the
        // text colour of each answer row.
        int right = ContextCompat.getColor(learn, R.color.v2_mcq_correct_answer);
        int wrong = ContextCompat.getColor(learn, R.color.v2_mcq_wrong_answer);

        AppRun.tap(choice(learn, "Long thoracic nerve"));
        // A right choice turns its own text the right-answer colour and reveals the explanation
        // text.
        assertEquals(right, choiceText(learn, "Long thoracic nerve").getCurrentTextColor());
        assertTrue(AppRun.shows(learn, "serratus anterior"));
        // Tapping the question card of the answered item brings up the second question, whose
        // choices are read next.
        AppRun.tap(item(choice(learn, "Long thoracic nerve")).findViewById(R.id.mcqCard));

        // Both rows are captured before the click, because choiceText finds only shown views, and
        // these rows stop being shown once the score replaces them.
        TextView wrongChoice = choiceText(learn, "Left ventricle");
        TextView rightChoice = choiceText(learn, "Right ventricle");
        // A direct performClick lets the colours be read before AppRun.settle runs the queued work
        // that swaps in the score.
        choice(learn, "Left ventricle").performClick();
        // the last answer: the rows show it at once, then the score takes their place
        assertEquals(wrong, wrongChoice.getCurrentTextColor());
        assertEquals(right, rightChoice.getCurrentTextColor());
        AppRun.settle();
        // One right answer out of two questions gives 50 %.
        assertEquals("50 %", text(learn, R.id.learnScorePercentage));

        JsonArray questions = json(AppRun.backend("GET", "v2/learning/mcq?category=100", token, null)).getAsJsonArray("content");
        // The backend keeps one flag per question, in order: the first question right, the second
        // wrong.
        assertEquals("[true, false]", field(questions, "correctAnswer").toString());
        assertEquals(2, json(AppRun.backend("GET", "v2/learning/profile", token, null)).get("collectedPoints").getAsInt());

        // Finishing the quiz opens the level screen; with 2 points the player is still at level 0.
        Activity level = AppRun.next();
        assertTrue(level instanceof ProfileLevelActivity);
        // the level bar counted the 2 new points up from 0
        assertEquals("2", text(level, R.id.tvCurrentPoints));
        assertEquals(level.getString(R.string.level, 0), text(level, R.id.tvLevelText));
    }

    @Test
    public void resetStartsTheSubjectOver() throws Exception {
        String token = user("Rosa Restart", true);
        answerCard(token, 1001, true);
        answerCard(token, 1002, false);
        Activity home = learnTab();
        AppRun.tap(home.findViewById(R.id.learn_flashcard));
        tapRow(home, "Anatomy");
        tapRow(home, "Upper limb");
        // The start-over button is shown only because the subject already has answers; tapping it
        // opens the learn screen directly.
        AppRun.tap(shown(home, R.id.flashcardStartOver));
        Activity learn = AppRun.next();
        assertEquals("1/3", text(learn, R.id.mcqProgressCount));
        assertNotNull(card(learn, "Which nerve supplies the deltoid muscle?"));
        JsonArray cards = json(AppRun.backend("GET", "v2/learning/flashcards?category=101", token, null)).getAsJsonArray("content");
        // After the reset, every card in category 101 has a null learned flag, the same as a card
        // that was never answered.
        assertEquals("[null, null, null]", field(cards, "learned").toString());
    }

    @Test
    public void aSecondPassShowsTheAnsweredCardsFirstThenOneNewCardAtATime() throws Exception {
        String token = user("Sven Second", true);
        // Two Heart cards are answered before the app starts, one wrong and one right; the three
        // Upper limb cards are still new.
        answerCard(token, 1004, false);
        answerCard(token, 1005, true);
        Activity learn = startSubject(learnTab(), R.id.learn_flashcard, "Anatomy");
        assertEquals("3/5", text(learn, R.id.mcqProgressCount));
        // The null at the end marks that no card follows the third one, so the loop's look-ahead
        // check stops there.
        String[] open = {"Which nerve supplies the deltoid muscle?", "Which nerve is injured in 'wrist drop'?",
                "Which nerve passes through the carpal tunnel?", null};
        for (int i = 0; i < 3; i++) {
            // The next new card must not be on screen yet; it appears only after the current card
            // is answered.
            if (open[i + 1] != null) assertNull(AppRun.withText(learn.getWindow().getDecorView(), open[i + 1]));
            View card = card(learn, open[i]);
            AppRun.tap(card.findViewById(R.id.flashcardContainer));
            AppRun.tap(card.findViewById(R.id.flashcardBack).findViewById(R.id.flashcardAnswerButtonCorrect));
        }
        // Four right answers out of five give 80 %: the three new cards plus the earlier right
        // Heart card, while the earlier wrong Heart card counts against.
        assertEquals("80 %", text(learn, R.id.learnScorePercentage));

        // the subject's MCQs: the answered Heart question first, then the new one
        answerMcq(token, 2002, "Left ventricle");
        learn = startSubject(learnTab(), R.id.learn_mcq, "Anatomy");
        // Both Anatomy questions are in the set, and the counter reads 2/2.
        assertEquals("2/2", text(learn, R.id.mcqProgressCount));
        AppRun.tap(choice(learn, "Long thoracic nerve"));
        // The new right answer plus the earlier wrong one give one right out of two, which is 50
        // %.
        assertEquals("50 %", text(learn, R.id.learnScorePercentage));
        JsonArray questions = json(AppRun.backend("GET", "v2/learning/mcq?category=100", token, null)).getAsJsonArray("content");
        assertEquals("[true, false]", field(questions, "correctAnswer").toString());
    }

    @Test
    public void freeUserGetsOneCardAndOneQuestionOfAPremiumSubject() throws Exception {
        user("Frank Free", true);
        Activity learn = startSubject(learnTab(), R.id.learn_flashcard, "Physiology");
        // Without a plan, Physiology offers a single card and a single question, each counted as
        // 1/1.
        assertEquals("1/1", text(learn, R.id.mcqProgressCount));
        assertNotNull(card(learn, "Where is most filtered sodium reabsorbed?"));
        learn = startSubject(learnTab(), R.id.learn_mcq, "Physiology");
        assertEquals("1/1", text(learn, R.id.mcqProgressCount));
        assertNotNull(choice(learn, "ADH"));
    }

    @Test
    public void myProgressChartsChangeAfterLearning() throws Exception {
        String token = user("Paula Progress", true);
        Activity home = learnTab();
        AppRun.tap(home.findViewById(R.id.ivProfileAvatar));
        Activity before = AppRun.next();
        assertTrue(before instanceof MyProgressActivity);
        // Before any answer, My Progress shows its empty layout.
        assertTrue(shown(before, R.id.emptyProgressLayout) != null);

        answerCard(token, 1001, true);
        answerCard(token, 1002, false);
        answerMcq(token, 2001, "Long thoracic nerve");
        AppRun.tap(home.findViewById(R.id.ivProfileAvatar));
        Activity after = AppRun.next();
        assertNull(shown(after, R.id.emptyProgressLayout));
        // The overall figure 3 is the flashcard figure 2 plus the MCQ figure 1.
        assertEquals("3", text(after, R.id.tvOverallPoints));
        assertEquals("2", text(after, R.id.tvFlashcardPoints));
        assertEquals("1", text(after, R.id.tvMCQsPoints));
        BarChart chart = after.findViewById(R.id.chBarChart);
        // The bar chart at first sums to the overall 3; after the MCQ label is tapped it sums to
        // 1, so that label filters the chart to MCQs.
        assertEquals(3f, sum(chart), 0.01f);
        AppRun.tap(after.findViewById(R.id.tvMCQsLabel));
        assertEquals(1f, sum(chart), 0.01f);
        JsonObject stats = json(AppRun.backend("GET", "v2/learning/profile/stats", token, null));
        // The stats endpoint records the one wrong flashcard answer.
        assertEquals(1, stats.getAsJsonObject("flashcards").getAsJsonObject("answers").getAsJsonObject("sum").get("wrong").getAsInt());
    }

    @Test
    public void rankUpScreenAfterTheAnswerThatCrossesTheFirstRank() throws Exception {
        // The account is logged in rather than registered; its backend state decides which rank
        // one right answer crosses.
        String token = AppRun.logIn("ranga@evlalia.example", "ranga-secret");
        // Setting a top category keeps the home screen from opening the welcome flow.
        AppRun.backend("PUT", "v2/learning/profile", token, "{\"topLearningCategoryId\":100}");
        Activity learn = startSubject(learnTab(), R.id.learn_mcq, "Anatomy", "Upper limb");
        AppRun.tap(choice(learn, "Long thoracic nerve"));
        // The level screen comes first, and the rank-up screen opens after it.
        Activity level = AppRun.next();
        assertTrue(level instanceof ProfileLevelActivity);
        Activity rankUp = AppRun.next();
        assertTrue(rankUp instanceof RankUpActivity);
        assertEquals(1, ((ProgressBar) rankUp.findViewById(R.id.pbStarProgress)).getProgress());
        assertEquals("99", text(rankUp, R.id.tvPointsLeft));
        // The token is read from the preferences the app holds at this point, instead of reusing
        // the value returned by logIn.
        token = new AppPreferences(new PreferenceStore(rankUp)).getLoginToken();
        assertEquals(51, json(AppRun.backend("GET", "users/me", token, null)).get("alltimeRankingPoints").getAsInt());
    }

    @Test
    public void rankUpScreenAfterTheAnswerThatCrossesTheLastRankLeavesNoPoints() throws Exception {
        // With 9999 earlier points, one more answer passes the last rank: nothing is left to
        // reach, and the star bar is full.
        levelScreenAfterOneAnswer("Lena Legend", 9999);
        Activity rankUp = AppRun.next();
        assertTrue(rankUp instanceof RankUpActivity);
        assertEquals("0", text(rankUp, R.id.tvPointsLeft));
        assertEquals(100, ((ProgressBar) rankUp.findViewById(R.id.pbStarProgress)).getProgress());
    }

    @Test
    public void levelScreenPastTheLastLevelEndsWithDone() throws Exception {
        // 2100 earlier points put one answer past the last level; settle lets the level screen
        // finish before the Done button is looked for.
        Activity level = levelScreenAfterOneAnswer("Tara Top", 2100);
        AppRun.settle();
        assertNotNull("Done shown", shown(level, R.id.btnDone));
    }

    /** A user who earned the given points long before answers one MCQ right; returns the level screen it opens. */
    private static Activity levelScreenAfterOneAnswer(String name, long points) throws Exception {
        // System.nanoTime makes the address unique, so every call registers a new account.
        String email = "points" + System.nanoTime() + "@evlalia.example";
        user(name, true, email);
        // The points are added on the backend before the app logs in with the new account.
        backend.Backend.start(8089).addPoints(email, points);
        AppRun.logIn(email, "learn-secret");
        Activity learn = startSubject(learnTab(), R.id.learn_mcq, "Anatomy", "Upper limb");
        // frames only as the clock moves, so an animation that never ends cannot hold up the looper
        ShadowChoreographer.setPaused(true);
        AppRun.tap(choice(learn, "Long thoracic nerve"));
        Activity level = AppRun.next();
        assertTrue(level instanceof ProfileLevelActivity);
        return level;
    }

    @Test
    public void restartAfterRetakingWithNothingIncorrectKeepsTheCards() {
        // The adapter is tested directly with two cards, both answered right, so none of them
        // counts as incorrect.
        FlashcardSubjectModel subject = new FlashcardSubjectModel(101, "Upper limb", 1, false, null, null, null);
        List<FlashcardItem> cards = new ArrayList<>();
        for (long id = 1001; id <= 1002; id++) {
            FlashcardItem card = new FlashcardItem(id, "question " + id, "answer " + id, false, new AtomicBoolean(true), subject);
            card.setHasCorrectAnswer(true);
            cards.add(card);
        }
        FlashcardAdapter adapter = new FlashcardAdapter();
        adapter.setItems(cards);
        // Entering selection mode and then clearing the selection must keep both cards in the
        // adapter.
        adapter.setSelectionMode(true);
        adapter.clearSelection();
        assertEquals(2, adapter.getItems().size());
    }

    @Test
    public void fiveRightAnswersOfTheTestYourKnowledgeQuizBringTheFirstPointsPopup() throws Exception {
        String email = "first" + System.nanoTime() + "@evlalia.example";
        String token = user("Frida First", true, email);
        // The plan is set on the backend before the login, so the app's session starts with it.
        backend.Backend.start(8089).setPlan(email, true, null, null);
        AppRun.logIn(email, "learn-secret");
        Activity home = learnTab();
        // The learn tab shows the quiz invitation as a fragment tagged with its simple class name.
        TestYourKnowledgePopup popup = (TestYourKnowledgePopup) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(TestYourKnowledgePopup.class.getSimpleName());
        assertNotNull(popup);
        AppRun.tap(popup.requireView().findViewById(R.id.startButton));
        Activity quiz = AppRun.next();
        assertTrue(quiz instanceof FlashcardLearnActivity);
        // One backend page of up to 100 quiz questions supplies their texts and their right
        // choices.
        JsonArray all = json(AppRun.backend("GET", "v2/learning/mcq?type=quiz&size=100", token, null)).getAsJsonArray("content");
        // Each round answers one question. It scans every question and keeps the last one whose
        // text is on screen and which the backend does not yet mark as answered.
        for (int i = 0; i < all.size(); i++) {
            View question = null;
            for (JsonElement q : all) {
                View v = AppRun.withText(quiz.getWindow().getDecorView(), q.getAsJsonObject().get("contents").getAsString());
                if (v != null && answered(token, q) == null) question = rightChoice(quiz, q);
            }
            // When no such question is found, the view tree is printed before the assertion fails,
            // to help diagnose the failure.
            if (question == null) dump("question " + i, quiz);
            assertNotNull("question " + i, question);
            AppRun.tap(question);
            // The question card of the answered item is tapped to move on to the next question.
            AppRun.tap(item(question).findViewById(R.id.mcqCard));
        }
        GainedFirstPointsPopup first = null;
        // The popup is found by its type among the quiz screen's fragments, not by a tag.
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) quiz).getSupportFragmentManager().getFragments())
            if (f instanceof GainedFirstPointsPopup) first = (GainedFirstPointsPopup) f;
        assertNotNull(first);
        // After all quiz answers the profile holds 11 points.
        assertEquals(11, json(AppRun.backend("GET", "v2/learning/profile", token, null)).get("collectedPoints").getAsInt());
    }

    @Test
    public void newUserPicksASubjectOnTheFlashcardWelcome() throws Exception {
        // A user without a chosen subject is sent to the flashcard welcome screen at start.
        String token = user("Wanda Welcome", false);
        AppRun.start();
        Activity welcome = AppRun.next();
        assertTrue(welcome instanceof FlashcardWelcomeActivity);
        AppRun.tap(welcome.findViewById(R.id.flashcardButton));
        tapRow(welcome, "Pharmacology");
        AppRun.tap(welcome.findViewById(R.id.selectSubjectButton));
        // After a subject is selected, the big title shows it, and the backend records category
        // 200 as the last top category.
        assertEquals("Pharmacology", text(welcome, R.id.flashcardBigIconTitle));
        JsonObject profile = json(AppRun.backend("GET", "v2/learning/profile", token, null));
        assertEquals(200, profile.getAsJsonObject("lastTopLearningCategory").get("id").getAsInt());
        // A second tap on the same button finishes the welcome activity.
        AppRun.tap(welcome.findViewById(R.id.flashcardButton));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void newUserWithAPlanIsWelcomedToPremiumAndLandsOnTheLearnTab() throws Exception {
        AppRun.start();
        Activity login = AppRun.next();
        AppRun.tap(login.findViewById(R.id.btLoginWelcomeSignUp));
        String email = "premium" + System.nanoTime() + "@evlalia.example";
        ((EditText) login.findViewById(R.id.etName)).setText("Pia Premium");
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText("learn-secret");
        ((SwitchCompat) login.findViewById(R.id.swRulesAccepted)).setChecked(true);
        // Sign-up goes through the UI; the next screen asks for an occupation.
        AppRun.tap(login.findViewById(R.id.btSignUp));
        // the plan bought on another device (no app call here can grant one)
        assertTrue(backend.Backend.start(8089).setPlan(email, true, null, null));
        // The label text is climbed to its occupation row, so the tap reaches the row and not just
        // the label.
        View occupation = AppRun.withText(login.getWindow().getDecorView(), "Medical Student");
        while (occupation.getId() != R.id.llOccupation) occupation = (View) occupation.getParent();
        AppRun.tap(occupation);
        AppRun.tap(login.findViewById(R.id.btConfirm));

        Activity welcome = AppRun.next();
        assertTrue(welcome instanceof PremiumWelcomeActivity);
        AppRun.tap(welcome.findViewById(R.id.startButton));
        Activity home = AppRun.next();
        assertTrue(home instanceof HomeActivity);
        // A user with a plan sees the lifetime-access text, and the remove-ads area is not shown.
        assertEquals(home.getString(R.string.life_time_access), text(home, R.id.tvProfilePlan));
        assertNull(shown(home, R.id.fragment_learn_ll_remove_ad));
        String token = new AppPreferences(new PreferenceStore(home)).getLoginToken();
        // The "Medical Student" label is stored on the backend as a value containing
        // "Medical_Student".
        assertTrue(json(AppRun.backend("GET", "users/me", token, null)).get("occupation").getAsString().contains("Medical_Student"));
    }

    @Test
    public void unpaidUserMeetsTheLockOnTheQuizAndIsLedToTheSubscription() throws Exception {
        String token = user("Ulla Unpaid", true);
        Activity home = learnTab();
        TestYourKnowledgePopup popup = (TestYourKnowledgePopup) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(TestYourKnowledgePopup.class.getSimpleName());
        AppRun.tap(popup.requireView().findViewById(R.id.startButton));
        // Without a plan, the quiz screen opens with a free-trial lock fragment on top.
        FragmentActivity quiz = (FragmentActivity) AppRun.next();
        ActivateFreeTrialPopup lock = null;
        for (androidx.fragment.app.Fragment f : quiz.getSupportFragmentManager().getFragments())
            if (f instanceof ActivateFreeTrialPopup) lock = (ActivateFreeTrialPopup) f;
        assertNotNull(lock);
        assertTrue(AppRun.withText(lock.requireView(), quiz.getString(R.string.layouts_c_activate_trial_title)) != null);
        AppRun.tap(lock.requireView().findViewById(R.id.popupCloseButton));
        // Closing the lock starts the subscription screen; Robolectric's record of started intents
        // shows which activity was asked for.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlashcardSubscriptionActivity.class.getName(), next.getComponent().getClassName());
        JsonObject learning = json(AppRun.backend("GET", "users/me", token, null)).getAsJsonObject("payments").getAsJsonObject("learning");
        assertEquals(false, learning.get("active").getAsBoolean());
        // The lock leaves the plan inactive and the points at 0.
        assertEquals(0, json(AppRun.backend("GET", "v2/learning/profile", token, null)).get("collectedPoints").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    /** Registers a fresh user on the backend and keeps the login as the login screen leaves it. */
    private static String user(String name, boolean subjectChosen) throws Exception {
        // The default address is made unique with System.nanoTime.
        return user(name, subjectChosen, "learn" + System.nanoTime() + "@evlalia.example");
    }

    private static String user(String name, boolean subjectChosen, String email) throws Exception {
        // The name and email are put into the JSON without escaping, so they must contain no quote
        // or backslash.
        String reply = AppRun.backend("POST", "registration", null,
                "{\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"learn-secret\"}");
        // Registration must answer exactly 200, which is stricter than the check in json(), where
        // any 2xx reply passes.
        assertTrue(reply, reply.startsWith("200"));
        // The first four characters are the status and a separator; the JSON body follows them.
        String json = reply.substring(4);
        String token = JsonParser.parseString(json).getAsJsonObject().get("token").getAsString();
        // The token and login data are stored in the application's preferences before any activity
        // starts.
        AppPreferences preferences = new AppPreferences(new PreferenceStore(RuntimeEnvironment.getApplication()));
        preferences.setLoginToken(token);
        preferences.setLoginData(json);
        // a subject chosen before (on the welcome screen): the home screen does not open the welcome again
        if (subjectChosen) AppRun.backend("PUT", "v2/learning/profile", token, "{\"topLearningCategoryId\":100}");
        return token;
    }

    private static Activity learnTab() {
        // The assertion fails if start lands anywhere but home, for example on the welcome screen
        // of a user with no chosen subject.
        Activity home = AppRun.start();
        assertTrue(home instanceof HomeActivity);
        AppRun.tap(home.findViewById(R.id.ivTabLibrary));
        return home;
    }

    /** From the learn tab: a section (flashcards or MCQs), the subject rows, then the start button. */
    private static Activity startSubject(Activity home, int section, String... rows) {
        // Each row is tapped in order, so each one must be on screen after the tap before it.
        AppRun.tap(home.findViewById(section));
        for (String r : rows) tapRow(home, r);
        // When several start buttons are shown, shown() picks the last one in the tree; next
        // returns the activity it opened.
        AppRun.tap(shown(home, R.id.flashcardSubjectButton));
        return AppRun.next();
    }

    private static void answerCard(String token, long id, boolean learned) throws Exception {
        // The learned flag is written into the body as a raw JSON boolean, and any 2xx reply is
        // accepted.
        String reply = AppRun.backend("PUT", "v2/learning/flashcards/" + id + "/answer", token, "{\"learned\":" + learned + "}");
        assertTrue(reply, reply.startsWith("2"));
    }

    private static void answerMcq(String token, long id, String choice) throws Exception {
        // Only the questions of category 100 are searched, and the choice is matched by its exact
        // description.
        JsonArray all = json(AppRun.backend("GET", "v2/learning/mcq?category=100", token, null)).getAsJsonArray("content");
        for (JsonElement q : all)
            if (q.getAsJsonObject().get("id").getAsLong() == id)
                for (JsonElement c : q.getAsJsonObject().getAsJsonArray("choices"))
                    if (c.getAsJsonObject().get("description").getAsString().equals(choice)) {
                        String reply = AppRun.backend("PUT", "v2/learning/mcq/" + id + "/answer", token,
                                "{\"selectedChoiceIds\":[" + c.getAsJsonObject().get("id").getAsLong() + "]}");
                        assertTrue(reply, reply.startsWith("2"));
                        return;
                    }
        // This is reached only when no question with that id has a choice with that text.
        throw new AssertionError("no choice " + choice);
    }

    private static Boolean answered(String token, JsonElement q) throws Exception {
        // The lookup reads a single page of up to 100 questions; an id that is not on that page
        // reads as null.
        JsonArray all = json(AppRun.backend("GET", "v2/learning/mcq?size=100", token, null)).getAsJsonArray("content");
        for (JsonElement o : all)
            if (o.getAsJsonObject().get("id").getAsLong() == q.getAsJsonObject().get("id").getAsLong())
                return o.getAsJsonObject().get("answered").getAsBoolean() ? Boolean.TRUE : null;
        return null;
    }

    /** The row of a shown question for one of its right choices. */
    private static View rightChoice(Activity a, JsonElement q) {
        // The first choice marked correct, in JSON order, is used; choice() fails if its text is
        // not on screen.
        for (JsonElement c : q.getAsJsonObject().getAsJsonArray("choices"))
            if (c.getAsJsonObject().get("correct").getAsBoolean()) return choice(a, c.getAsJsonObject().get("description").getAsString());
        throw new AssertionError("no right choice");
    }

    private static JsonObject json(String reply) {
        // Any 2xx status passes; the body after the first four characters must be a JSON object.
        assertTrue(reply, reply.startsWith("2"));
        return JsonParser.parseString(reply.substring(4)).getAsJsonObject();
    }

    private static List<Object> field(JsonArray items, String name) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(name);
            // A missing or JSON-null field becomes null and anything else is read as a boolean, so
            // the list prints as, for example, "[null, true]".
            out.add(v == null || v.isJsonNull() ? null : v.getAsBoolean());
        }
        return out;
    }

    /**
     * The sum adds up the height of every bar in every data set: three bars of 1 give 3.
     */
    private static float sum(BarChart chart) {
        float total = 0;
        for (com.github.mikephil.charting.interfaces.datasets.IBarDataSet set : chart.getBarData().getDataSets())
            for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getY();
        return total;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View v = shown(root, id);
        // When no such view is shown, the failure message names the id by its resource entry name.
        if (v == null) throw new AssertionError("no shown view " + root.getResources().getResourceEntryName(id));
        return ((TextView) v).getText().toString();
    }

    private static View shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    /** The last shown view with the id under root. */
    private static View shown(View root, int id) {
        View found = null;
        for (View v : all(root)) if (v.getId() == id && v.isShown()) found = v;
        return found;
    }

    /**
     * The list is in pre-order and starts with the root itself; the whole subtree is rebuilt on
     * every call.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The list row (a child of a RecyclerView) that shows the text. */
    private static View row(Activity a, String text) {
        // The view tree is printed before failing when the text is nowhere in the window.
        View v = AppRun.withText(a.getWindow().getDecorView(), text);
        if (v == null) dump("no row " + text, a);
        if (v == null) throw new AssertionError("no row " + text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The list item (a child of a RecyclerView) that holds the view. */
    private static View item(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static void tapRow(Activity a, String text) {
        AppRun.tap(row(a, text));
    }

    /**
     * Cards are list rows, so a card is found by its question text.
     */
    private static View card(Activity a, String question) {
        return row(a, question);
    }

    /** The answer row of a shown question (the view that carries the answer as its tag). */
    private static View choice(Activity a, String description) {
        View v = choiceText(a, description);
        while (!(v.getTag() instanceof com.evlalia.android.data.db.model.McqSelectedAnswer)) v = (View) v.getParent();
        return v;
    }

    private static TextView choiceText(Activity a, String description) {
        // The first shown answer description whose text matches exactly is returned.
        for (View v : all(a.getWindow().getDecorView()))
            if (v.isShown() && v.getId() == R.id.mcqAnswerDescription && ((TextView) v).getText().toString().equals(description))
                return (TextView) v;
        dump("no choice " + description, a);
        throw new AssertionError("no choice " + description);
    }

    /**
     * The printed title marks which lookup failed; the tree follows it.
     */
    static void dump(String title, Activity a) {
        System.out.println("== " + title);
        dump(a.getWindow().getDecorView(), 0);
    }

    static void dump(View v, int depth) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // Ids of 0 or below, such as NO_ID, get no name. A lookup for an id that has no
            // resource name throws a RuntimeException, which leaves the name empty.
            if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // no name
        }
        String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Each level of depth indents by two spaces; text views also print their text.
        System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + t);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
    }
}
