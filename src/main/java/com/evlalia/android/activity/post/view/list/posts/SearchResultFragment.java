/*
 * Shows search results for posts, filtered by a typed query, a category id or a section id. The
 * four filters live in the fragment's argument bundle through one delegate each. fetchPage picks
 * the feed type from these filters and asks PostViewModel for results. updateSearch rewrites the
 * arguments, clears the list and reloads from page 0. Under HomeActivity, the options menu wires a
 * SearchView whose submitted phrases run a new search with the other filters unchanged.
 */
package com.evlalia.android.activity.post.view.list.posts;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.evlalia.android.R;
import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.homescreen.fragments.FeedPagerFragment;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.base.SearchSuggestions;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.data.db.model.FeedModelResponse;
import com.evlalia.android.data.db.model.FeedType;
import com.evlalia.android.data.net.SearchApi;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import org.koin.core.qualifier.Qualifier;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import com.bricks.android.fragment.args.ArgumentDelegateProvider;
import lib.extensions.android.fragment.navigation.core.FragmentTarget;

public final class SearchResultFragment extends BasePostsListFragment {
	/**
	 * The class's simple name. It is the default search tag and is also returned by
	 * Companion.getTag.
	 */
	private static final String TAG;
	private HashMap cachedViews;
	private final FragmentStoredProperty categoryIdDelegate;
	/**
	 * Index order is searchTag at 0, inputQuery at 1, categoryId at 2 and sectionId at 3. Each
	 * getter and setter must use the same index that the constructor passed to its provider.
	 */
	static final KProperty[] PROPERTIES;
	private final FragmentStoredProperty inputQueryDelegate;
	private final FragmentStoredProperty searchTagDelegate;
	private final FragmentStoredProperty sectionIdDelegate;
	/**
	 * Resolves PostViewModel on the first call to getViewModel only.
	 */
	private final Lazy viewModelLazy;
	
	public SearchResultFragment() {
		// A null explicit key makes every argument key come from the property name. The search tag
		// defaults to TAG, and the other three filters default to null.
		ArgumentDelegateProvider provider = (ArgumentDelegateProvider)(new SearchTagArgProvider((String)null, TAG));
      // PROPERTIES is filled by the static block, which runs before any instance is created.
      KProperty[] properties = PROPERTIES;
      this.searchTagDelegate = (FragmentStoredProperty) provider.provideDelegate(this, properties[0]);
      provider = (ArgumentDelegateProvider)(new InputQueryArgProvider((String)null, (Object)null));
      properties = PROPERTIES;
      this.inputQueryDelegate = (FragmentStoredProperty) provider.provideDelegate(this, properties[1]);
      provider = (ArgumentDelegateProvider)(new CategoryIdArgProvider((String)null, (Object)null));
      properties = PROPERTIES;
      this.categoryIdDelegate = (FragmentStoredProperty) provider.provideDelegate(this, properties[2]);
      provider = (ArgumentDelegateProvider)(new SectionIdArgProvider((String)null, (Object)null));
      properties = PROPERTIES;
      this.sectionIdDelegate = (FragmentStoredProperty) provider.provideDelegate(this, properties[3]);
      this.viewModelLazy = LazyKt.lazy((Function0)(new SearchViewModelLazy(this, (Qualifier)null, (Function0)null)));
	}
	
	private final PostViewModel getViewModel() {
      return (PostViewModel)this.viewModelLazy.getValue();
   }
	
	private final String getInputQuery() {
      return (String)this.inputQueryDelegate.getValue(this, PROPERTIES[1]);
   }
	
	private final void setInputQuery(String value) {
      this.inputQueryDelegate.setValue(this, PROPERTIES[1], value);
   }
	
	private final String getSearchTag() {
      return (String)this.searchTagDelegate.getValue(this, PROPERTIES[0]);
   }
	
	private final void setSearchTag(String value) {
      this.searchTagDelegate.setValue(this, PROPERTIES[0], value);
   }
	
	/**
	 * Returns null when no category id was ever stored, because its default is null.
	 */
	private final Long getCategoryId() {
      return (Long)this.categoryIdDelegate.getValue(this, PROPERTIES[2]);
   }
	
	private final void setCategoryId(Long value) {
      this.categoryIdDelegate.setValue(this, PROPERTIES[2], value);
   }

	
	private final Long getSectionId() {
      return (Long)this.sectionIdDelegate.getValue(this, PROPERTIES[3]);
   }
	
