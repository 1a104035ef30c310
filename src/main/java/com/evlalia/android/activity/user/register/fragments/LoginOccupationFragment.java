/*
 * Shows one level of an occupation picker during registration and, at the last level, saves the
 * chosen occupation to the profile. Each instance gets its list of entries and the phrase built so
 * far from arguments-bundle properties, which Companion.create sets. Tapping a row toggles the
 * selection: a row with sub-occupations opens a new instance for those entries with the phrase
 * extended by its name, and a leaf row enables the confirm button. Confirming sends the phrase
 * plus the leaf name as a profile patch through UserViewModel; on success it opens a premium or
 * flashcard welcome screen and finishes the activity.
 */
package com.evlalia.android.activity.user.register.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.user.UserViewModel;
import com.evlalia.android.activity.welcome.FlashcardWelcomeActivity;
import com.evlalia.android.activity.welcome.PremiumWelcomeActivity;
import com.evlalia.android.activity.welcome.WelcomeConstants;
import com.evlalia.android.base.AccountPolicy;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.base.ContextUtilsKt;
import com.evlalia.android.base.adapter.AdapterUtils;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.base.adapter.ContentItem;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.data.db.model.OccupationEntry;
import com.evlalia.android.data.db.model.Occupations;
import com.evlalia.android.data.db.model.ProfilePatch;
import com.evlalia.android.libs.bricks.BooleanStoredProperty;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.SharedPreferencesStore;
import com.evlalia.android.libs.bricks.Trigger;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;
import com.evlalia.android.tracking.AnalyticsTracker;

