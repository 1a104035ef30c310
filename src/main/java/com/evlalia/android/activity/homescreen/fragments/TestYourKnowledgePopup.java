/*
 * Dialog that invites the user to a quiz. Its binder, run with the inflated ReminderView, logs
 * analytics, watches the FlashcardViewModel's learning resources to show how many flashcards and
 * multiple-choice questions exist, and wires the close and start buttons. Start turns on a stored
 * trigger, then either opens a restricted intent and leaves the trigger on, or turns it off and
 * launches the multiple-choice learning screen; both paths dismiss the dialog.
 */
package com.evlalia.android.activity.homescreen.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.homescreen.fragments.views.ReminderView;
import com.evlalia.android.activity.learning.FlashcardLearnActivity;
import com.evlalia.android.activity.learning.FlashcardViewModel;
import com.evlalia.android.activity.learning.LearningPopupTrigger;
import com.evlalia.android.tracking.AnalyticsTracker;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.base.ViewFactoryConsumer;
import com.evlalia.android.data.db.model.LearningResources;
import com.evlalia.android.libs.bricks.BooleanStoredProperty;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.SharedPreferencesStore;
import com.evlalia.android.libs.bricks.Trigger;
import com.evlalia.android.dialog.BaseDialogFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class TestYourKnowledgePopup extends BaseDialogFragment<ReminderView> {
    private HashMap _$_findViewCache;
    /**
     * Resolved from this dialog's own ViewModel store the first time getViewModel is called, which
     * happens when the binder runs.
     */
    private final Lazy quizViewModel = LazyKt.lazy(new QuizViewModelLazy(this, null, null));
    /**
     * Returned by getClassName; set to the class's simple name in the constructor.
     */
    private final String popupName;
    private final ReminderView model = new ReminderView();
    private final ViewFactoryConsumer<ReminderView> binder = new ViewFactoryConsumer<ReminderView>() {
        @Override
        public void acceptFactory(ReminderView layout) {
            Intrinsics.checkNotNullParameter(layout, "$this$bind");
            // Logged every time the binder runs, that is, each time the popup's view is bound.
            AnalyticsTracker.logEvent("Learn - PopUp Quiz");
            // Observing with the view lifecycle owner removes the observer when the dialog's view
            // is destroyed, so a recreated view does not pile up observers.
            access$getViewModel$p(TestYourKnowledgePopup.this).getLearningResources()
                    .observe(TestYourKnowledgePopup.this.getViewLifecycleOwner(),
                    new Observer<Resource<LearningResources>>() {
                @Override
                public final void onChanged(Resource<LearningResources> resource) {
                    Intrinsics.checkNotNullExpressionValue(resource, "it");
                    // Only a Success result updates the text; any other Resource leaves the
                    // description as it is.
                    Resource.Success success = (Resource.Success) (!(resource instanceof Resource.Success)
                            ? null : resource);
                    if (success != null) {
                        LearningResources resources = (LearningResources) success.getResult();
                        if (resources != null) {
                            // For example, 12 flashcards and 8 multiple-choice questions give 20,
                            // which is formatted into the description string.
                            long total = resources.getFlashcards().getCount() + resources.getMcq().getCount();
                            TextView view = (TextView) layout.getRoot().findViewById(ResourceIds.desc);
                            Intrinsics.checkNotNullExpressionValue(view, "root.desc");
                            view.setText(TestYourKnowledgePopup.this.getString(R.string.test_your_knowledge_popup_desc1_var,
                                    Long.valueOf(total)));
                        }
                    }
                }
            });
            ((ImageView) layout.getRoot().findViewById(ResourceIds.closeButton))
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AnalyticsTracker.logEvent("Learn - PopUp Quiz - Close");
                    TestYourKnowledgePopup.this.dismiss();
                }
            });
            ((TextView) layout.getRoot().findViewById(ResourceIds.startButton))
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AnalyticsTracker.logEvent("Learn - PopUp Quiz - Start");
                    // If the fragment is detached the context is null, and the click does nothing
                    // and leaves the dialog open.
                    Context context = TestYourKnowledgePopup.this.getContext();
                    if (context != null) {
                        // The trigger's flag is stored under the LearningPopupTrigger class name
                        // in the "triggers" preferences store and is switched on before the intent
                        // check.
                        String name = LearningPopupTrigger.class.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "T::class.java.name");
                        SharedPreferencesStore store = SharedPreferencesStore.Companion.create(context,
                                "triggers");
                        BooleanStoredProperty property = new BooleanStoredProperty(context, name, store);
                        Trigger trigger = new Trigger(property);
                        trigger.enable();
                        // Opens the flashcard screen unless another intent is to be shown first
                        Intent intent = ContextUtilsKt.getRestrictedIntent(context);
                        // With no restricted intent the trigger is switched off again and the
                        // multiple-choice screen opens; otherwise the restricted screen opens and
                        // the flag stays on.
                        if (intent == null) {
                            trigger.disable();
                            context.startActivity(FlashcardLearnActivity.Launcher.buildMcqIntent(context,
                                    true, true, true));
                        } else {
                            context.startActivity(intent);
                        }
                        // Dismissed after either launch, but only when a context was available.
                        TestYourKnowledgePopup.this.dismiss();
                    }
                }
            });
        }
    };

    public TestYourKnowledgePopup() {
        String simpleName = TestYourKnowledgePopup.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "TestYourKnowledgePopup::class.java.simpleName");
        this.popupName = simpleName;
    }

    /**
     * Static accessor that lets the anonymous binder reach the private getViewModel.
     */
    public static final FlashcardViewModel access$getViewModel$p(TestYourKnowledgePopup testYourKnowledgePopup) {
        return testYourKnowledgePopup.getViewModel();
    }

    @Override
    public ViewFactoryConsumer<ReminderView> getBinder() {
        return this.binder;
    }

    @Override
    public String getClassName() {
        return this.popupName;
    }

    @Override
    public ReminderView getLayout() {
        return this.model;
    }

    private final FlashcardViewModel getViewModel() {
        return (FlashcardViewModel) this.quizViewModel.getValue();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Clears the view cache along with the view so it keeps no views from a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
