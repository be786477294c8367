/*
 * Persists app settings, session data and cached server objects, using the default shared
 * preferences plus a separate encrypted preferences file for saved login fields. Simple values go
 * through typed put/get pairs. Structured objects such as credentials, colors, contract, provider
 * and rights data are written as JSON by the shared Jackson mapper and parsed back on read, with
 * an empty string meaning absent. Each store has one editor, created at construction, and setters
 * apply their writes asynchronously. The stored domain prefixes every image and web view URL, and
 * reading direct-login credentials can also record a device id.
 */
package com.obteria.com.vanek_core.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.obteria.com.vanek_core.infrastructure.JacksonObjectMapper
import com.obteria.com.vanek_core.model.ExtendedColors
import com.obteria.com.vanek_core.model.LoginThemeColors
import com.obteria.com.vanek_core.model.ProviderColors
import com.obteria.com.vanek_core.model.login.UserCredentials
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.provider.ContractInfos
import com.obteria.com.vanek_core.model.provider.ProviderParams
import com.obteria.com.vanek_core.model.provider.SDFallbackValue
import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality

import java.net.URLEncoder

import okhttp3.Credentials

import org.joda.time.DateTime

/**
 * The constructor is private, so instances come only through the companion. Building one opens
 * both preference stores and creates the encryption key used by the secure store.
 */
class PrefManager private constructor(context: Context) {

	/**
	 * The companion is handed the private constructor reference, so callers get the instance from
	 * it instead of constructing one.
	 */
	companion object : SingletonHolder<PrefManager, Context>(::PrefManager) {
		// All shared preference keys
		private const val IS_FIRST_TIME_LAUNCH = "is_first_time_launch"
		private const val CONTRACT_ID = "contract_id"
		private const val DOMAIN = "domain"
		private const val EPG_TYPE = "epg_type"
		private const val USERNAME_FOR_DIRECT_LOGIN = "username_for_direct_login"
		private const val PROVIDER_COLORS = "provider_colors"
		private const val PROVIDER_COLORS_INIT_DONE = "provider_colors_init_done"
		private const val LEGACY_MODE = "legacy_mode"
		private const val MOBILE_NETWORK_ENABLED = "mobile_network_enabled"
		private const val MOBILE_NETWORK_QUALITY = "mobile_network_quality"
		private const val WIFI_NETWORK_QUALITY = "wifi_network_quality"
		private const val REPLAY_ACTIVATION = "replay_activation"
		private const val IS_BETA_MENU_ENABLED = "is_beta_menu_enabled"
		private const val SHOW_VIDEO_ANALYTICS = "show_video_analytics"
		/**
		 * The stored string differs from the constant name; changing the string would orphan
		 * values already saved under the old key.
		 */
		private const val IS_PIP_MODE_ENABLED = "enable_pic_in_pic_mode"
		private const val EXTENDED_COLORS = "extended_colors"
		private const val BACKGROUND_IMAGE_PATH = "background_image_path"
		private const val CHROMECAST_APP_ID = "chromecast_app_id"
		private const val TV_GUIDE_TIMEWINDOW = "tv_guide_time_window"
		private const val TV_GUIDE_ROWCOUNT = "tv_guide_row_count"
		private const val CONTRACT_INFOS = "contract_infos"
		private const val PROVIDER_PARAMS = "provider_params"
		private const val RIGHTS_PARAMS ="rights_params"
		private const val RC_HAS_NUMBER_KEYS = "rc_has_number_keys"
		private const val TIME_STAMP_LAST_FULL_LOAD = "time_stamp_last_full_load"
		private const val TIME_STAMP_PARENTAL_CONTROL_PIN_FAILED =
			"time_stamp_parental_control_pin_failed"
		private const val TIME_STAMP_PARENTAL_CONTROL_PIN_LOCKED =
			"time_stamp_parental_control_pin_locked"
		private const val PARENTAL_CONTROL_PIN_FAILED_COUNTER = "parental_control_pin_failed_counter"
		private const val POWERSAFEMODE_TIME = "powersafemode_time"
		/**
		 * These three keys are used only with the encrypted store, never with the plain one.
		 */
		private const val SAVED_LOGIN_USERNAME = "SAVED_LOGIN_USERNAME"
		private const val SAVED_LOGIN_PASSWORD = "SAVED_LOGIN_PASSWORD"
		private const val SAVED_LOGIN_DOMAIN = "SAVED_LOGIN_DOMAIN"
		private const val TUNNELING_MODE = "TUNNELING_MODE"
		private const val ZOOM_PLAYER = "ZOOM_PLAYER"
		private const val DOWNLOAD_WITHOUT_WLAN = "DOWNLOAD_WITHOUT_WLAN"
		private const val DOWNLOAD_ONLY = "DOWNLOAD_ONLY"
		private const val LOGIN_THEME_COLORS = "LOGIN_THEME_COLORS"
		private const val LOGIN_LOGO = "LOGIN_LOGO"
		private const val LOGIN_BACKGROUND = "LOGIN_BACKGROUND"
		/**
		 * Holds a copy of the direct-login username, written by saveDeviceId.
		 */
		private const val SAVED_DEVICE_ID = "SAVED_DEVICE_ID"
		/**
		 * These two are prefixes, not full keys: each is joined with "_" and a download id, giving
		 * one pair of entries per download.
		 */
		private const val DOWNLOAD_WATCHED_SECONDS_PREFIX = "DOWNLOAD_WATCHED_SECONDS_PREFIX"
		private const val DOWNLOAD_PROGRESS_PREFIX = "DOWNLOAD_PROGRESS_PREFIX"
	}

