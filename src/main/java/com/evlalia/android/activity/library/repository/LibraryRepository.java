/*
 * Fetches the library's sections over the network and delivers them through LiveData as a
 * Resource, sorted and nested into a tree of up to three levels. fetchSections wraps a blocking
 * Retrofit call in a supplier and passes it, with a result handler, to one of the inherited
 * request methods. The handler turns the Outcome into Resource.Success or Resource.Error and posts
 * it. Before nesting, sortSections orders the flat list by each section's ancestor id path from
 * pathIdsOf, because buildTree attaches items by position in the list rather than by looking up
 * their parent.
 */
package com.evlalia.android.activity.library.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.data.db.model.Section;
import com.evlalia.android.data.net.LibraryApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.data.repository.ObtainAuthRetryManager;
import com.evlalia.android.libs.bricks.NetworkCodeException;
import com.evlalia.android.libs.bricks.Outcome;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.libs.bricks.ValueSupplier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;


import retrofit2.Response;

public final class LibraryRepository extends ObtainAuthRetryManager {
    private final LibraryApi api;

    public LibraryRepository(final LibraryApi api, final AppPreferences preferences, final UserApi userApi, final AuthErrorManager authManager) {
        super(userApi, preferences, authManager);
        this.api = api;
    }

    /**
     * Needs the list in sortSections order. A second-level item goes under the last root seen, and
     * a third-level item under the last second-level item seen. An item met before any such holder
     * is left out of the tree, and only roots are returned.
     */
    private final List<Section> buildTree(List<? extends Section> sections) {
        final List<Section> rootSections = new ArrayList<>();
        Section child = null;
        Section root = null;
        for (Section item : sections) {
            if (item.getParent() == null) {
                rootSections.add(item);
                root = item;
            } else {
                final Section parent = item.getParent();
                if (parent.getParent() == null) {
                    if (root != null) {
                        root.add(item);
                    }
                    child = item;
                } else {
                    if (child != null) {
                        child.add(item);
                    }
                }
            }
        }
        return rootSections;
    }

    // Ids from the root down to the section, padded with -1.
    private final long[] pathIdsOf(Section section) {
        // Only the parent and grandparent are read. For example, section 7 under 3 under root 1
        // gives [1, 3, 7], section 3 under root 1 gives [1, 3, -1], and root 1 gives [1, -1, -1].
        final long[] ids;
        if (section.getParent() != null && section.getParent().getParent() != null) {
            ids = new long[3];
            Section parent = section.getParent();
            Section parentOfParent = parent.getParent();
            Long id = parentOfParent.getId();
            ids[0] = id;
            parent = section.getParent();
            id = parent.getId();
            ids[1] = id;
            id = section.getId();
            ids[2] = id;
        } else {
            if (section.getParent() != null) {
                ids = new long[3];
                Section parent = section.getParent();
                Long id = parent.getId();
                ids[0] = id;
                id = section.getId();
                ids[1] = id;
                ids[2] = -1;
            } else {
                ids = new long[3];
                Long id = section.getId();
                ids[0] = id;
                ids[1] = -1;
                ids[2] = -1;
            }
        }
        return ids;
    }

    private final List<Section> sortAndBuildTree(List<? extends Section> sections) {
        // Sorts the given list in place, so the response body list itself is reordered before
        // buildTree walks it.
        sortSections(sections);
        List<Section> organized = buildTree(sections);
        return organized;
    }

    private final void sortSections(List<? extends Section> sections) {
        Collections.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o1, Section o2) {
                long[] longs1 = pathIdsOf(o1);
                long[] longs2 = pathIdsOf(o2);
                // Paths are compared slot by slot. When they agree so far and o1 ends there, -1
                // puts o1 first, so a parent precedes its descendants. For example, [1, -1, -1]
                // against [1, 3, -1] gives -1. [1, 3, -1] against [1, 3, 7] matches on two slots
                // and then gives -1, because o1 has no third id.
                int result = (int) (longs1[0] - longs2[0]);
                if (result == 0 && longs1[1] == -1) {
                    result = -1;
                } else {
                    if (result == 0) {
                        result = (int) (longs1[1] - longs2[1]);
                    }
                    if (result == 0) {
                        if (longs1[2] != -1) {
                            result = (int) (longs1[2] - longs2[2]);
                        } else {
                            result = -1;
                        }
                    }
                }
                return result;
            }
        });
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original exception is thrown. Callers
        // let T be inferred as RuntimeException, so no throws clause is needed, and the return
        // type lets them write throw sneakyThrow(e).
        throw (T) thrown;
    }

    public final LiveData<Resource<List<Section>>> fetchSections() {
        final MutableLiveData<Resource<List<Section>>> liveData = new MutableLiveData<>();
        // Adapts the Kotlin function to ValueSupplier, so the network call runs only when get is
        // called by the request machinery.
        class SectionsGetter implements ValueSupplier {
            final Function0 function;

            public SectionsGetter(Function0 function) {
                this.function = function;
            }

            @Override
            public Object get() {
                return function.invoke();
            }
        }
        final Function0<Response<List<Section>>> f = new Function0<Response<List<Section>>>() {
            @Override
            public final Response<List<Section>> invoke() {
                try {
                    // Blocks the calling thread for the whole request, and an IOException escapes
                    // as itself through sneakyThrow.
                    Response<List<Section>> response = api.sections().execute();
                    return response;
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        };
        Function1 resultHandler = new Function1() {
            @Override
            public Object invoke(Object obj) {
                invoke((Outcome) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(Outcome<Response<List<Section>>> outcome) {
                final Resource s;
                if (outcome instanceof Outcome.Success) {
                    final Response wrapper = (Response) ((Outcome.Success) outcome).getValue();
                    // isSuccessful means a 2xx code. Any other code, say 404, becomes
                    // Resource.Error with NetworkCodeException(404). A successful response with a
                    // null body makes checkNotNull throw.
                    if (wrapper.isSuccessful()) {
                        List apiResponse = (List) wrapper.body();
                        Intrinsics.checkNotNull(apiResponse);
                        List<Section> organized = sortAndBuildTree(apiResponse);
                        s = new Resource.Success<>(organized);
                    } else {
                        int errorCode = wrapper.code();
                        s = new Resource.Error<>(new NetworkCodeException(errorCode), null, 2, null);
                    }
                } else if (outcome instanceof Outcome.Error) {
                    Throwable error = ((Outcome.Error) outcome).getError();
                    s = new Resource.Error<>(error, null, 2, null);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // postValue may be called from any thread. If several posts land before dispatch,
                // observers see only the latest.
                liveData.postValue(s);
            }
        };
        // Which inherited request path runs depends on isCorrectObject for Retrofit's Response
        // class. The returned LiveData stays empty until the handler posts.
        boolean correctObject = isCorrectObject(Reflection.getOrCreateKotlinClass(Response.class));
        if (correctObject) {
            this.requestWithPendingCheck(new SectionsGetter(f), resultHandler);
        } else if (!correctObject) {
            this.requestWithoutResultCheck(new SectionsGetter(f), resultHandler);
        }
        return liveData;
    }
}
