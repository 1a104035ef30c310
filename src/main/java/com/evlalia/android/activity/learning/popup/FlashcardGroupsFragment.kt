/*
 * Shows a flashcard or MCQ browsing screen at one of two levels. With no root category in its
 * arguments, it lists top-level categories in a two-column grid. With a root category, it shows
 * one subject's progress header and that subject's children in a list. Loading is driven by
 * visibility: onResume and onHiddenChanged call refreshForVisibility, which runs either
 * loadContent or observeSubject, and the Resource values from the returned LiveData are turned
 * into SubjectGroup rows. Tapping a row pushes another instance of this fragment into
 * R.id.fragmentContainer, hides its siblings, and reuses an instance that has the same tag.
 */
package com.evlalia.android.activity.learning.popup

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evlalia.android.R
import com.evlalia.android.activity.learning.FlashcardLearnActivity
import com.evlalia.android.activity.learning.FlashcardViewModel
import com.evlalia.android.activity.learning.flashcardlist.SmallSubjectGroupAdapter
import com.evlalia.android.activity.learning.flashcardlist.SubjectGroupListAdapter
import com.evlalia.android.activity.learning.views2.SubjectProgressToolbar
import com.evlalia.android.base.AccountPolicy
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent
import com.evlalia.android.common.domain.Page
import com.evlalia.android.data.db.model.FlashcardCategoryItem
import com.evlalia.android.data.db.model.FlashcardSubjectItem
import com.evlalia.android.data.db.model.FlashcardType
import com.evlalia.android.data.db.model.LearningPromotionalModel
import com.evlalia.android.data.db.model.SubjectGroup
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.tracking.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class FlashcardGroupsFragment : BaseFragment() {

    /**
     * Koin supplies the view model lazily on first access, so it is only created once a load
     * method runs.
     */
    private val viewModel: FlashcardViewModel by viewModel()

    /**
     * A null value marks the top-level category screen. A non-null value makes
     * refreshForVisibility observe a subject and makes handleCategories ignore category results.
     * Both argument reads use a safe cast, so a missing or differently typed entry gives null.
     */
    private val rootCategory by lazy {
        arguments?.getSerializable("FLASHCARD_ROOT_CATEGORY") as? FlashcardCategoryItem
    }

    private val subjectItem by lazy {
        arguments?.getSerializable("FLASHCARD_SUBJECT") as? FlashcardSubjectItem
    }

    /**
     * Uses arguments!!, so the fragment must be created with a bundle, as newInstance does.
     * newInstance stores this flag with putSerializable, and getBoolean reads that Boolean back
     * under the same key.
     */
    private val favouriteMode by lazy {
        arguments!!.getBoolean("FLASHCARD_SHOW_FAVOURITE_MODE", false)
    }

    private val mcqMode by lazy {
        arguments!!.getBoolean("FLASHCARD_SHOW_MCQ_MODE", false)
    }

    /**
     * createView is called in onCreateView, before onActivityCreated and showSubjectDetail bind
     * data and listeners to it.
     */
    private val learningCard = SubjectProgressToolbar()

    private var menu: Menu? = null
    private var favouriteMenuItem: MenuItem? = null
    /**
     * Stays null until a promotion load succeeds. While it is set, showCategoryGroups can prepend
     * the unlocked tile that carries this count.
     */
    private var totalCount: Long? = null

    /**
     * A signed-out user (no login data) and a user with an active plan go straight to categories.
     * Only a signed-in user without an active plan first loads promotions, which fill totalCount.
     */
    private fun loadContent() {
        val contentType = if (mcqMode) FlashcardType.MCQ else FlashcardType.FLASHCARD

        val loginData = getUserSession().getLoginData()
        if (loginData == null) {
            observeCategories(contentType)
        } else if (AccountPolicy.hasActivePlan(loginData)) {
            observeCategories(contentType)
        } else {
            observePromotion(contentType)
        }
    }

    private fun observePromotion(contentType: FlashcardType) {
        // observeCategories runs after every promotion emission, whatever its state. An Error
        // still leads on to the category list, just without the unlocked tile, because totalCount
        // stays null.
        viewModel.loadPromotions().observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    storeTotalCount(it.result)
                }
                is Resource.Loading -> showLoading()
                is Resource.Error -> Unit
            }

            observeCategories(contentType)
        })
    }

    private fun observeCategories(contentType: FlashcardType) {
        // On Error the spinner is hidden and the recycler is shown again with whatever adapter it
        // already had.
        viewModel.loadCategories(contentType).observe(this, Observer {
            when (it) {
                is Resource.Success -> handleCategories(it.result)
                is Resource.Loading -> showLoading()
                is Resource.Error -> hideLoading()
            }
        })
    }

    private fun observeSubject(item: FlashcardSubjectItem) {
        val contentType = if (mcqMode) FlashcardType.MCQ else FlashcardType.FLASHCARD

        // Success hands the loaded subject to resolveSubject, which decides between the leaf
        // header and the child list.
        viewModel.loadSubject(item, contentType).observe(this, Observer {
            when (it) {
                is Resource.Success -> resolveSubject(it.result)
                is Resource.Loading -> showLoading()
                is Resource.Error -> hideLoading()
            }
        })
    }

    /**
     * In favourite mode, only categories whose favourite count is above zero are kept, and a null
     * count counts as none. Each kept category becomes a SubjectGroup with counts from getCounts,
     * and the category itself is kept as the tag so the click handler can recover it.
     */
    private fun showCategoryGroups(items: List<FlashcardCategoryItem>) {
        val categories = if (favouriteMode) items.filter {
            val fav = it.flashcardsInfo.favouriteCount
            fav != null && fav > 0
        } else items

        val categoryGroups = categories.map {
            val (total, wrong, right) = getCounts(it)
            SubjectGroup(it.id, it.subjectName, it.iconUrl, it.backgroundColorPrimary, right, wrong, total, it)
        }

        val loginData = getUserSession().getLoginData()
        // Example: a signed-in user without a plan, totalCount 120, not in favourite mode, gets
        // [unlocked tile (id -1, total 120), category rows...]. The tile's tag is Unit rather than
        // a category. The tile is never added in favourite mode, so the favourite branch below
        // only meets category rows.
        val mergedList = if (loginData != null && AccountPolicy.hasNoActivePlan(loginData) && totalCount != null && !favouriteMode) {
            listOf(
                SubjectGroup(
                    -1L,
                    getString(R.string.unlocked),
                    "",
                    "36b69f",
                    0L,
                    0L,
                    totalCount ?: 0L,
                    Unit
                )
            ) + categoryGroups
        } else categoryGroups

        showAdapter(SubjectGroupListAdapter(mergedList, mcqMode) {
            // The -1 id marks the synthetic unlocked tile, which opens the learning screen for all
            // unlocked content instead of drilling into a category.
            if (it.id == -1L) {
                context?.also { context ->

                    val intent = getRestrictedIntent(context)

                    if (intent == null){
                        startActivity(FlashcardLearnActivity.Launcher.buildMcqIntent(context, isMyFlashcards = true, isMcqMode = mcqMode))
                    } else {
                        context.startActivity(intent)
                    }

                }

                return@SubjectGroupListAdapter
            }

            if (favouriteMode) {
                context?.also { context ->

                    val intent = getRestrictedIntent(context)

                    if (intent == null){
                        // Rows with id -1 returned above, so isFavouriteMode is true for every row
                        // that reaches here.
                        startActivity(FlashcardLearnActivity.Launcher.buildFavouriteIntent(context, it.tag as FlashcardCategoryItem, isFavouriteMode = it.id != -1L))
                    } else {
                        context.startActivity(intent)
                    }

                }

                return@SubjectGroupListAdapter
            }

            // Drills into the category under a tag such as categoriesKey + ".42", plus ".mcq" in
            // MCQ mode. The suffix keeps the MCQ and flashcard screens for category 42 as separate
            // fragments.
            context?.also { context ->
                (it.tag as? FlashcardCategoryItem)?.also { categoryItem ->
                    openCategoryFragment("$categoriesKey.${(categoryItem.id)}" + (if (mcqMode) ".mcq" else ""), categoryItem)
                }
            }
        }, true)
    }

    /**
     * Both toggles call requireView, so they throw if a LiveData emission arrives while the view
     * does not exist.
     */
    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.subjectRecycler).visibility = View.GONE
    }

    private fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.subjectRecycler).visibility = View.VISIBLE
    }

    /**
     * Replaces both the adapter and the layout manager on every call. Callers pass true (a
     * two-column grid) for categories and false (a linear list) for child subjects.
     */
    private fun showAdapter(adapter: RecyclerView.Adapter<*>, gridLayout: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.subjectRecycler).visibility = View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.subjectRecycler).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.subjectRecycler).layoutManager = if (gridLayout) {
            GridLayoutManager(requireContext(), 2)
        } else {
            LinearLayoutManager(requireContext())
        }
    }

    /**
     * Child rows borrow the root category's icon and secondary colour. For a leaf (no children),
     * categoryId is item.id and subjectId is item.parentId. Otherwise categoryId is null and
     * subjectId is item.id. These values are passed to the launcher as subjectId and parentId.
     */
    private fun showSubjectDetail(item: FlashcardSubjectItem, rootCategory: FlashcardCategoryItem, categoryName: String = "") {
        val gridList = item.subjects.map {
            val (total, wrong, right) = getCounts(it)
            SubjectGroup(it.id, it.subjectName, rootCategory.iconUrl, rootCategory.backgroundColorSecondary, right, wrong, total, it)
        }

        val categoryId = if (gridList.isEmpty()) item.id else null
        val subjectId = if (gridList.isEmpty()) item.parentId else item.id

        val (total, wrong, right) = getCounts(item)
        // Example: total 40, right 10, wrong 6 gives rw 0.25 and ww 0.15. The zero-total guard
        // stops the division from producing NaN.
        val rw = if (total == 0L) 0.0 else right * 1.0 / total
        val ww = if (total == 0L) 0.0 else wrong * 1.0 / total
        learningCard.bindProgress(right, wrong, total, categoryName, gridList.isEmpty())
        // Logs the start event with the mode and names before resolving the intent, so the event
        // is tracked even when a restricted intent is shown instead.
        learningCard.setSubjectButtonListener {
            AnalyticsTracker.trackEvent("Learn - Start Learning",
                    "Type", if (mcqMode) "MCQ" else "Flashcards",
                    "Root_subject_name", rootCategory.subjectName,
                    "Subject_name", item.subjectName)

            context?.also {
                var intent = getRestrictedIntent(it)

                if (intent == null){
                    intent = FlashcardLearnActivity.Launcher.buildIntent(it, rootItem = rootCategory, subjectId = categoryId, parentId = subjectId, isLeaf = gridList.isEmpty(), isMcqMode = mcqMode, isPremium = item.premium)
                }

                it.startActivity(intent)

            }

        }
        // Retake goes through buildIntentWithStartOver with shouldRetake set, using the same ids
        // and leaf flag as the start button.
        learningCard.setRetakeListener {
            context?.also {

                var intent = getRestrictedIntent(it)
                if (intent == null) {
                    intent = FlashcardLearnActivity.Launcher.buildIntentWithStartOver(
                        it,
                        rootItem = rootCategory,
                        subjectId = categoryId,
                        parentId = subjectId,
                        isLeaf = gridList.isEmpty(),
                        isMcqMode = mcqMode,
                        shouldRetake = true,
                        isPremium = item.premium
                    )
                }

                it.startActivity(intent)

            }

        }
        // Start over uses buildIntent with isStartOver set. Apart from that, its arguments match
        // the start button's.
        learningCard.setStartOverListener {
            context?.also {

                var intent = getRestrictedIntent(it)
                if (intent == null) {
                    intent = FlashcardLearnActivity.Launcher.buildIntent(
                        requireContext(),
                        rootItem = rootCategory,
                        subjectId = categoryId,
                        parentId = subjectId,
                        isLeaf = gridList.isEmpty(),
                        isMcqMode = mcqMode,
                        isStartOver = true,
                        isPremium = item.premium
                    )
                }

                it.startActivity(intent)

            }

        }
        // Next topic always passes isLeaf = false, whether or not this subject has children.
        learningCard.setGoToNextTopicListener {
            context?.also {

                var intent = getRestrictedIntent(it)
                if (intent == null) {
                    intent = FlashcardLearnActivity.Launcher.buildIntent(
                        requireContext(),
                        rootItem = rootCategory,
                        subjectId = categoryId,
                        parentId = subjectId,
                        isLeaf = false,
                        isMcqMode = mcqMode,
                        isPremium = item.premium
                    )
                }

                it.startActivity(intent)

            }
        }
        learningCard.setProgressWidths(rw, ww)

        (requireView().findViewById<View>(R.id.collapsingToolbar).layoutParams as AppBarLayout.LayoutParams)
                .apply {
                    // A leaf header stays fixed. A subject with children lets the header scroll
                    // away with the list. Reassigning layoutParams, rather than only mutating
                    // them, makes the view lay out again with the new flags.
                    scrollFlags = if (gridList.isEmpty()) AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL else AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                }
                .also {
                    requireView().findViewById<View>(R.id.collapsingToolbar).layoutParams = it
                }

        // A leaf has no list, so the app bar is stretched to fill the screen and showAdapter is
        // not called.
        if (gridList.isEmpty()) {
            (requireView().findViewById<View>(R.id.app_bar).layoutParams)
                    .apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    .also {
                        requireView().findViewById<View>(R.id.app_bar).layoutParams = it
                    }
        } else {
            // The child's tag is categoriesKey + item.id with no dot, for example categoriesKey +
            // "17", plus ".mcq" in MCQ mode.
            showAdapter(SmallSubjectGroupAdapter(gridList) {
                (it.tag as? FlashcardSubjectItem)?.also { subItem ->
                    openSubjectFragment("$categoriesKey${item.id}" + (if (mcqMode) ".mcq" else ""), subItem)
                }
            }, false)
        }

        // Expands the header without animation, so every bind starts with the full progress card
        // visible.
        requireView().findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true, false)
    }

    /**
     * Returns early when the fragment is not attached, because parentFragmentManager throws in
     * that state. Every visible fragment in the container is hidden, including this one. An
     * instance with the same tag is shown again, or a new one is added. The back-stack entry named
     * after the tag lets Back reverse the hide and show. The new instance gets only the category
     * and mcqMode, so favourite mode is not carried into it.
     */
    private fun openCategoryFragment(groupName: String, rootCategoryItem: FlashcardCategoryItem) {
        if (!isAdded) {
            return
        }

        val fragmentManager = parentFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // Hide every visible fragment of the container
        fragmentManager.fragments
            .filter { it.id == R.id.fragmentContainer }
            .forEach {
                if (!it.isHidden) {
                    transaction.hide(it)
                }
            }

        // Reuse a fragment that was already added under the same tag
        val existing = fragmentManager.fragments
            .filter { it.id == R.id.fragmentContainer }
            .filterIsInstance<FlashcardGroupsFragment>()
            .filter { it.tag == groupName }
            .firstOrNull()

        if (existing != null) {
            transaction.show(existing)
        } else {
            transaction.add(
                R.id.fragmentContainer,
                newInstance(rootCategory = rootCategoryItem, mcqMode = mcqMode),
                groupName
            )
        }

        transaction.addToBackStack(groupName)
        transaction.commit()
    }

    /**
     * Follows the same hide, reuse-or-add and back-stack steps as openCategoryFragment. It passes
     * this instance's rootCategory along with the child subject, so the child keeps the root's
     * icon and colours.
     */
    private fun openSubjectFragment(groupName: String, item: FlashcardSubjectItem) {
        if (!isAdded) {
            return
        }

        val fragmentManager = parentFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // Hide every visible fragment of the container
        fragmentManager.fragments
            .filter { it.id == R.id.fragmentContainer }
            .forEach {
                if (!it.isHidden) {
                    transaction.hide(it)
                }
            }

        // Reuse a fragment that was already added under the same tag
        val existing = fragmentManager.fragments
            .filter { it.id == R.id.fragmentContainer }
            .filterIsInstance<FlashcardGroupsFragment>()
            .filter { it.tag == groupName }
            .firstOrNull()

        if (existing != null) {
            transaction.show(existing)
        } else {
            transaction.add(
                R.id.fragmentContainer,
                newInstance(rootCategory = rootCategory, subject = item, mcqMode = mcqMode),
                groupName
            )
        }

        transaction.addToBackStack(groupName)
        transaction.commit()
    }

    /**
     * Only the top-level instance, which has no root category, renders categories. A null list is
     * ignored.
     */
    private fun handleCategories(categories: List<FlashcardCategoryItem>?) {
        (if (rootCategory == null) categories else null)
            ?.also {
                showCategoryGroups(it)
            }
    }

    /**
     * Does nothing without a root category. For a leaf subject, it loads page 1 of MCQs or
     * flashcards only to read the first item's category name. A non-Success emission, an empty
     * chunk or a missing category gives "", and the header is still bound on every emission. A
     * subject with children renders at once with an empty name.
     */
    private fun resolveSubject(item: FlashcardSubjectItem) {
        rootCategory?.also { rootCategoryItem ->
            if (item.subjects.isEmpty()) {
                if (mcqMode) {
                    viewModel.loadMcqs(rootCategoryItem.id, item.id, Page(1), null)
                        .observe(this@FlashcardGroupsFragment, Observer {
                            val categoryName = (it as? Resource.Success)?.result?.chunk
                                ?.run {
                                    takeIf { it.isNotEmpty() }?.get(0)
                                }
                                ?.run {
                                    learningCategory?.name
                                } ?: ""
                            showSubjectDetail(item, rootCategoryItem, categoryName)
                        })
                } else {
                    viewModel.loadFlashcards(rootCategoryItem.id, item.id, Page(1), null)
                        .observe(this@FlashcardGroupsFragment, Observer {
                            val categoryName = (it as? Resource.Success)?.result?.chunk
                                ?.run {
                                    takeIf { it.isNotEmpty() }?.get(0)
                                }
                                ?.run {
                                    learningCategory?.name
                                } ?: ""
                            showSubjectDetail(item, rootCategoryItem, categoryName)
                        })
                }
            } else {
                showSubjectDetail(item, rootCategoryItem)
            }
        }
    }

    private fun storeTotalCount(result: LearningPromotionalModel) {
        // Picks the promotional count that matches the current mode.
        totalCount = (if (mcqMode) result.mcq.count else result.flashcard.count)
    }

    /**
     * Returns (total, wrong, right) in that order, and callers destructure in the same order. MCQ
     * mode takes precedence over favourite mode. In favourite mode, total is the favourite count
     * (null becomes 0), while wrong and right still come from all flashcards.
     */
    private fun getCounts(item: FlashcardSubjectItem): Triple<Long, Long, Long> {
        val total =
            if (mcqMode) item.mcqInfo.count
            else if (favouriteMode) item.flashcardsInfo.favouriteCount ?: 0L
            else item.flashcardsInfo.count

        val wrong =
            if (mcqMode) item.mcqInfo.wrongAnswers
            else item.flashcardsInfo.wrongAnswers

        val right =
            if (mcqMode) item.mcqInfo.rightAnswers
            else item.flashcardsInfo.rightAnswers

        return Triple(total, wrong, right)
    }

    /**
     * Acts only when the fragment becomes visible. Invalidating the options menu makes
     * onCreateOptionsMenu set the toolbar for this instance. A subject screen falls back to
     * observing the root category itself when no subject argument was given.
     */
    fun refreshForVisibility(isHidden: Boolean) {
        if (!isHidden) {
            getBaseActivity()?.invalidateOptionsMenu()

            if (rootCategory == null) {
                loadContent()
            } else {
                observeSubject(subjectItem ?: rootCategory!!)
            }
        }
    }

    /**
     * Binds the header only on subject screens. The stored colour has no '#', so one is prepended
     * before parsing. The name and total come from the subject if present, otherwise from the root
     * category.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        rootCategory?.also {

            learningCard.tintIcons(Color.parseColor("#${it.backgroundColorSecondary}"))

            val itemToPick = subjectItem ?: it
            val (total, _, _) = getCounts(itemToPick)
            learningCard.bindSubject(itemToPick.subjectName, total)
            learningCard.loadIcon(it.iconUrl)
        }
    }

    /**
     * The title follows the mode, with MCQ checked before favourite. Clearing the menu first stops
     * items left by other fragments from accumulating. In favourite mode, the followed item is
     * inflated but kept hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        configureToolbar(true, true,
            when {
                mcqMode -> R.string.flashcard_mcq_title
                favouriteMode -> R.string.flashcard_favourite_title
                else -> R.string.flashcards_title
            }, R.drawable.ic_arrow_left)

        menu.clear()
        this.menu = menu

        if (favouriteMode) {
            inflater.inflate(R.menu.flashcard_groups_menu, menu)

            favouriteMenuItem = menu.findItem(R.id.miFlashcardFollowed)
            favouriteMenuItem?.isVisible = false
        }
    }

    /**
     * Builds the progress card inside the collapsing toolbar. setHasOptionsMenu is needed for
     * onCreateOptionsMenu to be called at all.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_flashcard_groups, container, false)

        learningCard.createView(
                view.findViewById<View>(R.id.collapsingToolbar).context,
                view.findViewById<View>(R.id.collapsingToolbar) as CollapsingToolbarLayout,
                true)

        setHasOptionsMenu(true)

        return view
    }

    /**
     * Becoming visible again reloads content, because a hidden instance is shown again rather than
     * recreated when it is reused.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        refreshForVisibility(hidden)
    }

    override fun onResume() {
        super.onResume()

        // Passes the current hidden state, so instances hidden behind the visible one do not
        // reload on resume.
        refreshForVisibility(isHidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * newInstance writes all four keys every time, with null allowed for the root category and the
     * subject.
     */
    companion object FACTORY {

        fun newInstance(
            rootCategory: FlashcardCategoryItem? = null,
            subject: FlashcardSubjectItem? = null,
            favouriteMode: Boolean = false,
            mcqMode: Boolean = false
        ) = FlashcardGroupsFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable("FLASHCARD_ROOT_CATEGORY", rootCategory)
                    putSerializable("FLASHCARD_SUBJECT", subject)
                    putSerializable("FLASHCARD_SHOW_FAVOURITE_MODE", favouriteMode)
                    putSerializable("FLASHCARD_SHOW_MCQ_MODE", mcqMode)
                }
            }

        /**
         * Tag prefix built from the class's simple name and used by both navigation methods.
         */
        val categoriesKey = FlashcardGroupsFragment::class.java.simpleName + "categories"
        val subjectsKey = FlashcardGroupsFragment::class.java.simpleName + "subjects"
        val favouriteKey = FlashcardGroupsFragment::class.java.simpleName + "subjects.favourite"
        val mcqKey = FlashcardGroupsFragment::class.java.simpleName + "subjects.mcq"
    }
}
