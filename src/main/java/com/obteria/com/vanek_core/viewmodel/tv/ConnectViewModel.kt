/*
 * Holds the TV login screen state as Compose mutable states and turns a connect action into a
 * repository login whose progress is published through loginLive. The constructor fills the fields
 * from PrefManager (saved username, password, domain and theme colors) and subscribes to the
 * stored user list. connectButtonClicked checks and normalizes the domain, clears stored users,
 * then either saves or deletes the entered user before calling login. Both login overloads store
 * the domain and pass their observable to observeLogin, which posts loading, then success or
 * error, and persists the returned credentials. Every Rx subscription is added to
 * compositeDisposable, which is cleared in onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import android.content.Context
import android.util.Patterns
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

/**
 * Class to proceed login inputs and trigger the login mechanism from users.
 */
class ConnectViewModel : AndroidViewModel {

    constructor(app: Application,
                userRepository: UserRepository) : super(app) {
        this.app = app
        this.userRepository = userRepository

        isTvFellow = userRepository.isTvFellow
        buildDomain = userRepository.buildDomain
        buildWorldId = userRepository.buildWorldId

        // The flavor domain is the default, or an empty string when there is no VanekCore default
        // or build flavor; saved values below may replace it.
        domain.value = VanekCore.default?.buildFlavor?.domain ?: ""

        val prefManager = PrefManager.getInstance(app.applicationContext)

        //check if saved login credentials exist
        val savedUsername = prefManager.getSavedUserLoginUsername()
        if (savedUsername != null) {
            contractId.value = savedUsername
            // The checkbox starts on only for a non-empty saved name, because declining to save
            // writes an empty user to prefs in connectButtonClicked.
            saveCredentials.value = savedUsername != ""
        }
        val savedPassword = prefManager.getSavedUserLoginPassword()
        if (savedPassword != null) {
            pin.value = savedPassword
        }
        val savedDomain = prefManager.getSavedUserLoginDomain()
        if (savedDomain != null) {
            val flavorString = VanekCore.default?.buildFlavor?.flavorString
            // A saved domain replaces the flavor domain only for the "tvfellow" flavor; other
            // flavors keep their built-in domain.
            if (flavorString == "tvfellow") {
                domain.value = savedDomain
            }
        }

        //check if we have custom theme colors to load
        val colorProxy = prefManager.getLoginThemeColors()
        if(colorProxy != null) {
            loginColors.value = colorProxy
        }

        //load current Users
        userRepository.allUser.subscribe({ savedUsers = it },
                { Timber.e(it.localizedMessage) })
                .addTo(compositeDisposable)
    }

    //######################################################################################################### VARIABLE SECTION

    val app: Application

    val isFireTv = mutableStateOf(false)

    var isDomainVisible = mutableStateOf(false)
    /**
     * Sent as the device name in every email login started by connectButtonClicked, so it stays
     * "UNKNOWN" unless assigned before the click.
     */
    var deviceName = "UNKNOWN"

    private val userRepository: UserRepository
    val loginLive = MutableLiveData<Resource<UserCredentials>>()
    val qrCodeButtonClick = SingleLiveEvent<Boolean>()

    /**
     * Used to store text field data
     */
    var contractId = mutableStateOf("")
    var pin = mutableStateOf("")
    var domain = mutableStateOf("")
    /**
     * Filled asynchronously by the allUser subscription in the constructor.
     */
    private var savedUsers = listOf<User>()

    val loginColors = mutableStateOf(LoginThemeColors.defaultLoginThemeColors)

    val saveCredentials = mutableStateOf(false)

    val compositeDisposable = CompositeDisposable()

    val isTvFellow: Boolean?
    private val buildDomain: String
    private val buildWorldId: String

    private fun executeDomainValidation(domain: String): String {
        if (!domain.contains("https://") && !domain.contains("http://")) {
            return "https://$domain"
        }
        return domain
    }

    fun loadLoginTheme() {
        // Other builds fetch the theme for the build domain and world id; TV-fellow builds skip
        // the request and show the domain field instead.
        if (!isTvFellow!!) {
            userRepository.getLoginTheme(buildDomain, buildWorldId).subscribe(
                {
                    // Colors are written to prefs only when present, so the constructor can
                    // restore them on the next launch; the whole theme is kept on the repository
                    // either way.
                    if (it.colorProxy != null) {
                        PrefManager.getInstance(app.applicationContext).setLoginThemeColors(
                            it.colorProxy!!)
                        loginColors.value = it.colorProxy!!
                    }
                    userRepository.loginThemeColors = it
                },
                { Timber.e(it) })
                .addTo(compositeDisposable)
        } else {
            isDomainVisible.value = true
        }
    }

