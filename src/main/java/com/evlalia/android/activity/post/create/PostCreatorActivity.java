/*
 * Drives creation of a photo, link or discussion post. It takes the post type from a launch
 * argument or from an incoming SEND share and shows the matching step fragment in one container.
 * It then leads the user through capture or picking, cropping, link metadata lookup and category
 * choice, and submits through PostCreateViewModel. onActivityResult only records requestCode,
 * imageUri and imagePath, and onPostResume acts on them, so these fields carry state between
 * callbacks. Each submission observes a LiveData of Resource and finishes with a result on success
 * or shows a toast on error.
 */
package com.evlalia.android.activity.post.create;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.activity.homescreen.HomeActivity;
import com.evlalia.android.activity.post.create.PostCreatorActivity.Companion.PostTypeArguments;
import com.evlalia.android.activity.post.create.fragment.AddPhotoFragment;
import com.evlalia.android.activity.post.create.fragment.DiscussionFragment;
import com.evlalia.android.activity.post.create.fragment.LinkPreviewFragment;
import com.evlalia.android.activity.post.create.fragment.PostCategoriesFragment;
import com.evlalia.android.activity.post.create.fragment.PostPhotosFragment;
import com.evlalia.android.activity.post.create.fragment.ShareLinkFragment;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.base.BaseFragment;
import com.evlalia.android.base.ExceptionReportingKt;
import com.evlalia.android.base.PermissionHelper;
import com.evlalia.android.data.db.model.CreatePost;
import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.data.db.model.UrlMetadata;
import com.evlalia.android.event.OnClickListenerEvent;
import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.tracking.AnalyticsTracker;
import com.source.bricks.activity.argument.ActivityArgument;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public class PostCreatorActivity extends BaseActivity {

    /**
     * Property reference handed to the argument delegate; ActivityArgumentProperty ignores the
     * property, so only its presence matters.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(PostCreatorActivity.class, "createType", "getCreateType()Lcom/evlalia/android/activity/post/create/PostType;", 0))};
    public static final Companion Companion = new Companion();
    /**
     * Key for the image URI, stored as a string and parsed back in restoreState.
     */
    private static final String imageUriKey = "image_uri_string";
    /**
     * Means no result is pending; onPostResume resets requestCode to this after each pass.
     */
    private static final int noRequestCode = -1;
    /**
     * First URL found in shared plain text, or an empty string, handed to ShareLinkFragment.
     */
    private String sharedLinkText;
    /**
     * Current image: a shared stream, a FileProvider camera URI, a picked gallery URI or the crop
     * output, depending on the last step.
     */
    private Uri imageUri;
    /**
     * Post under construction; null means the first step fragment has not been shown yet, which
     * the default branch of onPostResume checks.
     */
    private CreatePost createPost;
    private UrlMetadata urlMetadata;
    /**
     * Absolute path of the camera file or crop target; cleared when a gallery image is picked, so
     * submitPhoto falls back to resolving imageUri.
     */
    private String imagePath;
    /**
     * URL sent for metadata lookup, with the default scheme prepended when the entered text had
     * none.
     */
    private String fullUrl;
    /**
     * URL actually posted: the metadata's non-empty video URL if present, otherwise fullUrl.
     */
    private String postUrl;
    /**
     * Link text exactly as entered, before any scheme is added.
     */
    private String sourceUrl;
    private HashMap<Integer, View> viewCache;
    /**
     * One argument object shared by all instances; the value itself lives in this activity's
     * intent, so it follows setIntent in onNewIntent.
     */
    private final ActivityArgument<PostType> creatorTypeDelegate = PostTypeArguments.instance.getPostType();
    /**
     * The view model is looked up through Koin only on the first getViewModel call.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new ViewModelInitializer(this, null, null));
    /**
     * Request code of the last result still waiting for onPostResume, or noRequestCode.
     */
    private int requestCode = noRequestCode;

    private final PostCreateViewModel getViewModel() {
        return (PostCreateViewModel) viewModel$delegate.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_creator);
        setSupportActionBar((Toolbar) findCachedViewById(ResourceIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // State is restored before the intent is handled, so an image shared in the intent
        // overrides a saved URI.
        restoreState(savedInstanceState);
        Intent intent = getIntent();
        handleIncomingIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The intent is replaced first because the creator type is read from getIntent() by
            // the argument delegate.
            setIntent(intent);
            handleIncomingIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow, enabled in onCreate, simply finishes the activity.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        this.finish();
        return true;
    }

    private final PostType getCreatorType() {
        // Yields DISCUSSION when the intent holds no PostType.
        return (PostType) this.creatorTypeDelegate.getValue(this, delegatedProperties[0]);
    }

    private final void setCreatorType(PostType value) {
        this.creatorTypeDelegate.setValue(this, delegatedProperties[0], value);
    }

    // Acts on the result stored in onActivityResult once fragment transactions are allowed again.
    @Override
    protected void onPostResume() {
        super.onPostResume();
        BaseFragment fragment = null;
        switch (this.requestCode) {
            // Camera result: a fresh cache path becomes the crop target, and the captured file at
            // imagePath is the crop source.
            case 600: {
                String fileData = this.createImageFile(this);
                Uri source = Uri.fromFile(new File(this.imagePath));
                UCrop.of(source, Uri.parse(fileData)).withOptions(this.buildCropOptions()).start(this);
                // imagePath moves to the crop target only after the captured file has been handed
                // to UCrop, so it later names the cropped file.
                this.imagePath = fileData;
                break;
            }

            case 601: {
                String fileData = this.createImageFile(this);
                // Picked GIFs skip cropping and go straight to a preview; other picked images are
                // cropped into a fresh cache file while imagePath stays null.
                if (Intrinsics.areEqual("image/gif", this.getContentResolver().getType(this.imageUri))) {
                    fragment = LinkPreviewFragment.Companion.newInstance("", "", this.imageUri.toString());
                } else {
                    UCrop.of(this.imageUri, Uri.parse(fileData)).withOptions(this.buildCropOptions()).start(this);
                }
                break;
            }

            // 69 is UCrop's crop request code; imageUri already holds the crop output set in
            // onActivityResult.
            case 69:
                fragment = LinkPreviewFragment.Companion.newInstance("", "", this.imageUri.toString());
                break;

            // Any other code, including noRequestCode and a failed crop, shows the first step only
            // when createPost is null, so resuming mid-flow keeps the current screen.
            default:
                if (this.createPost == null) {
                    this.createPost = new CreatePost();
                    switch (this.getCreatorType()) {
                        // A shared image goes straight to preview; without one the user first
                        // chooses camera or gallery.
                        case PHOTO: {
                            Uri uri = this.imageUri;
                            if (uri == null) {
                                fragment = new AddPhotoFragment();
                            } else {
                                fragment = LinkPreviewFragment.Companion.newInstance("", "", uri.toString());
                            }
                            break;
                        }
                        case LINK:
                            fragment = ShareLinkFragment.Companion.newInstance(this.sharedLinkText);
                            break;
                        case DISCUSSION:
                            fragment = new DiscussionFragment();
                            break;
                        default:
                            fragment = null;
                            break;
                    }
                }
        }

        // Replaced without adding to the back stack, so back from a first step leaves the
        // activity.
        if (fragment != null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
        }

        // Reset so a later resume without a new result takes the default branch, where a non-null
        // createPost keeps the screen as it is.
        this.requestCode = noRequestCode;
    }

    private final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Keys match onSaveInstanceState; with no saved bundle all three fields keep their
            // current values.
            if (savedInstanceState.getString(imageUriKey) != null) {
                this.imageUri = Uri.parse(savedInstanceState.getString(imageUriKey));
            }

            this.imagePath = savedInstanceState.getString("mImageToSendPath");
            Serializable metadata = savedInstanceState.getSerializable("urlMetadataEvent");
            this.urlMetadata = metadata instanceof UrlMetadata ? (UrlMetadata) metadata : null;
        }
    }

    @Subscribe
    public final void onEventMainThread(OnClickListenerEvent event) {
        int clickedViewId = event.getClickedViewId();
        // Gallery needs read storage; camera needs camera and storage, and the request code
        // records which permissions were missing.
        if (clickedViewId == R.id.btUploadFromLib) {
            if (PermissionHelper.hasReadStoragePermission(this)) {
                this.launchGallery();
            } else {
                PermissionHelper.requestReadStoragePermission(this, 500);
            }
        } else if (clickedViewId == R.id.llPostCreatorUseCameraContainer) {
            if (PermissionHelper.hasCameraAndStoragePermission(this)) {
                this.launchCamera();
            } else if (!PermissionHelper.hasCameraPermission(this) && !PermissionHelper.hasReadStoragePermission(this)) {
                // Example: neither granted asks for both with 503; only storage missing asks with
                // 501; only camera missing asks with 502.
                PermissionHelper.requestCameraAndStoragePermission(this, 503);
            } else if (!PermissionHelper.hasReadStoragePermission(this)) {
                PermissionHelper.requestReadStoragePermission(this, 501);
            } else {
                PermissionHelper.requestCameraPermission(this, 502);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty or denied first entry returns without launching anything; for 503, where two
        // permissions were requested, the second entry must also be granted.
        Integer firstResult = ArraysKt.getOrNull(grantResults, 0);
        boolean allowCameraUse = firstResult != null && firstResult == 0;
        Integer secondResult = ArraysKt.getOrNull(grantResults, 1);
        boolean allowStorageUse = secondResult != null && secondResult == 0;
        if (!allowCameraUse) {
            return;
        }
        switch (requestCode) {
            case 500:
                this.launchGallery();
                break;

            case 501:
            case 502:
                this.launchCamera();
                break;

            case 503:
                if (allowStorageUse) {
                    this.launchCamera();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When this activity is the task root, as when opened from a share, home is started first
        // so backing out lands on the home screen.
        if (this.isTaskRoot()) {
            this.startActivity(HomeActivity.Launcher.createIntent(this, null));
        }

        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the URI needs a null check, because Bundle accepts null for the other two values.
        if (this.imageUri != null) {
            savedInstanceState.putString(imageUriKey, this.imageUri.toString());
        }

        savedInstanceState.putSerializable("mImageToSendPath", this.imagePath);
        savedInstanceState.putSerializable("urlMetadataEvent", this.urlMetadata);
        super.onSaveInstanceState(savedInstanceState);
    }

    private final void handleIncomingIntent(Intent intent) {
        List<String> urls = null;
        // Clearing createPost makes the next onPostResume build the first step for the new intent.
        this.createPost = null;
        String type = intent.getType();
        // Intents without a MIME type, such as the one from createIntent, keep the post type
        // already stored in their arguments.
        if (type != null) {
            // Typed intents with any action other than SEND are ignored.
            if (!Intrinsics.areEqual(intent.getAction(), "android.intent.action.SEND")) {
                return;
            }
            if (Intrinsics.areEqual(type, "text/plain")) {
                this.setCreatorType(PostType.LINK);
                String text = intent.getStringExtra("android.intent.extra.TEXT");
                if (text != null) {
                    urls = this.extractUrls(text);
                }
                // Example: shared text holding one URL among words gives just that URL; text with
                // no URL gives an empty string, leaving the field blank.
                this.sharedLinkText = urls != null && !urls.isEmpty() ? urls.get(0) : "";
            } else if (type.startsWith("image")) {
                this.setCreatorType(PostType.PHOTO);
                Uri stream = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                // A shared URI pointing into this app's data directory or its FileProvider is
                // dropped, so the add-photo step is shown instead.
                this.imageUri = pointsIntoAppStorage(stream) ? null : stream;
            }
        }
    }

    /**
     * File URIs are compared by canonical path, so segments such as .. are resolved first; a file
     * URI with no path, or one that cannot be resolved, counts as inside. Content URIs count only
     * when their authority is this app's FileProvider authority.
     */
    private boolean pointsIntoAppStorage(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            if (path == null) {
                return true;
            }
            try {
                String target = new File(path).getCanonicalPath();
                String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
                // The separator keeps a sibling directory whose name merely starts with the data
                // directory's name from matching.
                return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
            } catch (IOException e) {
                return true;
            }
        }
        if ("content".equalsIgnoreCase(scheme)) {
            return (getPackageName() + ".files").equals(uri.getAuthority());
        }
        return false;
    }

    public final String createImageFile(Context context) {
        // Only builds a path in the cache directory; the file is not created here, and names have
        // one-second resolution, so two calls within the same second return the same path.
        Date date = new Date(System.currentTimeMillis());
        String timeStamp = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(date);
        String imageName = "ContactPhoto-" + timeStamp + ".jpg";
        File outDir = context.getCacheDir();
        outDir.mkdirs();
        File f = new File(outDir, imageName);
        return f.getAbsolutePath();
    }

    public final List<String> extractUrls(String text) {
        ArrayList<String> urls = new ArrayList<>();
        // Flag 2 is Pattern.CASE_INSENSITIVE, so an upper-case scheme also matches; a match stops
        // at the first character outside the class, such as a space.
        Pattern p = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", 2);
        Matcher m = p.matcher(text);

        while (m.find()) {
            // Matches are kept in order of appearance, duplicates included.
            urls.add(text.substring(m.start(0), m.end(0)));
        }

        return urls;
    }

    public final void launchCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Same FileProvider authority that pointsIntoAppStorage checks for content URIs.
        String packageName = getPackageName() + ".files";
        this.imagePath = this.createImageFile(this);
        this.imageUri = FileProvider.getUriForFile(this, packageName, new File(this.imagePath));
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, limiting the list to activities that can
        // receive this implicit intent.
        List<ResolveInfo> resList = getPackageManager().queryIntentActivities(intent, 65536);

        // Every camera app that may handle the intent needs read and write access to the output URI.
        for (ResolveInfo resolveInfo : resList) {
            grantUriPermission(resolveInfo.activityInfo.packageName, this.imageUri, 3);
        }

        // Flag 3 combines the read and write URI grant flags for whichever app handles the intent.
        intent.addFlags(3);
        // The camera writes into this URI, so onPostResume works from imagePath rather than from
        // the result intent.
        intent.putExtra("output", this.imageUri);
        startActivityForResult(intent, 600);
    }

    public final void launchGallery() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        // The result comes back to onActivityResult as 601, with the picked URI in the data
        // intent.
        startActivityForResult(intent, 601);
    }

    public final void showPreviewList(UrlMetadata urlMetadata) {
        // Used when the metadata has more than one thumbnail; added to the back stack so back
        // returns to link entry.
        BaseFragment fragment = PostPhotosFragment.companion.newInstance(urlMetadata.getTitle(), urlMetadata.getDescription(), urlMetadata.getThumbnailUrls());
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void showLinkPreview(UrlMetadata metadata) {
        ArrayList<String> thumbnailUrls = metadata.getThumbnailUrls();
        // A thumbnail is passed only when there is exactly one; zero or several give a null image
        // URL.
        String imageUrl = thumbnailUrls != null && thumbnailUrls.size() == 1 ? thumbnailUrls.get(0) : null;

        this.showSinglePreview(metadata.getTitle(), metadata.getDescription(), imageUrl);
    }

    public final void showSinglePreview(String title, String description, String imageUrl) {
        BaseFragment fragment = LinkPreviewFragment.Companion.newInstance(title, description, imageUrl);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Reads the _data column of the first row; a provider without that column throws from
     * getColumnIndexOrThrow, which submitPhoto catches. The cursor is closed in finally even when
     * reading fails.
     */
    public final String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;

        String path;
        try {
            String[] projection = new String[]{"_data"};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result except 96 is ignored and leaves requestCode
        // unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                // These branches only record fields and requestCode; no fragment work happens
                // here.
                case 69:
                    if (data != null) {
                        this.imageUri = UCrop.getOutput(data);
                        this.requestCode = 69;
                    }
                    break;

                case 600:
                    this.requestCode = 600;
                    break;

                case 601:
                    // Clearing imagePath makes submitPhoto resolve the gallery image from
                    // imageUri.
                    this.imagePath = null;
                    this.imageUri = data != null ? data.getData() : null;
                    this.requestCode = 601;
                    break;
            }
        } else if (resultCode == 96) {
            // 96 is UCrop's error result; onPostResume treats it like no result.
            this.requestCode = 96;
        }
    }

    private final UCrop.Options buildCropOptions() {
        // Free-style cropping allows any aspect ratio, and the bottom controls are hidden.
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        options.setHideBottomControls(true);
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.accent));
        options.setToolbarColor(ContextCompat.getColor(this, R.color.accent));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.accent2));
        options.setToolbarTitle("");
        return options;
    }

    public final void fetchLinkMetadata(String url) {
        try {
            // Text without a scheme, such as a bare host and path, gets the default scheme string
            // prepended, and the link field is updated to show the full URL.
            URI uri = new URI(url);
            if (uri.getScheme() == null) {
                this.fullUrl = getResources().getString(R.string.link_default_scheme) + url;
                Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                ShareLinkFragment shareLinkFragment = fragment instanceof ShareLinkFragment ? (ShareLinkFragment) fragment : null;
                if (shareLinkFragment != null) {
                    shareLinkFragment.setLinkText(this.fullUrl);
                }
            } else {
                this.fullUrl = url;
            }

            // sourceUrl keeps the text as entered, while fullUrl carries any added scheme.
            this.sourceUrl = url;
            PostCreateViewModel viewModel = this.getViewModel();
            // Observed with this activity as owner; each call registers a new observer on the
            // LiveData returned for that lookup.
            viewModel.fetchUrlMetadata(this.fullUrl).observe(this, new Observer() {
                @Override
                public final void onChanged(Object value) {
                    Resource resource = (Resource) value;
                    if (resource instanceof Resource.Success) {
                        UrlMetadata metadata = (UrlMetadata) ((Resource.Success) resource).getResult();
                        // Only a link that is both valid and unique continues; otherwise the first
                        // failing check picks the toast.
                        if (metadata.getValid() && metadata.getUnique()) {
                            // Prefer a non-empty video URL over the link that was entered.
                            String videoUrl = metadata.getVideoUrl();
                            String linkUrl = null;
                            if (videoUrl != null) {
                                if (videoUrl.length() > 0) {
                                    linkUrl = videoUrl;
                                }
                                if (linkUrl == null) {
                                    linkUrl = PostCreatorActivity.this.fullUrl;
                                }
                            } else {
                                linkUrl = PostCreatorActivity.this.fullUrl;
                            }

                            PostCreatorActivity.this.postUrl = linkUrl;
                            PostCreatorActivity.this.urlMetadata = metadata;
                            ArrayList<String> thumbnailUrls = metadata.getThumbnailUrls();
                            // Example: three thumbnails show the selectable list; one or none show
                            // the single preview.
                            if ((thumbnailUrls == null ? new ArrayList<String>() : thumbnailUrls).size() > 1) {
                                PostCreatorActivity.this.showPreviewList(metadata);
                            } else {
                                PostCreatorActivity.this.showLinkPreview(metadata);
                            }
                        } else if (!metadata.getValid()) {
                            Toast.makeText(PostCreatorActivity.this, R.string.post_creator_error_invalid_link_format, Toast.LENGTH_SHORT).show();
                        } else if (!metadata.getUnique()) {
                            Toast.makeText(PostCreatorActivity.this, R.string.post_creator_error_link_not_unique, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PostCreatorActivity.this, R.string.post_creator_error_server_error, Toast.LENGTH_SHORT).show();
                        }
                    } else if (resource instanceof Resource.Error) {
                        Throwable error = ((Resource.Error) resource).getError();
                        NetworkCodeException networkError = error instanceof NetworkCodeException ? (NetworkCodeException) error : null;
                        Integer code = networkError != null ? networkError.getCode() : null;
                        // HTTP 400 maps to invalid format and 404 to not found; any other code, or
                        // an error that is not a NetworkCodeException, maps to server error.
                        if (code != null && code == 400) {
                            Toast.makeText(PostCreatorActivity.this, R.string.post_creator_error_invalid_link_format, Toast.LENGTH_SHORT).show();
                        } else if (code != null && code == 404) {
                            Toast.makeText(PostCreatorActivity.this, R.string.post_creator_error_link_not_found, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PostCreatorActivity.this, R.string.post_creator_error_server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (URISyntaxException e) {
            ExceptionReportingKt.reportExceptionFrom(e, "chceckUrlAndGetData");
            Toast.makeText(this, R.string.post_creator_error_invalid_link_format, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the passed post for submitWithCategory in every case, but discussion posts skip the
     * category screen.
     */
    public final void showTagsFragment(CreatePost createPostMetaTags) {
        this.createPost = createPostMetaTags;
        if (this.getCreatorType() != PostType.DISCUSSION) {
            Fragment fragment = PostCategoriesFragment.Companion.newInstance(null);
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment, null);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private final void onPostCreated(Post post) {
        // Publishes the created post on the view model's post event before the activity finishes.
        this.getViewModel().getPostEvent().setValue(post);
        AnalyticsTracker.INSTANCE.trackSimpleEvent("Add Content");
        Toast.makeText(this, R.string.post_creator_info_post_created, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the launching activity a post was created.
        this.setResult(-1, new Intent());
        this.finish();
    }

    private final void finishCancelled() {
        // 0 is RESULT_CANCELED, reported when there was no post to submit.
        this.setResult(0, new Intent());
        this.finish();
    }

    public final void submitWithCategory(long categoryId) {
        // With no post under construction the activity finishes cancelled instead of submitting.
        CreatePost postChunks = this.createPost;
        if (postChunks != null) {
            List<String> list = postChunks.getTags();
            // Tags are replaced by a mutable copy before the category is set and the post is
            // submitted.
            postChunks.setTags(CollectionsKt.toMutableList(list));
            postChunks.setCategoryId(categoryId);
            switch (this.getCreatorType()) {
                case PHOTO:
                    this.submitPhoto(postChunks);
                    break;

                case LINK:
                    this.submitLink(postChunks);
                    break;

                case DISCUSSION:
                    this.submitDiscussion(postChunks);
                    break;

                default:
                    break;
            }
            return;
        }
        this.finishCancelled();
    }

    private final void submitPhoto(CreatePost postChunks) {
        File photoFile;
        // A non-empty imagePath, from the camera or crop target, wins; otherwise the file path is
        // resolved from imageUri.
        if (!TextUtils.isEmpty(this.imagePath)) {
            photoFile = new File(this.imagePath);
        } else {
            try {
                Context context = this.getApplicationContext();
                String imageFilePath = this.getFilePathFromUri(context, this.imageUri);
                photoFile = new File(imageFilePath);
            } catch (Exception e) {
                // Falls back to the URI's own path when the content resolver gives no file path.
                String path = this.imageUri.getPath();
                photoFile = new File(path);
            }
        }

        this.getViewModel().uploadPhoto(photoFile, postChunks).observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                Resource resource = (Resource) value;
                if (resource instanceof Resource.Success) {
                    PostCreatorActivity.this.onPostCreated((Post) ((Resource.Success) resource).getResult());
                    // Tracked after onPostCreated, which has already called finish.
                    AnalyticsTracker.INSTANCE.trackSimpleEvent("Add Photo");
                } else if (resource instanceof Resource.Error) {
                    PostCreatorActivity.this.showUploadError(((Resource.Error) resource).getError());
                }
            }
        });
    }

    private final void submitDiscussion(CreatePost postChunks) {
        this.getViewModel().createDiscussionPost(postChunks).observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                Resource resource = (Resource) value;
                if (resource instanceof Resource.Success) {
                    PostCreatorActivity.this.onPostCreated((Post) ((Resource.Success) resource).getResult());
                    AnalyticsTracker.INSTANCE.trackSimpleEvent("Add Discussion");
                } else if (resource instanceof Resource.Error) {
                    PostCreatorActivity.this.showUploadError(((Resource.Error) resource).getError());
                }
            }
        });
    }

    private final void submitLink(CreatePost postChunks) {
        // postUrl, sourceUrl and urlMetadata are set by the success branch of fetchLinkMetadata,
        // so submission follows a successful lookup.
        postChunks.setUrl(postUrl);
        postChunks.setSourceUrl(sourceUrl);
        postChunks.setSource(this.urlMetadata.getSource());
        UrlMetadata metadata = this.urlMetadata;
        if (metadata != null) {
            String type = metadata.getType();
            LiveData liveDataNullable;
            if (type != null) {
                // The metadata type chooses the call: ARTICLE and IMAGE create a link post, GIF a
                // posts-gif post and VIDEO a plain post; any other or missing type shows a toast
                // and submits nothing.
                switch (type) {
                    case "ARTICLE":
                        liveDataNullable = this.getViewModel().createLinkPost(postChunks);
                        break;
                    case "GIF":
                        liveDataNullable = this.getViewModel().createPostOfType(postChunks, "posts-gif");
                        break;
                    case "IMAGE":
                        liveDataNullable = this.getViewModel().createLinkPost(postChunks);
                        break;
                    case "VIDEO":
                        liveDataNullable = this.getViewModel().createPost(postChunks);
                        break;
                    default:
                        Toast.makeText(this, R.string.feature_not_implemented, Toast.LENGTH_SHORT).show();
                        liveDataNullable = null;
                        break;
                }
            } else {
                Toast.makeText(this, R.string.feature_not_implemented, Toast.LENGTH_SHORT).show();
                liveDataNullable = null;
            }

            if (liveDataNullable != null) {
                liveDataNullable.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object value) {
                        Resource resource = (Resource) value;
                        if (resource instanceof Resource.Success) {
                            PostCreatorActivity.this.onPostCreated((Post) ((Resource.Success) resource).getResult());
                            AnalyticsTracker.INSTANCE.trackSimpleEvent("Add Link");
                        } else if (resource instanceof Resource.Error) {
                            PostCreatorActivity.this.showUploadError(((Resource.Error) resource).getError());
                        }
                    }
                });
            }
        }
    }

    private final void showUploadError(Throwable throwable) {
        Toast.makeText(this, R.string.post_creator_error_server_error, Toast.LENGTH_SHORT).show();
        // The read-storage permission state is appended to the report tag, ending in true when
        // granted.
        boolean granted = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0;
        ExceptionReportingKt.reportExceptionFrom(new Exception(throwable), "S3UploadAsyncTask_rw_" + granted);
    }

    public View findCachedViewById(int viewId) {
        // Lookups are cached by id; a null result is stored too but triggers a new lookup next
        // time, because get cannot tell it from a missing entry.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the type under the same key the activity's delegate reads; a null type stores
         * nothing, so the activity falls back to DISCUSSION.
         */
        public final Intent createIntent(Context context, PostType creatorType) {
            Intent intent = new Intent(context, PostCreatorActivity.class);
            ActivityArgument<PostType> argument = PostTypeArguments.instance.getPostType();
            argument.putExtra(intent, argument.getName(), creatorType);
            return intent;
        }

        /**
         * Singleton holding the one ActivityArgument for the post type, built through
         * ArgumentDelegateProvider with no explicit name and DISCUSSION as default.
         */
        public static final class PostTypeArguments {
            static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(PostTypeArguments.class, "PostType", "getPostType()Lcom/source/bricks/activity/argument/ActivityArgument;", 0))};
            public static final PostTypeArguments instance = new PostTypeArguments();
            /**
             * Static fields initialise in order, so delegatedProperties and instance already exist
             * when this line uses them.
             */
            private static final ReadOnlyProperty postTypeDelegate = new ArgumentDelegateProvider(null, PostType.DISCUSSION).provideDelegate(instance, delegatedProperties[0]);

            private PostTypeArguments() {
            }

            public final ActivityArgument<PostType> getPostType() {
                return (ActivityArgument<PostType>) postTypeDelegate.getValue(this, delegatedProperties[0]);
            }
        }
    }
}
