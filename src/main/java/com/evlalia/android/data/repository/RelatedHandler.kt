/*
 * Posts the PostPage returned by the request to the LiveData as Resource.Success, or an error for
 * a failed call or a status outside 200 to 299.
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.MutableLiveData
import com.evlalia.android.data.db.model.PostPage
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import retrofit2.Response

private class RelatedHandler(private val data: MutableLiveData<Resource<PostPage>>) :
    (Outcome<Response<PostPage>>) -> Unit {
    override fun invoke(result: Outcome<Response<PostPage>>) {
        data.postValue(when(result) {
            is Outcome.Success -> {
                result.value.let {
                    if (it.isSuccessful) {
                        // The PostPage is passed on whole; no paging state is kept here, so each
                        // call replaces the LiveData's previous value.
                        Resource.Success(it.body()!!)
                    } else {
                        Resource.Error(NetworkCodeException(it.code()))
                    }
                }
            }
            is Outcome.Error -> Resource.Error(result.error)
        })
    }
}