    fun getLoginLogoUrl(): String {
        return "$buildDomain/dri/v4/provider/$buildWorldId/login_logo.png"
    }

    fun loadLoginBackgroundUrl(): String {
        return "$buildDomain/dri/v4/provider/$buildWorldId/login_background.png"
    }

    fun qrCodeButtonClicked() {
        // postValue lets the event be fired from any thread.
        qrCodeButtonClick.postValue(true)
    }

    fun connectButtonClicked(context: Context) {
        // Spaces are removed before matching against Android's WEB_URL pattern; if the domain does
        // not match, the click does nothing.
        val trimmedDomain = domain.value.replace(" ", "")
        val isDomainValid = Patterns.WEB_URL.matcher(trimmedDomain).matches()

        Timber.e("isDomainValid = $isDomainValid")

        if (isDomainValid) {
            // login event process
            userRepository.clearAllUsers()
            val validatedDomain = executeDomainValidation(trimmedDomain)
            val user = User(contractId.value ?: "", pin.value ?: "", validatedDomain)
            // With saving on, the user goes to the database and prefs; with it off, the user is
            // deleted and prefs get empty strings, which the constructor later reads as
            // saveCredentials false.
            if (saveCredentials.value) {
                addUser(user)
                saveUserToSharedPrefs(user)
            } else {
                deleteUserFromDB(user)
                saveUserToSharedPrefs(User("", "", ""))
            }

            // The world id falls back to an empty string when no build flavor is available.
            val worldId = VanekCore.default?.buildFlavor?.worldId ?: ""
            val savedDeviceId = PrefManager.getInstance(context).getSavedDeviceId()

            login(
                EmailLoginInfo(
                    contractId.value ?: "",
                    pin.value ?: "",
                    worldId,
                    deviceName,
                    2,
                    savedDeviceId
                ), validatedDomain.replace("""\s""".toRegex(), "")
            )
        }
    }

    private fun addUser(user: User) {
        Timber.e("addUser: name = ${user.name}")
        userRepository.addUser(user)
    }

    private fun deleteUserFromDB(user: User) {
        userRepository.deleteUser(user)
    }

    fun login(token: ObteriaToken, domain: String): MutableLiveData<Resource<UserCredentials>> {
        // The domain is stored before the request, so it stays set even when the login fails.
        PrefManager.getInstance(getApplication()).setDomain(domain)
        val loginObservable =
            userRepository.login(token, domain)
        return observeLogin(loginObservable)
    }

    fun login(
        emailLoginInfo: EmailLoginInfo,
        domain: String
    ): MutableLiveData<Resource<UserCredentials>> {
        PrefManager.getInstance(getApplication()).setDomain(domain)
        val loginObservable =
            userRepository.login(emailLoginInfo, domain)
        return observeLogin(loginObservable)
    }

    /**
     * loginLive is shared by both login overloads and returned to the caller, so every login
     * reports to the same observers; take(1) means only the first emitted credentials are handled.
     */
    private fun observeLogin(loginObservable: Observable<UserCredentials>): MutableLiveData<Resource<UserCredentials>> {
        loginLive.postValue(Resource.loading())
        compositeDisposable.add(
            loginObservable
                .subscribeOn(Schedulers.io())
                .take(1)
                .subscribe({ customer ->
                    PrefManager.getInstance(getApplication())
                        .setContractId(contractId.value)
                    PrefManager.getInstance(getApplication())
                        .setUserCredentialForDirectLogin(customer)
                    PrefManager.getInstance(getApplication()).saveDeviceId(customer)
                    // The prefs writes above finish before success is posted, so observers that
                    // react to success can read the stored contract id, credentials and device id.
                    loginLive.postValue(Resource.success(customer))
                }) { throwable -> loginLive.postValue(Resource.error(throwable)) })
        return loginLive
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the pending login, theme and user-list subscriptions when the ViewModel is
        // destroyed.
        compositeDisposable.clear()
    }

    private fun saveUserToSharedPrefs(user: User) {
        PrefManager.getInstance(app.applicationContext).setSavedLoginUsername(
            user.name)
        PrefManager.getInstance(app.applicationContext).setSavedLoginPassword(
            user.password)
        PrefManager.getInstance(app.applicationContext).setSavedLoginDomain(
            user.domain)
    }

    /**
     * Reads the asset into a buffer sized by available(), decodes it as UTF-8 and returns null on
     * IOException.
     */
    private fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            val `is` = app.resources.assets.open("test_credentials.json")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }
}
