/*
 * Starts and ends a user session through the injected UserRepository. login takes the credentials
 * observable from the repository, then points CustomInterceptor at https plus the given domain
 * before handing the observable back for the caller to subscribe. logout subscribes itself and
 * reports completion through a new LiveData.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.model.ObteriaToken
import com.obteria.com.vanek_core.model.login.UserCredentials
import com.obteria.com.vanek_core.model.user.UserRepository

import eu.davidea.flexibleadapter.utils.Log

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthorizationManager @Inject constructor(
    private val userRepository: UserRepository,
    private val interceptor: CustomInterceptor
) {

    private val TAG = javaClass.name

    fun login(
        token: ObteriaToken,
        domain: String
    ): Observable<UserCredentials> {
        val loginObservable = userRepository.login(token, domain)
        return login(loginObservable, domain)
    }

    private fun login(
        loginObservable: Observable<UserCredentials>,
        domain: String
    ): Observable<UserCredentials> {
        // This runs as soon as login is called, before and regardless of any subscription, so the
        // interceptor switches domain even if the caller never subscribes.
        interceptor.setInterceptor("https://$domain")
        return loginObservable
    }

    fun logout(): MutableLiveData<Any> {
        val data = MutableLiveData<Any>()
        val single = userRepository.logout().subscribeOn(Schedulers.io())
        // Both branches post null, so an observer learns only that logout finished, not whether it
        // succeeded. postValue is needed because, with no observeOn, these callbacks run on an IO
        // thread.
        single.subscribe({
            Log.d(TAG, "logout successful")
            data.postValue(null)
        }, {
            Log.e(TAG, "logout failed")
            data.postValue(null)
        })
        return data
    }

}
