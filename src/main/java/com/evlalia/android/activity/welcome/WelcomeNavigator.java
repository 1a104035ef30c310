/*
 * Decides, each time launchFlashcardFlow runs, whether to seed the stored main subject or to open
 * the flashcard welcome screen. It reads the login data and a JSON-backed stored subject. Only for
 * a user with login data, a token, no active plan and no stored subject does it subscribe to the
 * profile through observeLastCategory. The profile callback then either starts
 * FlashcardWelcomeActivity or writes the last category as a MainSelectedSubject, so a later call
 * finds a subject and does nothing.
 */
package com.evlalia.android.activity.welcome;

import android.content.ComponentCallbacks;

import com.google.gson.Gson;
import com.evlalia.android.activity.learning.FlashcardViewModel;
import com.evlalia.android.base.AccountPolicy;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.FlashcardCategoryItem;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.data.persistance.ActivityLearningStore;
import com.evlalia.android.data.persistance.KeyValueStore;
import com.evlalia.android.data.persistance.MainSelectedSubject;
import com.evlalia.android.libs.bricks.StringStoredProperty;

import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

import storage.delegates.core.store.StoreHandle;

public final class WelcomeNavigator {
    /**
     * Holds the property reference passed to the stored property's getValue and setValue; index 0
     * is the selectedSubject reference built below.
     */
    static final KProperty[] delegates;
    public static final WelcomeNavigator INSTANCE;

    static {
        PropertyReference0Impl selectedSubject = new PropertyReference0Impl(WelcomeNavigator.class, "selectedSubject", "<v#0>", 0);
        Reflection.property0(selectedSubject);
        delegates = new KProperty[]{selectedSubject};
        INSTANCE = new WelcomeNavigator();
    }

    private WelcomeNavigator() {
    }

    /**
     * Gets the activity-scoped FlashcardViewModel from Koin and observes its loadProfile stream
     * for the activity's lifecycle. Each Success value that reaches the observer calls the
     * callback, not only the first one.
     */
    private final void observeLastCategory(BaseActivity baseActivity, Function1<? super FlashcardCategoryItem, Unit> callback) {
        ((FlashcardViewModel) ViewModelStoreOwnerExtKt.getViewModel(baseActivity, null, null, Reflection.getOrCreateKotlinClass(FlashcardViewModel.class), null)).loadProfile().observe(baseActivity, new SubjectObserver<>(callback));
    }

    public static final void launchFlashcardFlow(BaseActivity activity) {
        // The lazy is resolved at once by getValue, so the ActivityLearningStore comes from the
        // Koin root scope during this call; it must also be a KeyValueStore or the cast fails.
        Object value = LazyKt.lazy(() -> ComponentCallbackExtKt.getKoin((ComponentCallbacks) activity).getScopeRegistry().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(ActivityLearningStore.class), (Qualifier) null, (Function0) null)).getValue();
        KeyValueStore keyValueStore = (KeyValueStore) value;
        Gson gson = new Gson();
        String name = MainSelectedSubject.class.getName();
        StoreHandle store = keyValueStore.getStore();
        // Persists the selected subject as JSON under the class name
        StringStoredProperty storedProperty = new StringStoredProperty(name, store) {
            @Override
            public Object deserialize(Object stored) {
                return deserialize((String) stored);
            }

            public Object deserialize(String stored) {
                // A null stored string becomes null without going through Gson.
                return stored != null ? gson.fromJson(stored, MainSelectedSubject.class) : null;
            }

            @Override
            public String serialize(Object subject) {
                return subject != null ? gson.toJson(subject) : null;
            }
        };
        KProperty property = delegates[0];
        LoginResponse.Data data = activity.getBasePreferences().getLoginData();
        // Login data with an active plan ends the method here. Because null data also makes
        // loggedIn false, the inner branch needs non-null data without an active plan.
        if (!(data != null && AccountPolicy.hasActivePlan(data))) {
            boolean loggedIn = data != null;
            boolean hasToken = AccountPolicy.hasToken(activity.getBasePreferences());
            boolean noSubjectSelected = storedProperty.getValue(null, property) == null;
            if (loggedIn && hasToken && noSubjectSelected) {
                // Without a last learned category the welcome flow is opened instead
                INSTANCE.observeLastCategory(activity, (FlashcardCategoryItem item) -> {
                    if (item == null) {
                        activity.startActivity(FlashcardWelcomeActivity.Companion.createIntent(activity));
                    } else {
                        // Once the subject is stored, noSubjectSelected is false on later calls,
                        // so those calls do not observe the profile again.
                        storedProperty.setValue(null, property, new MainSelectedSubject(item));
                    }
                    return Unit.INSTANCE;
                });
            }
        }
    }
}
