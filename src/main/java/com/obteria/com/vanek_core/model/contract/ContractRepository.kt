/*
 * Repository that passes contract requests straight to the injected ContractService. Each method
 * returns the service's Single unchanged, so threading, subscription and error handling are left
 * to the caller. Two of the methods return content-lane containers, and the third returns the raw
 * HTTP response of a password change.
 */
package com.obteria.com.vanek_core.model.contract

import android.content.Context

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.infrastructure.ContractService
import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.infrastructure.MyContentOverviewSettings

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Response

@Singleton
class ContractRepository @Inject constructor(
    private val appContext: Context,
    private val apiService: ContractService,
    private val customInterceptor: CustomInterceptor
) {
    fun getMyContentOverView(settings: MyContentOverviewSettings): Single<MovieService.ContentLaneContainer> {
        return apiService.getMyContentOverview(settings)
    }

    fun getMyContentMenu(menuId: Int): Single<MovieService.ContentLaneContainer> {
        // The menu call has no caller-supplied settings, so it always sends a
        // MyContentOverviewSettings whose four fields are all null.
        return apiService.getMyContentMenu(menuId, MyContentOverviewSettings(null, null, null, null))
    }

    /**
     * The body is Void, so the caller has to read the result from the Response status.
     */
    fun changePassword(changeContractPasswordProxy: ContractService.ChangeContractPasswordProxy): Single<Response<Void>> {
        return apiService.changePassword(changeContractPasswordProxy)
    }
}
