/*
 * Shows the posts for one hashtag taken from the launching intent, and lets the user follow or
 * unfollow it from the toolbar. setupContent sets the toolbar title, swaps in a
 * TaggedPostsFragment and records an analytics event. It runs in onCreate and again in onNewIntent
 * after setIntent, so the hashTag delegate, which reads the current intent on each access, sees
 * the new value. onResume asks the view model for the tag and binds the follow button. follow and
 * unfollow go through the view model and, on success, rebind with a copy whose followedByMe flag
 * is updated. The nested Arguments object builds the delegate that both createIntent and the
 * hashTag property use to store and read the hashtag.
 */
package com.evlalia.android.activity.hashtags

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.commitNow
import androidx.lifecycle.Observer
import com.evlalia.android.R
import com.evlalia.android.activity.post.view.list.posts.TaggedPostsFragment
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent
import com.evlalia.android.data.db.model.Tag
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.tracking.AnalyticsTracker
import com.source.bricks.activity.argument.ActivityArgument
import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import com.source.bricks.delegate.DelegateProvider
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class TaggedPostsActivity : BaseActivity() {

    private val viewModel: HashtagViewModel by viewModel()

    /**
     * Read through ActivityArgument.getValue on every access, so it yields "" when the intent
     * lacks the key.
     */
    private val hashTag: String by Arguments.HashTagName

    private fun showError() {
        Toast.makeText(this, R.string.universal_error_ws, Toast.LENGTH_SHORT).show()
    }

    /**
     * A followed tag shows the unfollow label in normal weight, and an unfollowed tag shows follow
     * in bold. The button is made visible only here, once a tag state is known.
     */
    private fun updateFollowButton(followedByMe: Boolean) {

        val text = findViewById<TextView>(R.id.tvToolbarFollow)
        text.visibility = View.VISIBLE
        val textId = if (followedByMe) R.string.unfollow else R.string.follow

        val style = if (followedByMe) Typeface.NORMAL else Typeface.BOLD

        findViewById<TextView>(R.id.tvToolbarFollow).setText(textId)
        findViewById<TextView>(R.id.tvToolbarFollow).setTypeface(null, style)
    }

    /**
     * The click listener is replaced on every bind, so it matches the state just shown: a followed
     * tag gets an unfollow action, and an unfollowed tag gets a follow action.
     */
    private fun bindTag(tag: Tag) {
        if (tag.followedByMe) {
            findViewById<TextView>(R.id.tvToolbarFollow).setOnClickListener {
                unfollow(tag)
            }
        } else
        {
            findViewById<TextView>(R.id.tvToolbarFollow).setOnClickListener {
                follow(tag)
            }
        }

        updateFollowButton(tag.followedByMe)
    }

    private fun follow(tag: Tag) {
        // When getRestrictedIntent returns an intent, that activity is started. The return inside
        // the inlined let then exits follow, so no request is sent.
        getRestrictedIntent(this)?.let {
            startActivity(it)
            return
        }

        // The request uses hashTag from the intent, while tag only supplies the object to copy on
        // success.
        viewModel.followHashtag(hashTag).observe(this, Observer {
            handleFollowResult(it,tag,true)
        })
    }

    private fun unfollow(tag: Tag) {
        getRestrictedIntent(this)?.let {
            startActivity(it)
            return
        }

        viewModel.unfollowHashtag(hashTag).observe(this, Observer {
            handleFollowResult(it,tag,false)
        })
    }

    /**
     * On Success the tag is rebound with followedByMe set to the requested state, which swaps both
     * the label and the click action. On Error a toast is shown, and any other Resource state is
     * ignored.
     */
    private fun handleFollowResult(
        it: Resource<Unit>,
        tag: Tag,
        followed: Boolean
    ) {
        when (it) {
            is Resource.Success -> {
                bindTag(tag = tag.copy(followedByMe = followed))
            }
            is Resource.Error -> {
                showError()
            }
            else -> {}
        }
    }

    private fun observeTagState() {
        // Runs on each resume, so the follow state is fetched again whenever the user returns to
        // the screen.
        viewModel.findTag(hashTag).observe(this, Observer {

            when (it) {
                is Resource.Success -> {
                    bindTag(it.result)
                }
                is Resource.Error -> {
                    showError()
                }
                else -> {}
            }
        })
    }

    private fun setupContent() {
        setSupportActionBar(findViewById(R.id.uplus2_toolbar))
        supportActionBar?.let { bar ->
            bar.setDisplayShowTitleEnabled(false)
            // The title is the tag with a leading '#', so "kotlin" shows as "#kotlin".
            setToolbarTitle("#${hashTag}")
            bar.setDisplayHomeAsUpEnabled(true)
            bar.setHomeButtonEnabled(true)
        }

        val fragment = TaggedPostsFragment.FACTORY.newInstance(hashTag)

        // commitNow applies the replace synchronously. Using replace rather than add means a
        // second call from onNewIntent swaps the fragment instead of stacking another one.
        supportFragmentManager.commitNow {
            replace(
                R.id.hashtag_fragment_container,
                fragment,
                TaggedPostsFragment.FACTORY.tag
            )
        }

        AnalyticsTracker.trackHashtag(hashTag)
    }

    override fun finish() {
        super.finish()
        // Pairs with the transition in onCreate: the screen slides in from the right on open and
        // out to the right on close.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tagged_posts)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        setupContent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        setupContent()
    }

    override fun onResume() {
        super.onResume()
        observeTagState()
    }

    companion object {
        fun createIntent(context: Context, hashtag: String): Intent {
            val intent = Intent(context, TaggedPostsActivity::class.java)
            val argument = Arguments.HashTagName
            // argument.name is "arguments.HashTagName", built from the property name because key
            // is null. createIntent and the hashTag getter therefore use the same key.
            argument.putExtra(intent, argument.name, hashtag)
            return intent
        }

        object Arguments {
            // Reads and writes the value in the intent's arguments bundle; "" when it is missing
            val HashTagName: ActivityArgument<String> by object : DelegateProvider<Any, ActivityArgument<String>> {
                private val key: String? = null
                private val defaultValue: String = ""

                // Called once when HashTagName is initialised, and the property name passed in
                // gives the bundle key.
                override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any, ActivityArgument<String>> {
                    val argumentName = key ?: "arguments." + prop.name
                    val argument = object : ActivityArgument<String> {
                        override val name: String = argumentName

                        override fun getValue(thisRef: Activity, property: KProperty<*>): String {
                            val intent = thisRef.intent
                            val value = intent.getArgumentsBundle().get(argumentName) as? String
                            return value ?: defaultValue
                        }

                        override fun setValue(thisRef: Activity, property: KProperty<*>, value: String) {
                            val intent = thisRef.intent
                            val bundle = intent.getArgumentsBundle()
                            if (value != null) {
                                val data: Any = value
                                // A String is Serializable, so the value goes into the bundle
                                // through putSerializable before the bundle is written back to the
                                // intent.
                                if (data is Serializable) {
                                    bundle.putSerializable(argumentName, data)
                                } else {
                                    if (data !is Parcelable) {
                                        throw IllegalArgumentException("cannot serialize unknown type of data: $data")
                                    }
                                    bundle.putParcelable(argumentName, data)
                                }
                            }
                            intent.putArgumentsBundle(bundle)
                        }

                        // Reads the given key rather than name, and returns null when that key is
                        // missing or its value is not a String.
                        override fun getExtra(intent: Intent, key: String): String? {
                            return intent.getArgumentsBundle().get(key) as? String
                        }

                        // Follows the same storage path as setValue but works on any intent and
                        // key without an Activity. A null value leaves the bundle unchanged before
                        // it is written back.
                        override fun putExtra(intent: Intent, key: String, value: String?) {
                            val bundle = intent.getArgumentsBundle()
                            if (value != null) {
                                val data: Any = value
                                if (data is Serializable) {
                                    bundle.putSerializable(key, data)
                                } else {
                                    if (data !is Parcelable) {
                                        throw IllegalArgumentException("cannot serialize unknown type of data: $data")
                                    }
                                    bundle.putParcelable(key, data)
                                }
                            }
                            intent.putArgumentsBundle(bundle)
                        }
                    }
                    // Every read of HashTagName returns this single argument instance.
                    return object : ReadOnlyProperty<Any?, ActivityArgument<String>> {
                        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<String> {
                            return argument
                        }
                    }
                }
            }
        }
    }
}