import com.bricks.android.fragment.args.ArgumentDelegateProvider;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LoginOccupationFragment extends BaseFragment {
    /**
     * Property references for occupationList at index 0 and currentPhrase at index 1; the argument
     * delegates take their default bundle keys from these names, and each accessor passes the
     * matching entry.
     */
    static final KProperty<?>[] delegatedProperties;
    public static final Companion Companion;
    /**
     * Item id of the selected row, or null when nothing is selected; each row compares its own
     * item id against it when it is drawn.
     */
    private Long selectedOccupationId;
    /**
     * Entry at the selected row, read by the confirm button; null when the selection is cleared.
     */
    private OccupationEntry selectedOccupation;
    private HashMap<Integer, View> viewCache;
    private final FragmentStoredProperty<List<OccupationEntry>> occupationListDelegate;
    private final FragmentStoredProperty<String> currentPhraseDelegate;
    private final Lazy<ViewModel> viewModelDelegate;

    static {
        KProperty<?>[] properties = new KProperty<?>[2];
        MutablePropertyReference1Impl occupationListReference = new MutablePropertyReference1Impl(
                LoginOccupationFragment.class, "occupationList", "getOccupationList()Ljava/util/List;", 0);
        Reflection.mutableProperty1(occupationListReference);
        properties[0] = occupationListReference;
        MutablePropertyReference1Impl currentPhraseReference = new MutablePropertyReference1Impl(
                LoginOccupationFragment.class, "currentPhrase", "getCurrentPhrase()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(currentPhraseReference);
        properties[1] = currentPhraseReference;
        delegatedProperties = properties;
        Companion = new Companion(null);
    }

    public LoginOccupationFragment() {
        ArgumentDelegateProvider<List<OccupationEntry>> listDelegate = new ListArgumentDelegate(null, null);
        KProperty<?>[] properties = delegatedProperties;
        // Both delegates fix their bundle keys here, at construction, so create can call the
        // setters on a new fragment straight away.
        occupationListDelegate = (FragmentStoredProperty<List<OccupationEntry>>) listDelegate.provideDelegate(this, properties[0]);
        currentPhraseDelegate = new StringArgumentDelegate(null, null).provideDelegate(this, properties[1]);
        // The view model is looked up only on first access, which happens from the confirm click.
        viewModelDelegate = LazyKt.lazy(new ViewModelSupplier(this, null, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        setSharedElementReturnTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        // The enter transition is held until onViewCreated has queued the rows and then starts it.
        postponeEnterTransition();
        return inflater.inflate(R.layout.fragment_login_occupation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ContentAdapter adapter = new ContentAdapter();
        RecyclerView rvOccupation = (RecyclerView) findCachedViewById(ResourceIds.rvOccupation);
        rvOccupation.setAdapter(adapter);
        ((Button) findCachedViewById(ResourceIds.btConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Nothing is sent while no row is selected.
                OccupationEntry selectedIncompleteOccupationEntry = selectedOccupation;
                if (selectedIncompleteOccupationEntry != null) {
                    // For example, phrase "Teacher" and leaf "High school" give the title
                    // "Teacher+High_school".
                    String fullTitle = (getCurrentPhrase() + "+" + selectedIncompleteOccupationEntry.getName()).replace(" ", "_");
                    AnalyticsTracker.trackEvent("Choose profession", "Profession", fullTitle);
                    // The title is the only non-null value in the patch.
                    ProfilePatch patch = new ProfilePatch(null, null, null, fullTitle, null);
                    // The observer is bound to the view lifecycle, so results that arrive after
                    // the view is destroyed are not delivered to it.
                    getViewModel().updateProfile(patch).observe(getViewLifecycleOwner(), createLoginObserver());
                }
            }
        });
        renderOccupations(adapter, getOccupationList());
        startPostponedEnterTransition();
        AnalyticsTracker.INSTANCE.trackSimpleEvent("Visit choose profession");
    }

    private Observer<Resource<LoginResponse.Data>> createLoginObserver() {
        return new Observer<Resource<LoginResponse.Data>>() {
            @Override
            public void onChanged(Resource<LoginResponse.Data> result) {
                if (result instanceof Resource.Success) {
                    // Any result other than Success is ignored; for a success, whether the
                    // returned account has an active plan chooses between the premium and
                    // flashcard welcome screens.
                    if (AccountPolicy.hasActivePlan((LoginResponse.Data) ((Resource.Success) result).getResult())) {
                        startPremiumWelcome();
                    } else {
                        startFlashcardWelcome();
                    }
                    // The activity is finished after the welcome screen is started, so the user
                    // does not return to registration with Back.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        };
    }

    /**
     * Sets the introduction text from the type of the first entry, then queues one row per entry;
     * each row's binder reads names and selection state from the captured list and the fragment's
     * selection fields.
     */
    private void renderOccupations(ContentAdapter adapter, List<OccupationEntry> occupations) {
        TextView tvIntroduction = (TextView) findCachedViewById(ResourceIds.tvIntroduction);
        int introductionText;
        // The list must be non-empty, since get(0) throws on an empty list; only the first entry's
        // type is read.
        switch (occupations.get(0).getType()) {
            case I_AM:
                introductionText = R.string.i_am;
                break;
            case SPECIALIZATION:
                introductionText = R.string.specializing_in;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        tvIntroduction.setText(introductionText);
        // Runs each time a row is bound; positions map one to one onto occupations because the
        // adapter gets exactly one item per entry below.
        Function1<RecyclerView.ViewHolder, Unit> itemCreator = viewHolder -> {
            // A holder position past the adapter's end only logs the adapter and list contents to
            // Crashlytics and leaves the row unbound.
            if (viewHolder.getAdapterPosition() >= adapter.getItemCount()) {
                FirebaseCrashlytics.getInstance().log("update failed, occupation adapter size is = " + adapter.getItemCount()
                        + " but the viewHolder position is " + viewHolder.getAdapterPosition() + ". Items in adapter: "
                        + String.valueOf(adapter.getItems()) + ". Items in list: " + String.valueOf(occupations));
            } else {
                ContentItem item = (ContentItem) adapter.getItem(viewHolder.getAdapterPosition());

                // getOrNull gives null for a position outside the list, and the row text is then
                // cleared.
                OccupationEntry occupationEntry = CollectionsKt.getOrNull(occupations, viewHolder.getAdapterPosition());

                View itemView = viewHolder.itemView;
                TextView tvOccupation = (TextView) itemView.findViewById(ResourceIds.tvOccupation);
                LinearLayout llOccupation = (LinearLayout) itemView.findViewById(ResourceIds.llOccupation);
                tvOccupation.setText(occupationEntry != null ? occupationEntry.getName() : null);

                // The selected row is highlighted; while a selection exists the other rows are dimmed
                long itemId = item.getId();
                Long selectedId = selectedOccupationId;
                // The null check comes first so selectedId is never unboxed when null. With
                // selected id 7, row 7 gets the green background and accent text and row 3 stays
                // grey at alpha 0.3; with no selection, every row is grey at alpha 1.0.
                if (selectedId == null || itemId != selectedId) {
                    if (selectedOccupationId == null) {
                        llOccupation.setBackgroundResource(R.drawable.bg_v2_occupation_item_grey);
                        tvOccupation.setAlpha(1.0F);
                        Context context = tvOccupation.getContext();
                        if (context != null) {
                            tvOccupation.setTextColor(ContextCompat.getColor(context, R.color.grey_v2_main));
                        }
                    } else {
                        llOccupation.setBackgroundResource(R.drawable.bg_v2_occupation_item_grey);
                        tvOccupation.setAlpha(0.3F);
                        Context context = tvOccupation.getContext();
                        if (context != null) {
                            tvOccupation.setTextColor(ContextCompat.getColor(context, R.color.grey_v2_main));
                        }
                    }
                } else {
                    llOccupation.setBackgroundResource(R.drawable.bg_v2_occupation_item_green);
                    Context context = tvOccupation.getContext();
                    if (context != null) {
                        tvOccupation.setTextColor(ContextCompat.getColor(context, R.color.accent));
                    }
                    tvOccupation.setAlpha(1.0F);
                }

                llOccupation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // Tapping the selected row clears the selection, any other row selects it
                        Long previousId = selectedOccupationId;
                        long clickedId = item.getId();
                        // For example, previous 7 and a tap on 7 give null; previous 7 or no
                        // previous, with a tap on 3, give 3.
                        selectedOccupationId = previousId == null || previousId != clickedId ? Long.valueOf(clickedId) : null;
                        // The entry comes from the holder's position at tap time, not from the
                        // moment the row was bound.
                        selectedOccupation = selectedOccupationId != null
                                ? occupations.get(viewHolder.getAdapterPosition())
                                : null;
                        List<OccupationEntry> subEntries = selectedOccupation != null
                                ? selectedOccupation.getSubOcupationEntries()
                                : null;
                        // A null or empty sub-list counts as a leaf.
                        boolean noSubEntries = subEntries == null || subEntries.isEmpty();
                        // Entries with sub-occupations open the next selection level
                        if (!noSubEntries) {
                            // The separator keeps a leading "+" out of the phrase: phrase "" with
                            // "Teacher" gives "Teacher", then "Teacher" with "High school" gives
                            // "Teacher+High school". Spaces are kept here and replaced only on
                            // confirm.
                            String separator = getCurrentPhrase().length() > 0 ? "+" : "";
                            String name = selectedOccupation != null ? selectedOccupation.getName() : null;
                            String selection = name != null ? name : "";
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                List<OccupationEntry> subOccupations = selectedOccupation != null
                                        ? selectedOccupation.getSubOcupationEntries()
                                        : null;
                                if (subOccupations == null) {
                                    subOccupations = CollectionsKt.emptyList();
                                }
                                // The next level is a new instance whose arguments carry the
                                // sub-list and the extended phrase, so this fragment's selection
                                // fields do not carry over.
                                FragmentTransitionsKt.replaceFragmentWithTransitions(activity,
                                        Companion.create(subOccupations, getCurrentPhrase() + separator + selection));
                            }
                        }
                        Button btConfirm = (Button) findCachedViewById(ResourceIds.btConfirm);
                        // The button is enabled for a leaf and also when the tap cleared the
                        // selection, because a null selection counts as having no sub-entries.
                        btConfirm.setEnabled(noSubEntries);
                        // All rows are redrawn so that the highlight and dimming change on every
                        // row, not only on the tapped one.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return Unit.INSTANCE;
        };

        // Each entry adds one item_occupation row between the batch calls; itemCreator binds the
        // rows later by position.
        adapter.beginBatchUpdate();
        for (OccupationEntry occupation : occupations) {
            AdapterUtils.INSTANCE.addToAdapter(adapter, R.layout.item_occupation, itemCreator);
        }
        adapter.endBatchUpdate();
    }

    private void startFlashcardWelcome() {
        Context context = getContext();
        if (context != null) {
            // A restricted intent, when there is one, takes precedence over the flashcard welcome
            // screen.
            Intent intent = ContextUtilsKt.getRestrictedIntent(context);
            context.startActivity(intent == null ? FlashcardWelcomeActivity.Companion.createIntent(context) : intent);
        }
    }

    /**
     * Builds a Trigger over a boolean kept in the "triggers" preferences and keyed by the
     * WelcomeConstants class name, and enables it before asking for a restricted intent. A
     * restricted intent found on either lookup is started in place of the premium welcome screen.
     */
    private void startPremiumWelcome() {
        // requireContext throws if the fragment is detached, whereas startFlashcardWelcome then
        // does nothing.
        Context context = requireContext();
        String name = WelcomeConstants.class.getName();
        SharedPreferencesStore store = SharedPreferencesStore.Companion.create(context, "triggers");
        BooleanStoredProperty property = new BooleanStoredProperty(context, name, store);
        Trigger enabler = new Trigger(property);
        // The trigger is switched off again when no restricted intent is available
        enabler.enable();
        Intent intent = ContextUtilsKt.getRestrictedIntent(context);
        if (intent == null) {
            enabler.disable();
            Intent restrictedIntent = ContextUtilsKt.getRestrictedIntent(context);
            context.startActivity(restrictedIntent == null ? PremiumWelcomeActivity.Companion.createIntent(context) : restrictedIntent);
        } else {
            context.startActivity(intent);
        }
    }

    private UserViewModel getViewModel() {
        return (UserViewModel) viewModelDelegate.getValue();
    }

    /**
     * Both setters write into the arguments bundle; create calls them on a new fragment before
     * returning it.
     */
    private void setCurrentPhrase(String phrase) {
        currentPhraseDelegate.setValue(this, delegatedProperties[1], phrase);
    }

    private void setOccupationList(List<OccupationEntry> occupations) {
        occupationListDelegate.setValue(this, delegatedProperties[0], occupations);
    }

    /**
     * Throws IllegalStateException if no phrase was stored through create.
     */
    private String getCurrentPhrase() {
        return currentPhraseDelegate.getValue(this, delegatedProperties[1]);
    }

    private List<OccupationEntry> getOccupationList() {
        return occupationListDelegate.getValue(this, delegatedProperties[0]);
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Looks up each view once and caches it by id. While there is no view, null is returned
     * without caching; an id that is not found caches null, so it is searched again on the next
     * call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops views of the destroyed hierarchy, so the next view is looked up
        // fresh.
        clearFindViewByIdCache();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Falls back to the top level occupations and an empty phrase for arguments flagged in mask
        public static LoginOccupationFragment create$default(Companion companion, List occupations, String typedSoFar, int mask, Object unused) {
            // Mask 1 keeps typedSoFar but uses the top-level list; mask 3 also replaces typedSoFar
            // with an empty phrase.
            return companion.create((mask & 1) != 0 ? Occupations.INSTANCE.getTopLevelOccupations() : occupations,
                    (mask & 2) != 0 ? "" : typedSoFar);
        }

        /**
         * The list and phrase go into the fragment's arguments, so they stay with the fragment and
         * are read back through getOccupationList and getCurrentPhrase. A null list or phrase is
         * not stored, so a later read of it throws.
         */
        public final LoginOccupationFragment create(List<OccupationEntry> occupations, String typedSoFar) {
            LoginOccupationFragment fragment = new LoginOccupationFragment();
            fragment.setOccupationList(occupations);
            fragment.setCurrentPhrase(typedSoFar);
            return fragment;
        }
    }
}
