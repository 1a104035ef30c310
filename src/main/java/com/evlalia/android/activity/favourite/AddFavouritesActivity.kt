/*
 * Lets the user put one post into a favourites folder, and also list, create, rename and delete
 * folders from the same screen. The post travels in the launching Intent under a key built by
 * PostArgumentDelegateProvider. createIntent writes it through PostIntentArgument.putExtra, and
 * the activity's post property reads it back through PostIntentArgument.getValue. onCreate fills
 * the header from the post, wires the folder list and then starts observing folders from
 * FavouriteFolderViewModel, while clicks in FolderAdapter lead to add, rename or delete. Each view
 * model call returns LiveData observed with this activity as owner, and only a Success result
 * changes the adapter or closes the screen.
 */
package com.evlalia.android.activity.favourite

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.source.bricks.activity.argument.ActivityArgument
import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import com.source.bricks.delegate.DelegateProvider
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.activity.favourite.adapter.FolderAdapter
import com.evlalia.android.base.AlertDialogs
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.base.FavouriteFolderSwipeCallback
import com.evlalia.android.base.ImageUrlFactory
import com.evlalia.android.data.db.model.FavoriteFolder
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.libs.bricks.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class AddFavouritesActivity : com.evlalia.android.base.BaseActivity() {

    private val viewModel: FavouriteFolderViewModel by viewModel()

    /**
     * Not cached: every read of post calls PostIntentArgument.getValue, which looks the value up
     * in the intent again and throws IllegalStateException if it is missing or is not a Post.
     */
    private val post: com.evlalia.android.data.db.model.Post by PostArgumentCompanion.PostArgumentHolder.Post

    companion object PostArgumentCompanion {
        /**
         * Creates an intent for [AddFavouritesActivity] carrying the given post as its argument.
         */
        fun createIntent(context: Context, post: com.evlalia.android.data.db.model.Post) = Intent(context,
                AddFavouritesActivity::class.java).apply {
            // Writes under the same key that the post property later reads, so starting this
            // activity with an intent not built here makes the first read of post throw.
            PostArgumentHolder.Post.let { it.putExtra(this, it.name, post) }
        }

        object PostArgumentHolder {
            /**
             * The argument key is derived from the name of this property.
             */
            val Post: ActivityArgument<com.evlalia.android.data.db.model.Post> by PostArgumentDelegateProvider()
        }
    }

    /**
     * The adapter reports the clicked view. Its id picks the action, and its tag must hold a
     * FavoriteFolder or the cast throws. Clicks on views with any other id do nothing.
     */
    private val folderAdapter: FolderAdapter =
            FolderAdapter(receiver = { folder ->
                val v = folder.tag as FavoriteFolder
                when (folder.id) {
                    R.id.rlFavouriteFolderContainer -> addPostToFolder(v)
                    R.id.llEdit -> showEditFolderDialog(v)
                    R.id.llDelete -> confirmDeleteFolder(v)
                }
            })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enter animation for this screen; finish() sets the matching shrink animation on the way
        // out.
        overridePendingTransition(R.anim.fade_in_grow_center, R.anim.fade_out)
        // The layout must be set before the findViewById calls that follow, since each of them
        // looks up views inside it.
        setContentView(R.layout.activity_add_favourite)
        setupToolbar()
        // The adapter is attached here, before observeFolders at the end of onCreate can push data
        // into it.
        setupRecyclerView()
        findViewById<TextView>(ResourceIds.tvPostTitle).apply {
            // A null title falls back to the description, and the view is hidden when the chosen
            // text is null or empty.
            text = post.title.takeIf { it != null } ?: post.description
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<ImageView>(ResourceIds.ivPostImage).apply {
            visibility = if (post.thumbnailUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

            // The container is hidden together with the image whenever there is no thumbnail URL,
            // and no Glide request is made in that case.
            this@AddFavouritesActivity.findViewById<RelativeLayout>(ResourceIds.rlPostImageContainer).visibility = if (post.thumbnailUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!post.thumbnailUrl.isNullOrEmpty()) {
                Glide.with(context)
                        .load(ImageUrlFactory.createImageUrlWithHeaders(post.thumbnailUrl))
                        .fitCenter()
                        .thumbnail(0.1f)
                        // DiskCacheStrategy.b read as ALL (the minified constant is not certain).
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .let { request ->
                            request.listener(object : RequestListener<Drawable> {

                                // Both callbacks only hide the progress bar and toggle the error
                                // text. Returning false lets Glide carry on with its default
                                // handling of the target.
                                override fun onLoadFailed(
                                        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    this@AddFavouritesActivity.findViewById<TextView>(ResourceIds.tvImageError).visibility = View.VISIBLE
                                    this@AddFavouritesActivity.findViewById<ProgressBar>(ResourceIds.progressBar).visibility = View.GONE

                                    return false
                                }

                                override fun onResourceReady(
                                        resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    this@AddFavouritesActivity.findViewById<TextView>(ResourceIds.tvImageError).visibility = View.GONE
                                    this@AddFavouritesActivity.findViewById<ProgressBar>(ResourceIds.progressBar).visibility = View.GONE

                                    return false
                                }

                            })
                            // Loads into this ImageView, the receiver of the enclosing apply.
                            request.into(this)
                        }
            }


        }

        findViewById<AppCompatButton>(ResourceIds.btnCreateFolder)
                .setOnClickListener {
                    EditText(this).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            // Converts 16 dp to pixels for the current screen; for example, at
                            // density 2.0 this gives 32 px.
                            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
                            setMargins(margin, 0, margin, 0)
                        }
                        setText(null)
                        setHint(R.string.add_to_favourites_create_new_hint)

                        val editText = this
                        AlertDialog.Builder(context)
                                .apply {
                                    setTitle(R.string.add_to_favourites_create_new)
                                    setMessage(R.string.add_to_favourites_create_new_subtitle)
                                    setView(editText)

                                    setNegativeButton(R.string.cancel) { _, which ->
                                        if (which == DialogInterface.BUTTON_POSITIVE) createFolder(editText.text.toString())
                                    }
                                    // Creating is left to createFolder, which ignores an empty
                                    // name.
                                    setPositiveButton(R.string.ok) { _, which ->
                                        if (which == DialogInterface.BUTTON_POSITIVE) createFolder(editText.text.toString())
                                    }
                                }

                                .show().also { alertDialog ->
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false
                                    // The positive button is disabled just above, and this watcher
                                    // is given the dialog returned by show(), so its buttons
                                    // already exist.
                                    addTextChangedListener(DialogButtonTextWatcherCopy(alertDialog))
                                }
                    }


                }

        // Registered last and tied to this activity's lifecycle, so updates arrive only while the
        // activity is started.
        observeFolders()
    }

    override fun finish() {
        super.finish()

        // Called after super.finish() so the shrink animation replaces the default exit
        // transition.
        overridePendingTransition(0, R.anim.fade_out_shrink_center)
    }

    private fun observeFolders() {
        // Only Success results reach the adapter, and any other Resource state leaves the list as
        // it is. The explicit cast is needed because takeIf does not smart-cast resource.
        viewModel.listFolders().observe(this@AddFavouritesActivity, Observer { resource ->
            resource?.takeIf { it is Resource.Success }?.also {
                folderAdapter.setFolders((resource as Resource.Success<List<FavoriteFolder>>).result)
            }
        })
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(ResourceIds.rvFavouriteFolders).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Swipe gestures on rows go to this callback, which is built around the same adapter
            // instance that the list displays.
            val callback = FavouriteFolderSwipeCallback(folderAdapter)
            val itemTouchHelper = ItemTouchHelper(callback)
            adapter = folderAdapter
            itemTouchHelper.attachToRecyclerView(this)
        }

    }

    private fun setupToolbar() {
        // The toolbar must be set as the action bar before supportActionBar can return it. If it
        // is still null, no title or up button is set.
        setSupportActionBar(findViewById(ResourceIds.toolbar))

        supportActionBar?.also {
            showToolbarTitleRes(R.string.add_to_favourites_title)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(true)
        }
    }

    /**
     * Every failure shows the same generic toast, and the throwable's details are not displayed.
     */
    private fun showError(throwable: Throwable) {
        Toast.makeText(this@AddFavouritesActivity, R.string.error, Toast.LENGTH_SHORT).show()
    }

    private fun addPostToFolder(v: FavoriteFolder) {
        // Each call observes a new LiveData. The first Success closes the screen through finish(),
        // which also plays the exit animation.
        viewModel.addPostToFolder(v, post).observe(this@AddFavouritesActivity, Observer { resource ->
            when (resource) {
                is Resource.Success -> {
                    finish()
                }
                is Resource.Error -> showError(resource.error)
                else -> {}
            }
        })
    }

    private fun createFolder(name: String) {
        // Empty names never reach the view model. A name made only of spaces is not empty, so it
        // passes this check.
        if (name.isNotEmpty()) {
            viewModel.createFolder(name).observe(this@AddFavouritesActivity, Observer { resource ->
                when (resource) {

                    is Resource.Success -> {
                        // The folder returned by the view model goes straight to the adapter
                        // instead of reloading the whole list.
                        folderAdapter.addFolder(resource.result)
                    }
                    is Resource.Error -> showError(resource.error)

                    else -> {}
                }

            })
        }
    }

    private fun confirmDeleteFolder(v: FavoriteFolder) {
        // The callback receives the id of the pressed button, and only BUTTON_POSITIVE leads to a
        // delete.
        AlertDialogs.showAlert(this, R.string.app_name, R.string.add_to_favourites_delete_folder, false) {
            if (it == DialogInterface.BUTTON_POSITIVE) {
                viewModel.deleteFolder(v).observe(this@AddFavouritesActivity, Observer { resource ->
                    when (resource) {
                        is Resource.Success -> {
                            // Removes the same instance that was clicked, not an object returned
                            // by the view model.
                            folderAdapter.removeFolder(v)
                        }
                        is Resource.Error -> showError(resource.error)
                        else -> {}
                    }

                })
            }
        }
    }

    private fun showEditFolderDialog(folder: FavoriteFolder) {
        // May be null. It fills the text field and also decides whether OK starts enabled.
        val name = folder.name
        EditText(this).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
                setMargins(margin, 0, margin, 0)
            }

            setText(name)

            val editText = this
            // One listener serves both buttons, so the button id decides what happens. Cancel, or
            // OK with empty text, makes no view model call.
            val listener = DialogInterface.OnClickListener { _, btn ->
                val newName = editText.text.toString()
                if (btn == DialogInterface.BUTTON_POSITIVE && newName.isNotEmpty())
                    viewModel.renameFolder(folder, newName).observe(this@AddFavouritesActivity, Observer { resource ->
                        when (resource) {
                            is Resource.Success -> {
                                // The adapter gets the renamed folder returned by the view model,
                                // not the edited original.
                                folderAdapter.updateFolder(resource.result)
                            }
                            is Resource.Error -> showError(resource.error)
                            else -> {}
                        }
                    })
            }

            AlertDialog.Builder(context)
                    .also {
                        it.setTitle(R.string.add_to_favourites_edit_name)
                        it.setMessage(R.string.add_to_favourites_create_new_hint)
                        it.setView(editText)
                        it.setNegativeButton(R.string.cancel, listener)
                        it.setPositiveButton(R.string.ok, listener)
                        it.show().apply {
                            // With the name "Work", OK starts enabled; with a null name, OK starts
                            // disabled.
                            getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = name != null
                            // Uses DialogButtonTextWatcher here, while the create dialog uses
                            // DialogButtonTextWatcherCopy.
                            editText.addTextChangedListener(DialogButtonTextWatcher(this))
                        }
                    }
        }
    }
}

