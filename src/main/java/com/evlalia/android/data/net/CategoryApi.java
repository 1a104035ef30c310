/*
 * Retrofit call that loads every category as a list from the categories path.
 */
package com.evlalia.android.data.net;

import com.evlalia.android.data.db.model.Category;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CategoryApi {
    @GET("categories")
    Call<List<Category>> categories();
}
