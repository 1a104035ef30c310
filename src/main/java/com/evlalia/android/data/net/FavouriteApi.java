/*
 * Retrofit calls for favourite folders: list, create, update and delete folders, and add or remove
 * a post inside one. The folder_id path segment carries the folder's numeric id, and
 * FavFolderPatch is the body for creating, updating and adding a post.
 */
package com.evlalia.android.data.net;

import com.evlalia.android.activity.favourite.FavFolderPatch;
import com.evlalia.android.data.db.model.FavoriteFolder;

import java.util.List;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FavouriteApi {
    @POST("favouriteFolders/{folder_id}/posts")
    Call<Unit> addFavouriteFolderPost(@Path("folder_id") long folderId, @Body FavFolderPatch post);

    @POST("favouriteFolders")
    Call<FavoriteFolder> addFolder(@Body FavFolderPatch post);

    @GET("favouriteFolders")
    Call<List<FavoriteFolder>> folders();

    @DELETE("favouriteFolders/{folder_id}")
    Call<Unit> removeFolder(@Path("folder_id") long folderId);

    @DELETE("favouriteFolders/{folder_id}/posts/{postId}")
    Call<Object> removePostFromFolder(@Path("folder_id") long folderId, @Path("postId") long postId);

    @PATCH("favouriteFolders/{folder_id}")
    Call<FavoriteFolder> updateFolder(@Path("folder_id") long folderId, @Body FavFolderPatch post);

}
