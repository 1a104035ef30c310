/*
 * Fragment that shows a pager of photos taken from its arguments, with previous, next and publish
 * buttons. Title, description and URL list live in the arguments Bundle through three delegates
 * made in the constructor, each bound to a property reference from the static delegatedProperties
 * array. Companion.newInstance builds the fragment and writes all three values. onCreateView later
 * reads the URLs to fill the pager, and the publish listener reads title and description when
 * clicked.
 */
package com.evlalia.android.activity.post.create.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.post.create.photos.PhotoPagerAdapter;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PostPhotosFragment extends BaseFragment {
    private final FragmentStoredProperty titleDelegate;
    private final FragmentStoredProperty descriptionDelegate;
    private final FragmentStoredProperty urlsDelegate;
    private HashMap viewCache19;
    /**
     * Holds the title, description and urls references in that order, at indexes 0, 1 and 2. Every
     * getter, setter and the constructor index into it, so the order must stay matched.
     */
    static final KProperty[] delegatedProperties;
    public static final Companion companion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_post_creator_photos, container, false);
        ArrayList<String> urls = getUrls2();
        Context context = rootView.getContext();
        PhotoPagerAdapter photoAdapter = new PhotoPagerAdapter(context, urls);
        ViewPager pager = (ViewPager) rootView.findViewById(ResourceIds.vpPhotosCreator);
        pager.setAdapter(photoAdapter);
        pager = (ViewPager) rootView.findViewById(ResourceIds.vpPhotosCreator);
        // The offscreen limit equals the photo count, so all pages stay alive: with three URLs the
        // limit is 3. With an empty list the 0 passed is raised by ViewPager to its minimum of 1.
        pager.setOffscreenPageLimit(urls.size());
        ((ImageView) rootView.findViewById(ResourceIds.ivPrevious)).setOnClickListener(new PreviousClickListener(rootView));
        ((ImageView) rootView.findViewById(ResourceIds.ivNext)).setOnClickListener(new NextClickListener(rootView));
        ((AppCompatButton) rootView.findViewById(ResourceIds.btnPublish)).setOnClickListener(new PublishClickListener(rootView, photoAdapter, this));
        return rootView;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache19 != null) {
            this.viewCache19.clear();
        }

    }

    public final String getDescription2() {
        return (String) this.descriptionDelegate.getValue(this, delegatedProperties[1]);
    }

    public final String getTitle2() {
        return (String) this.titleDelegate.getValue(this, delegatedProperties[0]);
    }

    public final ArrayList<String> getUrls2() {
        return (ArrayList) this.urlsDelegate.getValue(this, delegatedProperties[2]);
    }

    public final void setDescription(String description) {
        this.descriptionDelegate.setValue(this, delegatedProperties[1], description);
    }

    public final void setTitle(String title) {
        this.titleDelegate.setValue(this, delegatedProperties[0], title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public final void setUrls(ArrayList<String> urls) {
        this.urlsDelegate.setValue(this, delegatedProperties[2], urls);
    }

    public PostPhotosFragment() {
        // Null keys make each provider derive its key from the property name: "arguments.title",
        // "arguments.description" and "arguments.urls". The defaults are an empty string for text
        // and a new empty list for each fragment, returned whenever the entry is missing.
        this.titleDelegate = (new TitleArgumentProvider((String) null, (String) "")).provideDelegate(this, delegatedProperties[0]);
        this.descriptionDelegate = (new DescriptionArgumentProvider((String) null, (String) "")).provideDelegate(this, delegatedProperties[1]);
        this.urlsDelegate = (new UrlsArgumentProvider((String) null, (ArrayList) (new ArrayList()))).provideDelegate(this, delegatedProperties[2]);
    }

    // Property references handed to the argument delegates.
    static {
        MutablePropertyReference1Impl titleProperty = new MutablePropertyReference1Impl(PostPhotosFragment.class, "title", "getTitle()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(titleProperty);
        MutablePropertyReference1Impl descriptionProperty = new MutablePropertyReference1Impl(PostPhotosFragment.class, "description", "getDescription()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(descriptionProperty);
        MutablePropertyReference1Impl urlsProperty = new MutablePropertyReference1Impl(PostPhotosFragment.class, "urls", "getUrls()Ljava/util/ArrayList;", 0);
        Reflection.mutableProperty1(urlsProperty);
        // The constructor reads this array, so it must be fully assigned before any instance
        // exists. The static initializer runs first and guarantees that.
        delegatedProperties = new KProperty[]{titleProperty, descriptionProperty, urlsProperty};
        companion = new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The setters run only after construction, because the delegates exist only once the
         * constructor finishes. Nulls become an empty string or list so every key is written,
         * since a delegate skips a null value.
         */
        public final PostPhotosFragment newInstance(String title, String description, ArrayList<String> urls) {
            PostPhotosFragment fragment = new PostPhotosFragment();
            fragment.setTitle(title != null ? title : "");
            fragment.setDescription(description != null ? description : "");
            fragment.setUrls(urls != null ? urls : new ArrayList<>());
            return fragment;
        }

        /**
         * The marker argument is ignored. It only lets the static initializer reach the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
