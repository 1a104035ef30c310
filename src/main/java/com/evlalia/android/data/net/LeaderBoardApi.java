/*
 * Retrofit call for a paged user ranking, sending the ranking type, page and page size as query
 * parameters.
 */
package com.evlalia.android.data.net;

import com.evlalia.android.data.db.model.RankingModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LeaderBoardApi {

    @GET("users/ranking")
    Call<RankingModel> getRanking(@Query("type") String type, @Query("page") int page, @Query("size") int size);
}
