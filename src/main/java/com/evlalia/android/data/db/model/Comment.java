/*
 * Mutable, serializable comment holding its author, post, parent, nested responses, counters and
 * text fields. It is constructed with only an id, and every other field is filled through setters.
 * Identity rests on the id alone: equals and hashCode both use it, so two objects with the same id
 * are equal whatever else they hold.
 */
package com.evlalia.android.data.db.model;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable, Model {
    private static final long serialVersionUID = -2754445510842682995L;
    // instance fields
    Long likeId;
    boolean highestRanking;
    long id;

    Profile user;
    Post post;
    Comment parent;

    /**
     * These boxed counters stay null until their setters run, so unboxing them without a check
     * throws NullPointerException.
     */
    Integer ranking;
    Integer likesCount;
    Integer responsesCount;
    String content, created, status;
    List<Comment> responses;

    public Comment(long id) {
        this.id = id;
    }

    /**
     * The instanceof test also makes null give false; only the id is compared.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Comment))
            return false;
        else
            return (((Comment) obj).getId() == this.getId()) ? true : false;
    }

    /**
     * Uses the same formula as Long.hashCode. For example, id 5 gives 5, and id 4294967296 gives
     * (4294967296 ^ 1) truncated to an int, which is 1.
     */
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public long getId() {
        return id;
    }

    public Long getLikeId() {
        return likeId;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public Comment getParent() {
        return parent;
    }

    public Post getPost() {
        return post;
    }

    public Integer getRanking() {
        return ranking;
    }

    public List<Comment> getResponses() {
        return responses;
    }

    public Integer getResponsesCount() {
        return responsesCount;
    }

    public String getStatus() {
        return status;
    }

    public Profile getUser() {
        return user;
    }

    public boolean isHighestRanking() {
        return highestRanking;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setHighestRanking(boolean highestRanking) {
        this.highestRanking = highestRanking;
    }

    /**
     * Changing the id changes equals and hashCode, so a comment held in a hash-based set or map at
     * that moment stays filed under its old hash.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setLikeId(Long likeId) {
        this.likeId = likeId;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public void setParent(Comment parent) {
        this.parent = parent;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    /**
     * The given list itself is stored, not a copy.
     */
    public void setResponses(List<Comment> responses) {
        this.responses = responses;
    }

    public void setResponsesCount(Integer responsesCount) {
        this.responsesCount = responsesCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(Profile user) {
        this.user = user;
    }

    public String toString() {
        return "Comment{" +
                "likeId=" + likeId +
                ", highestRanking=" + highestRanking +
                ", id=" + id +
                ", user=" + user +
                ", post=" + post +
                ", parent=" + parent +
                ", ranking=" + ranking +
                ", likesCount=" + likesCount +
                ", responsesCount=" + responsesCount +
                ", content='" + content + '\'' +
                ", created='" + created + '\'' +
                ", status='" + status + '\'' +
                ", responses=" + responses +
                '}';
    }
}
