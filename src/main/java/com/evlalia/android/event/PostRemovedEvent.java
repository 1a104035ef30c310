package com.evlalia.android.event;

/**
 * Posted once a post is deleted; carries the id of the removed post.
 */
public class PostRemovedEvent {
    private final long id;

    public PostRemovedEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
