/*
 * Shows a paged, pull-to-refresh list of posts that subclasses fill by implementing fetchPage and
 * then calling back with onPostPageLoaded or onFeedLoaded. Each request goes through loadPage. It
 * proceeds only while the view exists, the fragment counts as visible and no fetch is in flight,
 * and it keeps isLoading set until a result or onLoadError clears it. Page 0 rebuilds the list and
 * refills the pool of registered header items, while later pages are appended after the loader
 * footer is removed. Headers are drawn at random from that pool as posts are bound, and a loader
 * footer is added while more pages remain.
 */
package com.evlalia.android.activity.post.view.list.posts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evlalia.android.R;
import com.evlalia.android.activity.homescreen.fragments.PostFeedObserver;
import com.evlalia.android.activity.post.view.details.actions.PostListAdapter;
import com.evlalia.android.activity.post.view.list.flashcard.actions.FlashcardActionBinder;
import com.evlalia.android.activity.post.view.list.posts.actions.FlashcardListAdapter;
import com.evlalia.android.activity.post.view.list.flashcard.actions.McqAnswerController;
import com.evlalia.android.activity.post.view.list.posts.actions.McqListAdapter;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.base.adapter.BaseListAdapter;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.base.adapter.ContentItem;
import com.evlalia.android.base.adapter.FooterBinder;
import com.evlalia.android.common.domain.Page;
import com.evlalia.android.data.db.model.FeedFlashcardModelResponse;
import com.evlalia.android.data.db.model.FeedModelResponse;
import com.evlalia.android.data.db.model.FeedReminderModelResponse;
import com.evlalia.android.data.db.model.FlashcardItem;
import com.evlalia.android.data.db.model.FlashcardModel;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.data.db.model.PostPage;
import com.evlalia.android.event.PostRemovedEvent;
import com.evlalia.android.paging.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePostsListFragment extends BaseFragment {

    public RecyclerView recyclerView;

    ViewGroup infoContainer;

    SwipeRefreshLayout swipeRefresh;

    public LinearLayout attachedHeaders;
    private PostListAdapter postDetailsBinder;
    private FlashcardListAdapter flashcardBinder;

    private McqListAdapter mcqBinder;

    private FooterBinder footerBinder;
    /**
     * The loader footer currently at the end of the list, or null. On page 0 it is simply
     * forgotten because clearItems already removed it; on later pages it is removed explicitly
     * before new rows are appended.
     */
    private ContentItem<Integer> pendingFooter;
    public ContentAdapter adapter;

    /**
     * Metadata of the last page received: its number decides whether binding restarts the list (0)
     * or appends, and its total page count decides whether a footer is shown.
     */
    private Page page = new Page();

    /**
     * These three flags together gate canLoadMore: isUserVisible comes from setUserVisibleHint or
     * is forced on when lazy load is enabled, isViewCreated is set in onViewCreated, and isLoading
     * spans one fetch.
     */
    private boolean isUserVisible = false;
    private boolean isLoading = false;
    private boolean isViewCreated = false;

    /**
     * allBinders and binderItems are parallel lists filled by registerBinder, so a header's
     * position in allBinders gives its binder in binderItems. headerBinders is the pool of
     * undismissed headers that insertRandomHeader draws from until the next page-0 refill.
     */
    private ArrayList<ContentItem> headerBinders = new ArrayList<>();
    private ArrayList<ContentItem> allBinders = new ArrayList<>();
    private ArrayList<BaseListAdapter> binderItems = new ArrayList<>();

    /**
     * Checked by setUserVisibleHint, which treats a value below 1 as an empty list and reloads.
     */
    private int postCount = 0;
    /**
     * True between onPause and onResume, so onResume can tell that a fetch was still pending
     * across the pause.
     */
    private boolean isPaused = false;

    /**
     * Fires when scrolling nears the end and asks for the page after the last one bound (the
     * listener hands over that page). Repeated triggers during a fetch are dropped, because
     * loadPage refuses while isLoading is set.
     */
    private EndlessScrollListener pageListener = new EndlessScrollListener(0, new Function1<Page, Unit>() {
        @Override
        public Unit invoke(Page page) {
            loadPage(page.getNumber());
            return null;
        }
    });

    /**
     * Binds a plain post page. Page 0 replaces everything, and any other page continues after the
     * removed footer. Null input is treated as an empty page, which still resets the list or adds
     * a footer.
     */
    private void bindPosts(List<Post> posts) {

        if (posts == null)
            posts = new ArrayList<>();

        if (postDetailsBinder != null)
            postDetailsBinder.loadCurrentUser();

        // Page 0 means a fresh list, so the header pool is rebuilt from all registered headers
        // except those already dismissed.
        if (page.getNumber() == 0) {
            adapter.clearItems();
            headerBinders.clear();

            for (ContentItem h : allBinders) {
                if (!h.isDismissed())
                    headerBinders.add(h);
            }
            pendingFooter = null;
        } else if (pendingFooter != null && adapter.getItemCount() > 0) { // remove footer if exists
            adapter.removeItem(pendingFooter, 1);
            pendingFooter = null;
        }

        // postCount restarts on every call, so headers follow the 10th, 20th, … post of each page
        // rather than counting across pages.
        postCount = 0;
        for (Post post : posts) {
            // Discussion posts get their own layout; any other type value, including null, gets
            // the standard post layout.
            boolean isDiscussPost = "DiscussionPost".equals(post.getType());

            int layoutId = isDiscussPost ? PostListAdapter.PostListItem.Companion.getDiscussLayoutId()
                    : PostListAdapter.PostListItem.Companion.getPostLayoutId();

            PostListAdapter.PostListItem item = postDetailsBinder.create(layoutId, post);
            adapter.add(item, postDetailsBinder);

            postCount += 1;
            if (postCount % 10 == 0) {
                insertRandomHeader();
            }
        }

        // The footer appears only if the subclass allows more pages and this is not the last page:
        // with 3 total pages, pages 0 and 1 get a footer and page 2 does not.
        if (hasMorePages() && page.getNumber() < page.getTotalPages() - 1) {
            pendingFooter = footerBinder.create(R.layout.item_footer_loader, 0);
            adapter.add(pendingFooter, footerBinder);
        }
    }

    /**
     * Moves one random header from the pool into the list, so each header appears at most once
     * until page 0 refills the pool. It does nothing once the pool is empty.
     */
    private void insertRandomHeader() {

        int count = headerBinders.size();
        if (count == 0)
            return;

        int index = count == 1 ? 0 : new Random().nextInt(count);

        ContentItem item = headerBinders.get(index);
        headerBinders.remove(index);

        // Looks up the binder registered with this item by its position. This works only while
        // registerBinder keeps both lists the same length and order.
        BaseListAdapter binder = binderItems.get(allBinders.indexOf(item));
        adapter.add(item, binder);
    }

    /**
     * Adds the subclass's info layout into infoContainer; the default layout id of 0 means none.
     */
    private void inflateHeaderLayout() {
        int layoutId = getLayoutId();
        if (layoutId != 0)
            LayoutInflater.from(getContext()).inflate(layoutId, infoContainer, true);
    }

    /**
     * Builds the adapter and binders once per view. Post and flashcard layouts are registered by
     * id, while footer and header items are added later with their binder passed explicitly.
     */
    private void setupAdapters() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ContentAdapter(false);

        postDetailsBinder = new PostListAdapter((BaseActivity) getActivity());
        flashcardBinder = new FlashcardActionBinder(this).createClickHandler();
        mcqBinder = new McqAnswerController(this).createClickListener();
        footerBinder = new FooterBinder();

        adapter.registerBinder(R.layout.item_post, postDetailsBinder);
        adapter.registerBinder(R.layout.item_flashcard, flashcardBinder);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(pageListener);
    }

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When loadPage refuses (no view, not visible, or already loading), no result will
                // arrive to stop the spinner, so it is stopped here at once.
                if (!loadPage(0)) {
                    hideRefresh();
                }
            }
        });
    }

    private boolean canLoadMore() {
        return isViewCreated && isUserVisible && !isLoading;
    }

    protected void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Clearing isLoading lets the next scroll, refresh or reload start a new fetch; without it
     * loadPage would keep refusing.
     */
    protected void onLoadError(Exception e) {
        isLoading = false;
        hideRefresh();
    }

    public void showEmptyState() {
        infoContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    protected void showLoading() {
        recyclerView.requestFocus();
        swipeRefresh.setRefreshing(true);
    }

    /**
     * Entry point for plain post results. It stores the page first because bindPosts reads its
     * number, then batches the adapter changes, clears isLoading, and tells the scroll listener
     * which page is bound so its next request follows on.
     */
    public void onPostPageLoaded(PostPage postsPage) {
        page = postsPage.getPage();

        adapter.beginBatchUpdate();
        bindPosts(postsPage.getPosts());
        adapter.endBatchUpdate();
        isLoading = false;
        pageListener.setCurrentPage(postsPage.getPage());
        onPostsUpdated();
        hideRefresh();
    }

    /**
     * Entry point for feed results that mixes posts with flashcards and quizzes. Each extra list
     * is read in post-index order: an entry is placed just before the post whose index matches,
     * and a cursor then moves to the next entry. Example: flashcards with indices 0 and 3 appear
     * before posts 0 and 3.
     */
    public void onFeedLoaded(FeedModelResponse feedModelResponse) {
        page = feedModelResponse.getPage();
        List<Post> posts = feedModelResponse.getContent();
        List<FeedFlashcardModelResponse> flashcards = feedModelResponse.getFlashcards();
        List<FeedReminderModelResponse> quiz = feedModelResponse.getQuizzes();

        if (postDetailsBinder != null)
            postDetailsBinder.loadCurrentUser();

        if (page.getNumber() == 0) {
            adapter.clearItems();
            headerBinders.clear();

            for (ContentItem h : allBinders) {
                if (!h.isDismissed())
                    headerBinders.add(h);
            }

            pendingFooter = null;
        } else if (pendingFooter != null && adapter.getItemCount() > 0) { // remove footer if exists
            adapter.removeItem(pendingFooter, 1);
            pendingFooter = null;
        }

        adapter.beginBatchUpdate();

        int fcIndex = 0;
        int mcqIndex = 0;
        FeedFlashcardModelResponse flashcard = (flashcards == null || flashcards.size() == 0) ? null : flashcards.get(fcIndex);
        FeedReminderModelResponse quizItem = (quiz == null || quiz.size() == 0) ? null : quiz.get(mcqIndex);

        for (int i=0;i<posts.size();i++) {

            // check if we have a flashcard at this index
            if (flashcard != null && flashcard.getPostIndex() == i) {

                FlashcardItem flashcardItem = ToFlashcardItem(flashcard.getFlashcard());

                FlashcardListAdapter.FlashcardListEntry item = flashcardBinder.create(R.layout.item_flashcard, flashcardItem);
                adapter.add(item, flashcardBinder);

                // After the last flashcard the variable keeps pointing at it; its index has
                // already passed, and since i only grows it cannot match again.
                fcIndex += 1;

                if (fcIndex < flashcards.size()) {
                    flashcard = flashcards.get(fcIndex);
                }
            }

            // check if we have a non-empty quiz at this index
            if (quizItem != null && quizItem.getPostIndex() == i) {
                // A quiz slot with no questions adds no row but still advances the cursor, so
                // later quizzes can match.
                if (!quizItem.getQuiz().isEmpty()) {
                    McqListAdapter.McqListEntry item =
                            mcqBinder.fromModels(R.layout.item_mcq_feed, quizItem.getQuiz());
                    adapter.add(item, mcqBinder);
                }

                mcqIndex += 1;
                if (mcqIndex < quiz.size()) {
                    quizItem = quiz.get(mcqIndex);
                }
            }

            Post post = posts.get(i);

            boolean isDiscussPost = "DiscussionPost".equals(post.getType());

            int layoutId = isDiscussPost ? PostListAdapter.PostListItem.Companion.getDiscussLayoutId()
                    : PostListAdapter.PostListItem.Companion.getPostLayoutId();

            PostListAdapter.PostListItem item = postDetailsBinder.create(layoutId, post);
            adapter.add(item, postDetailsBinder);

            // Unlike bindPosts, this tests the zero-based index, so headers follow posts 0, 10, 20
            // of the page.
            if (i % 10 == 0) {
                insertRandomHeader();
            }

            // Holds the index of the last post rather than a count, so a one-post feed leaves it
            // at 0.
            postCount = i;
        }

        if (hasMorePages() && page.getNumber() < page.getTotalPages() - 1) {
            pendingFooter = footerBinder.create(R.layout.item_footer_loader, 0);
            adapter.add(pendingFooter, footerBinder);
        }

        adapter.endBatchUpdate();
        isLoading = false;
        pageListener.setCurrentPage(page);
        onPostsUpdated();
        hideRefresh();
    }

    /**
     * Registers a header item with the binder that renders it. The item joins the random pool on
     * the next page-0 bind, not at once.
     */
    public void registerBinder(ContentItem item, BaseListAdapter binder) {
        allBinders.add(item);
        binderItems.add(binder);
    }

    /**
     * Converts a feed flashcard model into the list's item type by copying its fields, starting
     * the atomic flag at true and carrying over the top learning category.
     */
    public FlashcardItem ToFlashcardItem(FlashcardModel item) {
        FlashcardItem modelItem =  new FlashcardItem(item.getId(), item.getQuestion(), item.getAnswer(),
                item.getFavourite(), new AtomicBoolean(true), item.getLearningCategory());
        modelItem.setHasRootParent(item.getTopLearningCategory());
        return modelItem;
    }

    /*
        Returns number of items in the list adapter
     */
    public int getBinderCount(){
        return adapter.getItemCount();
    }

    /** methods to override */

    protected boolean isLazyLoadEnabled() {
        // When true, onCreateView marks the fragment as visible, so the first load does not wait
        // for setUserVisibleHint.
        return true;
    }

    // called when page data has been loaded and UI recreated with new data
    // subclasses may override this to perform additional view creation
    protected void onPostsUpdated() {}

    /**
     * When false, onViewCreated skips the initial page-0 load, and loading waits for a refresh, a
     * visibility change or a scroll.
     */
    protected boolean isAutoLoadEnabled() {
        return true;
    }

    // override this to provide a layout that will be inflated into the info container
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Subclasses return false to suppress the loader footer whatever the page count.
     */
    protected boolean hasMorePages() { return true; }

    /**
     * Must start the request for the given page and later call onPostPageLoaded, onFeedLoaded or
     * onLoadError. Otherwise isLoading stays set and loadPage keeps refusing.
     */
    protected abstract void fetchPage(int page);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_posts_list, container, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.srlFeed);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvFeed);

        infoContainer = (ViewGroup) rootView.findViewById(R.id.posts_list_info_container);

        attachedHeaders = (LinearLayout) rootView.findViewById(R.id.llAttachedHeaders);

        // The view lookups above must come first, because these setup steps use recyclerView,
        // swipeRefresh and infoContainer.
        setupAdapters();
        setupRefresh();
        inflateHeaderLayout();

        if (isLazyLoadEnabled())
            isUserVisible = true;

        return rootView;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Post post) {
        // Removing the sticky event keeps the same post from being delivered again to later
        // subscribers.
        EventBus.getDefault().removeStickyEvent(post);

        updatePost(post);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {

        super.onResume();

        // A fetch still flagged as running when the fragment paused is restarted from page 0.
        // isLoading is cleared first because loadPage would otherwise refuse.
        if (isPaused && isLoading) {
            isLoading = false;
            reload();
        }

        isPaused = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before the auto load, because canLoadMore requires it.
        isViewCreated = true;

        if (isAutoLoadEnabled() && canLoadMore()) {
            loadPage(0);
        }

        // Post updates from PostFeedObserver are applied to matching rows the same way as event
        // bus updates.
        PostFeedObserver.INSTANCE.observeFragmentPosts(this, new Function1<Post, Unit>() {
            @Override
            public Unit invoke(Post post) {
                updatePost(post);
                return null;
            }
        });

    }

    public void showList() {
        infoContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    protected void hideRefresh() {
        recyclerView.requestFocus();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;

        // Reloads the current page number when nothing is bound or the list sits at the top.
        // recyclerView may be null before onCreateView, and loadPage still refuses until the view
        // is created.
        if (postCount < 1 || (recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0))
            loadPage(page.getNumber());
    }

    /**
     * Returns whether a fetch was started. showLoading runs before fetchPage, so a result
     * delivered inside fetchPage still ends with the spinner hidden.
     */
    protected boolean loadPage(int pageNumber) {
        if (!canLoadMore())
            return false;

        isLoading = true;

        showLoading();

        fetchPage(pageNumber);

        return true;
    }

    /**
     * Does nothing before setupAdapters has run; otherwise it resets the page metadata and
     * requests page 0, which loadPage may still refuse.
     */
    public void reload() {
        if (adapter == null) {
            return;
        }
        page = new Page();
        loadPage(0);

    }

    /**
     * Replaces the data of the row whose id matches; posts that are not in the list are ignored.
     */
    public void updatePost(Post item) {

        hideRefresh();

        int index = adapter.findPositionById(item.getId());
        if (index == -1)
            return;

        ContentItem entry = adapter.getItem(index);
        entry.setData(item);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostRemovedEvent event) {
        // Removes the matching row by position; unknown ids are ignored.
        int index = adapter.findPositionById(event.getId());
        if (index == -1)
            return;

        adapter.removeRange(index, 1);
    }

}
