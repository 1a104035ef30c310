/*
 * Exposes post and comment operations to the UI by handing each one to PostRepository and, for
 * most of them, wrapping the repository's LiveData in a new MediatorLiveData fed by a matching
 * pass-through observer. Each call builds its own mediator, so two calls give two separate
 * streams, and values flow only while the returned object is observed, because a mediator watches
 * its sources only when active. Three methods (deleteCommentById, deletePost and reportPost)
 * return nothing, and getPost returns the repository's object directly. The $default statics read
 * a bit mask to fill omitted arguments, then call the real method.
 */
package com.evlalia.android.activity.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.data.db.model.Comment;
import com.evlalia.android.data.db.model.FeedFilterSince;
import com.evlalia.android.data.db.model.FeedFilterType;
import com.evlalia.android.data.db.model.FeedModelResponse;
import com.evlalia.android.data.db.model.FeedType;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.data.db.model.PostCommentsResponse;
import com.evlalia.android.data.db.model.PostPage;
import com.evlalia.android.data.repository.PostRepository;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.process.ObservableLiveData;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public class PostViewModel extends ViewModel {

    /**
     * The only state; every operation goes through it, and it stays fixed for the model's
     * lifetime.
     */
    private final PostRepository repository;



    /**
     * A null repository fails fast with an exception naming the parameter, so later calls never
     * meet a null repository.
     */
    public PostViewModel(PostRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;

    }

    /* Default-argument bridge: a missing orderBy becomes 10 */
    public static LiveData getResponses$default(PostViewModel viewModel, long postId, int pageNo, int orderBy,
                                                int mask, Object marker) {
        // Any non-null marker throws UnsupportedOperationException; callers must pass null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: responses");
        }
        // Only bit 4 is read and it marks orderBy as omitted, so mask 4 with orderBy 0 calls
        // getResponses(postId, pageNo, 10).
        return viewModel.getResponses(postId, pageNo, (mask & 4) != 0 ? 10 : orderBy);
    }

    /* Default-argument bridge: missing query, from and to become null */
    public static LiveData searchPosts$default(PostViewModel viewModel, FeedType feedType, String query, Long from,
                                               Long to, int page, int pageSize, int seedCode, int mask,
                                               Object marker) {
        // As with the other bridges, a non-null marker throws before any argument is used.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchPosts");
        }
        // Bits 2, 4 and 8 null out query, from and to: mask 6 passes a null query and a null from
        // but keeps to, while feedType, page, pageSize and seedCode always go through as given.
        return viewModel.searchPosts(feedType, (mask & 2) != 0 ? null : query, (mask & 4) != 0 ? null : from,
                (mask & 8) != 0 ? null : to, page, pageSize, seedCode);
    }

    /* Default-argument bridge: a missing orderBy becomes 10 */
    public static LiveData comments$default(PostViewModel viewModel, long postId, int pageNo, int orderBy,
                                            int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: comments");
        }
        // Same rule as getResponses$default: with bit 4 set, orderBy becomes 10 and
        // comments(postId, pageNo, 10) runs.
        return viewModel.comments(postId, pageNo, (mask & 4) != 0 ? 10 : orderBy);
    }

    /**
     * No argument is null-checked here; feedType, query, from and to reach the repository exactly
     * as passed.
     */
    public final LiveData<Resource<FeedModelResponse>> searchPosts(FeedType feedType,
                                                   String query,
                                                   Long from,
                                                   Long to,
                                                   int page,
                                                   int pageSize,
                                                   int seedCode
    ) {
        LiveData<Resource<FeedModelResponse>> response =
                repository.searchPosts(feedType, query,from,to,page,pageSize,seedCode);
        // A new mediator per call; SearchPostsObserver copies every source value into it while it
        // has an active observer.
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response, new SearchPostsObserver(result,response));
        return result;
    }

    /* Unfollow post */
    public final LiveData<Resource<Post>> unfollowPost(Post post) {
        // post must be non-null; the repository's unFollowPost stream is relayed as Resource<Post>
        // values.
        Intrinsics.checkNotNullParameter(post, "post");
        LiveData<Resource<Post>> response = repository.unFollowPost(post);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response, new UnfollowPostObserver(result,response));
        return result;
    }

    /**
     * Both comment and content must be non-null; the declared return type gives callers no setter
     * on the relayed stream.
     */
    public final LiveData<Resource<Comment>> updateComment(Comment comment,
                                           String content) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        Intrinsics.checkNotNullParameter(content, "content");
        MutableLiveData<Resource<Comment>> response =
                repository.updateComment(comment,content);
        MediatorLiveData result = new MediatorLiveData<Resource<Comment>>();
        result.addSource(response,new UpdateCommentObserver(result,response));
        return result;
    }

    /**
     * Only post is checked, and it is sent to the repository as given.
     */
    public final LiveData<Resource<Post>> updatePost(Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        MutableLiveData<Resource<Post>> response = repository.updatePost(post);
        MediatorLiveData result = new MediatorLiveData<Resource<Post>>();
        result.addSource(response,new UpdatePostObserver(result,response));
        return result;
    }

    /**
     * Only message is checked; at may be null and is passed on unchanged, together with postId.
     */
    public final LiveData<Resource<Comment>> addComment(String message,
                                        Long at,
                                        long postId) {
        Intrinsics.checkNotNullParameter(message, "message");
        LiveData<Resource<Comment>> response=
                repository.addComment(message, at, postId);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new AddCommentObserver(result,response));
        return result;
    }

    /* Add like to post */
    public final LiveData<Resource<Post>> addLike(Post post) {
        Intrinsics.checkNotNullParameter(post, "post");

        LiveData<Resource<Post>> response = repository.addLike(post);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response, new AddLikeObserver(result,response));
        return result;
    }

    /* Likes the comment, or removes its like when it is already liked */
    public final LiveData<Resource<Comment>> toggleCommentLike(Comment comment) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        MediatorLiveData result;
        MutableLiveData<Resource<Comment>> response;
        // A null like id means the comment is not liked yet, so the add path runs; any non-null
        // id, whatever its value, takes the remove path.
        if (comment.getLikeId() == null) {
            response = repository.addLikeComment(comment);
           result = new MediatorLiveData();
           // Each branch has its own observer type, but both only forward values, so callers see
           // one Resource<Comment> stream either way.
           result.addSource(response,new AddCommentLikeObserver(result,response));
        } else {
              response = repository.removeLikeComment(comment);
             result = new MediatorLiveData();
             result.addSource(response,new RemoveCommentLikeObserver(result,response));
        }
        return result;
    }

    /* Fetch comments */
    public final LiveData<Resource<PostCommentsResponse>> comments(long postId,
                                               int pageNo,
                                               int orderBy) {
        // postId, pageNo and orderBy go to the repository unchanged; the orderBy default of 10
        // applies only through comments$default.
        MutableLiveData<Resource<PostCommentsResponse>> response =
                repository.comments(postId, pageNo, orderBy);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new CommentsObserver(result , response));
        return result;
    }

    /* Delete comment */
    public final MutableLiveData<Resource<Comment>> deleteComment(Comment comment) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        MutableLiveData<Resource<Comment>>  response = repository.deleteComment(comment);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new DeleteCommentObserver(result,response));
        return result;
    }

    /**
     * Returns nothing, so callers get no stream to learn how this delete turned out.
     */
    public final void deleteCommentById(long id) {
        repository.deleteComment(id);
    }

    /**
     * Also returns nothing; the outcome stays inside the repository.
     */
    public final void deletePost(long postId) {
        repository.deletePost(postId);
    }

    /* Follow post */
    public final LiveData<Resource<Post>> followPost(Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        LiveData<Resource<Post>> response =
                repository.followPost(post);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new FollowPostObserver(result,response));
        return result;
    }


    /**
     * Declared as MediatorLiveData, so callers may add more sources; userId is a boxed Long and is
     * not null-checked.
     */
    public final MediatorLiveData<Resource<FeedModelResponse>> favouritePosts(Long userId,
                                                                        int page,
                                                                        int pageSize,
                                                                        int seedCode
    ) {
        LiveData<Resource<FeedModelResponse>> response = repository.favouritePosts(userId,page,pageSize,seedCode);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new FavouritePostsObserver(result,response));
        return result;
    }

    /**
     * Only type is checked; a null since reaches the repository unchanged.
     */
    public final LiveData<Resource<FeedModelResponse>> getFeedPosts(FeedFilterType type,
                                                     FeedFilterSince since,
                                                     int page,
                                                     int size) {
        Intrinsics.checkNotNullParameter(type, "type");
        LiveData<Resource<FeedModelResponse>> response = repository.getFeedPosts(type, since, page, size);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new FeedPostsObserver(result,response));
        return result;
    }

    /**
     * Same shape as getFeedPosts, but it asks the repository's forum query.
     */
    public final LiveData<Resource<FeedModelResponse>> getForumPosts(FeedFilterType type,
                                                     FeedFilterSince since,
                                                     int page,
                                                     int size) {
        Intrinsics.checkNotNullParameter(type, "type");
        LiveData<Resource<FeedModelResponse>> response = repository.getForumPosts(type, since, page, size);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new ForumPostsObserver(result,response));
        return result;
    }

    /**
     * Unlike getPost(), this builds a new stream for each call, keyed by one post id and seed
     * code.
     */
    public final LiveData<Resource<Post>> getPostById(long id,
                                                int seedCode) {
        MutableLiveData<Resource<Post>> response =
                repository.getPost(id, seedCode);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new PostObserver(result,response));
        return result;
    }

    /**
     * Returns what the repository gives back directly, with no mediator in between.
     */
    public final ObservableLiveData<Post> getPost() {
        return repository.getPost();
    }

    /* Fetch posts having the given hash tag */
    public final MutableLiveData<Resource<FeedModelResponse>> getTaggedPosts(String hashTag,
                                                      int page,
                                                      int pageSize,
                                                      int seedCode) {
        Intrinsics.checkNotNullParameter(hashTag, "hashTag");
        MutableLiveData<Resource<FeedModelResponse>> response =
                repository.getTaggedPosts(hashTag, page, pageSize, seedCode);
        // Returned as its MutableLiveData supertype, as in deleteComment.
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new TaggedPostsObserver(result,response));
        return result;
    }


    public final LiveData<Resource<Post>> reloadUrl(long url) {
        LiveData<Resource<Post>> response =
                repository.reloadUrl(url);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new ReloadUrlObserver(result,response));
        return result;
    }


    /**
     * postID and volume go straight to repository.related; this stream carries a PostPage rather
     * than a FeedModelResponse.
     */
    public final LiveData<Resource<PostPage>> getRelatedPosts(long postID, int volume) {
      final MutableLiveData<Resource<PostPage>> response = repository.related(postID,volume);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new RelatedPostsObserver(result,response));
        return result;
    }

    /**
     * Counterpart of addLike; post must be non-null.
     */
    public final LiveData<Resource<Post>> removeLike(Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        LiveData<Resource<Post>> response =
                repository.removeLike(post);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new RemoveLikeObserver(result,response));
        return result;
    }

    /**
     * Unlike reportPost, this returns a stream, so the caller can observe the Resource<Unit>
     * outcome of the report.
     */
    public final MutableLiveData<Resource<Unit>> reportComment(long id,
                                                   String cause) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        MutableLiveData<Resource<Unit>> response =
                repository.reportComment(id, cause);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new ReportCommentObserver(result,response));
        return result;
    }

    /* Report post */
    public final void reportPost(long id,
                                 String cause) {
        // Only cause is checked; nothing is returned, so the outcome of the report cannot be
        // observed from here.
        Intrinsics.checkNotNullParameter(cause, "cause");
        repository.reportPost(id, cause);
    }

    /**
     * Mirrors comments() but reads repository.responses; its orderBy default of 10 comes only
     * through getResponses$default.
     */
    public final LiveData<Resource<PostCommentsResponse>> getResponses(final long postId,
                                                                       int pageNo,
                                                               int orderBy) {
        MutableLiveData<Resource<PostCommentsResponse>> response =
                repository.responses(postId, pageNo, orderBy);
        MediatorLiveData result = new MediatorLiveData();
        result.addSource(response,new ResponsesObserver(result,response));
        return result;
    }

}
