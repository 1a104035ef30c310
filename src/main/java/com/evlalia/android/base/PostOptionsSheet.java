/*
 * Bottom sheet of actions on a post or comment: download photo, report post, report comment and
 * delete. Each entry is made visible only when its argument is present, and each acts through the
 * lazily fetched PostViewModel. Ids, owner, photo URL and post type live in the fragment arguments
 * through the argument delegates, and the Companion's newInstance writes them before the sheet is
 * used. Delete and report first ask ContextUtilsKt for a restriction intent and start it instead
 * of acting when one comes back. Download checks write-storage permission and is retried from
 * onRequestPermissionsResult once it is granted.
 */
package com.evlalia.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty;
import com.evlalia.android.media.save.MediaSaveTarget;
import com.evlalia.android.media.save.WatermarkTransform;
import com.evlalia.android.tracking.AnalyticsTracker;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PostOptionsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    // Property metadata handed to the argument-backed delegates.
    static final KProperty[] propertyReferences;

    /**
     * A default of -1 marks an id as absent, and the view setup compares against -1 to decide
     * which entries to show.
     */
    private final FragmentStoredProperty postId = new PostIdArgDelegate(null, -1L).provideDelegate(this, propertyReferences[0]);
    private final FragmentStoredProperty commentId = new CommentIdArgDelegate(null, -1L).provideDelegate(this, propertyReferences[1]);
    private final FragmentStoredProperty ownerId = new OwnerIdArgDelegate(null, -1L).provideDelegate(this, propertyReferences[2]);
    /**
     * photoUrl and postType default to null, so a sheet created without a photo hides the download
     * entry.
     */
    private final FragmentStoredProperty photoUrl = new PhotoUrlArgDelegate(null, null).provideDelegate(this, propertyReferences[3]);
    private final FragmentStoredProperty postType = new PostTypeArgDelegate(null, null).provideDelegate(this, propertyReferences[4]);
    /**
     * Resolved from Koin on the first getUserService call, not at construction; the Lazy then
     * keeps the instance.
     */
    private final Lazy userService$delegate = LazyKt.lazy(new UserServiceLazyInit(this, null, null));
    /**
     * Fetches PostViewModel through Koin with this fragment as the store owner on first access;
     * later calls reuse the cached value.
     */
    private final Lazy reportViewModel$delegate = LazyKt.lazy(new ReportViewModelLazyInit(this, null, null));
    /**
     * Cache of view lookups by id, cleared in onDestroyView so views from a destroyed layout are
     * not returned.
     */
    private HashMap _$_findViewCache;
    public static final Companion Companion;

    /**
     * Acts on the delete confirmation's button code. A positive answer deletes the post, the
     * comment, or both, depending on which ids differ from -1, unless a restriction intent comes
     * back, which is started instead. Every button, and a missing context, ends with the sheet
     * dismissed.
     */
    private final class DeleteConfirmCallback extends Lambda implements Function1 {
        DeleteConfirmCallback() {
            // Arity 1: invoke receives the button code.
            super(1);
        }

        public final void onResult(int result) {
            if (result == DialogInterface.BUTTON_POSITIVE) {
                Context context = PostOptionsSheet.this.getContext();
                if (context != null) {
                    Intent localIntentRestricted = ContextUtilsKt.getRestrictedIntent(context);
                    if (localIntentRestricted == null) {
                        if (PostOptionsSheet.this.getPostId() != -1L) {
                            PostOptionsSheet.this.getReportViewModel().deletePost(PostOptionsSheet.this.getPostId());
                        }
                        if (PostOptionsSheet.this.getCommentId() != -1L) {
                            PostOptionsSheet.this.getReportViewModel().deleteCommentById(PostOptionsSheet.this.getCommentId());
                        }
                    } else {
                        context.startActivity(localIntentRestricted);
                    }
                }
            }
            PostOptionsSheet.this.dismissAllowingStateLoss();
        }

        @Override
        public Object invoke(Object result) {
            // The code arrives boxed; any Number is accepted and narrowed to int.
            onResult(((Number) result).intValue());
            return Unit.INSTANCE;
        }
    }


    static {
        final KProperty[] propertyReferences1;
        propertyReferences1 = new KProperty[5];
        // Each reference records the property name and the JVM getter descriptor, where J means
        // long. The name also gives the argument key, e.g. "arguments.postId".
        MutablePropertyReference1Impl reference = new MutablePropertyReference1Impl(PostOptionsSheet.class, "postId", "getPostId()J", 0);
        Reflection.mutableProperty1(reference);
        propertyReferences1[0] = reference;
        reference = new MutablePropertyReference1Impl(PostOptionsSheet.class, "commentId", "getCommentId()J", 0);
        Reflection.mutableProperty1(reference);
        propertyReferences1[1] = reference;
        reference = new MutablePropertyReference1Impl(PostOptionsSheet.class, "ownerId", "getOwnerId()J", 0);
        Reflection.mutableProperty1(reference);
        propertyReferences1[2] = reference;
        reference = new MutablePropertyReference1Impl(PostOptionsSheet.class, "photoUrl", "getPhotoUrl()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(reference);
        propertyReferences1[3] = reference;
        reference = new MutablePropertyReference1Impl(PostOptionsSheet.class, "postType", "getPostType()Ljava/lang/String;", 0);
        Reflection.mutableProperty1(reference);
        propertyReferences1[4] = reference;
        propertyReferences = propertyReferences1;
    }

    /**
     * With permission granted, this shows a progress toast, loads the photo as a bitmap through
     * Glide, applies WatermarkTransform and hands the result to MediaSaveTarget with the post id
     * as text, whose callback toasts the outcome. The sheet is dismissed right away without
     * waiting. The host activity must be a BaseActivity or the cast throws.
     */
    private final void downloadPhoto() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            boolean hasPermission = PermissionHelper.hasWriteStoragePermission(baseActivity);
            if (hasPermission) {
                Activity appContext = getActivity();
                if (appContext != null) {
                    Context context = appContext.getApplicationContext();
                    if (context != null) {
                        // The application context is used because the callback fires after the
                        // sheet is gone.
                        Toast.makeText(context, R.string.download_in_progress, Toast.LENGTH_LONG).show();
                        com.bumptech.glide.RequestBuilder bitmapRequest = com.bumptech.glide.Glide.with(baseActivity).asBitmap();
                        // Reached only from the download entry, which is shown only for a non-null
                        // URL.
                        bitmapRequest.load(getPhotoUrl());
                        ((com.bumptech.glide.RequestBuilder) bitmapRequest.transform(new WatermarkTransform(baseActivity)))
                                .into(new MediaSaveTarget(baseActivity, String.valueOf(getPostId()), new DownloadResultCallback(context)));
                        dismiss();
                    }
                }
            } else if (!PermissionHelper.hasWriteStoragePermission(baseActivity)) {
                // Request code 501 is the one onRequestPermissionsResult checks for.
                PermissionHelper.requestWriteStoragePermission(baseActivity, 501);
            }
        }
    }

    /**
     * Opens the confirm alert; DeleteConfirmCallback receives the chosen button and performs the
     * deletion.
     */
    private final void showDeleteDialog() {
        Context context = getContext();
        if (context != null) {
            AlertDialogs.showAlert(context, R.string.dialog_remove, R.string.are_you_sure, false, new DeleteConfirmCallback());
        }
    }

    /**
     * Builds a dialog with an EditText for the report reason. isPost decides whether OK reports
     * the post id or the comment id, and DialogTextWatcher is given the dialog so it can react as
     * the text changes.
     */
    private final void showReportDialog(final boolean isPost) {
        Context context = getContext();
        if (context != null) {
            EditText editText = new EditText(context);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitting the
            // text.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
            Resources resources = editText.getResources();
            // Unit 1 is COMPLEX_UNIT_DIP, so 16 dp becomes 32 px on a screen with density 2.0.
            int marginStart = (int) TypedValue.applyDimension(1, (float) 16, resources.getDisplayMetrics());
            Resources resources2 = editText.getResources();
            int marginEnd = (int) TypedValue.applyDimension(1, (float) 16, resources2.getDisplayMetrics());
            params.setMargins(marginStart, 0, marginEnd, 0);
            editText.setLayoutParams(params);
            editText.setText(null);
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.dialog_send_report_title);
            dialogBuilder.setView(editText);
            // Cancel and OK each get their own listener, sharing the same EditText and isPost
            // flag.
            dialogBuilder.setNegativeButton(R.string.cancel, new ReportCancelListener(R.string.app_name, R.string.dialog_send_report_title, editText, this, isPost));
            dialogBuilder.setPositiveButton(R.string.ok, new ReportConfirmListener(R.string.app_name, R.string.dialog_send_report_title, editText, this, isPost));
            androidx.appcompat.app.AlertDialog dialog = dialogBuilder.show();
            // AlertDialog buttons exist only after show(), so this must come after it.
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // Stays disabled until a reason has been typed.
            button.setEnabled(false);
            editText.addTextChangedListener(new DialogTextWatcher(dialog));
        }
    }

    /**
     * Static forwarders that let the anonymous click listeners reach the private actions.
     */
    public static final /* synthetic */ void access$downloadPhoto(final PostOptionsSheet $this) {
        $this.downloadPhoto();
    }

    public static final /* synthetic */ void access$showDeleteDialog(final PostOptionsSheet $this) {
        $this.showDeleteDialog();
    }

    public static final /* synthetic */ void access$showReportDialog(final PostOptionsSheet $this, final boolean z) {
        $this.showReportDialog(z);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_post_bottom_sheet, viewGroup, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 501 from downloadPhoto is handled; an empty result array is treated as not
        // granted.
        switch (requestCode) {
            case 501: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadPhoto();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Tapping the sheet's background dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PostOptionsSheet.this.dismiss();
            }
        });
        // Entries are made visible only when their data is present; a postId of -1, for example,
        // leaves the report-post entry as the layout defines it.
        if (getPhotoUrl() != null) {
            TextView textView = (TextView) _$_findCachedViewById(ResourceIds.tvDownloadPhoto);
            textView.setVisibility(View.VISIBLE);
            ((TextView) _$_findCachedViewById(ResourceIds.tvDownloadPhoto)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    PostOptionsSheet.access$downloadPhoto(PostOptionsSheet.this);
                }
            });
        }
        if (getPostId() != -1L) {
            TextView textView = (TextView) _$_findCachedViewById(ResourceIds.tvReportPost);
            textView.setVisibility(View.VISIBLE);
            ((TextView) _$_findCachedViewById(ResourceIds.tvReportPost)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    PostOptionsSheet.access$showReportDialog(PostOptionsSheet.this, true);
                    // Logs the post type with the click; it is null when newInstance received
                    // none.
                    AnalyticsTracker.trackEvent("Click Post Report", "Post Type", PostOptionsSheet.this.getPostType());
                }
            });
        }
        if (getCommentId() != -1L) {
            TextView textView = (TextView) _$_findCachedViewById(ResourceIds.tvReportComment);
            textView.setVisibility(View.VISIBLE);
            ((TextView) _$_findCachedViewById(ResourceIds.tvReportComment)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    PostOptionsSheet.access$showReportDialog(PostOptionsSheet.this, false);
                }
            });
        }
        // A logged-in id of -1 counts as no user, so the -1 default ownerId cannot match it. With
        // ownerId 42 and login id 42, the delete entry appears.
        final LoginResponse.Data loginData = getUserService().getLoginData();
        // Only the owner of the content may delete it.
        if (loginData != null && loginData.getId() != -1L && getOwnerId() == loginData.getId()) {
            TextView textView = (TextView) _$_findCachedViewById(ResourceIds.tvDelete);
            textView.setVisibility(View.VISIBLE);
            ((TextView) _$_findCachedViewById(ResourceIds.tvDelete)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    PostOptionsSheet.access$showDeleteDialog(PostOptionsSheet.this);
                }
            });
        }
    }

    /**
     * Resolved through UserServiceLazyInit on the first call.
     */
    public final AppPreferences getUserService() {
        return (AppPreferences) this.userService$delegate.getValue();
    }

    public final void setOwnerId(final long value) {
        this.ownerId.setValue(this, propertyReferences[2], value);
    }

    public final void setPhotoUrl(final String value) {
        this.photoUrl.setValue(this, propertyReferences[3], value);
    }

    public final void setPostId(final long value) {
        this.postId.setValue(this, propertyReferences[0], value);
    }

    public final void setPostType(final String value) {
        this.postType.setValue(this, propertyReferences[4], value);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    /**
     * Checks the cache first, then the fragment's view, and stores what it finds. It returns null
     * when there is no view yet. A null lookup is stored too, but because a cached null reads as a
     * miss, it is looked up again on the next call.
     */
    public View _$_findCachedViewById(final int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = this.getView();
            if (view2 == null) {
                return null;
            }
            final View findViewById = view2.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    public final long getCommentId() {
        // Values are unboxed through Number, and the -1L default applies when no Long was stored.
        return ((Number) this.commentId.getValue(this, propertyReferences[1])).longValue();
    }

    public final long getOwnerId() {
        return ((Number) this.ownerId.getValue(this, propertyReferences[2])).longValue();
    }

    /**
     * Null when no URL was stored, since the delegate's default is null.
     */
    public final String getPhotoUrl() {
        return (String) this.photoUrl.getValue(this, propertyReferences[3]);
    }

    public final long getPostId() {
        return ((Number) this.postId.getValue(this, propertyReferences[0])).longValue();
    }

    public final String getPostType() {
        return (String) this.postType.getValue(this, propertyReferences[4]);
    }

    /**
     * Created on first access through ReportViewModelLazyInit.
     */
    public final PostViewModel getReportViewModel() {
        return (PostViewModel) this.reportViewModel$delegate.getValue();
    }

    static {
        Companion = new Companion(null);
    }

    /**
     * Holds the newInstance factory that fills the arguments.
     */
    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores owner, post id, type and photo URL in the arguments. A null type or URL is
         * skipped by the delegate, so its getter later returns null.
         */
        public final com.google.android.material.bottomsheet.BottomSheetDialogFragment newInstance(long ownerId, long postId, String postType, String photoUrl) {
            PostOptionsSheet fragment = new PostOptionsSheet();
            fragment.setOwnerId(ownerId);
            fragment.setPostId(postId);
            fragment.setPostType(postType);
            fragment.setPhotoUrl(photoUrl);
            return fragment;
        }
    }
}