/**
 * Delegate provider that takes the argument key from the name of the property it is assigned to,
 * unless a name is given.
 */
class PostArgumentDelegateProvider(private val argumentName: String? = null, val fallbackName: String? = null) :
        DelegateProvider<Any, ActivityArgument<com.evlalia.android.data.db.model.Post>> {
    /**
     * The provider passes itself on so that PostIntentArgument can read fallbackName for its error
     * message.
     */
    override operator fun provideDelegate(thisRef: Any, property: KProperty<*>): ReadOnlyProperty<Any, ActivityArgument<com.evlalia.android.data.db.model.Post>> {
        // The key is argumentName when one is given; otherwise it is "arguments." plus the
        // property name, so PostArgumentHolder.Post gets "arguments.Post".
        val key = argumentName ?: "arguments.${property.name}"
        return PostArgumentReadOnlyProperty(PostIntentArgument(key, this))
    }
}

/**
 * Returns the single PostIntentArgument it was built with on every read, so every caller shares
 * one key.
 */
class PostArgumentReadOnlyProperty(private val argument: ActivityArgument<com.evlalia.android.data.db.model.Post>) :
        ReadOnlyProperty<Any?, ActivityArgument<com.evlalia.android.data.db.model.Post>> {
    @Suppress("UNUSED_PARAMETER")
    override operator fun getValue(thisRef: Any?, property: KProperty<*>) = argument
}

