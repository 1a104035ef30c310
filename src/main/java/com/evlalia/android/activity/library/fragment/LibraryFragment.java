/*
 * Shows a library of sections: three radio buttons pick one of three top-level sections, and a
 * two-column grid lists that section's flattened children through one shared ContentAdapter. On
 * the first resume the fragment observes the LibraryViewModel's sections. A successful result
 * silently fills three CategorySelectors, names the buttons and checks the first, whose listener
 * swaps the chosen selector into the adapter. Tapping a row either toggles a followed section,
 * which patches the profile through the UserViewModel, or opens a SearchResultFragment for that
 * section. The toolbar search view opens the same fragment for a phrase.
 */
package com.evlalia.android.activity.library.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.library.PersonalizeActivity;
import com.evlalia.android.activity.library.sections.SectionAdapter;
import com.evlalia.android.activity.library.viewmodel.LibraryViewModel;
import com.evlalia.android.activity.post.view.list.posts.SearchResultFragment;
import com.evlalia.android.activity.user.UserViewModel;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.base.SearchSuggestions;
import com.evlalia.android.base.adapter.BaseListAdapter;
import com.evlalia.android.base.adapter.CategorySelector;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.base.adapter.ContentItem;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.data.db.model.ProfilePatch;
import com.evlalia.android.data.db.model.Section;
import com.evlalia.android.data.net.SearchApi;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.tracking.AnalyticsTracker;

import lib.extensions.android.fragment.navigation.core.FragmentResult;
import lib.extensions.android.fragment.navigation.core.FragmentTarget;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Between resumes the fragment keeps the user's follow state in userData. When that field is
 * unset, getUserData falls back to the session's login data.
 */
public class LibraryFragment extends BaseFragment {

    public static final Companion Companion = new Companion(null);
    private static final String TAG;

    /**
     * Resolved through Koin on the first getValue call, so the view model is scoped to this
     * fragment and is not created until onResume first asks for the sections.
     */
    private final Lazy libraryViewModel = LazyKt.lazy(() -> ViewModelStoreOwnerExtKt.getViewModel(this, null, null, Reflection.getOrCreateKotlinClass(LibraryViewModel.class), null));
    /**
     * Used only to send profile patches when a section is followed or unfollowed.
     */
    private final Lazy homeViewModel = LazyKt.lazy(() -> ViewModelStoreOwnerExtKt.getViewModel(this, null, null, Reflection.getOrCreateKotlinClass(UserViewModel.class), null));

    /**
     * The single adapter behind the grid. Each of the three selectors writes into it, and only one
     * selector's rows are shown at a time.
     */
    private final ContentAdapter contentAdapter = new ContentAdapter();
    /**
     * Holds exactly three selectors, added in onCreate. Index 0, 1 and 2 match buttons btSection1,
     * btSection2 and btSection3, and bindSectionContents expects the same order.
     */
    private final ArrayList<CategorySelector<SectionAdapter.SectionItem, Section>> sectionsContent = new ArrayList<>();
    /**
     * Stays null until updateUserData runs. While it is null, getUserData reads the session
     * instead.
     */
    private LoginResponse.Data userData;
    private HashMap _$_findViewCache;
    /**
     * Set to true before the first observe so that later resumes only refresh follow state. The
     * observer resets it to false on any non-success result.
     */
    private boolean sectionsObserved;

    static {
        TAG = LibraryFragment.class.getSimpleName();
    }