	private final void setSectionId(Long value) {
      this.sectionIdDelegate.setValue(this, PROPERTIES[3], value);
   }
	
	
	@Override
	protected void fetchPage(int page) {
		int windowWidth = this.getResources().getDisplayMetrics().widthPixels;
		// The search counts as a forum search only when the current tag equals the discuss tag.
		boolean isForumSearch = Intrinsics.areEqual(FeedPagerFragment.Companion.getDiscussTag(), this.getSearchTag());
		// A category id wins over a section id, which wins over the forum tag. For example,
		// categoryId 5 with sectionId 7 gives POSTS, sectionId 7 alone gives LIBRARY, and with
		// neither set the discuss tag gives FORUM and any other tag gives POSTS.
		FeedType feedType = (this.getCategoryId() != null) ? FeedType.POSTS : ((this.getSectionId() != null) ? FeedType.LIBRARY : isForumSearch ? FeedType.FORUM : FeedType.POSTS);
		PostViewModel vm = this.getViewModel();
		FeedType feedServiceType = feedType;
		String q = this.getInputQuery();
		// Requests pages of size 10 for the screen width. Each call adds a new observer tied to
		// this fragment's lifecycle.
		vm.searchPosts(feedServiceType, q, this.getSectionId(), this.getCategoryId(), page, 10, windowWidth).observe(this, new Observer() {
			@Override
			public final void onChanged(Object value) {
				Resource resource = (Resource) value;
				// Any resource value other than Success or Error is ignored.
				if (resource instanceof Resource.Success) {
					SearchResultFragment.this.onFeedLoaded((FeedModelResponse)((Resource.Success)resource).getResult());
				} else if (resource instanceof Resource.Error) {
					// The error is wrapped in a new Exception before it is passed to onLoadError.
					SearchResultFragment.this.onLoadError(new java.lang.Exception(((Resource.Error)resource).getError()));
				}
			}
		});
	}
	
	
	/**
	 * Load feed if any options are selected
	 */
	@Override
	protected boolean isAutoLoadEnabled() {
		// The search tag alone never enables loading. For example, an empty query with sectionId 3
		// returns true, while a null query with no ids returns false.
		return (!TextUtils.isEmpty(this.getInputQuery())) || (this.getSectionId() != null) || (this.getCategoryId() != null) ;
	}
	
	@Override
	protected boolean hasMorePages() {
		// Each search is treated as a single page, so nothing beyond the first request is reported
		// as available.
		return false;
	}
	
	
	public final void searchByQuery(String query, String tag) {
		// Passes only the query and tag on. The null ids write nothing, so ids stored earlier are
		// kept.
		this.updateSearch(query, (Long)null, (Long)null, tag);
	}
	
