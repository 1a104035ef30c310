/*
 * Holds one post with its counters, ranking values, owner, category, tags and media URLs. Most
 * fields are boxed, so they stay null until set, and a few getters turn null into a default:
 * getThumbHeight gives 0, isFollowedByMe gives false, and getOwnerId gives null when there is no
 * owner. Identity is the numeric id alone, because equals and hashCode read only id, so two copies
 * of a post with different counts still compare equal and land in the same hash bucket. The nested
 * Type constants list the post-type strings.
 */
package com.evlalia.android.data.db.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Post implements Serializable, Model {

    /**
     * Fixed serial version, so serialized Posts stay readable after compatible field changes;
     * changing it makes earlier serialized forms fail to deserialize. Serializing a Post also
     * writes its owner, category and tags, so those types must be Serializable too.
     */
    private static final long serialVersionUID = -8351311320233077657L;
    private long id;
    private long likeId;
    /**
     * Boxed and nullable; setFavouriteFolderId takes a primitive, so it can assign a folder but
     * never set the field back to null.
     */
    private Long favouriteFolderId;
    private String created;
    private String updated;
    private String source;
    private String sourceUrl;
    private Integer ranking;
    private Integer timeRanking;
    /**
     * Primitive int: getLikesCount boxes it, and setLikesCount unboxes its Integer argument, so
     * passing null there throws NullPointerException.
     */
    private int likesCount;
    private Integer commentsCount;
    private Boolean followedByMe;
    private Profile owner;
    private Category category;
    private String url;
    private String thumbnailUrl;
    private Integer thumbHeight;
    private Integer thumbWidth;
    private String title;
    private String description;
    private String userDescription;
    private String type;
    private ArrayList<Hashtag> tags;
    private String self;
    private String status;
    private String thumbnailGifUrl;
    private String thumbnailSourceUrl;

    // No arg constructor
    public Post() {
    }

    // Getters

    public String getType() {
        return type;
    }

    public Category getCategory() {
        return category;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public Long getFavouriteFolderId() {
        return favouriteFolderId;
    }

    public long getId() {
        return id;
    }

    public long getLikeId() {
        return likeId;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public Profile getOwner() {
        return owner;
    }

    public Long getOwnerId() {
        // Null when no owner is attached, otherwise the owner's id boxed to Long.
        return null != owner ? owner.getId() : null;
    }

    public Integer getRanking() {
        return ranking;
    }

    public String getSelf() {
        return self;
    }

    public String getSource() {
        return source;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<Hashtag> getTags() {
        return tags;
    }

    public int getThumbHeight() {
        // A missing height maps to 0, while getThumbWidth returns the raw Integer and can be null.
        return null != thumbHeight ? thumbHeight : 0;
    }

    public Integer getThumbWidth() {
        return thumbWidth;
    }

    public String getThumbnailGifUrl() {
        return thumbnailGifUrl;
    }

    public String getThumbnailSourceUrl() {
        return thumbnailSourceUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Integer getTimeRanking() {
        return timeRanking;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated() {
        return updated;
    }

    public String getUrl() {
        return url;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public Boolean isFollowedByMe() {
        // A null flag reads as false, so this Boolean getter never returns null.
        return null != followedByMe ? followedByMe : false;
    }

    // Setters

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavouriteFolderId(long favouriteFolderId) {
        this.favouriteFolderId = favouriteFolderId;
    }

    public void setFollowedByMe(boolean followedByMe) {
        this.followedByMe = followedByMe;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLikeId(long likeId) {
        this.likeId = likeId;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public void setOwner(Profile owner) {
        this.owner = owner;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public void setTags(ArrayList<Hashtag> tags) {
        this.tags = tags;
    }

    public void setThumbHeight(Integer thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public void setThumbWidth(Integer thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public void setThumbnailGifUrl(String thumbnailGifUrl) {
        this.thumbnailGifUrl = thumbnailGifUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    @Override
    public boolean equals(Object other) {
        // Compares ids only, and instanceof also rejects null; for example, two Posts with id 7
        // but different titles are equal.
        return (other instanceof Post && ((Post) other).getId() == getId());
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, consistent with
        // equals because both use only id. Example: id 4294967297 has halves 1 and 1, so the hash
        // is 0.
        return (int) (id ^ (id >>> 32));
    }


    public Post(
            long id, Long likeId, Long favouriteFolderId, String created,
            String updated, String source, String sourceUrl, Integer ranking, Integer timeRanking,
            int likesCount, Integer commentsCount, Profile owner, Category category, String url,
            String thumbnailUrl, Integer thumbWidth, Integer thumbHeight, String title,
            String description, String userDescription, String type, ArrayList<Hashtag> tags,
            String self, String thumbnailGifUrl, String thumbnailSourceUrl) {
        this.id = id;
        // likeId is unboxed into a primitive here, so a null argument throws NullPointerException.
        this.likeId = likeId;
        this.favouriteFolderId = favouriteFolderId;
        this.created = created;
        this.updated = updated;
        this.source = source;
        this.sourceUrl = sourceUrl;
        this.ranking = ranking;
        this.timeRanking = timeRanking;
        this.likesCount = likesCount;
        this.commentsCount = commentsCount;
        this.owner = owner;
        this.category = category;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        // Width precedes height in the parameter list, so swapping those two arguments silently
        // swaps the thumbnail dimensions.
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.title = title;
        this.description = description;
        this.userDescription = userDescription;
        this.type = type;
        this.tags = tags;
        this.self = self;
        this.thumbnailGifUrl = thumbnailGifUrl;
        this.thumbnailSourceUrl = thumbnailSourceUrl;
    }

    /**
     * String values for the type field, one per kind of post, reachable as Post.Type.PHOTO without
     * an instance.
     */
    public class Type {
        public static final String DISCUSSION = "DiscussionPost";
        public static final String LINK = "LinkPost";
        public static final String PHOTO = "PhotoPost";
        public static final String VIDEO = "VideoPost";
        public static final String GIF = "GifPost";
    }
}
