/*
 * Applies the login theme colors, changes the user's password and builds login image URLs. The
 * theme first takes its value from PrefManager. Unless isTvFellow is set, it is then refreshed
 * from userRepository. The password change goes through contractRepository and reports back
 * through the caller's callbacks. Every Rx subscription is added to one CompositeDisposable, which
 * is cleared in onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import com.obteria.com.vanek_core.infrastructure.ContractService
import com.obteria.com.vanek_core.model.LoginThemeColors
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.contract.ContractRepository
import com.obteria.com.vanek_core.model.serviceError
import com.obteria.com.vanek_core.model.user.UserRepository
import com.obteria.com.vanek_core.utils.PrefManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class PasswordChangeViewModel @Inject constructor(
        private val app: Application,
        val contractRepository: ContractRepository,
        userRepository: UserRepository
) : AndroidViewModel(app) {

    /**
     * Holds the default colors so the UI has a theme before prefs or the network answer.
     */
    val loginTheme: MutableState<LoginThemeColors> = mutableStateOf(LoginThemeColors.defaultLoginThemeColors)
    val isTvFellow: Boolean = userRepository.isTvFellow
    private val buildDomain = userRepository.buildDomain
    private val buildWorldId = userRepository.buildWorldId
    private val compositeDisposable = CompositeDisposable()

    init {
        val prefManager = PrefManager.getInstance(app.applicationContext)

        // Cached colors are applied synchronously, before any network result can arrive.
        prefManager.getLoginThemeColors()?.let {
            loginTheme.value = it
        }

        // When isTvFellow is true no request is made, and the cached or default theme stays.
        if (!isTvFellow) {
            userRepository.getLoginTheme(buildDomain, buildWorldId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        it.colorProxy?.let { proxy -> prefManager.setLoginThemeColors(proxy) }
                        // A response without colorProxy resets the theme to default, but it leaves
                        // the previously stored prefs colors untouched.
                        it.colorProxy?.let { proxy -> loginTheme.value = proxy }
                                ?: run { loginTheme.value = LoginThemeColors.defaultLoginThemeColors }
                    }, {
                        // On failure the error is only logged, and the theme keeps its current
                        // value.
                        Timber.e(it.localizedMessage)
                    }).addTo(compositeDisposable)
        }
    }

    fun changePassword(oldPassword: String, newPassword: String, onSuccess: () -> Unit, onError: (ServiceError?) -> Unit) {
        contractRepository.changePassword(ContractService.ChangeContractPasswordProxy(oldPassword, newPassword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An unsuccessful HTTP response reaches onError with the parsed service error,
                    // or null if there is no error body.
                    if (it.isSuccessful) {
                        // Keep a remembered login password in sync with the new one
                        if (PrefManager.getInstance(app.applicationContext).getSavedUserLoginPassword()?.isNotEmpty() == true) {
                            PrefManager.getInstance(app.applicationContext).setSavedLoginPassword(newPassword)
                        }
                        onSuccess.invoke()
                    } else {
                        onError.invoke(it.errorBody()?.serviceError)
                    }
                }, {
                    // Transport or processing failures pass null because no server error body
                    // exists.
                    onError.invoke(null)
                    Timber.e(it.localizedMessage)
                }).addTo(compositeDisposable)
    }

    fun getLoginLogoUrl(): String {
        return "$buildDomain/dri/v4/provider/$buildWorldId/login_logo.png"
    }

    fun getLoginBackgroundUrl(): String {
        return "$buildDomain/dri/v4/provider/$buildWorldId/login_background.png"
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing pending requests stops their callbacks from touching state or calling callers
        // after the ViewModel is gone.
        compositeDisposable.clear()
    }
}