    /**
     * Shows the post list for a section. It adds a new SearchResultFragment, or points an existing
     * one at the section when the transition function declines to add one.
     */
    private final void openSection(Section section) {
        // A detached fragment has no parent manager to use, so the request is dropped.
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = this.getParentFragmentManager();
        SearchResultFragment.Companion postList = SearchResultFragment.Companion;
        String fragmentTag = postList.getTag();
        // The transition function decides whether a new fragment must be added. Its boolean result
        // drives both the add below and the reuse branch after the commit.
        Function3<FragmentManager, FragmentTransaction, FragmentTarget<SearchResultFragment>, Boolean> addCondition = postList.getTransition();
        // The target names the container, container-only filtering, the shared post-list tag and
        // the fragment class, so both this method and the lookup below look at the same set of
        // fragments.
        FragmentTarget fragDelegate = new FragmentTarget<>(R.id.fragmentContainer, true, fragmentTag,
                Reflection.getOrCreateKotlinClass(SearchResultFragment.class));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        // When the target is container-only, only fragments living in fragmentContainer are
        // hidden, which leaves fragments in other containers untouched.
        if (fragDelegate.getContainerOnly()) {
            ArrayList<Fragment> containerFragments = new ArrayList<>();
            for (Fragment fragment : fragments) {
                if (fragment.getId() == fragDelegate.getContainerId()) {
                    containerFragments.add(fragment);
                }
            }
            fragments = containerFragments;
        }
        // hide everything that is visible before showing the post list
        for (Fragment fragment : fragments) {
            if (!fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        boolean added = addCondition.invoke(fragmentManager, transaction, fragDelegate).booleanValue();
        if (added) {
            // The new post list gets only the section id, with no phrase, and receives TAG as the
            // caller so it can tell where it was opened from.
            transaction.add(fragDelegate.getContainerId(), SearchResultFragment.Companion.newInstance(null, null, section.getId(), TAG), fragDelegate.getTag());
        }
        // The back-stack entry is recorded whether or not a fragment was added, so pressing back
        // undoes the hides in either case.
        transaction.addToBackStack(fragDelegate.getTag());
        transaction.commit();
        FragmentResult result = new FragmentResult<>(fragDelegate, added);
        FragmentManager currentManager = this.getParentFragmentManager();
        // When no fragment was added, the search runs in the existing post list: the first
        // fragment in the container that is a SearchResultFragment and carries the target tag. If
        // none matches, nothing further happens.
        if (!result.wasAdded()) {
            // the post list already exists, so reuse it for the new section
            FragmentTarget delegate = result.getDelegate();
            List<Fragment> candidates = currentManager.getFragments();
            if (delegate.getContainerOnly()) {
                ArrayList<Fragment> containerFragments = new ArrayList<>();
                for (Fragment fragment : candidates) {
                    if (fragment.getId() == delegate.getContainerId()) {
                        containerFragments.add(fragment);
                    }
                }
                candidates = containerFragments;
            }
            ArrayList<SearchResultFragment> postLists = new ArrayList<>();
            for (Fragment fragment : candidates) {
                if (fragment instanceof SearchResultFragment) {
                    postLists.add((SearchResultFragment) fragment);
                }
            }
            ArrayList<SearchResultFragment> taggedPostLists = new ArrayList<>();
            Iterator<SearchResultFragment> iterator = postLists.iterator();
            while (iterator.hasNext()) {
                SearchResultFragment fragment = iterator.next();
                if (Intrinsics.areEqual(fragment.getTag(), delegate.getTag())) {
                    taggedPostLists.add(fragment);
                }
            }
            SearchResultFragment existing = CollectionsKt.firstOrNull(taggedPostLists);
            if (existing != null) {
                Long id = section.getId();
                existing.searchBySectionId(id, TAG);
            }
        }
    }

    /**
     * Works the same way as openSection, but passes a search phrase instead of a section id, both
     * to a new post list and to a reused one.
     */
    private final void openSearch(String phrase) {
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = this.getParentFragmentManager();
        SearchResultFragment.Companion postList = SearchResultFragment.Companion;
        String fragmentTag = postList.getTag();
        Function3<FragmentManager, FragmentTransaction, FragmentTarget<SearchResultFragment>, Boolean> addCondition = postList.getTransition();
        FragmentTarget fragDelegate = new FragmentTarget<>(R.id.fragmentContainer, true, fragmentTag,
                Reflection.getOrCreateKotlinClass(SearchResultFragment.class));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragDelegate.getContainerOnly()) {
            ArrayList<Fragment> containerFragments = new ArrayList<>();
            for (Fragment fragment : fragments) {
                if (fragment.getId() == fragDelegate.getContainerId()) {
                    containerFragments.add(fragment);
                }
            }
            fragments = containerFragments;
        }
        // hide everything that is visible before showing the post list
        for (Fragment fragment : fragments) {
            if (!fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        boolean added = addCondition.invoke(fragmentManager, transaction, fragDelegate).booleanValue();
        if (added) {
            // The phrase fills the first argument of newInstance, where openSection passes null.
            transaction.add(fragDelegate.getContainerId(), SearchResultFragment.Companion.newInstance(phrase, null, null, TAG), fragDelegate.getTag());
        }
        transaction.addToBackStack(fragDelegate.getTag());
        transaction.commit();
        FragmentResult result = new FragmentResult<>(fragDelegate, added);
        FragmentManager currentManager = this.getParentFragmentManager();
        if (!result.wasAdded()) {
            // the post list already exists, so reuse it for the new search
            FragmentTarget delegate = result.getDelegate();
            List<Fragment> candidates = currentManager.getFragments();
            if (delegate.getContainerOnly()) {
                ArrayList<Fragment> containerFragments = new ArrayList<>();
                for (Fragment fragment : candidates) {
                    if (fragment.getId() == delegate.getContainerId()) {
                        containerFragments.add(fragment);
                    }
                }
                candidates = containerFragments;
            }
            ArrayList<SearchResultFragment> postLists = new ArrayList<>();
            for (Fragment fragment : candidates) {
                if (fragment instanceof SearchResultFragment) {
                    postLists.add((SearchResultFragment) fragment);
                }
            }
            ArrayList<SearchResultFragment> taggedPostLists = new ArrayList<>();
            Iterator<SearchResultFragment> iterator = postLists.iterator();
            while (iterator.hasNext()) {
                SearchResultFragment fragment = iterator.next();
                if (Intrinsics.areEqual(fragment.getTag(), delegate.getTag())) {
                    taggedPostLists.add(fragment);
                }
            }
            SearchResultFragment existing = CollectionsKt.firstOrNull(taggedPostLists);
            if (existing != null) {
                // The existing post list reruns its search with the new phrase, with TAG as the
                // caller.
                existing.searchByQuery(phrase, TAG);
            }
        }
    }

    /**
     * Stores the login data and hands it to the section binder. The full redraw then repaints
     * every row's follow button, because any row's state may have changed.
     */
    private final void updateUserData(LoginResponse.Data data) {
        this.userData = data;
        ContentAdapter adapter = this.contentAdapter;
        // The binder is looked up by the item layout under which onCreate registered it. It is
        // null if nothing was registered under that layout.
        SectionAdapter sectionAdapter = (SectionAdapter) adapter.getBinder(SectionAdapter.SectionItem.Companion.getLayoutRes());
        if (sectionAdapter != null) {
            sectionAdapter.setLoginData(data);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the section to the followed list when it is missing and removes it when present, using
     * Section equality. The profile is then patched with the full resulting id list.
     */
    private final void toggleFollow(SectionAdapter.SectionItem item, Section section) {
        LoginResponse.Data data = this.getUserData();
        ArrayList<Section> followedSections;
        // With no user data or no followed list, a fresh empty list is used. The toggle then only
        // reaches the server patch and is not kept in any login data.
        if (data == null || (followedSections = data.getFollowedSections()) == null) {
            followedSections = new ArrayList<>();
        }

        if (followedSections.contains(section)) {
            followedSections.remove(section);
        } else {
            followedSections.add(section);
        }

        // Only the tapped row is redrawn here. Other rows are refreshed later through
        // updateUserData.
        item.notifyChanged();
        // The capacity comes from the list size, so following sections 4 and 9 yields the patch
        // ids [4, 9].
        ArrayList<Long> sectionIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(followedSections, 10));
        for (Section followed : followedSections) {
            sectionIds.add(followed.getId());
        }

        // Only the fifth ProfilePatch argument is set, so the patch carries nothing but the
        // followed section ids.
        this.getHomeViewModel().updateProfile(new ProfilePatch(null, null, null, null, sectionIds));
        AnalyticsTracker.INSTANCE.trackSimpleEvent("Follow Hashtag Library");
    }

    /**
     * Puts the rows of one selector into the shared adapter. All three selectors use the same
     * layout id, so the binder found through selector 0 serves any index.
     */
    private final void showSectionContent(int selected) {
        ContentAdapter adapter = this.contentAdapter;
        CategorySelector<SectionAdapter.SectionItem, Section> first = this.sectionsContent.get(0);
        SectionAdapter binder = (SectionAdapter) adapter.getBinder(first.getLayoutId());
        // replaceWith swaps the adapter's rows for this selector's items. Selected must be 0, 1 or
        // 2, or get throws.
        this.sectionsContent.get(selected).replaceWith(binder);
        Log.d("Log", "[contentAdapter size] " + this.contentAdapter.getItemCount());

        Iterator iterator = this.sectionsContent.iterator();
        while (iterator.hasNext()) {
            Log.d("Log", "[sectionsContent size] " + ((CategorySelector) iterator.next()).getCount());
        }
    }

    /**
     * Static bridges let the lambdas and local classes below reach private members and the tag.
     */
    public static final ContentAdapter getContentAdapter(LibraryFragment fragment) {
        return fragment.contentAdapter;
    }

    public static final String getLogTag() {
        return TAG;
    }

    public static final void setSectionButtons(LibraryFragment fragment, List sections) {
        fragment.bindSectionButtons(sections);
    }

    public static final void setSectionContents(LibraryFragment fragment, List sections) {
        fragment.bindSectionContents(sections);
    }

    public static final void openSectionFragment(LibraryFragment fragment, Section section) {
        fragment.openSection(section);
    }

    public static final void openSearchFragment(LibraryFragment fragment, String phrase) {
        fragment.openSearch(phrase);
    }

    public static final void updateUserDataFromState(LibraryFragment fragment, LoginResponse.Data userData) {
        fragment.updateUserData(userData);
    }

    public static final void toggleFollowFromItem(LibraryFragment fragment, SectionAdapter.SectionItem item, Section section) {
        fragment.toggleFollow(item, section);
    }

    public static final void showSectionContentAt(LibraryFragment fragment, int selected) {
        fragment.showSectionContent(selected);
    }

    // Flattens a two-level section tree into parents followed by their children.
    private final ArrayList<Section> flattenSections(Section section) {
        ArrayList<Section> output = new ArrayList<>();
        ArrayList<Section> items = section.getSections();
        // A missing or empty child list returns null, and that null is passed straight to the
        // selector's addAll.
        if (items != null && items.size() != 0) {
            Section firstItem = items.get(0);
            // Only the first child is checked. If it has no children, the list is taken as already
            // flat and returned as the same list object.
            if (firstItem.getSections() == null) {
                return items;
            }
            for (Section item : items) {
                ArrayList<Section> children = item.getSections();
                item.setSections(null);
                output.add(item);
                if (children != null) {
                    output.addAll(children);
                }
            }
            return output;
        }
        return null;
    }

    /**
     * Prefers the data from the latest updateUserData call and falls back to the session's login
     * data.
     */
    private final LoginResponse.Data getUserData() {
        LoginResponse.Data data = this.userData;
        return data == null ? this.getUserSession().getLoginData() : data;
    }

    private final void bindSectionButtons(List<? extends Section> sections) {
        // Any count other than three leaves the buttons and the container unchanged.
        if (sections.size() == 3) {
            AppCompatRadioButton button = (AppCompatRadioButton) this._$_findCachedViewById(ResourceIds.btSection1);
            button.setText(sections.get(0).getName());
            button = (AppCompatRadioButton) this._$_findCachedViewById(ResourceIds.btSection2);
            button.setText(sections.get(1).getName());
            button = (AppCompatRadioButton) this._$_findCachedViewById(ResourceIds.btSection3);
            button.setText(sections.get(2).getName());
            // Checking the first button after the labels are set fires SectionCheckedListener when
            // the checked state changes, which shows selector 0. For that reason the contents must
            // already be bound.
            button = (AppCompatRadioButton) this._$_findCachedViewById(ResourceIds.btSection1);
            button.setChecked(true);
            FrameLayout container = (FrameLayout) this._$_findCachedViewById(ResourceIds.llContentContainer);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the three selectors in button order. Silent mode lets the items be added without
     * showing them, and showSectionContent later swaps in the selected set.
     */
    private final void bindSectionContents(List<? extends Section> sections) {
        if (sections.size() != 3) {
            return;
        }
        ContentAdapter adapter = this.contentAdapter;
        // One binder fits all three selectors, because onCreate created them with the same layout
        // and registered that layout once.
        SectionAdapter binder = (SectionAdapter) adapter.getBinder(this.sectionsContent.get(0).getLayoutId());
        CategorySelector<SectionAdapter.SectionItem, Section> selector = this.sectionsContent.get(0);
        selector.setSilent(true);
        selector.addAll(this.flattenSections(sections.get(0)), binder, null);
        selector = this.sectionsContent.get(1);
        selector.setSilent(true);
        selector.addAll(this.flattenSections(sections.get(1)), binder, null);
        selector = this.sectionsContent.get(2);
        selector.setSilent(true);
        selector.addAll(this.flattenSections(sections.get(2)), binder, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only HomeActivity gets the options menu. That guarantee is what makes the HomeActivity
        // cast in onCreateOptionsMenu hold.
        this.setHasOptionsMenu(this.getActivity() instanceof HomeActivity);
        // Row click handler: the follow button always toggles. A thumbnail tap opens the section's
        // post list in HomeActivity and toggles the follow in PersonalizeActivity. Other views and
        // other activities do nothing.
        Function2<View, SectionAdapter.SectionItem, Unit> onSectionClick = (view, item) -> {
            Section section = item.getData();
            switch (view.getId()) {
                case R.id.btFollow:
                    toggleFollowFromItem(LibraryFragment.this, item, section);
                    break;
                case R.id.ivThumbnail:
                    FragmentActivity activity = LibraryFragment.this.getActivity();
                    if (activity instanceof HomeActivity) {
                        openSectionFragment(LibraryFragment.this, section);
                    } else if (activity instanceof PersonalizeActivity) {
                        toggleFollowFromItem(LibraryFragment.this, item, section);
                    }
                    break;
                default:
                    break;
            }
            return Unit.INSTANCE;
        };

        // The binder starts with the session's login data. Its second argument tells it whether
        // the screen is hosted by PersonalizeActivity.
        BaseListAdapter sectionAdapter = new SectionAdapter(this.getUserSession().getLoginData(),
                this.getActivity() instanceof PersonalizeActivity, onSectionClick);
        ArrayList<CategorySelector<SectionAdapter.SectionItem, Section>> sections = this.sectionsContent;
        ContentAdapter adapter = this.contentAdapter;
        SectionAdapter.SectionItem.Companion itemCompanion = SectionAdapter.SectionItem.Companion;
        // Three selectors are created for the three section buttons, all bound to the shared
        // adapter and the same item layout, so the index in sectionsContent equals the button
        // number minus one.
        sections.add(sectionAdapter.createSection(adapter, itemCompanion.getLayoutRes(), false));
        this.sectionsContent.add(sectionAdapter.createSection(this.contentAdapter, itemCompanion.getLayoutRes(), false));
        this.sectionsContent.add(sectionAdapter.createSection(this.contentAdapter, itemCompanion.getLayoutRes(), false));
        // Registering under the item layout lets getBinder return this same SectionAdapter when
        // looked up by that layout.
        this.contentAdapter.registerBinder(itemCompanion.getLayoutRes(), sectionAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items left by the activity or by an earlier call, so the
        // library menu is not added twice.
        menu.clear();
        inflater.inflate(R.menu.library_menu, menu);
        HomeActivity activity = (HomeActivity) this.getActivity();
        if (activity != null) {
            // The library screen hides the activity toolbar and shows only its own menu, with app
            // bar scrolling turned on.
            this.configureToolbar(false, false, -1, -1);
            activity.hideToolbar();
            activity.setAppBarScrollEnabled(true);
        }

        MenuItem paddedItem = menu.findItem(R.id.action_search);
        if (paddedItem != null) {
            View actionView = paddedItem.getActionView();
            Resources resources = this.getResources();
            // Converts 16 dp to pixels using the display density. For example, a density of 2.75
            // gives 44 pixels of right padding on the search action view.
            float paddingRight = resources.getDisplayMetrics().density * 16.0F;
            actionView.setPadding(actionView.getPaddingLeft(), actionView.getPaddingTop(), (int) paddingRight,
                    actionView.getPaddingBottom());
        }

        MenuItem searchItem = menu.findItem(R.id.action_search);
        View searchActionView;
        if (searchItem != null) {
            searchActionView = searchItem.getActionView();
        } else {
            searchActionView = null;
        }
        // The search hookup is skipped when the action view is not a SearchView.
        SearchView searchView = searchActionView instanceof SearchView ? (SearchView) searchActionView : null;
        if (searchView != null) {
            Function1<String, Unit> onSearch = phrase -> {
                openSearchFragment(LibraryFragment.this, phrase);
                return Unit.INSTANCE;
            };
            (new SearchSuggestions((SearchApi) ComponentCallbackExtKt.getKoin(this).get(Reflection.getOrCreateKotlinClass(SearchApi.class), null, null), onSearch)).setupSearchView(searchView, false, TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout holding the rvContent grid, the three section buttons and
        // llContentContainer.
        return inflater.inflate(R.layout.fragment_library_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Unit unit = Unit.INSTANCE;
        // Later resumes skip re-observing and only refresh follow state, since the user may have
        // changed it on another screen.
        if (this.sectionsObserved) {
            // The sections are bound once; a resume only redraws the follow state from the session.
            updateUserDataFromState(this, this.getUserSession().getLoginData());
            return;
        }
        this.sectionsObserved = true;
        // The observer is tied to this fragment's lifecycle, so it stops receiving results when
        // the fragment is destroyed.
        this.getLibraryViewModel().getSections().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                Resource resource = (Resource) value;
                boolean visible = resource instanceof Resource.Success;
                // A failed load is fetched again at the next resume.
                LibraryFragment.this.sectionsObserved = visible;
                if (visible) {
                    Resource.Success success = (Resource.Success) resource;
                    // Contents are bound before the buttons, because checking the first button
                    // immediately shows selector 0 and needs its items already in place.
                    setSectionContents(LibraryFragment.this, (List) success.getResult());
                    setSectionButtons(LibraryFragment.this, (List) success.getResult());
                    updateUserDataFromState(LibraryFragment.this, LibraryFragment.this.getUserSession().getLoginData());
                }

                ((FrameLayout) LibraryFragment.this._$_findCachedViewById(ResourceIds.llContentContainer)).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Radio buttons also report when they become unchecked. Only the newly checked button maps
        // to selector index 0, 1 or 2.
        final class SectionCheckedListener implements CompoundButton.OnCheckedChangeListener {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                switch (buttonView.getId()) {
                    case R.id.btSection1:
                        showSectionContentAt(LibraryFragment.this, 0);
                        break;
                    case R.id.btSection2:
                        showSectionContentAt(LibraryFragment.this, 1);
                        break;
                    case R.id.btSection3:
                        showSectionContentAt(LibraryFragment.this, 2);
                        break;
                    default:
                        break;
                }
            }
        }

        // Folder sections below a parent take the full row, everything else half of it.
        final class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
            /**
             * Example: a folder section that has a parent spans both columns, while a plain child
             * or a top-level parent fills one of the two.
             */
            @Override
            public int getSpanSize(int position) {
                int itemCount = getContentAdapter(LibraryFragment.this).getItemCount();
                int spanSize = 1;
                // A position beyond the adapter's count gets one span instead of throwing on
                // getItem.
                if (position >= itemCount) {
                    return 1;
                }
                ContentItem item = getContentAdapter(LibraryFragment.this).getItem(position);
                Section section = (Section) item.getData();
                if (section.getParent() != null) {
                    // The Boolean is unboxed here, so a null isFolder on a child section would
                    // throw.
                    Boolean folder = section.isFolder();
                    if (folder) {
                        spanSize = 2;
                    }
                }
                return spanSize;
            }
        }

        super.onViewCreated(view, savedInstanceState);
        // A two-column grid, so a span size of 2 fills a whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup());

        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(ResourceIds.rvContent);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView = (RecyclerView) this._$_findCachedViewById(ResourceIds.rvContent);
        recyclerView.setAdapter(this.contentAdapter);

        // The same listener behavior is attached to all three buttons. It must be in place before
        // bindSectionButtons checks the first button, which the observer set up in onResume does
        // later.
        Iterator iterator = CollectionsKt.listOf(
                (AppCompatRadioButton) this._$_findCachedViewById(ResourceIds.btSection1),
                (AppCompatRadioButton) this._$_findCachedViewById(ResourceIds.btSection2),
                (AppCompatRadioButton) this._$_findCachedViewById(ResourceIds.btSection3)).iterator();
        while (iterator.hasNext()) {
            ((AppCompatRadioButton) iterator.next()).setOnCheckedChangeListener(new SectionCheckedListener());
        }
    }

    private final LibraryViewModel getLibraryViewModel() {
        return (LibraryViewModel) this.libraryViewModel.getValue();
    }

    private final UserViewModel getHomeViewModel() {
        return (UserViewModel) this.homeViewModel.getValue();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Looks up a view once and caches it by id. It returns null when the fragment has no view, and
     * in that case caches nothing.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A missing view is cached as null, which the null check above treats as not cached,
            // so the lookup runs again next time.
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache must be emptied once the view is destroyed. Otherwise a recreated view would
        // get stale views from the old hierarchy.
        this.clearViewCache();
    }

    public static final LibraryFragment newInstance() {
        return Companion.newInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the fragment with an empty argument bundle. Nothing in this class reads
         * arguments.
         */
        public final LibraryFragment newInstance() {
            LibraryFragment fragment = new LibraryFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        public final String getTAG() {
            return LibraryFragment.getLogTag();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
