/*
 * Retrofit endpoints for provider-level configuration: contract infos, color sets, login theme,
 * parameters, menus, web-view items and widget groups, each returned as an RxJava Single. Several
 * carry a fixed no-cache header. Others let the caller pass Cache-Control or Application-Id, and
 * Retrofit omits a header whose value is null.
 */
package com.obteria.com.vanek_core.infrastructure

import com.obteria.com.vanek_core.model.ExtendedColors
import com.obteria.com.vanek_core.model.ProviderColors
import com.obteria.com.vanek_core.model.menu.MenuItem
import com.obteria.com.vanek_core.model.menu.SupportedTypes
import com.obteria.com.vanek_core.model.menu.WidgetBundle
import com.obteria.com.vanek_core.model.provider.ContractInfos
import com.obteria.com.vanek_core.model.provider.LoginTheme
import com.obteria.com.vanek_core.model.provider.ProviderParams

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ProviderService {
    /**
     * Passing null for cacheControl leaves the header out, so default caching applies.
     */
    @GET("v2/provider/contract-infos")
    fun getContractInfos(@Header("Cache-Control") cacheControl: String? = null): Single<ContractInfos>

    @GET("v2/provider/colors/extended")
    @Headers("Cache-Control: no-cache")
    fun getExtendedColors(): Single<ExtendedColors>

    /**
     * Same endpoint as getExtendedColors, but declared to yield the body as a String rather than
     * parsed ExtendedColors.
     */
    @GET("v2/provider/colors/extended")
    @Headers("Cache-Control: no-cache")
    fun getExtendedColorsAsString(): Single<String>

    @GET("v4/provider/{worldId}/login-theme")
    @Headers("Cache-Control: no-cache")
    fun getLoginTheme(@Path("worldId") worldId: String): Single<LoginTheme>

    @GET("v2/provider/menus")
    fun getMenus(): Single<List<MenuItem>>

    @GET("v2/provider/colors")
    @Headers("Cache-Control: no-cache")
    fun getProviderColors(@Header("Application-Id") appHeaderId: String? = null): Single<ProviderColors>

    @GET("v2/provider/parameters")
    fun getProviderParams(@Header("Cache-Control") cacheControl: String? = null): Single<ProviderParams>

    /**
     * Version 4 variant of the menus call that sends SupportedTypes in the request body.
     */
    @POST("v4/provider/menus")
    fun getSupportedMenus(@Body supportedTypes: SupportedTypes): Single<List<MenuItem>>

    @GET("v2/provider/webview-items")
    fun getWebViewItems(): Single<List<MenuItem>>

    @GET("v2/provider/widget-groups-test/{id}")
    @Headers("Cache-Control: no-cache")
    fun getWidgetGroup(@Path("id") id: Int): Single<List<WidgetBundle>>

    /**
     * Overload of getWidgetGroup that uses the v4 POST path and sends SupportedTypes as the body.
     */
    @Headers("Cache-Control: no-cache")
    @POST("v4/provider/widget-groups-test/{id}")
    fun getWidgetGroup(@Path("id") id: Int, @Body supportedTypes: SupportedTypes): Single<List<WidgetBundle>>
}
