/*
 * Handles taps on multiple-choice answers in the posts feed, sends them to the server, awards
 * first points and steps through a quiz pack. createClickListener builds the adapter whose click
 * handler finds the tapped question, and submitAnswerToServer then marks it as processing and
 * observes the request result. On success awardFirstPoints runs before advanceQuiz, because
 * advanceQuiz reads the pointsPopupShown flag that awardFirstPoints may set. advanceQuiz moves to
 * the next question after a 400 ms delay. At the end of the pack startLearnActivity opens the
 * learn screen, either directly or when the first points popup closes. The public static methods
 * only forward to the private instance methods.
 */
package com.evlalia.android.activity.post.view.list.flashcard.actions;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.evlalia.android.R;
import com.evlalia.android.activity.learning.FlashcardLearnActivity;
import com.evlalia.android.activity.learning.FlashcardViewModel;
import com.evlalia.android.activity.learning.popup.GainedFirstPointsPopup;
import com.evlalia.android.activity.post.view.list.posts.BasePostsListFragment;
import com.evlalia.android.activity.post.view.list.posts.actions.McqListAdapter;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.data.db.model.McqChoice;
import com.evlalia.android.data.db.model.McqItem;
import com.evlalia.android.data.db.model.McqSelectedAnswer;
import com.evlalia.android.data.persistance.ActivityLearningStore;
import com.evlalia.android.data.persistance.CollectedFirstPoints;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.StoredProperty;
import com.evlalia.android.libs.bricks.StringStoredProperty;
import com.evlalia.android.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import org.koin.android.ext.android.ComponentCallbackExtKt;

public final class McqAnswerController {

    //MARK - Properties

    // Metadata of the local delegated "collectedPoints" preference.
    static final KProperty[] DELEGATED_PROPERTIES;

    static {
        // The reference is passed as the property argument to the stored preference's getValue and
        // setValue calls in awardFirstPoints.
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference0Impl reference = new MutablePropertyReference0Impl(McqAnswerController.class,
                "collectedPoints", "<v#0>", 0);
        Reflection.mutableProperty0(reference);
        properties[0] = reference;
        DELEGATED_PROPERTIES = properties;
    }

    /**
     * Supplies the context, fragment manager, lifecycle owner, recycler view and adapter used by
     * every step.
     */
    private final BasePostsListFragment fragment;

    // Set when the first points popup is shown; its close then opens the learn screen.
    private boolean pointsPopupShown;

    //MARK - Constructor

    public McqAnswerController(
            final BasePostsListFragment fragment) {
        this.fragment = fragment;
    }

    //MARK - Public

    public final BasePostsListFragment getFragment() {
        return this.fragment;
    }

    /**
     * Returns a new adapter whose click handler submits a tapped answer. The view model and store
     * are fetched from the Koin root scope lazily, on the first submission, and are then reused by
     * later clicks through the same adapter.
     */
    public final McqListAdapter createClickListener() {
        final BasePostsListFragment fragment = this.fragment;

        final Lazy viewModel = LazyKt.lazy(
                new Function0<Object>() {
                    @Override
                    public final Object invoke() {
                        return ComponentCallbackExtKt.getKoin(fragment).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(FlashcardViewModel.class), null, null);
                    }

                }
        );

