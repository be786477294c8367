/*
 * Declares Retrofit calls to change the contract password and to fetch the my-content overview,
 * either whole or for one menu id. Both overview calls POST their settings as the request body and
 * parse a MovieService.ContentLaneContainer.
 */
package com.obteria.com.vanek_core.infrastructure

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ContractService {
    @PUT("v4/contract/change-password")
    fun changePassword(@Body changeContractPasswordProxy: ChangeContractPasswordProxy): Single<Response<Void>>

    @POST("v5/contract/my-content/overview")
    fun getMyContentOverview(@Body overviewQuerySettings: MyContentOverviewSettings): Single<MovieService.ContentLaneContainer>

    @POST("v5/contract/my-content/overview/menu/{menuId}")
    fun getMyContentMenu(@Path("menuId") menuId: Int, @Body overviewQuerySettings: MyContentOverviewSettings): Single<MovieService.ContentLaneContainer>

    /**
     * Request body for changePassword, holding the old and the new password.
     */
    data class ChangeContractPasswordProxy(val oldPassword: String, val newPassword: String)
}
