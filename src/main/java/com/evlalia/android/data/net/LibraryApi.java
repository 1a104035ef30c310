/*
 * Retrofit call for the library's section list; each Section may carry nested child sections.
 */
package com.evlalia.android.data.net;

import com.evlalia.android.data.db.model.Section;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface LibraryApi {
    @GET("posts/sections")
    Call<List<Section>> sections();
}
