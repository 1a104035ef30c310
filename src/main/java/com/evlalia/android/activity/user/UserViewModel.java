/*
 * Gives the UI one method per account or social action on UserRepository. Most methods call the
 * repository once, wrap its LiveData in a new MediatorLiveData through a matching observer, and
 * return the mediator. loadUserPosts and updateAvatar instead return the repository's LiveData
 * directly. Each call yields an independent stream. Mediator results arrive only while the
 * returned LiveData has an active observer. Most sources are held as raw LiveData, so the compiler
 * does not check that they emit the declared Resource type.
 */
package com.evlalia.android.activity.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evlalia.android.common.domain.PagedResult;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.data.db.model.OccupationEntry;
import com.evlalia.android.data.db.model.PostPage;
import com.evlalia.android.data.db.model.Profile;
import com.evlalia.android.data.db.model.ProfilePatch;
import com.evlalia.android.data.repository.UserRepository;
import com.evlalia.android.libs.bricks.Resource;

import java.io.File;
import java.util.List;

import kotlin.Unit;

public final class UserViewModel extends ViewModel {
    private final UserRepository repository;

    public UserViewModel(UserRepository repository) {
        this.repository = repository;
    }

    /**
     * Arguments reach the repository in the same order, new password first. Both are Strings, so
     * swapping them at a call site would not be caught by the types.
     */
    public final LiveData<Resource<Integer>> changePassword(String newPassword, String oldPassword) {
        LiveData changePassword = this.repository.changePassword(newPassword, oldPassword);
        MediatorLiveData<Resource<Integer>> result = new MediatorLiveData<>();
        result.addSource(changePassword, new ChangePasswordObserver<>(result, changePassword));
        return result;
    }

    /**
     * The whole Profile is passed on, not just an id, and the emitted Resource carries a Profile
     * back.
     */
    public final LiveData<Resource<Profile>> follow(Profile user) {
        LiveData followOrUnfollow = this.repository.follow(user);
        MediatorLiveData<Resource<Profile>> result = new MediatorLiveData<>();
        result.addSource(followOrUnfollow, new FollowObserver<>(result, followOrUnfollow));
        return result;
    }

    /**
     * page and pageSize pass through untouched; any numbering base or bounds are whatever the
     * repository expects, and nothing is validated here.
     */
    public final LiveData<Resource<PagedResult<Profile>>> followers(long userId, int page, int pageSize) {
        LiveData pagedFollowers = this.repository.followers(userId, page, pageSize);
        MediatorLiveData<Resource<PagedResult<Profile>>> result = new MediatorLiveData<>();
        result.addSource(pagedFollowers, new FollowersObserver<>(result, pagedFollowers));
        return result;
    }

    /**
     * Unlike the others, this declares MediatorLiveData as its return type, so callers can add
     * their own sources to it or set values on it directly.
     */
    public final MediatorLiveData<Resource<Profile>> loadUserDetails(long userId) {
        LiveData userDetails = this.repository.getUserDetails(userId);
        MediatorLiveData<Resource<Profile>> result = new MediatorLiveData<>();
        result.addSource(userDetails, new UserDetailsObserver<>(result, userDetails));
        return result;
    }

    /**
     * Returned without a mediator, so the caller observes the repository's LiveData itself; type
     * is passed through uninterpreted.
     */
    public final LiveData<Resource<PostPage>> loadUserPosts(long userId, int page, int pageSize, int type) {
        return this.repository.getUserPosts(userId, page, pageSize, type);
    }

    public final LiveData<Resource<LoginResponse.Data>> login(String email, String pass) {
        LiveData login = this.repository.login(email, pass);
        MediatorLiveData<Resource<LoginResponse.Data>> result = new MediatorLiveData<>();
        result.addSource(login, new LoginObserver<>(result, login));
        return result;
    }

    /**
     * The token goes to the repository unchanged, and the result has the same
     * Resource<LoginResponse.Data> shape as login.
     */
    public final LiveData<Resource<LoginResponse.Data>> loginWithFacebook(String token) {
        LiveData loginViaFacebook = this.repository.loginWithFacebook(token);
        MediatorLiveData<Resource<LoginResponse.Data>> result = new MediatorLiveData<>();
        result.addSource(loginViaFacebook, new FacebookLoginObserver<>(result, loginViaFacebook));
        return result;
    }

    public final LiveData<Resource<Unit>> logout() {
        LiveData logout = this.repository.logout();
        MediatorLiveData<Resource<Unit>> result = new MediatorLiveData<>();
        result.addSource(logout, new LogoutObserver<>(result, logout));
        return result;
    }

    public final LiveData<Resource<List<OccupationEntry>>> loadOccupations() {
        // The repository returns a MutableLiveData. Wrapping it in a mediator typed as LiveData
        // keeps callers from writing to the repository's stream through this reference.
        MutableLiveData occupations = this.repository.occupations();
        MediatorLiveData<Resource<List<OccupationEntry>>> result = new MediatorLiveData<>();
        result.addSource(occupations, new OccupationsObserver<>(result, occupations));
        return result;
    }

    public final LiveData<Resource<LoginResponse.Data>> loadProfile() {
        // Here the source is typed as LiveData<Resource<LoginResponse.Data>>, so unlike most
        // methods this call is checked by the compiler.
        LiveData<Resource<LoginResponse.Data>> profile = this.repository.profile();
        MediatorLiveData<Resource<LoginResponse.Data>> result = new MediatorLiveData<>();
        result.addSource(profile, new ProfileObserver<>(result, profile));
        return result;
    }

    public final LiveData<Resource<LoginResponse.Data>> register(String name, String email, String pass) {
        LiveData register = this.repository.register(name, email, pass);
        MediatorLiveData<Resource<LoginResponse.Data>> result = new MediatorLiveData<>();
        result.addSource(register, new RegisterObserver<>(result, register));
        return result;
    }

    public final LiveData<Resource<Unit>> resetPassword(String email) {
        LiveData resetPassword = this.repository.resetPassword(email);
        MediatorLiveData<Resource<Unit>> result = new MediatorLiveData<>();
        result.addSource(resetPassword, new ResetPasswordObserver<>(result, resetPassword));
        return result;
    }

    public final LiveData<Resource<LoginResponse.Data>> updateProfile(ProfilePatch patch) {
        // The patch is forwarded as is, and the returned Resource carries LoginResponse.Data
        // rather than a Profile.
        LiveData updateProfile = this.repository.update(patch);
        MediatorLiveData<Resource<LoginResponse.Data>> result = new MediatorLiveData<>();
        result.addSource(updateProfile, new UpdateProfileObserver<>(result, updateProfile));
        return result;
    }

    public final LiveData<Resource<String>> updateAvatar(String api, File file) {
        // Returned directly like loadUserPosts; api and file are passed through unchanged, and the
        // result holds a String.
        return this.repository.updateAvatar(api, file);
    }

    public final LiveData<Resource<LoginResponse.Data>> updatePrivacy(LoginResponse.Settings patch) {
        // Takes a LoginResponse.Settings as the patch and, like updateProfile, returns
        // LoginResponse.Data.
        LiveData updatePrivacySettings = this.repository.updatePrivacy(patch);
        MediatorLiveData<Resource<LoginResponse.Data>> result = new MediatorLiveData<>();
        result.addSource(updatePrivacySettings, new UpdatePrivacyObserver<>(result, updatePrivacySettings));
        return result;
    }
}
