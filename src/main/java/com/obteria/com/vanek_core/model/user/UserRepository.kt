package com.obteria.com.vanek_core.model.user

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.infrastructure.AuthorizationService
import com.obteria.com.vanek_core.infrastructure.ProviderService
import com.obteria.com.vanek_core.model.DeviceInfo
import com.obteria.com.vanek_core.model.ObteriaToken
import com.obteria.com.vanek_core.model.login.EmailLoginInfo
import com.obteria.com.vanek_core.model.login.UserCredentials
import com.obteria.com.vanek_core.model.provider.LoginTheme
import com.obteria.com.vanek_core.utils.VanekCore

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.Executor

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Response

/**
 * Login, logout and device infos through the AuthorizationService, the login theme through the
 * ProviderService, and the users saved in the local Room database. Room calls that write run on
 * the executor, never on the caller's thread.
 */
@Singleton
class UserRepository @Inject constructor(
    private val userDao: UserDao,
    private val executor: Executor,
    private val apiService: AuthorizationService,
    private val interceptor: CustomInterceptor,
    private val providerService: ProviderService
) {

    val buildDomain: String
        get() = VanekCore.default?.buildFlavor?.domain ?: ""

    val buildWorldId: String
        get() = VanekCore.default?.buildFlavor?.worldId ?: ""

    val isTvFellow: Boolean
        get() = VanekCore.default?.buildFlavor?.flavorString == "tvfellow"

    /**
     * The login theme last loaded by a connect screen.
     */
    var loginThemeColors: LoginTheme? = null

    val allUser: Flowable<List<User>>
        get() = userDao.getAll()

    fun login(token: ObteriaToken, domain: String): Observable<UserCredentials> {
        interceptor.setInterceptor(domain)
        return apiService.loginByToken(token).doOnNext { setAuthentication(it) }
    }

    fun login(emailLoginInfo: EmailLoginInfo, domain: String): Observable<UserCredentials> {
        interceptor.setInterceptor(domain)
        return apiService.loginByEmail(emailLoginInfo).doOnNext { setAuthentication(it) }
    }

    /**
     * Every later call is sent with the credentials the server answered with.
     */
    private fun setAuthentication(userCredentials: UserCredentials) {
        val username = userCredentials.username
        val password = userCredentials.password
        if (username != null && password != null) {
            interceptor.setAuthentication(username, password)
        }
    }

    fun logout(): Single<Response<Void>> {
        return apiService.logout()
    }

    fun sendDeviceInfos(deviceInfo: DeviceInfo): Single<Response<Void>> {
        return apiService.sendDeviceInfos(deviceInfo)
    }

    /**
     * Asked before login, so the domain is set on the interceptor first.
     */
    fun getLoginTheme(domain: String, worldId: String): Single<LoginTheme> {
        interceptor.setInterceptor(domain)
        return providerService.getLoginTheme(worldId)
    }

    fun addUser(user: User) {
        executor.execute { userDao.insert(user) }
    }

    fun deleteUser(user: User) {
        executor.execute { userDao.deleteUser(user) }
    }

    fun clearAllUsers() {
        executor.execute { userDao.clearAllUsers() }
    }
}
