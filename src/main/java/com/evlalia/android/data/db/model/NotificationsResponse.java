/*
 * Serializable holders for a page of notifications. Data carries the notification list, a user
 * count and paging info, and NotificationsData describes one notification with its type,
 * timestamps, related profiles, comment and post. Both are inner classes, so each instance belongs
 * to an enclosing NotificationsResponse. The outer class has no fields of its own.
 */
package com.evlalia.android.data.db.model;

import com.evlalia.android.common.domain.Page;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationsResponse
    implements Serializable, Model {

  /**
   * Has getters but no setters, and the getters return fields as stored with no defaults, so the
   * list and page are null unless assigned.
   */
  public class Data
      implements Serializable, Model {

    private int numberUsers;
    private ArrayList<NotificationsData> notifications;
    private Page page;

    public ArrayList<NotificationsData> getNotifications() {
      return notifications;
    }

    public int getNumberUsers() {
      return numberUsers;
    }

    public Page getPage() {
      return page;
    }
  }

  public class NotificationsData implements Serializable {
    private long id;
    private String notificationType;
    private String created;
    private String updated;
    /**
     * Object fields are null until set, and their getters return them without defaults.
     */
    private Profile lastUser;
    private int usersNumber;
    /**
     * The primitive flags are false until set.
     */
    private boolean seen;
    private boolean active;
    private Profile owner;
    private Comment comment;
    private Post post;

    public long getId() {
      return id;
    }

    public void setId(long id) {
      this.id = id;
    }

    public String getNotificationType() {
      return notificationType;
    }

    public void setNotificationType(String notificationType) {
      this.notificationType = notificationType;
    }

    public String getCreated() {
      return created;
    }

    public void setCreated(String created) {
      this.created = created;
    }

    public String getUpdated() {
      return updated;
    }

    public void setUpdated(String updated) {
      this.updated = updated;
    }

    public Profile getLastUser() {
      return lastUser;
    }

    public void setLastUser(Profile lastUser) {
      this.lastUser = lastUser;
    }

    public int getUsersNumber() {
      return usersNumber;
    }

    public void setUsersNumber(int usersNumber) {
      this.usersNumber = usersNumber;
    }

    public boolean isSeen() {
      return seen;
    }

    public void setSeen(boolean seen) {
      this.seen = seen;
    }

    public boolean isActive() {
      return active;
    }

    public void setActive(boolean active) {
      this.active = active;
    }

    public Profile getOwner() {
      return owner;
    }

    public void setOwner(Profile owner) {
      this.owner = owner;
    }

    public Comment getComment() {
      return comment;
    }

    public void setComment(Comment comment) {
      this.comment = comment;
    }

    public Post getPost() {
      return post;
    }

    public void setPost(Post post) {
      this.post = post;
    }
  }
}