	public final void searchBySectionId(long sectionId, String tag) {
		// The primitive id is boxed to a Long before it is stored.
		this.updateSearch((String)null, (Long)null, sectionId, tag);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Options menu callbacks happen only inside HomeActivity, and onCreateOptionsMenu relies
		// on that when it casts the activity.
		this.setHasOptionsMenu(this.getActivity() instanceof HomeActivity);
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		// Clears the menu first, so only the library menu's items remain.
		menu.clear();
		inflater.inflate(R.menu.library_menu, menu);
		// Cannot fail, because the menu is enabled only when the activity is a HomeActivity.
		BaseActivity activity = (BaseActivity)((HomeActivity)this.getActivity());
		if (activity != null) {
			activity.hideToolbar();
		}

		MenuItem item = menu.findItem(R.id.action_search);
		View actionView;
		if (item != null) {
			actionView = item.getActionView();
		} else {
			actionView = null;
		}
	
		// An action view that is not a SearchView is treated as missing, and the suggestions setup
		// is skipped.
		SearchView searchView = (SearchView)(!(actionView instanceof SearchView) ? null : actionView);
		if (searchView != null) {
			// SearchApi comes from Koin's root scope. Suggestions are tied to the current search
			// tag, and submitted phrases go to PhraseCallback.
			new SearchSuggestions((SearchApi) ComponentCallbackExtKt.getKoin(this).getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(SearchApi.class), null, null), new PhraseCallback()).setupSearchView(searchView, false, this.getSearchTag());
		}

	}
	
	@Override
	protected void onPostsUpdated() {
      // Shows the empty state when there is nothing to display, and the list otherwise.
      if (this.getBinderCount() == 0) {
         this.showEmptyState();
      } else {
         this.showList();
      }

   }
	
	
	
	public static final Companion Companion;
	private static final Function3<FragmentManager, FragmentTransaction, FragmentTarget<SearchResultFragment>, Boolean> TRANSITION;
	
	
	@Override
	public void clearViewCache() {
		HashMap views = this.cachedViews;
		if (views != null) {
			views.clear();
		}
	}
	
	@Override
	protected int getLayoutId() {
		// This layout is the one the base class inflates for this fragment.
		return R.layout.view_no_search_results;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the cache once the base class has torn the view down.
		this.clearViewCache();
	}
	
	
	/**
	 * Writes the new arguments before loading page 0, so the getters used to build the request
	 * already return the new values.
	 */
	private final void updateSearch(String query, Long categoryId, Long sectionId, String tag) {
		this.setInputQuery(query);
		this.setSectionId(sectionId);
		this.setCategoryId(categoryId);
		// A changed tag needs a rebuilt options menu
		if (!Intrinsics.areEqual(this.getSearchTag(), tag)) {
			this.setSearchTag(tag);
			Activity activity = this.getActivity();
			if (activity != null) {
				// Rebuilding the menu runs onCreateOptionsMenu again, which passes the new tag to
				// SearchSuggestions.
				activity.invalidateOptionsMenu();
			}
		}

		// Clears old results and scrolls to the top before the reload, but only when the adapter
		// holds items.
		this.showList();
		if (this.adapter != null) {
			ContentAdapter currentAdapter = this.adapter;
			if (currentAdapter.getItemCount() > 0) {
				this.adapter.clearItems();
				recyclerView.scrollToPosition(0);
			}
		}

		// Always restarts from the first page.
		this.loadPage(0);
	}
	
	
	static {
		KProperty[] properties = new KProperty[4];

		// The property name given here becomes part of the argument key, for example
		// arguments.searchTag.
		MutablePropertyReference1Impl reference = new MutablePropertyReference1Impl(SearchResultFragment.class, "searchTag", "getSearchTag()Ljava/lang/String;", 0);
		Reflection.mutableProperty1(reference);
		properties[0] = (KProperty)reference;
		reference = new MutablePropertyReference1Impl(SearchResultFragment.class, "inputQuery", "getInputQuery()Ljava/lang/String;", 0);
		Reflection.mutableProperty1(reference);
		properties[1] = (KProperty)reference;
		reference = new MutablePropertyReference1Impl(SearchResultFragment.class, "categoryId", "getCategoryId()Ljava/lang/Long;", 0);
		Reflection.mutableProperty1(reference);
		properties[2] = (KProperty)reference;
		reference = new MutablePropertyReference1Impl(SearchResultFragment.class, "sectionId", "getSectionId()Ljava/lang/Long;", 0);
		Reflection.mutableProperty1(reference);
		properties[3] = (KProperty)reference;
		PROPERTIES = properties;
		Companion = new Companion();
		String simpleName = SearchResultFragment.class.getSimpleName();
		TAG = simpleName;
		// Exposed through Companion.getTransition.
		TRANSITION = FragmentTransitionReplacer.INSTANCE;
	}
	
	public static final class Companion {
		private Companion() {
		}

		/**
		 * A null argument writes nothing, so the getter returns its default. For example,
		 * newInstance("cats", null, 4L, null) yields query cats, sectionId 4, no category id and
		 * the search tag TAG.
		 */
		public final SearchResultFragment newInstance(String query, Long categoryId, Long sectionId, String tag) {
			SearchResultFragment fragment = new SearchResultFragment();
			fragment.setSearchTag(tag);
			fragment.setInputQuery(query);
			fragment.setSectionId(sectionId);
			fragment.setCategoryId(categoryId);
			return fragment;
		}
		
		public final Function3<FragmentManager, FragmentTransaction, FragmentTarget<SearchResultFragment>, Boolean> getTransition() {
			return SearchResultFragment.TRANSITION;
		}
		
		public final String getTag() {
			return SearchResultFragment.TAG;
		}
	}
	
	/**
	 * Receives each phrase submitted in the SearchView.
	 */
	private final class PhraseCallback extends Lambda implements Function1 {
		public final void onPhraseSubmitted(String phrase) {
			SearchResultFragment fragment = SearchResultFragment.this;
			// Replaces only the query and keeps the current category id, section id and tag.
			fragment.updateSearch(phrase, fragment.getCategoryId(), SearchResultFragment.this.getSectionId(), SearchResultFragment.this.getSearchTag());
		}

		@Override
		public Object invoke(Object phrase) {
			this.onPhraseSubmitted((String) phrase);
			// Returns Unit to satisfy the Kotlin Function1 contract.
			return Unit.INSTANCE;
		}

		PhraseCallback() {
			super(1);
		}
	}

	
}
