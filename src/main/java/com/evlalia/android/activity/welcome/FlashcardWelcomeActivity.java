/*
 * Runs a three-step onboarding screen on one layout by switching view visibility: an intro step
 * with a pick button, a subject picker fed by the view model's category list, and a confirmation
 * step for the picked category. onCreate shows the intro and starts loading categories at once, so
 * the picker may already hold a spinner or a list when the user opens it. A tap on a grid item
 * stores the category in selectedCategory. The select button's ClaimBonusClickListener then sets
 * it as the learning subject, and on success ClaimObserver saves it through the Gson-backed stored
 * property and calls showSelectedCategory.
 */
package com.evlalia.android.activity.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.learning.FlashcardViewModel;
import com.evlalia.android.activity.learning.flashcardlist.SelectableSubjectAdapter;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.FlashcardCategoryItem;
import com.evlalia.android.data.db.model.FlashcardSubjectItem;
import com.evlalia.android.data.db.model.FlashcardType;
import com.evlalia.android.data.db.model.SubjectGroup;
import com.evlalia.android.data.persistance.ActivityLearningStore;
import com.evlalia.android.data.persistance.MainSelectedSubject;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.StringStoredProperty;
import com.evlalia.android.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FlashcardWelcomeActivity extends BaseActivity {

    /**
     * Assigned in the static block; callers use Companion.createIntent to launch this screen.
     */
    public static final FlashcardWelcomeIntentFactory Companion;

    /**
     * Set by the grid's selection callback; null means nothing is picked, and then neither the
     * claim nor the confirmation step proceeds.
     */
    private FlashcardCategoryItem selectedCategory;

    /**
     * Resolved on the first getValue, which happens when onCreate calls observeCategories.
     */
    private final Lazy learningViewModel =
            LazyKt.lazy(new LearningViewModelProvider(this, null, null));
    /**
     * Must stay declared above selectedSubjectDelegate, whose initializer calls
     * getPersistenceStore during construction and would read a still-null field otherwise; that
     * call also forces this lazy value before onCreate.
     */
    private final Lazy persistenceStore =
            LazyKt.lazy(new PersistenceStoreProvider(this, null, null));

    /**
     * Persists MainSelectedSubject as JSON. The store is passed twice, once itself and once as its
     * getStore() handle, and MainSelectedSubject's class name goes in as StringStoredProperty's
     * first argument.
     */
    private final StringStoredProperty selectedSubjectDelegate =
            new SelectedSubjectSerializer(
                    getPersistenceStore(),
                    new Gson(),
                    MainSelectedSubject.class.getName(),
                    getPersistenceStore().getStore());

    /**
     * The layout must be set before showGiftOnboarding, since findCachedViewById looks views up in
     * the current content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashcard_welcome);

        showGiftOnboarding();
        // Loading starts here, before the user opens the picker, so Loading or Success deliveries
        // may already fill subjectsSection while it is still hidden.
        observeCategories();
    }

    private void saveSelectedSubject(MainSelectedSubject subject) {
        // delegatedProperties[0] is the selectedSubject reference built in the static initializer,
        // which has run before any instance exists.
        selectedSubjectDelegate.setValue(this, delegatedProperties[0], subject);
    }

    private ActivityLearningStore getPersistenceStore() {
        return (ActivityLearningStore) this.persistenceStore.getValue();
    }

    private FlashcardViewModel getLearningViewModel() {
        return (FlashcardViewModel) this.learningViewModel.getValue();
    }

    /**
     * Puts the screen in the intro step and binds the pick button to showChooseSubject; the error
     * path in createCategoryObserver calls this again and then rebinds the same button.
     */
    private void showGiftOnboarding() {
        Object[] views =
                new View[]{
                        findCachedViewById(ResourceIds.flashcardContainer), findCachedViewById(ResourceIds.flashcardButton),
                        findCachedViewById(ResourceIds.flashcardWelcomeImage), findCachedViewById(ResourceIds.flashcardInfo1),
                        findCachedViewById(ResourceIds.flashcardInfo2)
                };
        for (Object obj : views) {
            Intrinsics.checkNotNullExpressionValue(
                    (View) obj, "view");
            ((View) obj).setVisibility(View.VISIBLE);
        }
        View flashcardContainer = findCachedViewById(ResourceIds.flashcardContainer);
        Intrinsics.checkNotNullExpressionValue(
                flashcardContainer, "flashcardContainer");
        // This runs after the loop, so the container ends hidden even though the loop made it
        // visible; only the image, the two info views and the button stay shown.
        flashcardContainer.setVisibility(View.GONE);
        FrameLayout subjectsSection = (FrameLayout) findCachedViewById(ResourceIds.subjectsSection);
        Intrinsics.checkNotNullExpressionValue(
                subjectsSection, "subjectsSection");
        subjectsSection.setVisibility(View.GONE);
        TextView flashcardTitle = (TextView) findCachedViewById(ResourceIds.flashcardTitle);
        Intrinsics.checkNotNullExpressionValue(
                flashcardTitle, "flashcardTitle");
        // Title and button text are set on each call rather than left to the layout, because the
        // later steps overwrite both.
        flashcardTitle.setText(getText(R.string.flashcard_welcome_title_1));
        Button flashcardButton = (Button) findCachedViewById(ResourceIds.flashcardButton);
        Intrinsics.checkNotNullExpressionValue(
                flashcardButton, "flashcardButton");
        flashcardButton.setText(getText(R.string.flashcard_welcome_button_pick));
        ((Button) findCachedViewById(ResourceIds.flashcardButton))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Only switches the view; categories were already requested in
                                // onCreate, so no new request is made here.
                                FlashcardWelcomeActivity.this
                                        .showChooseSubject();
                                AnalyticsTracker.INSTANCE.trackSimpleEvent(
                                        "Premium - Click Pick Category on gift screen");
                            }
                        });
        // Logged on every call, including the re-entry after a failed load.
        AnalyticsTracker.INSTANCE.trackSimpleEvent("Visit Gift Onboarding");
    }

    /**
     * Switches to the picker. It hides the intro views and the pick button and shows
     * subjectsSection; the spinner, list and select button inside it are managed separately by
     * showLoading and showSubjects.
     */
    private void showChooseSubject() {
        Object[] views = new View[]{findCachedViewById(ResourceIds.flashcardWelcomeImage), findCachedViewById(ResourceIds.flashcardInfo1), findCachedViewById(ResourceIds.flashcardInfo2)};
        for (Object obj : views) {
            Intrinsics.checkNotNullExpressionValue(
                    (View) obj, "view");
            ((View) obj).setVisibility(View.GONE);
        }
        TextView flashcardTitle = (TextView) findCachedViewById(ResourceIds.flashcardTitle);
        Intrinsics.checkNotNullExpressionValue(flashcardTitle, "flashcardTitle");
        flashcardTitle.setText(getText(R.string.flashcard_welcome_title_2));
        ConstraintLayout flashcardContainer = (ConstraintLayout) findCachedViewById(ResourceIds.flashcardContainer);
        Intrinsics.checkNotNullExpressionValue(flashcardContainer, "flashcardContainer");
        flashcardContainer.setVisibility(View.GONE);
        Button flashcardButton = (Button) findCachedViewById(ResourceIds.flashcardButton);
        Intrinsics.checkNotNullExpressionValue(flashcardButton, "flashcardButton");
        flashcardButton.setVisibility(View.GONE);
        FrameLayout subjectsSection = (FrameLayout) findCachedViewById(ResourceIds.subjectsSection);
        Intrinsics.checkNotNullExpressionValue(subjectsSection, "subjectsSection");
        subjectsSection.setVisibility(View.VISIBLE);
        AnalyticsTracker.INSTANCE.trackSimpleEvent(
                "Visit Choose Subject Onboarding");
    }

    /**
     * Confirmation step, reached from ClaimObserver after the learning subject was set. With no
     * selectedCategory it leaves the screen unchanged.
     */
    private void showSelectedCategory() {
        FlashcardCategoryItem category = this.selectedCategory;
        if (category != null) {
            Object[] viewsToShow =
                    new View[]{
                            findCachedViewById(ResourceIds.flashcardContainer),
                            findCachedViewById(ResourceIds.flashcardButton),
                            findCachedViewById(ResourceIds.flashcardContainer)
                    };
            for (Object obj : viewsToShow) {
                Intrinsics.checkNotNullExpressionValue(
                        (View) obj, "view");
                ((View) obj).setVisibility(View.VISIBLE);
            }
            Object[] viewsToHide =
                    new View[]{
                            findCachedViewById(ResourceIds.subjectsSection),
                            findCachedViewById(ResourceIds.flashcardWelcomeImage),
                            findCachedViewById(ResourceIds.flashcardInfo1),
                            findCachedViewById(ResourceIds.flashcardInfo2)
                    };
            for (Object obj2 : viewsToHide) {
                Intrinsics.checkNotNullExpressionValue(
                        (View) obj2, "view");
                ((View) obj2).setVisibility(View.GONE);
            }
            LinearLayout topBar = (LinearLayout) findCachedViewById(ResourceIds.topBar);
            // Flattens the top bar, which TopBarScrollListener may have raised while the
            // now-hidden list was scrolled.
            ViewCompat.setElevation(topBar, 0.0f);
            // Glide ties this request to the activity's lifecycle, so it is dropped when the
            // activity is destroyed.
            Glide.with(this).load(category.getIconUrl()).into((ImageView) findCachedViewById(ResourceIds.flashcardBigIcon));
            // The stored colour lacks the leading hash, which is added here. It must be hex that
            // Color.parseColor accepts, for example 4CAF50 becoming #4CAF50, otherwise an
            // IllegalArgumentException is thrown.
            ImageViewCompat.setImageTintList(
                    (ImageView) findCachedViewById(ResourceIds.flashcardBigIconBackground),
                    ColorStateList.valueOf(Color.parseColor("#" +
                            category.getBackgroundColorPrimary())));
            TextView bigIconTitle = (TextView) findCachedViewById(ResourceIds.flashcardBigIconTitle);
            Intrinsics.checkNotNullExpressionValue(
                    bigIconTitle, "flashcardBigIconTitle");
            bigIconTitle.setText(category.getSubjectName());
            TextView flashcardLabel = (TextView) findCachedViewById(ResourceIds.flashcardLabel);
            Intrinsics.checkNotNullExpressionValue(
                    flashcardLabel, "flashcardLabel");
            flashcardLabel.setText(getString(R.string.flashcard_welcome_flashcard_title));
            SpannableString builder =
                    new SpannableString(getString(R.string.flashcard_welcome_title_3));
            // Doubles the size of the characters at indices 9 to 12, since end 13 is exclusive.
            // The string resource must be at least 13 characters long, or setSpan throws
            // IndexOutOfBoundsException.
            builder.setSpan(new RelativeSizeSpan(2.0f), 9, 13, 0);
            TextView flashcardTitle = (TextView) findCachedViewById(ResourceIds.flashcardTitle);
            Intrinsics.checkNotNullExpressionValue(
                    flashcardTitle, "flashcardTitle");
            flashcardTitle.setText(builder);
            Button flashcardButton = (Button) findCachedViewById(ResourceIds.flashcardButton);
            Intrinsics.checkNotNullExpressionValue(
                    flashcardButton, "flashcardButton");
            // The same button is relabelled and its listener replaced, so it now finishes the
            // activity instead of opening the picker.
            flashcardButton.setText(getText(R.string.flashcard_welcome_button_continue));
            ((Button) findCachedViewById(ResourceIds.flashcardButton))
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    AnalyticsTracker.INSTANCE.trackSimpleEvent(
                                            "Premium - Click Continue Welcome");
                                    FlashcardWelcomeActivity.this
                                            .finish();
                                }
                            });
        }
    }

    /**
     * Requests categories of every type and hands each Resource to a new observer; each call,
     * including the retry, registers one more observer.
     */
    private void observeCategories() {
        getLearningViewModel()
                .loadCategories(FlashcardType.ALL)
                .observe(this, (createCategoryObserver()));
    }

    /**
     * Success fills the picker and Loading shows the spinner. An Error delivery hides the spinner
     * and returns to the intro step, whose pick button then loads the categories again.
     */
    private Observer<Resource<List<FlashcardCategoryItem>>> createCategoryObserver() {
        return new Observer<Resource<List<FlashcardCategoryItem>>>() {
            @Override
            public void onChanged(Resource<List<FlashcardCategoryItem>> result) {
                // The result is cast without a check; the observer's declared type is what makes
                // it a list of categories.
                if (result instanceof Resource.Success) {
                    List<FlashcardCategoryItem> categoryList = (List<FlashcardCategoryItem>)
                            ((Resource.Success) result).getResult();
                    FlashcardWelcomeActivity.this.showSubjects(categoryList);
                } else if (result instanceof Resource.Loading) {
                    FlashcardWelcomeActivity.this.showLoading();
                } else {
                    // Any Resource that is not Success, Loading or Error falls through and is
                    // ignored.
                    boolean isError = (result instanceof Resource.Error);
                    if (isError) {
                        ProgressBar progressBar = (ProgressBar) findCachedViewById(ResourceIds.progressBar);
                        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                        progressBar.setVisibility(View.GONE);
                        FlashcardWelcomeActivity.this.showGiftOnboarding();
                        ((Button) findCachedViewById(ResourceIds.flashcardButton))
                                .setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View view) {
                                                // The picker is shown before the new request, so its
                                                // spinner and list are on screen when the next
                                                // deliveries arrive.
                                                FlashcardWelcomeActivity.this.showChooseSubject();
                                                FlashcardWelcomeActivity.this.observeCategories();
                                            }
                                        });
                    }
                }
            }
        };
    }

    /**
     * Shows the spinner and hides the list and the select button. It also drops the button's
     * listener so a tap during loading starts no claim; showSubjects attaches a new one.
     */
    private void showLoading() {
        ProgressBar progressBar = (ProgressBar) findCachedViewById(ResourceIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.VISIBLE);
        RecyclerView subjectRecycler = (RecyclerView) findCachedViewById(ResourceIds.subjectRecycler);
        Intrinsics.checkNotNullExpressionValue(subjectRecycler, "subjectRecycler");
        subjectRecycler.setVisibility(View.GONE);
        Button selectSubjectButton = (Button) findCachedViewById(ResourceIds.selectSubjectButton);
        Intrinsics.checkNotNullExpressionValue(selectSubjectButton, "selectSubjectButton");
        selectSubjectButton.setVisibility(View.GONE);
        ((Button) findCachedViewById(ResourceIds.selectSubjectButton))
                .setOnClickListener(null);
    }

    /**
     * Fills the picker. It hides the spinner, shows the list as a two-column grid of SubjectGroup
     * items, and wires selection, top-bar scrolling and the claim listener. The select button's
     * visibility is left alone here and is set by the selection callback.
     */
    private void showSubjects(List<FlashcardCategoryItem> subjects) {
        ProgressBar progressBar = (ProgressBar) findCachedViewById(ResourceIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(View.GONE);
        RecyclerView subjectRecycler = (RecyclerView) findCachedViewById(ResourceIds.subjectRecycler);
        Intrinsics.checkNotNullExpressionValue(subjectRecycler, "subjectRecycler");
        subjectRecycler.setVisibility(View.VISIBLE);
        RecyclerView subjectRecycler2 = (RecyclerView) findCachedViewById(ResourceIds.subjectRecycler);
        Intrinsics.checkNotNullExpressionValue(subjectRecycler2, "subjectRecycler");
        subjectRecycler2.setLayoutManager(new GridLayoutManager(this, 2));
        Iterable<FlashcardCategoryItem> subjects2 = subjects;
        // collectionSizeOrDefault uses the list's own size as capacity, because a List is a
        // Collection; the 10 only applies to other iterables.
        ArrayList<SubjectGroup> mappedList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subjects, 10));
        Iterator<FlashcardCategoryItem> iterator = subjects2.iterator();
        while (iterator.hasNext()) {
            FlashcardCategoryItem cat = iterator.next();
            // The category itself is the last argument. onSubjectSelected expects a
            // FlashcardCategoryItem back from getTag, and any other tag clears the selection.
            mappedList.add(
                    new SubjectGroup(
                            cat.getId(),
                            cat.getSubjectName(),
                            cat.getIconUrl(),
                            cat.getBackgroundColorPrimary(),
                            0L,
                            0L,
                            cat.getFlashcardsInfo().getCount(),
                            cat));
        }
        ArrayList<SubjectGroup> adapterItems = mappedList;
        RecyclerView subjectRecycler3 = (RecyclerView) findCachedViewById(ResourceIds.subjectRecycler);
        Intrinsics.checkNotNullExpressionValue(subjectRecycler3, "subjectRecycler");

        // Remembers the tapped category and shows the select button once one is picked
        final class SubjectSelectedCallback extends Lambda implements Function1 {
            /**
             * Arity 1 matches invoke's single SubjectGroup argument.
             */
            SubjectSelectedCallback() {
                super(1);
            }

            /**
             * Replaces the selection on every tap, and the select button is shown only while a
             * category is held. For example, a null item sets selectedCategory to null and hides
             * the button.
             */
            public final void onSubjectSelected(SubjectGroup item) {
                Object tag = item != null ? item.getTag() : null;
                FlashcardWelcomeActivity.this.selectedCategory =
                        (tag instanceof FlashcardCategoryItem ? (FlashcardCategoryItem) tag : null);
                Button selectSubjectButton = (Button) findCachedViewById(ResourceIds.selectSubjectButton);
                Intrinsics.checkNotNullExpressionValue(
                        selectSubjectButton, "selectSubjectButton");
                selectSubjectButton.setVisibility((FlashcardWelcomeActivity.this.selectedCategory != null ? View.VISIBLE : View.GONE));
                if (FlashcardWelcomeActivity.this.selectedCategory != null) {
                    FlashcardSubjectItem category = FlashcardWelcomeActivity.this.selectedCategory;
                    // Logged only when the tap produced a category.
                    AnalyticsTracker.trackEvent(
                            "Premium - Category picked", new String[]{"Subject Name", (category != null ? category.getSubjectName() : null)});
                }
            }

            /**
             * Kotlin's Function1 needs a return value, so Unit.INSTANCE is returned after the side
             * effects.
             */
            @Override
            public Object invoke(Object group) {
                onSubjectSelected((SubjectGroup) group);
                return Unit.INSTANCE;
            }
        }

        subjectRecycler3.setAdapter(
                new SelectableSubjectAdapter(adapterItems, new SubjectSelectedCallback()));
        RecyclerView subjectRecycler2_ = (RecyclerView) findCachedViewById(ResourceIds.subjectRecycler);
        LinearLayout topBar = (LinearLayout) findCachedViewById(ResourceIds.topBar);
        Intrinsics.checkNotNullExpressionValue(topBar, "topBar");
        // TopBarScrollListener records topBar's current elevation as the value to restore when the
        // list is back at its top.
        subjectRecycler2_.addOnScrollListener(new TopBarScrollListener(topBar));
        ((Button) findCachedViewById(ResourceIds.selectSubjectButton))
                .setOnClickListener(new ClaimBonusClickListener(this));
    }

    /**
     * These static accessors let ClaimBonusClickListener and ClaimObserver, which are separate
     * classes, reach this activity's private fields and methods.
     */
    public static final FlashcardCategoryItem getSelectedCategoryFor(FlashcardWelcomeActivity activity) {
        return activity.selectedCategory;
    }

    public static final FlashcardViewModel getLearningViewModelFor(FlashcardWelcomeActivity activity) {
        return activity.getLearningViewModel();
    }

    public static final void access$showLoading(FlashcardWelcomeActivity activity) {
        activity.showLoading();
    }

    public static final void access$setSelectedCategory(FlashcardWelcomeActivity activity, FlashcardCategoryItem category) {
        activity.selectedCategory = category;
    }

    /**
     * Called by ClaimObserver after a successful claim; it writes through the stored-property
     * delegate.
     */
    public static final void access$saveSelectedSubject(FlashcardWelcomeActivity activity, MainSelectedSubject subject) {
        activity.saveSelectedSubject(subject);
    }

    public static final void access$showChooseSubject(FlashcardWelcomeActivity activity) {
        activity.showChooseSubject();
    }

    public static final void access$showSelectedCategory(FlashcardWelcomeActivity activity) {
        activity.showSelectedCategory();
    }

    public static final void access$showSubjects(FlashcardWelcomeActivity activity, List list) {
        activity.showSubjects(list);
    }

    /**
     * Builds explicit intents for this activity. The static block creates Companion through the
     * marker constructor, which just delegates to the private one.
     */
    public static final class FlashcardWelcomeIntentFactory {

        private FlashcardWelcomeIntentFactory() {
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, FlashcardWelcomeActivity.class);
        }

        public FlashcardWelcomeIntentFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Property reference for the persisted "selectedSubject" delegate
    static final KProperty[] delegatedProperties;

    static {
        // Describes the mutable selectedSubject property with its getter's JVM signature;
        // saveSelectedSubject passes it to the delegate's setValue.
        MutablePropertyReference1Impl property1 = new MutablePropertyReference1Impl(FlashcardWelcomeActivity.class, "selectedSubject", "getSelectedSubject()Lcom/evlalia/android/data/persistance/MainSelectedSubject;", 0);
        delegatedProperties = new KProperty[]{Reflection.mutableProperty1(property1)};
        Companion = new FlashcardWelcomeIntentFactory(null);
    }

    /**
     * Created on first lookup; maps view ids to views found in the current content view.
     */
    private HashMap viewCache;

    /**
     * Each view is found once and reused, which relies on setContentView being called only once.
     * An id with no view stores null, so get returns null again and the lookup repeats on every
     * call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
