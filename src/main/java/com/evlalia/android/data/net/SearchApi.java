/*
 * Retrofit autocomplete calls that return suggestion strings for a typed phrase, one for the
 * library and one for the feed.
 */
package com.evlalia.android.data.net;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {

    @GET("posts/library/autocomplete")
    Call<List<String>> getLibraryAutoComplete(@Query("phrase") String phrase);

    @GET("posts/search/autocomplete")
    Call<List<String>> getFeedAutoComplete(@Query("phrase") String phrase);


}
