/*
 * Shows the list of post categories and lets the user pick exactly one, then either publishes a
 * new post or saves an edited one with that category. The post being edited lives in the fragment
 * arguments: when it is absent the fragment is in creator mode and the button calls
 * PostCreatorActivity, otherwise it is in editor mode and calls PostEditorActivity. Categories
 * arrive from the view model's LiveData, are filtered and loaded into the categoryContent section
 * of multiAdapter, and, in editor mode, the post's current category is preselected. The selection
 * itself is held as a single id in categoryAdapter.selectedId, which both the click handler and
 * the publish button read.
 */
package com.evlalia.android.activity.post.create.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.activity.post.create.PostCreatorActivity
import com.evlalia.android.activity.post.create.category.CategoryAdapter
import com.evlalia.android.activity.post.create.category.CategoryAdapter.CategoryItem
import com.evlalia.android.activity.post.edit.PostEditorActivity
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.base.adapter.CategorySelector
import com.evlalia.android.base.adapter.ContentAdapter
import com.evlalia.android.data.db.model.Category
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.libs.bricks.Resource
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.viewModel

class PostCategoriesFragment : BaseFragment() {
    // Kept in the fragment arguments under "arguments.post"; a null value is never written
    private var post: Post?
        get() {
            // A missing arguments Bundle is created and attached, so a later write through the
            // setter lands in the real arguments.
            val bundle = arguments ?: Bundle().also { arguments = it }
            // The result is null when the key is absent or holds another type, which is what
            // switches the fragment into creator mode.
            return bundle.get("arguments.post") as? Post
        }
        set(value) {
            val bundle = arguments ?: Bundle().also { arguments = it }
            if (value != null) {
                val data: Any = value
                // Serializable is tested first, so a Post implementing both interfaces is stored
                // as Serializable.
                if (data is Serializable) {
                    bundle.putSerializable("arguments.post", data)
                } else {
                    if (data !is Parcelable) {
                        throw IllegalArgumentException("cannot serialize unknown type of data: $data")
                    }
                    bundle.putParcelable("arguments.post", data)
                }
            }
        }
    private val viewModel: CategoryViewModel by viewModel()
    /**
     * This same instance is registered as a binder in multiAdapter below, so the binder lookup in
     * toggleCategory returns it.
     */
    private val categoryAdapter: CategoryAdapter =
        CategoryAdapter { view -> handleCategoryClick(view) }
    private val multiAdapter: ContentAdapter = ContentAdapter().apply {
        registerBinder(CategoryItem.companion.layoutRes, categoryAdapter)
    }
    private val categoryContent: CategorySelector<CategoryItem, Category> =
        categoryAdapter.createSection(
            multiAdapter,
            R.layout.item_post_category,
            false
        )

