/*
 * Runs the sign-in screen: it shows LoginWelcomeFragment, or the fragment saved before recreation,
 * and handles Facebook login. Activity results go through a dispatcher to both the superclass and
 * the Facebook CallbackManager. Creating that manager registers a callback with LoginManager, and
 * a successful Facebook result sends its access token to UserViewModel.loginWithFacebook. The
 * returned LiveData is observed, and it ends in either onLoginSuccess, which picks the next screen
 * and finishes, or onLoginError, which shows a toast. The view model, the AppPreferences session
 * and the callback manager are all lazy and only built on first read.
 */
package com.evlalia.android.activity.user.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evlalia.android.R;
import com.evlalia.android.activity.user.UserViewModel;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.invite.InviteFriendsActivity;
import com.evlalia.android.activity.user.register.fragments.LoginWelcomeFragment;
import com.evlalia.android.base.AccountPolicy;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Resource;
import com.source.bricks.activity.result.ActivityResult;
import com.source.bricks.dispatcher.Dispatcher;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoginActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);
    /**
     * View lookup cache keyed by view id, created on first use by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Facebook CallbackManager built on first access; building it also registers LoginCallback
     * with LoginManager.
     */
    private final Lazy callbackManagerLazy;

    /**
     * Receives every onActivityResult call; it holds ResultHandler and ResultDelegate, added in
     * that order in the constructor.
     */
    private final Dispatcher<ActivityResult> activityResultDispatcher;

    /**
     * Koin-backed lazies: the view model and AppPreferences are resolved only when first read, not
     * during construction.
     */
    private final Lazy userViewModelLazy;
    private final Lazy userSessionLazy;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds an explicit Intent for this activity with no extras.
         */
        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, LoginActivity.class);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Turns the view model's login Resource into navigation or an error toast; any Resource that
     * is neither Success nor Error is ignored.
     */
    static final class LoginResultObserver implements Observer<Resource<LoginResponse.Data>> {

        final LoginActivity activity;

        LoginResultObserver(LoginActivity loginActivity) {
            this.activity = loginActivity;
        }

        @Override
        public final void onChanged(Resource<LoginResponse.Data> resource) {
            LoginActivity loginActivity = this.activity;
            if (resource instanceof Resource.Success) {
                loginActivity.onLoginSuccess((LoginResponse.Data) ((Resource.Success) resource).getResult());
            } else if (resource instanceof Resource.Error) {
                loginActivity.onLoginError(new Exception(((Resource.Error) resource).getError()));
            }
        }
    }

    public LoginActivity() {
        this.userSessionLazy = LazyKt.lazy(new LoginActivityUserSessionProvider(this, null, null));
        this.userViewModelLazy = LazyKt.lazy(new LoginActivityViewModelProvider(this, null, null));
        this.callbackManagerLazy = LazyKt.lazy(new CallbackManagerFactory());
        Dispatcher.Builder.Companion builderCompanion = Dispatcher.Builder.Companion;
        Dispatcher.Builder<ActivityResult> builder = new Dispatcher.Builder<>();
        builder.add(new ResultHandler());
        builder.add(new ResultDelegate());
        Unit unit = Unit.INSTANCE;
        this.activityResultDispatcher = builder.build();
    }

    /**
     * Static bridges that let the nested classes reach this activity's private members.
     */
    public static final CallbackManager sessionOf(LoginActivity loginActivity) {
        return loginActivity.getCallbackManager();
    }

    public static final void showError(LoginActivity loginActivity, Exception exception) {
        loginActivity.onLoginError(exception);
    }

    public static final void handleFacebookResult(LoginActivity loginActivity, LoginResult loginResult) {
        loginActivity.loginWithFacebookToken(loginResult);
    }

    /**
     * Only the cause is tested, so an exception that is itself a NetworkCodeException but has no
     * such cause gets the generic message. Example: a cause with code 406 shows
     * login_email_already_used, while code 500, a different cause type or no cause shows
     * login_getting_account_info_error. The stack trace is printed first in every case.
     */
    private final void onLoginError(Exception exc) {
        int message;
        exc.printStackTrace();
        Throwable cause = exc.getCause();
        if (!(cause instanceof NetworkCodeException)) {
            cause = null;
        }
        NetworkCodeException networkCodeException = (NetworkCodeException) cause;
        // HTTP 406 means the e-mail is already taken by another account
        boolean code = networkCodeException != null && networkCodeException.getCode() == 406;
        if (code) {
            message = R.string.login_email_already_used;
        } else {
            message = R.string.login_getting_account_info_error;
        }
        Toast makeText = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        makeText.show();
    }

    /**
     * Each call gets a new LiveData from the view model and observes it for this activity's
     * lifecycle with a fresh LoginResultObserver.
     */
    private final void loginWithFacebookToken(LoginResult loginResult) {
        String token = loginResult.getAccessToken().getToken();
        getUserViewModel().loginWithFacebook(token).observe(this, new LoginResultObserver(this));
    }

    // Results pass through the dispatcher, which hands them to the default handling and to the Facebook SDK.
    @SuppressLint({"MissingSuperCall"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.activityResultDispatcher.dispatch(new ActivityResult(requestCode, resultCode, data));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Fragment fragment;
        super.onCreate(bundle);
        // setImportantForAutofill exists only from API 26, so older devices keep their default
        // autofill handling.
        if (Build.VERSION.SDK_INT >= 26) {
            Window window = getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            View decorView = window.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
            decorView.setImportantForAutofill(8);
        }
        setContentView(R.layout.activity_login);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation, the fragment saved by onSaveInstanceState is read back under the same
        // key; if there is no saved state or nothing was stored, a new welcome fragment is shown.
        if (bundle != null) {
            fragment = getSupportFragmentManager().getFragment(bundle, "CURRENT_FRAGMENT_KEY");
        } else {
            fragment = null;
        }
        Fragment initialFragment = fragment;
        if (initialFragment == null) {
            initialFragment = new LoginWelcomeFragment();
        }
        // replace rather than add keeps a single fragment in the container.
        transaction.replace(R.id.container, initialFragment);
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        // Saves whichever fragment fills the container so onCreate can show it again; the key must
        // match the one read in onCreate.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            getSupportFragmentManager().putFragment(bundle, "CURRENT_FRAGMENT_KEY", fragment);
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * A non-empty socialType opens InviteFriendsActivity. A null or empty one opens HomeActivity
     * only when AccountPolicy.isLoginComplete accepts the session. The activity finishes in all
     * three cases, so with an incomplete login the user leaves this screen without any new screen
     * being started here.
     */
    public final void onLoginSuccess(LoginResponse.Data data) {
        Intrinsics.checkNotNullParameter(data, "result");
        boolean socialTypeEmpty = true;
        Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
        CharSequence socialType = data.getSocialType();
        if (!(socialType == null || socialType.length() == 0)) {
            socialTypeEmpty = false;
        }
        if (!socialTypeEmpty) {
            startActivity(InviteFriendsActivity.Companion.createIntent(this));
        } else if (AccountPolicy.isLoginComplete(getUserSession())) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    private final UserViewModel getUserViewModel() {
        return (UserViewModel) this.userViewModelLazy.getValue();
    }

    private final CallbackManager getCallbackManager() {
        return (CallbackManager) this.callbackManagerLazy.getValue();
    }

    private final AppPreferences getUserSession() {
        return (AppPreferences) this.userSessionLazy.getValue();
    }

    /**
     * A missing view is looked up again on every call, because a stored null reads as a miss.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    // Forwards activity results to the default implementation.
    private final class ResultHandler extends Lambda<Unit> implements Function1<ActivityResult, Unit> {

        @Override
        public Unit invoke(ActivityResult result) {
            onResult(result);
            return Unit.INSTANCE;
        }

        ResultHandler() {
            super(1);
        }

        /**
         * Calls the superclass implementation, since the overridden onActivityResult skips super
         * and the normal handling must still run.
         */
        public final void onResult(ActivityResult result) {
            Intrinsics.checkNotNullParameter(result, "<name for destructuring parameter 0>");
            LoginActivity.super.onActivityResult(result.getRequestCode(), result.getResultCode(), result.getData());
        }
    }

    // Lets the Facebook callback manager handle activity results.
    private final class ResultDelegate extends Lambda<Unit> implements Function1<ActivityResult, Unit> {

        @Override
        public Unit invoke(ActivityResult result) {
            onResult(result);
            return Unit.INSTANCE;
        }

        ResultDelegate() {
            super(1);
        }

        /**
         * Passes results to the CallbackManager. In this file this is the only read of
         * callbackManagerLazy, so the Facebook callback is registered on the first result handled
         * here.
         */
        public final void onResult(ActivityResult result) {
            Intrinsics.checkNotNullParameter(result, "<name for destructuring parameter 0>");
            LoginActivity.sessionOf(LoginActivity.this).onActivityResult(result.getRequestCode(), result.getResultCode(), result.getData());
        }
    }

    private final class CallbackManagerFactory extends Lambda<CallbackManager> implements Function0<CallbackManager> {

        private final class LoginCallback implements FacebookCallback<LoginResult> {
            LoginCallback() {
            }

            @Override
            public void onError(FacebookException facebookException) {
                Intrinsics.checkNotNullParameter(facebookException, "error");
                // Sends Facebook SDK failures through the same toast logic as backend errors.
                LoginActivity.showError(LoginActivity.this, facebookException);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Intrinsics.checkNotNullParameter(loginResult, "result");
                LoginActivity.handleFacebookResult(LoginActivity.this, loginResult);
            }

            /**
             * Cancelling the Facebook dialog leaves the user on this screen with no message.
             */
            @Override
            public void onCancel() {
            }
        }

        @Override
        public final CallbackManager invoke() {
            CallbackManager callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback());
            return callbackManager;
        }

        CallbackManagerFactory() {
            super(0);
        }
    }
}