class PostIntentArgument(override val name: String, private val provider: PostArgumentDelegateProvider) :
        ActivityArgument<com.evlalia.android.data.db.model.Post> {
    /**
     * Throws IllegalStateException when the key is absent or holds something that is not a Post.
     * The message uses fallbackName, not the key.
     */
    override operator fun getValue(thisRef: android.app.Activity, property: KProperty<*>): com.evlalia.android.data.db.model.Post {
        return thisRef.intent.getArgumentsBundle().get(name).let {
            it as? com.evlalia.android.data.db.model.Post
        } ?: throw IllegalStateException("argument ${provider.fallbackName} cannot be null")
    }
    /**
     * Writes into the activity's current intent under this argument's key; the property parameter
     * is not used.
     */
    override operator fun setValue(thisRef: android.app.Activity, property: KProperty<*>, value: com.evlalia.android.data.db.model.Post) {
        putExtra(thisRef.intent, name, value)
    }
    /**
     * Unlike getValue, this uses the key passed in and returns null instead of throwing.
     */
    override fun getExtra(intent: Intent, key: String): com.evlalia.android.data.db.model.Post? {
        return intent.getArgumentsBundle().get(key).let {
            it as? com.evlalia.android.data.db.model.Post
        }
    }
    override fun putExtra(intent: Intent, key: String, value: com.evlalia.android.data.db.model.Post?) {
        intent.getArgumentsBundle().apply {
            // A null value stores nothing, but the bundle is still written back. Serializable is
            // checked first, so a Post that implements both interfaces is stored with
            // putSerializable.
            when (value) {
                null -> {/* nop */
                }
                is java.io.Serializable -> putSerializable(key, value)
                is Parcelable -> putParcelable(key, value)
                else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
            }
        }.let {
            // The changed bundle is stored back into the intent through putArgumentsBundle.
            intent.putArgumentsBundle(it)
        }
    }
}