	private var sharedPrefs: SharedPreferences? = null
	/**
	 * A single editor is shared by every plain setter. Each apply() commits whatever is pending on
	 * it, so a write can carry edits queued by another setter.
	 */
	private var editor: SharedPreferences.Editor? = null
	/**
	 * Kept in memory only. Unlike the stored values, it is gone when the process ends.
	 */
	private var extendedColors: ExtendedColors? = null
	private var providerParams: ProviderParams? = null
	private var secureSharedPrefs: SharedPreferences? = null
	private var secureEditor: SharedPreferences.Editor? = null

	init {
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
		editor = sharedPrefs?.edit()

		// The master key must exist before the encrypted store is created, because that store is
		// opened with it.
		val masterKey = MasterKey.Builder(context)
			.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
			.build()

		// SIV encryption of key names is deterministic, so the same preference key always maps to
		// the same stored entry and lookups work. Values use GCM.
		secureSharedPrefs = EncryptedSharedPreferences.create(
			context,
			"o4c9i1l0i_shared_prefs",
			masterKey,
			EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
			EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
		)
		// The secure editor is only used by the saved-login setters.
		secureEditor = secureSharedPrefs?.edit()
	}

	fun setFirstTimeLaunch(isFirstTime: Boolean) {
		editor?.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime)?.apply()
	}

	/**
	 * Defaults to true, so a fresh install reports a first launch until something stores false.
	 */
	val isFirstTimeLaunch: Boolean
		get() = sharedPrefs?.getBoolean(IS_FIRST_TIME_LAUNCH, true) ?: true

	fun setContractId(contractId: String) {
		editor?.putString(CONTRACT_ID, contractId)?.apply()
	}

	/**
	 * Returns an empty string when unset; the declared nullable type is never null here.
	 */
	fun getContractId(): String? {
		return sharedPrefs?.getString(CONTRACT_ID, "") ?: ""
	}

	fun setDomain(domain: String) {
		editor?.putString(DOMAIN, domain)?.apply()
	}

	/**
	 * Read on every URL build below. If it is unset, those URLs start with "/dri/..." with no
	 * host.
	 */
	val domain: String
		get() = sharedPrefs?.getString(DOMAIN, "") ?: ""

	fun setEpgType(type: String) {
		editor?.putString(EPG_TYPE, type)?.apply()
	}

	val epgType: String
		get() = sharedPrefs?.getString(EPG_TYPE, "") ?: ""

	/**
	 * A null argument is stored as an empty string, which getUserForDirectLogin reads as no
	 * credentials.
	 */
	fun setUserCredentialForDirectLogin(userCredentials: UserCredentials?) {
		val stringForSaveUser: String =
			if (userCredentials != null) JacksonObjectMapper.generalObjectMapper
				.writeValueAsString(userCredentials) else ""
		editor?.putString(USERNAME_FOR_DIRECT_LOGIN, stringForSaveUser)?.apply()
	}

	fun getUserForDirectLogin(): UserCredentials? {
		val userString = sharedPrefs?.getString(USERNAME_FOR_DIRECT_LOGIN, "") ?: ""
		val readUserForDirectLogin: UserCredentials? = if (userString.isNotEmpty()) {
			JacksonObjectMapper.generalObjectMapper
				.registerModule(KotlinModule.Builder().build())
				.readValue(userString, UserCredentials::class.java)
		} else null

		// Reading credentials has a side effect: on the first successful read with no device id
		// saved, the username is copied into SAVED_DEVICE_ID. Later reads leave it as it is.
		if (readUserForDirectLogin != null) {
			if (getSavedDeviceId() == null) {
				saveDeviceId(readUserForDirectLogin)
			}
		}
		return readUserForDirectLogin
	}

	val isProviderColorInitialised: Boolean
		get() = sharedPrefs?.getBoolean(PROVIDER_COLORS_INIT_DONE, false) ?: false

	/**
	 * The colors are written before the init flag, so isProviderColorInitialised turns true only
	 * through this method. clearAllData resets both.
	 */
	fun setProviderColors(colors: ProviderColors) {
		val stringForSaveColors = JacksonObjectMapper.generalObjectMapper.writeValueAsString(colors)
		editor?.putString(PROVIDER_COLORS, stringForSaveColors)?.apply()
		editor?.putBoolean(PROVIDER_COLORS_INIT_DONE, true)?.apply()
	}

	fun getProviderColors(): ProviderColors? {
		val providerColorsString = sharedPrefs?.getString(PROVIDER_COLORS, "") ?: ""
		return if (providerColorsString.isNotEmpty()) {
			JacksonObjectMapper.generalObjectMapper
				.registerModule(KotlinModule.Builder().build())
				.readValue(providerColorsString, ProviderColors::class.java)
		} else null
	}

	/**
	 * Each base URL ends with "/", so callers append a file name directly.
	 */
	fun getLogoImageUrl() = "$domain/dri/v2/images/logo/files/"
	fun getEpgImageUrl() = "$domain/dri/v2/images/epg/files/"
	fun getVodImageUrl() = "$domain/dri/v2/images/vod/files/"
	fun getLocalImageUrl() = "$domain/dri/v2/images/local/files/"
	fun getQrImageUrl() = "$domain/dri/v2/images/qr/files/"
	/**
	 * The image's cache segment is used as given, while the file name goes through encodeUrl.
	 */
	fun getImageProxyUrl(image: ImageProxy) = "$domain/dri/v2/images/${image.cache}/files/${
		image.fileName.encodeUrl()
	}"

	fun setMobileNetworkIsEnabled(value: Boolean) {
		editor?.putBoolean(MOBILE_NETWORK_ENABLED, value)?.apply()
	}

	fun isMobileNetworkEnabled(): Boolean {
		return sharedPrefs?.getBoolean(MOBILE_NETWORK_ENABLED, false) ?: false
	}

	fun setMobileNetworkQuality(streamingSettingQuality: StreamingSettingQuality) {
		editor?.putInt(MOBILE_NETWORK_QUALITY, streamingSettingQuality.value)?.apply()
	}

	/**
	 * Only a stored 1 maps to SAVE_DATA. Any other value, including the default 0 for a missing
	 * key, gives AUTO.
	 */
	fun getMobileNetworkQuality(): StreamingSettingQuality {
		return when (sharedPrefs?.getInt(MOBILE_NETWORK_QUALITY, 0)) {
			1 -> StreamingSettingQuality.SAVE_DATA
			else -> StreamingSettingQuality.AUTO
		}
	}

	fun setWifiNetworkQuality(streamingSettingQuality: StreamingSettingQuality) {
		editor?.putInt(WIFI_NETWORK_QUALITY, streamingSettingQuality.value)?.apply()
	}

	fun getWifiNetworkQuality(): StreamingSettingQuality {
		return when (sharedPrefs?.getInt(WIFI_NETWORK_QUALITY, 0)) {
			1 -> StreamingSettingQuality.SAVE_DATA
			else -> StreamingSettingQuality.AUTO
		}
	}

	val isBetaMenuEnabled: Boolean
		get() = sharedPrefs?.getBoolean(IS_BETA_MENU_ENABLED, false) ?: false

	fun setBetaMenu(enable: Boolean) {
		editor?.putBoolean(IS_BETA_MENU_ENABLED, enable)?.apply()
	}

	fun showVideoAnalytics() = sharedPrefs?.getBoolean(SHOW_VIDEO_ANALYTICS, false) ?: false

	fun setShowVideoAnalytics(enable: Boolean) {
		editor?.putBoolean(SHOW_VIDEO_ANALYTICS, enable)?.apply()
	}

	val isPictureInPictureModeEnabled: Boolean
		get() = sharedPrefs?.getBoolean(IS_PIP_MODE_ENABLED, false) ?: false

	fun setPictureInPictureMode(value: Boolean) {
		editor?.putBoolean(IS_PIP_MODE_ENABLED, value)?.apply()
	}

	fun setLegacyMode(isLegacyMode: Boolean) {
		editor?.putBoolean(LEGACY_MODE, isLegacyMode)?.apply()
	}

	val isLegacyMode: Boolean
		get() = sharedPrefs?.getBoolean(LEGACY_MODE, false)!!

	/**
	 * When nothing was set, each call returns a new default ExtendedColors instance.
	 */
	fun getExtendedColors(): ExtendedColors = extendedColors ?: ExtendedColors()

	data class MenuItemColors(
		val foreColor: Int = 0,
		val backColor: Int = 0,
		val selectorColor: Int = 0,
		val selectorDisabledColor: Int = 0
	)

	fun setExtendedColors(extendedColors: ExtendedColors) {
		this.extendedColors = extendedColors
	}

	fun setBackgroundImagePath(path: String) {
		editor?.putString(BACKGROUND_IMAGE_PATH, path)?.apply()
	}

	fun getBackgroundImagePath(): String? {
		return sharedPrefs?.getString(BACKGROUND_IMAGE_PATH, "") ?: ""
	}

	fun setChromecastAppId(chromecastAppId: String) {
		editor?.putString(CHROMECAST_APP_ID, chromecastAppId)?.apply()
	}

	fun getChromeCastAppId(): String? {
		return sharedPrefs?.getString(CHROMECAST_APP_ID, null)
	}

	/**
	 * A null argument is ignored, leaving the previously stored count in place.
	 */
	fun setTvGuideRowCount(rowCount: Int?) {
		if (rowCount != null) {
			editor?.putInt(TV_GUIDE_ROWCOUNT, rowCount)?.apply()
		}
	}

	/**
	 * Returns 7 when unset. The result is null only if the preference store itself is missing.
	 */
	fun getTvGuideRowCount(): Int? {
		return sharedPrefs?.getInt(TV_GUIDE_ROWCOUNT, 7)
	}

	fun setTvGuideTimeWindow(timeWindow: Int?) {
		if (timeWindow != null) {
			editor?.putInt(TV_GUIDE_TIMEWINDOW, timeWindow)?.apply()
		}
	}

	/**
	 * Returns 7200 when unset.
	 */
	fun getTvGuideTimeWindow(): Int? {
		return sharedPrefs?.getInt(TV_GUIDE_TIMEWINDOW, 7200)
	}

	fun setContractInfos(contractInfos: ContractInfos) {
		val stringForSaveContractInfos =
			JacksonObjectMapper.generalObjectMapper.writeValueAsString(contractInfos)
		editor?.putString(CONTRACT_INFOS, stringForSaveContractInfos)?.apply()
	}

	/**
	 * The mapper's read can throw JsonProcessingException if the stored JSON no longer matches
	 * ContractInfos.
	 */
	@Throws(JsonProcessingException::class)
	fun getContractInfos(): ContractInfos? {
		val contractInfosString = sharedPrefs?.getString(CONTRACT_INFOS, "") ?: ""
		return if (contractInfosString.isNotEmpty()) {
			JacksonObjectMapper.generalObjectMapper
				.registerModule(KotlinModule.Builder().build())
				.readValue(contractInfosString, ContractInfos::class.java)
		} else null
	}

	fun setProviderParams(params: ProviderParams) {
		val stringForSaveProviderParams =
			JacksonObjectMapper.generalObjectMapper.writeValueAsString(params)
		editor?.putString(PROVIDER_PARAMS, stringForSaveProviderParams)?.apply()
	}

	fun getProviderParams(): ProviderParams? {
		val providerParamsString = sharedPrefs?.getString(PROVIDER_PARAMS, "") ?: ""
		return if (providerParamsString.isNotEmpty()) {
			JacksonObjectMapper.generalObjectMapper
				.registerModule(KotlinModule.Builder().build())
				.readValue(providerParamsString, ProviderParams::class.java)
		} else null
	}

	fun setRights(rights: Rights) {
		val stringforSaveRights =
			JacksonObjectMapper.generalObjectMapper.writeValueAsString(rights)
		editor?.putString(RIGHTS_PARAMS, stringforSaveRights)?.apply()
	}

	fun getRights(): Rights? {
		val rightsString = sharedPrefs?.getString(RIGHTS_PARAMS, "") ?: ""
		return if (rightsString.isNotEmpty()) {
			JacksonObjectMapper.generalObjectMapper
				.registerModule(KotlinModule.Builder().build())
				.readValue(rightsString, Rights::class.java)
		} else null
	}

	/**
	 * A null date is stored as an empty string. The getter then returns null, so passing null
	 * clears the timestamp.
	 */
	fun setFullDataLoadDate(date: DateTime?) {
		val timeStamp = date?.toString() ?: ""
		editor?.putString(TIME_STAMP_LAST_FULL_LOAD, timeStamp)?.apply()
	}

	/**
	 * Round-trips through DateTime.toString() and DateTime.parse, which both use ISO-8601.
	 */
	fun getFullDataLoadDate(): DateTime? {
		val string = sharedPrefs?.getString(TIME_STAMP_LAST_FULL_LOAD, "")
		return if (!string.isNullOrEmpty()) DateTime.parse(string) else null
	}

	/**
	 * Same scheme as the full-load date: null clears the timestamp, and any other date is stored
	 * as an ISO-8601 string.
	 */
	fun setParentalControlPinFailedReset(date: DateTime?) {
		editor
			?.putString(TIME_STAMP_PARENTAL_CONTROL_PIN_FAILED, date?.toString() ?: "")
			?.apply()
	}

	fun getParentControlPinFailedReset(): DateTime? {
		val string = sharedPrefs?.getString(TIME_STAMP_PARENTAL_CONTROL_PIN_FAILED, "")
		return if (!string.isNullOrEmpty()) DateTime.parse(string) else null
	}

	fun setParentalControlPinLockedReset(date: DateTime?) {
		editor
			?.putString(TIME_STAMP_PARENTAL_CONTROL_PIN_LOCKED, date?.toString() ?: "")
			?.apply()
	}

	fun getParentControlPinLockedReset(): DateTime? {
		val string = sharedPrefs?.getString(TIME_STAMP_PARENTAL_CONTROL_PIN_LOCKED, "")
		return if (!string.isNullOrEmpty()) DateTime.parse(string) else null
	}

	fun setParentalControlPinAttemptsFailed(counter: Int) {
		editor?.putInt(PARENTAL_CONTROL_PIN_FAILED_COUNTER, counter)?.apply()
	}

	/**
	 * Returns 0 when unset, so a missing counter reads the same as no failed attempts.
	 */
	fun getParentalControlPinAttemptsFailed(): Int {
		return sharedPrefs?.getInt(PARENTAL_CONTROL_PIN_FAILED_COUNTER, 0) ?: 0
	}

	/**
	 * Clears only the plain store. Saved login fields in the encrypted store survive.
	 */
	fun clearAllData() {
		editor?.clear()?.apply()
	}

	/**
	 * Same as clearAllData, but it writes synchronously, so the data is gone when this returns.
	 */
	fun clearAndCommit() {
		editor?.clear()?.commit()
	}

	/**
	 * Can only set the flag to true. Nothing here sets it back to false except clearing all data.
	 */
	fun setRChasNumberKeys() {
		editor?.putBoolean(RC_HAS_NUMBER_KEYS, true)?.apply()
	}

	fun getRChasNumberKeys() = sharedPrefs?.getBoolean(RC_HAS_NUMBER_KEYS, false) ?: false

	fun setPowersafemodeTime(powersafemodeTime: Int) {
		editor?.putInt(POWERSAFEMODE_TIME, powersafemodeTime)?.apply()
	}

	/**
	 * Returns 240 when unset.
	 */
	fun getPowersafemodeTime(): Int = sharedPrefs?.getInt(POWERSAFEMODE_TIME, 240) ?: 240

	/**
	 * Re-reads and parses the provider params on every call. It returns false when none are
	 * stored.
	 */
	fun askForSDFallback(): Boolean {
		val providerParams = getProviderParams()
		return providerParams?.sdFallbackValue == SDFallbackValue.ASK
	}

	/**
	 * The target is URL-encoded with UTF-8 into the query; for example "a b&c" becomes "a+b%26c".
	 */
	fun getCustomWebViewUrl(url: String) =
		"$domain/dri/v2/util/webview?url=${URLEncoder.encode(url, "UTF-8")}"

	/**
	 * Builds the Basic auth header from the stored direct-login credentials, using empty user and
	 * password when none exist. Because it calls getUserForDirectLogin, it can also save the
	 * device id.
	 */
	fun getCustomWebViewHeaders(): HashMap<String, String> {
		val headers = HashMap<String, String>()
		val userCredentials = getUserForDirectLogin()
		val user = userCredentials?.username ?: ""
		val password = userCredentials?.password ?: ""
		val basicAuth = Credentials.basic(user, password)
		headers["Authorization"] = basicAuth
		return headers
	}

	fun setSavedLoginUsername(userName: String) {
		secureEditor?.putString(SAVED_LOGIN_USERNAME, userName)?.apply()
	}

	fun getSavedUserLoginUsername(): String? = secureSharedPrefs?.getString(SAVED_LOGIN_USERNAME, "")

	fun setSavedLoginPassword(pwd: String) {
		secureEditor?.putString(SAVED_LOGIN_PASSWORD, pwd)?.apply()
	}

	fun getSavedUserLoginPassword(): String? = secureSharedPrefs?.getString(SAVED_LOGIN_PASSWORD, "")

	fun setSavedLoginDomain(domain: String) {
		secureEditor?.putString(SAVED_LOGIN_DOMAIN, domain)?.apply()
	}

	fun getSavedUserLoginDomain(): String? = secureSharedPrefs?.getString(SAVED_LOGIN_DOMAIN, "")

	fun setTunnelingMode(mode: Boolean) {
		editor?.putBoolean(TUNNELING_MODE, mode)?.apply()
	}

	fun getTunnelingMode(): Boolean = sharedPrefs?.getBoolean(TUNNELING_MODE, false) ?: false

	fun setZoomPlayer(value: Boolean) {
		editor?.putBoolean(ZOOM_PLAYER, value)?.apply()
	}

	fun getZoomPlayer(): Boolean = sharedPrefs?.getBoolean(ZOOM_PLAYER, false) ?: false

	/**
	 * Stores the username as the device id. A null user leaves any existing value untouched.
	 */
	fun saveDeviceId(user: UserCredentials?) {
		if (user != null) {
			editor?.putString(SAVED_DEVICE_ID, user.username)?.apply()
		}
	}

	fun getSavedDeviceId(): String? = sharedPrefs?.getString(SAVED_DEVICE_ID, null)

	fun setDownloadWithoutWLAN(allowed: Boolean) {
		editor?.putBoolean(DOWNLOAD_WITHOUT_WLAN, allowed)?.apply()
	}

	/**
	 * Returns null when the key was never written, so callers can tell an unset value from an
	 * explicit false.
	 */
	fun getDownloadWithoutWLAN(): Boolean? =
		if (sharedPrefs?.contains(DOWNLOAD_WITHOUT_WLAN) == true) sharedPrefs?.getBoolean(
			DOWNLOAD_WITHOUT_WLAN,
			false
		) else null

	fun setDownloadOnly(value: Boolean) {
		editor?.putBoolean(DOWNLOAD_ONLY, value)?.apply()
	}

	/**
	 * Tri-state like getDownloadWithoutWLAN: null means never set.
	 */
	fun getDownloadOnly(): Boolean? =
		if (sharedPrefs?.contains(DOWNLOAD_ONLY) == true) sharedPrefs?.getBoolean(
			DOWNLOAD_ONLY,
			false
		) else null

	/**
	 * Returns the watched position in whole seconds and the progress as a fraction. A stored 45
	 * gives 0.45, and missing entries give (0, 0.0).
	 */
	fun getProgressForDownload(downloadId: String): Pair<Int, Double> {
		val position = sharedPrefs?.getInt("${DOWNLOAD_WATCHED_SECONDS_PREFIX}_${downloadId}", 0) ?: 0
		val progress = sharedPrefs?.getInt("${DOWNLOAD_PROGRESS_PREFIX}_${downloadId}", 0) ?: 0
		return Pair(position, progress.toDouble() / 100)
	}

	/**
	 * The position is in milliseconds and is stored as whole seconds, with progress stored as a
	 * whole percent. For example, position 90500 and duration 181000 store 90 and 50, which read
	 * back as (90, 0.5).
	 */
	fun saveProgressForDownload(downloadId: String, position: Long, duration: Long) {
		editor?.putInt("${DOWNLOAD_WATCHED_SECONDS_PREFIX}_${downloadId}", (position / 1000).toInt())
			?.apply()
		editor?.putInt(
			"${DOWNLOAD_PROGRESS_PREFIX}_${downloadId}",
			(position.toDouble() / duration * 100).toInt()
		)?.apply()
	}

	fun setLoginThemeColors(loginThemeColors: LoginThemeColors) {
		val colorsAsString =
			JacksonObjectMapper.generalObjectMapper.writeValueAsString(loginThemeColors)
		editor?.putString(LOGIN_THEME_COLORS, colorsAsString)?.apply()
	}

	fun getLoginThemeColors(): LoginThemeColors? {
		val colorsAsString = sharedPrefs?.getString(LOGIN_THEME_COLORS, "") ?: ""
		return if (colorsAsString.isNotEmpty()) {
			JacksonObjectMapper.generalObjectMapper
				.registerModule(KotlinModule.Builder().build())
				.readValue(colorsAsString, LoginThemeColors::class.java)
		} else null
	}

	/**
	 * Passing null stores a null string, which SharedPreferences treats as removing the key, so
	 * the getter then returns null.
	 */
	fun saveLoginLogoDiskCacheKey(diskCacheKey: String?) {
		editor?.putString(LOGIN_LOGO, diskCacheKey)?.apply()
	}

	fun getLoginLogoDiskCacheKey(): String? {
		return sharedPrefs?.getString(LOGIN_LOGO, null)
	}

	fun saveLoginBackgroundDiskCacheKey(diskCacheKey: String?) {
		editor?.putString(LOGIN_BACKGROUND, diskCacheKey)?.apply()
	}

	fun getLoginBackgroundDiskCacheKey(): String? {
		return sharedPrefs?.getString(LOGIN_BACKGROUND, null)
	}

	/**
	 * Does nothing if no provider params are stored. YES and ASK rewrite sdFallback as "yes" or
	 * "ask"; any other value leaves the field as it is, though the params are still saved again.
	 */
	fun updateSdFallback(value: SDFallbackValue) {
		val providerParams = getProviderParams()
		if (providerParams != null) {
			when (value) {
				SDFallbackValue.YES -> providerParams.sdFallback = "yes"
				SDFallbackValue.ASK -> providerParams.sdFallback = "ask"
				else -> {}
			}
			setProviderParams(providerParams)
		}
	}
}
