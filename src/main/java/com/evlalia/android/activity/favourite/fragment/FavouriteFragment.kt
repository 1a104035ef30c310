/*
 * Shows the favourites screen with two entries: collections and flashcards. Its toolbar is set up
 * on creation and again each time the fragment is shown after being hidden. Tapping collections
 * starts the intent from getRestrictedIntent when one is returned, and otherwise opens the home
 * favourite list. Tapping flashcards opens the flashcard groups in favourite mode. Both navigation
 * helpers hide whatever is visible in the shared container, then show an existing tagged instance
 * or add a new one. They record the whole step on the back stack under that tag, so pressing back
 * reverses it.
 */
package com.evlalia.android.activity.favourite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlalia.android.R;
import com.evlalia.android.activity.homescreen.fragments.HomeFavoriteListFragment;
import com.evlalia.android.activity.learning.popup.FlashcardGroupsFragment;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent;

import kotlinx.android.synthetic.main.fragment_favourite.*;

class FavouriteFragment : BaseFragment() {
    companion object {
        val TAG: String = FavouriteFragment::class.java.simpleName
        fun newInstance() = FavouriteFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_favourite, container, false)

        setupToolbar()

        // Without this, onCreateOptionsMenu is never called for this fragment and the menu would
        // not be cleared.
        setHasOptionsMenu(true)

        return root
    }

    /**
     * Screens are switched with hide and show rather than being recreated, so the toolbar must be
     * reconfigured when this fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            setupToolbar()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The item views exist by now because onActivityCreated runs after onCreateView.
        itemCollections.bind(
            getString(R.string.favourite_collections_title),
            R.drawable.ic_folder
        ) {
            // When the fragment is detached, the context is null and the tap does nothing.
            context?.also { ctx ->
                getRestrictedIntent(ctx)?.also {
                    ctx.startActivity(it)
                } ?: kotlin.run {
                    showHomeFragment()
                }
            }
        }

        itemFlashcards.bind(
            getString(R.string.flashcards_title),
            R.drawable.ic_flashcard_flash
        ) {
            showLearningFragment()
        }
    }

    private fun setupToolbar() {
        configureToolbar(
            true,
            true,
            R.string.favourite_title,
            R.drawable.ic_arrow_left
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops any items that the activity or other fragments added, so this screen
        // shows no menu entries.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun showHomeFragment() {
        // The parent fragment manager is unavailable once the fragment is detached, so a late tap
        // returns early.
        if (!isAdded) return

        val manager = parentFragmentManager
        val tag = HomeFavoriteListFragment.TAG
        val containerId = R.id.fragmentContainer
        val transaction = manager.beginTransaction()

        // Hide every visible fragment of the container
        manager.fragments
            .filter { it.id == containerId }
            .forEach { if (!it.isHidden) transaction.hide(it) }

        // Reuse an instance already in the container instead of adding a duplicate
        val existing = manager.fragments
            .filter { it.id == containerId }
            .filterIsInstance<HomeFavoriteListFragment>()
            .firstOrNull { it.tag == tag }
        // The lookup uses the same tag that add uses, so repeated taps reuse one instance instead
        // of stacking copies.
        if (existing != null) {
            transaction.show(existing)
        } else {
            transaction.add(containerId, HomeFavoriteListFragment.newInstance(), tag)
        }

        // Popping this entry undoes the whole transaction, hiding or removing the shown list and
        // re-showing the fragments hidden above.
        transaction.addToBackStack(tag)
        // Commit is scheduled rather than run immediately, so the fragment list changes only after
        // the transaction executes.
        transaction.commit()
    }

    private fun showLearningFragment() {
        if (!isAdded) return

        val manager = parentFragmentManager
        // This key serves both as the lookup tag and as the tag on add and on the back stack, so
        // later calls find the same instance.
        val tag = FlashcardGroupsFragment.FACTORY.favouriteKey
        val containerId = R.id.fragmentContainer
        val transaction = manager.beginTransaction()

        // Hide every visible fragment of the container
        manager.fragments
            .filter { it.id == containerId }
            .forEach { if (!it.isHidden) transaction.hide(it) }

        // Reuse an instance already in the container instead of adding a duplicate
        val existing = manager.fragments
            .filter { it.id == containerId }
            .filterIsInstance<FlashcardGroupsFragment>()
            .firstOrNull { it.tag == tag }
        if (existing != null) {
            transaction.show(existing)
        } else {
            // The new instance is created with favourite mode on, which is what distinguishes it
            // from other uses of the flashcard groups screen.
            transaction.add(
                containerId,
                FlashcardGroupsFragment.FACTORY.newInstance(favouriteMode = true),
                tag
            )
        }

        transaction.addToBackStack(tag)
        transaction.commit()
    }
}