        final Lazy store = LazyKt.lazy(
                new Function0<Object>() {
                    @Override
                    public final Object invoke() {
                        return ComponentCallbackExtKt.getKoin(fragment).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(ActivityLearningStore.class), null, null);
                    }
                }
        );

        Function2<View, McqListAdapter.McqListEntry, Unit> handler = new Function2<View, McqListAdapter.McqListEntry, Unit>() {

            // Does nothing when the fragment has no context. When getRestrictedIntent returns an
            // intent, that screen is opened instead of answering.
            public final void handle(final View view, final McqListAdapter.McqListEntry content) {
                Context context = fragment.getContext();
                if (context != null) {
                    Intent intent = ContextUtilsKt.getRestrictedIntent(context);
                    if (intent == null) {
                        // The tapped view's tag must carry the selected answer; any other tag is
                        // ignored.
                        final Object tag = view.getTag();
                        final McqSelectedAnswer answer = tag instanceof McqSelectedAnswer ? (McqSelectedAnswer) tag : null;
                        if (answer != null) {
                            McqItem item = null;
                            // Finds the question by matching the answer's item id against the
                            // pack. An unknown id leaves item null, and nothing is sent.
                            for (McqItem candidate : content.getData().getQuiz()) {
                                if (candidate.getId() == answer.getItemId()) {
                                    item = candidate;
                                    break;
                                }
                            }
                            // Skips a question flagged as processing, which submitAnswerToServer
                            // sets and showError clears, so repeated taps do not send more
                            // requests.
                            if (item != null && !item.isProcessing()) {
                                McqAnswerController.submitAnswer(McqAnswerController.this, item,
                                        (FlashcardViewModel) viewModel.getValue(),
                                        content,
                                        (ActivityLearningStore) store.getValue(),
                                        answer);
                            }
                        }
                    } else {
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public Unit invoke(final View view, final McqListAdapter.McqListEntry content) {
                handle(view, content);
                return Unit.INSTANCE;
            }
        };
        return new McqListAdapter(handler);
    }

    //MARK - Private
    private void logAnswerEvent(final McqItem item) {
        // Reports the answer, using the question's learning category name as the subject.
        AnalyticsTracker.trackEvent("MCQ - answer question from feed", "Subject Name",
                item.getLearningCategory().getName());
    }

    private void showError(final McqItem item) {
        // Clears the processing flag so the question can be answered again after a failed request.
        // The toast is skipped when the fragment has no context.
        item.setProcessing(false);
        final Context context = this.fragment.getContext();
        if (context != null) {
            Toast.makeText(context, R.string.generic_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void advanceQuiz(final McqItem item, final McqSelectedAnswer answer, final McqListAdapter.McqListEntry contents) {
        // A correct answer needs every selected choice to be correct. An empty selection counts as
        // correct, since the loop never clears the flag.
        boolean allCorrect = true;
        for (McqChoice choice : answer.getAnswers()) {
            if (!choice.getCorrect()) {
                allCorrect = false;
                break;
            }
        }
        item.setHasCorrectAnswer(allCorrect);
        // The first points popup opens the learn screen when it closes, so the end of the pack
        // must not open it a second time.
        final boolean learnOpensOnPopupClose = this.pointsPopupShown;

        final Function0<Unit> action = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // With 3 questions, index 1 moves to 2, while index 2 leaves the pack and opens
                // the learn screen, unless the first points popup opens it on close.
                if (contents.getQuizIndex() + 1 < contents.getData().getQuiz().size()) {
                    contents.setQuizIndex(contents.getQuizIndex() + 1);
                    fragment.adapter.updateItem(contents);
                } else {
                    if (!learnOpensOnPopupClose) {
                        McqAnswerController.moveToNextOrFinish(McqAnswerController.this, contents);
                    }
                    // The adapter is refreshed on the last question too, so the item reflects
                    // hasCorrectAnswer even though the index stays the same.
                    fragment.adapter.updateItem(contents);
                }
                return Unit.INSTANCE;
            }
        };

        // The step runs 400 ms later through the recycler view's message queue. The popup flag was
        // copied above, so later changes to the field do not alter this step.
        this.fragment.recyclerView.postDelayed(new DelayedAction(action), 400L);
    }

    private void submitAnswerToServer(final McqItem item, final FlashcardViewModel viewModel, final McqListAdapter.McqListEntry contents, final ActivityLearningStore store, final McqSelectedAnswer answer) {
        // Set before the request so the click handler ignores further taps on this question while
        // it runs.
        item.setProcessing(true);
        logAnswerEvent(item);
        long itemId = answer.getItemId();
        List<McqChoice> choices = answer.getAnswers();
        // Only the choice ids are sent. The array's initial capacity is the list's size, with 10
        // used only for non-collection input.
        ArrayList<Long> choiceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(choices, 10));
        for (McqChoice choice : choices) {
            choiceIds.add(choice.getId());
        }

        // Observed with the fragment as lifecycle owner, so results are delivered only while the
        // fragment is active.
        viewModel.submitAnswers(itemId, choiceIds).observe(fragment, new Observer<Resource<Long>>() {
            @Override
            public final void onChanged(final Resource<Long> result) {
                if (result instanceof Resource.Success) {
                    // Reset before awardPoints so the flag reflects only this answer. awardPoints
                    // may set it again, and advanceAfterAnswer then reads it.
                    pointsPopupShown = false;
                    McqAnswerController.awardPoints(McqAnswerController.this, item, answer, contents, store);
                    McqAnswerController.advanceAfterAnswer(McqAnswerController.this, item, answer, contents);
                } else if (result instanceof Resource.Error) {
                    McqAnswerController.showErrorFor(McqAnswerController.this, item);
                }

            }
        });
    }

    /**
     * Static forwarders that take the controller as their first argument. The anonymous handler,
     * observer, delayed action and lifecycle callback call the private methods through them.
     */
    public static final void showErrorFor(final McqAnswerController settings, final McqItem item) {
        settings.showError(item);
    }

    public static final void advanceAfterAnswer(final McqAnswerController settings, final McqItem item, final McqSelectedAnswer answer, final McqListAdapter.McqListEntry contents) {
        settings.advanceQuiz(item, answer, contents);
    }

    public static final void submitAnswer(final McqAnswerController settings, final McqItem item, final FlashcardViewModel viewModel, final McqListAdapter.McqListEntry contents, final ActivityLearningStore store, final McqSelectedAnswer answer) {
        settings.submitAnswerToServer(item, viewModel, contents, store, answer);
    }

    public static final void awardPoints(final McqAnswerController settings, final McqItem item, final McqSelectedAnswer answer, final McqListAdapter.McqListEntry contents, final ActivityLearningStore store) {
        settings.awardFirstPoints(item, answer, contents, store);
    }

    public static final void moveToNextOrFinish(final McqAnswerController settings, final McqListAdapter.McqListEntry contents) {
        settings.startLearnActivity(contents);
    }

    private final void awardFirstPoints(final McqItem item, final McqSelectedAnswer answer, final McqListAdapter.McqListEntry contents, ActivityLearningStore store) {

        // Unlike advanceQuiz, one correct choice among the selected ones is enough here.
        boolean correct = false;
        for (McqChoice choice : answer.getAnswers()) {
            if (choice.getCorrect()) {
                correct = true;
                break;
            }
        }
        // Points are only counted for questions that still offer them. selectedChoice rises by one
        // for each such answer and is later passed to the learn screen's intent.
        if ((item.getAvailablePoints() > 0) && correct) {
            contents.setSelectedChoice(contents.getSelectedChoice() + 1);
            final Gson gson = new Gson();
            String name = CollectedFirstPoints.class.getName();
            // Preference holding the collected points as JSON, keyed by the class name.
            StoredProperty collectedPoints = new StringStoredProperty<CollectedFirstPoints>(name, store.getStore()) {
                @Override
                public CollectedFirstPoints deserialize(String value) {
                    // A missing stored value deserializes to null, which the counter below reads
                    // as zero.
                    return value != null ? gson.fromJson(value, CollectedFirstPoints.class) : null;
                }

                @Override
                public String serialize(CollectedFirstPoints value) {
                    return value != null ? gson.toJson(value) : null;
                }
            };
            KProperty property = DELEGATED_PROPERTIES[0];

            // Read, increment, write: a stored count of 4 becomes 5, and with no stored value the
            // count starts at 1.
            CollectedFirstPoints points = (CollectedFirstPoints) collectedPoints.getValue(null, property);
            collectedPoints.setValue(null, property, new CollectedFirstPoints((points != null ? points.getValue() : 0) + 1));
            Log.d("Log", "[current points] " + collectedPoints.getValue(null, property));

            CollectedFirstPoints points1 = (CollectedFirstPoints) collectedPoints.getValue(null, property);
            // The popup is shown once the fifth point has been collected.
            if (points1 != null && points1.getValue() == 5) {
                Log.d("Log", "[obtained, starting activity] " + collectedPoints.getValue(null, property));

                GainedFirstPointsPopup popup = new GainedFirstPointsPopup();

                FragmentManager manager = this.fragment.getFragmentManager();
                // Without a fragment manager no popup is shown and the flag stays false, so
                // advanceQuiz opens the learn screen itself at the end of the pack.
                if (manager != null) {
                    popup.show(manager, popup.getClassName());
                    pointsPopupShown = true;
                    final String popupTag = popup.getClassName();
                    // Non-recursive callbacks see only fragments of this manager. On the first
                    // matching popup the listener opens the learn screen and then unregisters
                    // itself, so it cannot open the screen again for a later popup.
                    manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentViewDestroyed(FragmentManager fm, Fragment current) {
                            super.onFragmentViewDestroyed(fm, current);
                            if (current instanceof GainedFirstPointsPopup && Objects.equals(current.getTag(), popupTag)) {
                                McqAnswerController.moveToNextOrFinish(McqAnswerController.this, contents);

                                fm.unregisterFragmentLifecycleCallbacks(this);
                            }
                        }
                    }, false);

                }

            }
        }
    }

    /**
     * Opens the learn screen with the whole pack and the selectedChoice counter. Nothing happens
     * if the fragment has no context.
     */
    private final void startLearnActivity(final McqListAdapter.McqListEntry contents) {

        List<McqItem> quiz = contents.getData().getQuiz();
        Context context = this.fragment.getContext();
        if (context != null) {
            context.startActivity(FlashcardLearnActivity.Launcher.buildQuizIntent(
                    context, quiz, contents.getSelectedChoice(), false));
        }
    }
}
