/*
 * Holds one user profile: identity, contact and biography text, avatar, verification and follow
 * flags, all-time ranking figures and post count. It is Serializable with a fixed
 * serialVersionUID, so it can be written inside a serialized Post as that post's owner. Flags are
 * primitive and read false until set, while ranking points, ranking position and post count are
 * boxed and may be null. The nested SocialType constants give the three non-null values noted for
 * socialType.
 */
package com.evlalia.android.data.db.model;

import java.io.Serializable;

public class Profile implements Serializable, Model {
    /**
     * Changing this value makes previously serialized profiles, including owners inside serialized
     * Posts, fail to deserialize.
     */
    private static final long serialVersionUID = -3442991104709380376L;
    private long id;
    private String biography;
    private String created;
    private String updated;
    private String email;
    private String name;
    private String avatarUrl;
    private boolean isVerified;
    /**
     * Primitive, so unlike the nullable flag in Post it can never be null and defaults to false.
     */
    private boolean followedByMe;
    /**
     * Boxed, so null means no value was set, which is distinct from 0.
     */
    private Long alltimeRankingPoints;
    private Long alltimeRankingPosition;
    private String socialType;  //Null || enum { Facebook, Google, Twitter }
    /**
     * Kept as a raw string; nothing here parses it.
     */
    private String postsNumberEvaluationTimestamp;
    private String university;
    private Integer numberOfPosts;

    public Long getAlltimeRankingPoints() {
        return alltimeRankingPoints;
    }

    public Long getAlltimeRankingPosition() {
        return alltimeRankingPosition;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBiography() {
        return biography;
    }

    public String getCreated() {
        return created;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getNumberOfPosts() {
        return numberOfPosts;
    }

    public String getPostsNumberEvaluationTimestamp() {
        return postsNumberEvaluationTimestamp;
    }

    public String getSocialType() {
        return socialType;
    }

    public String getUniversity() {
        return university;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isFollowedByMe() {
        return followedByMe;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setAlltimeRankingPoints(Long alltimeRankingPoints) {
        this.alltimeRankingPoints = alltimeRankingPoints;
    }

    public void setAlltimeRankingPosition(Long alltimeRankingPosition) {
        this.alltimeRankingPosition = alltimeRankingPosition;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFollowedByMe(boolean followedByMe) {
        this.followedByMe = followedByMe;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberOfPosts(Integer numberOfPosts) {
        this.numberOfPosts = numberOfPosts;
    }

    public void setPostsNumberEvaluationTimestamp(String postsNumberEvaluationTimestamp) {
        this.postsNumberEvaluationTimestamp = postsNumberEvaluationTimestamp;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    /**
     * Static holder for the socialType strings; compare with equals, since socialType is a plain
     * String.
     */
    public static class SocialType {
        public static final String FACEBOOK = "Facebook";
        public static final String GOOGLE = "Google";
        public static final String TWITTER = "Twitter";
    }
}
