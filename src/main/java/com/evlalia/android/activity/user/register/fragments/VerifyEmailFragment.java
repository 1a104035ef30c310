/*
 * Shows the email-verification screen. A contact text becomes a link that opens an email chooser
 * addressed to that same text. The done button reloads the profile and, on any value the observed
 * data delivers, clears the launcher badge and closes the host activity. UserViewModel is resolved
 * through Koin on the first getViewModel call. Views come from an id-keyed cache that
 * onDestroyView empties, so a new view hierarchy is never served views from the old one.
 */
package com.evlalia.android.activity.user.register.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.user.UserViewModel;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.process.TextLinksKt;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

import me.leolin.shortcutbadger.ShortcutBadger;

public final class VerifyEmailFragment extends BaseFragment {
    private HashMap _$_findViewCache;
    /**
     * LazyKt.lazy runs ViewModelInitializer once, on first access. The null qualifier and null
     * parameters select the unqualified UserViewModel definition.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new ViewModelInitializer(this, null, null));

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null while the fragment has no view. A null from findViewById is cached too, but a
     * cached null counts as a miss and is searched again.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i2);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            this._$_findViewCache.put(i2, view);
        }
        return view;
    }

    private final UserViewModel getViewModel() {
        return (UserViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_verify_email, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after super so that lookups after a later onCreateView reach the new view
        // hierarchy.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The same string is both the text handed to createLink and the mailto recipient, so the
        // two change together.
        String missingEmailText = getString(R.string.verification_missing_email_raw);
        Intrinsics.checkNotNullExpressionValue(missingEmailText, "getString(R.string.verification_missing_email_raw)");
        TextView tvEmail = (TextView) _$_findCachedViewById(ResourceIds.tvEmail);
        Intrinsics.checkNotNullExpressionValue(tvEmail, "tvEmail");
        final class OpenEmailChooser extends Lambda implements Function0 {
            OpenEmailChooser() {
                super(0);
            }

            public final void sendEmail() {
                // fromParts places the text after the mailto scheme as the recipient.
                // ACTION_SENDTO with a chooser lets the user pick among apps that handle it.
                Uri uri = Uri.fromParts("mailto", missingEmailText, null);
                Intent emailIntent = new Intent("android.intent.action.SENDTO", uri);
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }

            @Override
            public Object invoke() {
                sendEmail();
                // Function0 must return a value, so Unit stands in for no result.
                return Unit.INSTANCE;
            }
        }

        TextLinksKt.createLink(tvEmail, missingEmailText, new OpenEmailChooser());
        ((AppCompatButton) _$_findCachedViewById(ResourceIds.btnDone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Each click starts a new load and adds another observer bound to the fragment's
                // lifecycle. The emitted resource is never inspected, so any emission clears the
                // badge and finishes the activity.
                getViewModel().loadProfile().observe(VerifyEmailFragment.this, new Observer() {
                    @Override
                    public final void onChanged(Object resource) {
                        // Clear the launcher badge and close the screen
                        ShortcutBadger.applyCount(getActivity(), 0);
                        Activity activity = getActivity();
                        // getActivity is null once the fragment is detached, and finish is then
                        // skipped.
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }
        });
    }

    // Lazily resolves the UserViewModel for the given owner
    public static final class ViewModelInitializer extends Lambda implements Function0 {
        final LifecycleOwner owner;
        final Qualifier qualifier;
        final Function0 parameters;

        /**
         * Here owner is the fragment and both other values are null. The owner must also be a
         * ViewModelStoreOwner for the cast in invoke.
         */
        public ViewModelInitializer(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
            super(0);
            this.owner = owner;
            this.qualifier = qualifier;
            this.parameters = parameters;
        }

        @Override
        public final ViewModel invoke() {
            // Koin resolves UserViewModel through the owner's ViewModelStore, so the same instance
            // comes back while that store lives.
            return ViewModelStoreOwnerExtKt.getViewModel((ViewModelStoreOwner) owner, qualifier, null, Reflection.getOrCreateKotlinClass(UserViewModel.class), parameters);
        }
    }
}
