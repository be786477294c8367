/*
 * Holds the state of a login screen and turns that input into a login request. On creation it
 * fills the contract id, pin, domain and theme colors from PrefManager, and keeps a current copy
 * of the stored users from the repository. connectButtonClicked removes spaces from the domain and
 * checks it against Patterns.WEB_URL. It then clears the stored users and either keeps or wipes
 * the credentials, depending on saveCredentials, before calling login. Both login overloads save
 * the domain and pass the repository observable to observeLogin, which posts loading, then success
 * or error, to the one shared loginLive.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application
import android.content.Context
import android.util.Patterns
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.LoginThemeColors
import com.obteria.com.vanek_core.model.ObteriaToken
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.login.EmailLoginInfo
import com.obteria.com.vanek_core.model.login.UserCredentials
import com.obteria.com.vanek_core.model.user.User
import com.obteria.com.vanek_core.model.user.UserRepository
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.utils.VanekCore
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.nio.charset.Charset
import timber.log.Timber

class ConnectViewModel(
    val app: Application,
    private val userRepository: UserRepository
) : AndroidViewModel(app) {

    /**
     * Both values are read once at construction, and the theme request and the logo and background
     * URLs are built from them, while connectButtonClicked takes its world id from VanekCore
     * instead.
     */
    private val buildDomain: String = userRepository.buildDomain
    private val buildWorldId: String = userRepository.buildWorldId

    /**
     * This starts hidden, and only the isTvFellow branch of loadLoginTheme sets it to true.
     */
    var isDomainVisible: MutableState<Boolean> = mutableStateOf(false)
    var deviceName: String = "UNKNOWN"
    /**
     * Both login overloads return this same instance, so observers of an earlier call also receive
     * the results of later calls.
     */
    val loginLive = MutableLiveData<Resource<UserCredentials>>()
    val qrCodeButtonClick = SingleLiveEvent<Boolean>()
    var contractId = mutableStateOf("")
    var pin = mutableStateOf("")
    var domain = mutableStateOf("")

    private var savedUsers: List<User> = emptyList()
    val saveCredentials = mutableStateOf(false)

    val compositeDisposable = CompositeDisposable()

    val loginColors = mutableStateOf(LoginThemeColors.defaultLoginThemeColors)

    val isTvFellow = userRepository.isTvFellow

    /**
     * When isTvFellow is false, the theme is fetched. A colorProxy is written to PrefManager, so
     * that init can restore it next time, and is shown at once. The whole theme is stored on the
     * repository even when it has no colors, and errors are only logged.
     */
    fun loadLoginTheme() {
        if (!isTvFellow) {
            userRepository.getLoginTheme(buildDomain, buildWorldId)
                .subscribe({ loginThemeFromApi ->
                    loginThemeFromApi.colorProxy?.let { colorProxyFromApi ->
                        PrefManager.getInstance(app.applicationContext).setLoginThemeColors(colorProxyFromApi)
                        loginColors.value = colorProxyFromApi
                    }
                    userRepository.loginThemeColors = loginThemeFromApi
                }, { error ->
                    Timber.e(error)
                })
                .addTo(compositeDisposable)
        } else {
            isDomainVisible.value = true
        }
    }

    fun getLoginLogoUrl() =
        "$buildDomain/dri/v4/provider/$buildWorldId/login_logo.png"

    fun loadLoginBackgroundUrl() =
        "$buildDomain/dri/v4/provider/$buildWorldId/login_background.png"

    init {
        // The flavor domain is the default, and the saved-domain step below may replace it.
        domain.value = VanekCore.default?.buildFlavor?.domain ?: ""
        PrefManager.getInstance(app.applicationContext).apply {
            // A saved username fills the field, and a non-empty one also turns on saveCredentials,
            // so the choice to remember credentials lasts across restarts. The empty name written
            // when credentials are wiped leaves saveCredentials off.
            getSavedUserLoginUsername()?.let { users ->
                contractId.value = users
                saveCredentials.value = users.isNotEmpty()
            }
            getSavedUserLoginPassword()?.let { user ->
                pin.value = user
            }
            // The saved domain is applied only when the flavor string is "tvfellow", and other
            // flavors keep the flavor domain.
            getSavedUserLoginDomain()?.let { user ->
                // nur imm tvfellow domain ändern
                if (VanekCore.default?.buildFlavor?.flavorString == "tvfellow") this@ConnectViewModel.domain.value =
                    user
            }
            // Cached colors are shown until loadLoginTheme delivers fresh ones.
            getLoginThemeColors()?.let {
                loginColors.value = it
            }
        }

        // savedUsers follows every emission of allUser, and errors are only logged.
        userRepository.allUser
            .subscribe({ users ->
                savedUsers = users
            }, { throwable: Throwable ->
                Timber.e(throwable.localizedMessage)
            })
            .addTo(compositeDisposable)
    }

    private fun executeDomainValidation(value: String): String {
        var domainValue = value
        if (!value.contains("https://") && !value.contains("http://")) {
            domainValue = "https://$value"
        }
        return domainValue
    }

    fun qrCodeButtonClicked() {
        qrCodeButtonClick.postValue(true)
    }

    /**
     * When the domain fails the check, nothing is stored and nothing is posted to loginLive.
     */
    fun connectButtonClicked(context: Context) {
        // alle leerzeichen rausnehmen
        val value = domain.value.replace(" ", "")

        // check for valid domain in app
        val isDomainValid = Patterns.WEB_URL.matcher(value).matches()
        Timber.e("isDomainValid = $isDomainValid")
        if (isDomainValid) {
            // Remove all local users from the database.
            userRepository.clearAllUsers()

            // The User gets the scheme-prefixed domain, and the same domain is passed to login
            // below.
            val user = User(
                contractId.value,
                pin.value,
                executeDomainValidation(value)
            )
            // When saveCredentials is off, the user is deleted and the preferences are overwritten
            // with empty strings, which init later reads back as an empty username.
            if (saveCredentials.value) {
                addUser(user)
                saveUserToSharedPrefs(user)
            } else {
                // delete user from database
                deleteUserFromDB(user)

                // delete user from sharedPrefs
                saveUserToSharedPrefs(User("", "", ""))
            }
            // This local value shadows the buildWorldId field.
            val buildWorldId = VanekCore.default?.buildFlavor?.worldId ?: ""
            val deviceId = PrefManager.getInstance(context).getSavedDeviceId()
            // The regex removes any tabs or line breaks that are still there, because the earlier
            // replace removed only plain spaces.
            this.login(
                EmailLoginInfo(
                    contractId.value,
                    pin.value,
                    buildWorldId,
                    deviceName,
                    2,
                    deviceId
                ),
                domain = user.domain.replace("\\s".toRegex(), "")
            )
        }
    }

    /**
     * The whole asset is read as UTF-8 text, and null is returned if opening or reading throws an
     * IOException.
     */
    private fun loadJSONFromAsset(): String? {
        val json: String = try {
            val testUserCredentialsFile: String = "test_credentials.json"
            val inputStream = app.resources.assets.open(testUserCredentialsFile)
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    private fun addUser(user: User) {
        Timber.e("addUser: name = ${user.name}")
        userRepository.addUser(user)
    }

    private fun deleteUserFromDB(user: User) {
        userRepository.deleteUser(user)
    }

    /**
     * The domain is saved before the request is built, so it stays stored even if the login fails.
     */
    fun login(token: ObteriaToken, domain: String): MutableLiveData<Resource<UserCredentials>> {
        val newDomain = domain
        PrefManager.getInstance(this.getApplication()).setDomain(newDomain)
        val loginObservable = userRepository.login(token, newDomain)
        return observeLogin(loginObservable)
    }


    fun login(
        emailLoginInfo: EmailLoginInfo,
        domain: String
    ): MutableLiveData<Resource<UserCredentials>> {
        val newDomain = domain
        PrefManager.getInstance(this.getApplication()).setDomain(newDomain)
        val loginObservable = userRepository.login(emailLoginInfo, newDomain)
        return observeLogin(loginObservable)
    }

    /**
     * Loading is posted first, then the observable is subscribed on the io scheduler and only its
     * first credentials are taken. On success the current contractId, the credentials and the
     * device id are stored in PrefManager before success is posted, so readers of the preferences
     * find them already set. postValue allows the callbacks to post from the io thread.
     */
    private fun observeLogin(loginObservable: Observable<UserCredentials>): MutableLiveData<Resource<UserCredentials>> {
        loginLive.postValue(Resource.loading())
        loginObservable
            .subscribeOn(Schedulers.io())
            .take(1)
            .subscribe({ userCredentials: UserCredentials ->
                PrefManager.getInstance(this.getApplication()).setContractId(contractId.value)
                PrefManager.getInstance(this.getApplication())
                    .setUserCredentialForDirectLogin(userCredentials)
                PrefManager.getInstance(this.getApplication()).saveDeviceId(userCredentials)
                loginLive.postValue(Resource.success(userCredentials))
            }, { throwable ->
                loginLive.postValue(Resource.error(throwable))
            })
            .addTo(compositeDisposable)

        return loginLive
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes of every pending subscription, including an unfinished login, whose
        // result is then never posted.
        compositeDisposable.clear()
    }

    /**
     * The name, password and domain are written as separate preference entries, which init reads
     * back on the next creation.
     */
    private fun saveUserToSharedPrefs(user: User) {
        // Save the User Credentials in the sharedPreferences
        val prefManager = PrefManager.getInstance(app.applicationContext)
        prefManager.setSavedLoginUsername(user.name)
        prefManager.setSavedLoginPassword(user.password)
        prefManager.setSavedLoginDomain(user.domain)
    }
}
