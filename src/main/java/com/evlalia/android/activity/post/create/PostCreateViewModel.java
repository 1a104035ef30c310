package com.evlalia.android.activity.post.create;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.f0;
import androidx.lifecycle.w;
import androidx.lifecycle.z;

import com.evlalia.android.data.db.model.CreatePost;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.data.db.model.UrlMetadata;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.process.ObservableLiveData;

import java.io.File;

import kotlin.v.d.l;

/**
 * Each request method calls the service once per invocation and builds a new mediator with its own
 * observer class over the result. Nothing is cached here.
 */
public final class PostCreateViewModel extends f0 {
    private final PostCreator service;

    public PostCreateViewModel(PostCreator postCreator) {
        l.e(postCreator, "service");
        super();
        this.service = postCreator;
    }

    public final LiveData<Resource<Post>> createDiscussionPost(CreatePost createPost) {
        l.e(createPost, "postCreate");
        LiveData<Resource<Post>> submitDiscussion = this.service.submitDiscussion(createPost);
        w mediator = new w();
        final z postCreateObserverA = new PostCreateObserverA(mediator, submitDiscussion);
        mediator.n(submitDiscussion, postCreateObserverA);
        return mediator;
    }

    public final LiveData<Resource<Post>> createLinkPost(CreatePost createPost) {
        l.e(createPost, "postCreate");
        LiveData<Resource<Post>> submitLink = this.service.submitLink(createPost);
        w mediator = new w();
        final z postCreateObserverB = new PostCreateObserverB(mediator, submitLink);
        mediator.n(submitLink, postCreateObserverB);
        return mediator;
    }

    /**
     * postType goes to the service as given. Nothing here checks it against PostType names.
     */
    public final LiveData<Resource<Post>> createPostOfType(CreatePost createPost, String postType) {
        l.e(createPost, "postCreate");
        l.e(postType, "postType");
        LiveData<Resource<Post>> submitPost = this.service.submitPost(createPost, postType);
        w mediator = new w();
        final z postCreateObserverC = new PostCreateObserverC(mediator, submitPost);
        mediator.n(submitPost, postCreateObserverC);
        return mediator;
    }

    /**
     * Submits through service.submitVideo and relays results with PostCreateObserverD.
     */
    public final LiveData<Resource<Post>> createPost(CreatePost createPost) {
        l.e(createPost, "postCreate");
        LiveData<Resource<Post>> submitVideo = this.service.submitVideo(createPost);
        w mediator = new w();
        final z postCreateObserverD = new PostCreateObserverD(mediator, submitVideo);
        mediator.n(submitVideo, postCreateObserverD);
        return mediator;
    }

    /**
     * Returned without a wrapper, unlike the other methods here.
     */
    public final ObservableLiveData<Post> getPostEvent() {
        return this.service.getPost();
    }

    public final LiveData<Resource<UrlMetadata>> fetchUrlMetadata(String url) {
        l.e(url, "url");
        LiveData<Resource<UrlMetadata>> fetchUrlMetadata = this.service.fetchUrlMetadata(url);
        w mediator = new w();
        final z postCreateObserverE = new PostCreateObserverE(mediator, fetchUrlMetadata);
        mediator.n(fetchUrlMetadata, postCreateObserverE);
        return mediator;
    }

    /**
     * The file is handed straight to the service; this method neither reads nor checks it.
     */
    public final LiveData<Resource<Post>> uploadPhoto(File file, CreatePost createPost) {
        l.e(file, "file");
        l.e(createPost, "createPost");
        LiveData<Resource<Post>> uploadPhoto = this.service.uploadPhoto(file, createPost);
        w mediator = new w();
        final z postCreateObserverF = new PostCreateObserverF(mediator, uploadPhoto);
        mediator.n(uploadPhoto, postCreateObserverF);
        return mediator;
    }
}
