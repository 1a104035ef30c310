/*
 * Gives the UI post creation, link metadata lookup and the post event by delegating each call to a
 * PostCreator. Each request method asks the service for its LiveData and wraps it in a fresh
 * MediatorLiveData. It then registers a matching PostCreateObserver that copies each emitted
 * Resource across, so callers observe the mediator, never the service's LiveData. The service is
 * the only shared state, and each call returns a new mediator.
 */
package com.evlalia.android.activity.post.create;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.data.db.model.CreatePost;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.data.db.model.UrlMetadata;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.process.ObservableLiveData;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class PostCreateViewModel extends ViewModel {
    private final PostCreator service;

    public PostCreateViewModel(PostCreator postCreator) {
        super();
        Intrinsics.checkNotNullParameter(postCreator, "service");
        this.service = postCreator;
    }

    /**
     * MediatorLiveData observes its sources only while it has active observers, so the service
     * result reaches the caller only once the returned LiveData is observed.
     */
    public final LiveData<Resource<Post>> createDiscussionPost(CreatePost createPost) {
        Intrinsics.checkNotNullParameter(createPost, "postCreate");
        LiveData<Resource<Post>> submitDiscussion = this.service.submitDiscussion(createPost);
        MediatorLiveData mediator = new MediatorLiveData();
        final Observer postCreateObserverA = new PostCreateObserverA(mediator, submitDiscussion);
        mediator.addSource(submitDiscussion, postCreateObserverA);
        return mediator;
    }

    public final LiveData<Resource<Post>> createLinkPost(CreatePost createPost) {
        Intrinsics.checkNotNullParameter(createPost, "postCreate");
        LiveData<Resource<Post>> submitLink = this.service.submitLink(createPost);
        MediatorLiveData mediator = new MediatorLiveData();
        final Observer postCreateObserverB = new PostCreateObserverB(mediator, submitLink);
        mediator.addSource(submitLink, postCreateObserverB);
        return mediator;
    }

    /**
     * postType is passed to service.submitPost as given; nothing here checks it against PostType.
     */
    public final LiveData<Resource<Post>> createPostOfType(CreatePost createPost, String postType) {
        Intrinsics.checkNotNullParameter(createPost, "postCreate");
        Intrinsics.checkNotNullParameter(postType, "postType");
        LiveData<Resource<Post>> submitPost = this.service.submitPost(createPost, postType);
        MediatorLiveData mediator = new MediatorLiveData();
        final Observer postCreateObserverC = new PostCreateObserverC(mediator, submitPost);
        mediator.addSource(submitPost, postCreateObserverC);
        return mediator;
    }

    /**
     * Submits through service.submitVideo, mirrored the same way as createDiscussionPost.
     */
    public final LiveData<Resource<Post>> createPost(CreatePost createPost) {
        Intrinsics.checkNotNullParameter(createPost, "postCreate");
        LiveData<Resource<Post>> submitVideo = this.service.submitVideo(createPost);
        MediatorLiveData mediator = new MediatorLiveData();
        final Observer postCreateObserverD = new PostCreateObserverD(mediator, submitVideo);
        mediator.addSource(submitVideo, postCreateObserverD);
        return mediator;
    }

    /**
     * Returns the service's ObservableLiveData directly, without the mediator wrapping used by the
     * request methods.
     */
    public final ObservableLiveData<Post> getPostEvent() {
        return this.service.getPost();
    }

    /**
     * url is checked only for null before it reaches the service; the resulting UrlMetadata
     * LiveData is mirrored like the post results.
     */
    public final LiveData<Resource<UrlMetadata>> fetchUrlMetadata(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        LiveData<Resource<UrlMetadata>> fetchUrlMetadata = this.service.fetchUrlMetadata(url);
        MediatorLiveData mediator = new MediatorLiveData();
        final Observer postCreateObserverE = new PostCreateObserverE(mediator, fetchUrlMetadata);
        mediator.addSource(fetchUrlMetadata, postCreateObserverE);
        return mediator;
    }

    /**
     * Both file and createPost must be non-null; the upload result is mirrored through
     * PostCreateObserverF.
     */
    public final LiveData<Resource<Post>> uploadPhoto(File file, CreatePost createPost) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(createPost, "createPost");
        LiveData<Resource<Post>> uploadPhoto = this.service.uploadPhoto(file, createPost);
        MediatorLiveData mediator = new MediatorLiveData();
        final Observer postCreateObserverF = new PostCreateObserverF(mediator, uploadPhoto);
        mediator.addSource(uploadPhoto, postCreateObserverF);
        return mediator;
    }
}