    /**
     * Creator or editor mode is fixed here from the post passed in, and that choice sets both the
     * label and which activity the click calls.
     */
    private fun bindPublishButton(
        post: Post?,
        categorySelection: CategorySelector<CategoryItem, Category>
    ) {
        requireView().findViewById<TextView>(ResourceIds.tvPublish)
            .setText(if (post == null) R.string.publish else R.string.save)
        requireView().findViewById<TextView>(ResourceIds.tvPublish)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The button is hidden after the first accepted click, so repeated taps are
                    // ignored while the progress bar shows. The view null check skips clicks that
                    // arrive after the view is gone.
                    if (view != null && requireView().findViewById<TextView>(ResourceIds.tvPublish).getVisibility() == View.VISIBLE) {
                        // If no item in the section matches the adapter's selected id, for example
                        // after the user cleared the selection, the toast is shown instead.
                        val selectedCategory: CategoryItem? = categorySelection.findById(categoryAdapter.selectedId)
                        if (selectedCategory == null) {
                            Toast.makeText(
                                activity,
                                R.string.creator_category_not_selected,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            if (post == null) {
                                // Animates the swap of the button for the progress bar.
                                TransitionManager.beginDelayedTransition(view as ViewGroup)
                                requireView().findViewById<TextView>(ResourceIds.tvPublish).setVisibility(View.GONE)
                                requireView().findViewById<ProgressBar>(ResourceIds.progressPublish).setVisibility(View.VISIBLE)
                                (activity as PostCreatorActivity).submitWithCategory(
                                    selectedCategory.id
                                )
                            } else {
                                TransitionManager.beginDelayedTransition(view as ViewGroup)
                                requireView().findViewById<TextView>(ResourceIds.tvPublish).setVisibility(View.GONE)
                                requireView().findViewById<ProgressBar>(ResourceIds.progressPublish).setVisibility(View.VISIBLE)
                                // In editor mode the chosen category is written onto the post
                                // before it is handed to the editor activity.
                                post.category = selectedCategory.data
                                (activity as PostEditorActivity).savePost(post)
                            }
                        }
                    }
                }
            })
    }

    private fun selectCurrentCategory(
        categories: List<Category>,
        post: Post,
        categorySelection: CategorySelector<CategoryItem, Category>
    ) {
        // Matching is by id against the list passed in. If nothing matches, the list shows with no
        // selection.
        val currentCategory: Category? = categories.firstOrNull { it.id == post.category.id }
        if (currentCategory != null) {
            toggleCategory(currentCategory, categorySelection)
        }
    }

    private fun handleCategoryClick(view: View) {
        // Only clicks on the checkbox are handled, and its tag must hold a Category.
        if (view.getId() == R.id.cbCategory) {
            val category: Category = view.getTag() as Category
            toggleCategory(category, categoryContent)
        }
    }

    private fun observeCategories(
        post: Post?,
        categorySelection: CategorySelector<CategoryItem, Category>
    ) {
        // The observer is tied to the view lifecycle. Non-success resources are ignored, so the
        // list keeps its last content.
        viewModel.getCategories().observe(viewLifecycleOwner, Observer { resource ->
            if (resource is Resource.Success<*>) {
                @Suppress("UNCHECKED_CAST")
                val categories = resource.result as List<Category>
                populateCategories(categories, categorySelection, post)
            }
        })
    }

    // Selects the clicked category, or clears the selection when it is already selected
    private fun toggleCategory(
        clickedCategory: Category,
        categorySelection: CategorySelector<CategoryItem, Category>
    ) {
        val categoryAdapter: CategoryAdapter? =
            multiAdapter.getBinder<CategoryAdapter>(CategoryItem.companion.layoutRes) as CategoryAdapter?
        val existingSelectedId: Long = categoryAdapter!!.selectedId
        val clickedId = clickedCategory.id
        // Example: with 3 selected, a click on 5 sets selectedId to 5 and redraws item 3 as
        // unchecked. A second click on 5 reaches the else branch and clears the selection to -1.
        if (clickedId == null || existingSelectedId != clickedId) {
            categoryAdapter.selectedId = clickedId
            val categoryItem: CategoryItem? =
                categorySelection.findById(existingSelectedId)
            if (categoryItem != null) {
                categoryItem.notifyChanged()
            }
        } else {
            categoryAdapter.selectedId = -1L
        }
    }

    private fun populateCategories(
        categories: List<Category>,
        categorySelection: CategorySelector<CategoryItem, Category>,
        post: Post?
    ) {
        val filteredCategories: List<Category> = categories
            .filter { category: Category -> category.name != "Discussion" }
        // Clearing first makes each new emission replace the section rather than append to it.
        categorySelection.clear()
        categorySelection.addAll(filteredCategories, categoryAdapter, null)
        if (post != null) {
            selectCurrentCategory(categories, post, categorySelection)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Joins the options menu so that onPrepareOptionsMenu runs and shows the prompt.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_post_editor_categories, container, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        showMessage(R.string.post_creator_category_choose)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(ResourceIds.categories_recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(getContext()))
        recyclerView.setAdapter(multiAdapter)
        // The adapter is attached before any data arrives. The post is read from the arguments
        // once and shared by both calls.
        bindPublishButton(post, categoryContent)
        observeCategories(post, categoryContent)
    }

    companion object {
        private val TAG: String = PostEditorActivity::class.java.getSimpleName()
        fun newInstance(post: Post? = null): PostCategoriesFragment {
            return PostCategoriesFragment().apply { this.post = post }
        }
    }
}
