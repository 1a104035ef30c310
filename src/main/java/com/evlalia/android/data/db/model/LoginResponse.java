/*
 * Holds a login response's user data as serializable fields with getters and setters, plus a
 * nested Settings type with four consent flags. Data is an inner class, so each instance belongs
 * to an enclosing LoginResponse instance. Several getters turn absent values into defaults:
 * nullable counts read as 0, a missing followed-sections list reads as a new empty list, and
 * consent flags read as false when settings is null. Other nullable getters, such as those for
 * ranking and post count, return null as stored.
 */
package com.evlalia.android.data.db.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginResponse
    implements Model {

  /**
   * Static nested, so it can be created without a LoginResponse; its public flags can be read and
   * written directly as well as set through the constructor.
   */
  public static class Settings implements Serializable {
    public boolean gdprPushAllowed;
    public boolean gdprOutsideActivityAdsAllowed;
    public boolean gdprEvlaliaAdsPreferencesSharingAllowed;
    public boolean gdprOtherUsersAdsAllowed;

    public Settings(boolean gdprPushAllowed,
                    boolean gdprOutsideActivityAdsAllowed,
                    boolean gdprEvlaliaAdsPreferencesSharingAllowed,
                    boolean gdprOtherUsersAdsAllowed) {

      this.gdprPushAllowed = gdprPushAllowed;
      this.gdprOutsideActivityAdsAllowed = gdprOutsideActivityAdsAllowed;
      this.gdprEvlaliaAdsPreferencesSharingAllowed = gdprEvlaliaAdsPreferencesSharingAllowed;
      this.gdprOtherUsersAdsAllowed = gdprOtherUsersAdsAllowed;
    }
  }

  /**
   * Non-static inner class: creating one with new needs an enclosing LoginResponse instance.
   */
  public class Data
      implements Serializable, Model {

    private long id;
    private String name;
    private String email;
    private String avatarUrl;
    private String socialType;
    private String occupation;
    private String university;
    private String biography;
    private String refreshToken;

    /**
     * These boxed counts may be null; their getters return 0 in that case.
     */
    private Long followedSectionsCount;
    private Long followedUsersCount;
    private Long followedTagsCount;
    private String created;
    private String updated;
    private String token;

    private String tokenExpireDate;

    /**
     * Separate from isVerified; it is read through isVerificationNeeded.
     */
    private Boolean verificationCheck;
    private Long favouritePostsCount;
    private Integer numberOfPosts;
    private boolean isVerified;
    private Settings settings;
    private ArrayList<Section> followedSections;
    private Long alltimeRankingPosition;
    private Long alltimeRankingPoints;
    /**
     * Public fields with no accessors, read and written directly.
     */
    public Integer learnCollectedPoints;
    public PaymentsModel payments;

    public boolean isVerified() {
      return isVerified;
    }

    public void setVerified(boolean verified) {
      isVerified = verified;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getEmail() {
      return email;
    }

    public void setEmail(String email) {
      this.email = email;
    }

    public String getSocialType() {
      return socialType;
    }

    public void setSocialType(String socialType) {
      this.socialType = socialType;
    }

    public String getOccupation() {
      return occupation;
    }

    public void setOccupation(String occupation) {
      this.occupation = occupation;
    }

    public String getUniversity() {
      return university;
    }

    public void setUniversity(String university) {
      this.university = university;
    }

    public String getBiography() {
      return biography;
    }

    public void setBiography(String biography) {
      this.biography = biography;
    }

    public String getRefreshToken() {
      return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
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

    public long getFollowedSectionsCount() {
      // The ternary yields a long, and null gives 0 instead of an unboxing exception.
      return followedSectionsCount == null ? 0 : followedSectionsCount;
    }

    public void setFollowedSectionsCount(Long followedSectionsCount) {
      this.followedSectionsCount = followedSectionsCount;
    }

    public long getFollowedUsersCount() {
      return followedUsersCount == null ? 0 : followedUsersCount;
    }

    public void setFollowedUsersCount(Long followedUsersCount) {
      this.followedUsersCount = followedUsersCount;
    }

    public long getFollowedTagsCount() {
      return followedTagsCount == null ? 0 : followedTagsCount;
    }

    public void setFollowedTagsCount(Long followedTagsCount) {
      this.followedTagsCount = followedTagsCount;
    }

    public String getToken() {
      return token;
    }

    public void setToken(String token) {
      this.token = token;
    }

    public String getTokenExpireDate() {
      return tokenExpireDate;
    }

    public void setTokenExpireDate(String tokenExpireDate) {
      this.tokenExpireDate = tokenExpireDate;
    }

    public String getAvatarUrl() {
      return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
      this.avatarUrl = avatarUrl;
    }

    /**
     * Returns true only when the flag is present and true; null and false both give false, so the
     * result is never null.
     */
    public Boolean isVerificationNeeded() {
      return verificationCheck != null && verificationCheck;
    }

    public void setVerificationCheck(Boolean verificationCheck) {
      this.verificationCheck = verificationCheck;
    }

    public void setFavouritePostsCount(Long favouritePostsCount) {
      this.favouritePostsCount = favouritePostsCount;
    }

    public Integer getNumberOfPosts() {
      return numberOfPosts;
    }

    public void setNumberOfPosts(Integer numberOfPosts) {
      this.numberOfPosts = numberOfPosts;
    }

    /**
     * Primitive id, which is 0 until set.
     */
    public long getId() {
      return id;
    }

    public void setId(long id) {
      this.id = id;
    }

    public void setSettings(Settings settings) {
      this.settings = settings;
    }

    public Settings getSettings() {
      return settings;
    }

    public Boolean getGdprPushAllowed() {
      // With no settings, every consent getter reports false, the same as an explicit false flag.
      return this.settings != null && this.settings.gdprPushAllowed;
    }

    public Boolean getGdprOutsideActivityAdsAllowed() {
      return this.settings != null && this.settings.gdprOutsideActivityAdsAllowed;
    }

    public Boolean getGdprEvlaliaAdsPreferencesSharingAllowed() {
      return this.settings != null && this.settings.gdprEvlaliaAdsPreferencesSharingAllowed;
    }

    public Boolean getGdprOtherUsersAdsAllowed() {
      return this.settings != null && this.settings.gdprOtherUsersAdsAllowed;
    }

    public ArrayList<Section> getFollowedSections() {
      // The empty list returned for a null field is new on each call and not stored, so adding to
      // it leaves the field unchanged; setFollowedSections must be called to keep changes.
      return followedSections == null ? new ArrayList<Section>() : followedSections;
    }

    public void setFollowedSections(ArrayList<Section> followedSections) {
      this.followedSections = followedSections;
    }

    /**
     * Null yields 0, while the setter accepts a nullable Long.
     */
    public long getFavouritePostsCount() {
      return favouritePostsCount == null ? 0 : favouritePostsCount;
    }

    public void setAlltimeRankingPosition(Long alltimeRankingPosition) {
      this.alltimeRankingPosition = alltimeRankingPosition;
    }

    public void setAlltimeRankingPoints(Long alltimeRankingPoints) {
      this.alltimeRankingPoints = alltimeRankingPoints;
    }

    /**
     * May return null when no ranking was set; unlike the count getters, these two do not default.
     */
    public Long getAlltimeRankingPosition() {
      return alltimeRankingPosition;
    }

    public Long getAlltimeRankingPoints() {
      return alltimeRankingPoints;
    }
  }
}
