/*
 * Runs the connect screen. It makes the window edge-to-edge, renders the Compose ConnectView
 * backed by ConnectViewModel, and reacts to that view model's LiveData. A successful login, or a
 * QR scan that returns RESULT_OK, leads to LaunchActivity in a fresh task, while a login error
 * opens a dialog. At startup a device name is resolved through Bluetooth, falling back to
 * DeviceName, and is pushed through a BehaviorSubject into the view model's deviceName. The
 * subscription is held in a CompositeDisposable that onDestroy disposes.
 */
package com.obteria.tvfellow

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.jaredrummler.android.device.DeviceName
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.login.UserCredentials
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.ConnectViewModel
import com.obteria.tvfellow.connect.ConnectView
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import com.obteria.tvfellow.launch.LaunchActivity
import com.obteria.tvfellow.login.LoginActivity
import com.obteria.tvfellow.ui_extension.ErrorDialog
import com.obteria.tvfellow.utils.BaseActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import retrofit2.HttpException
import timber.log.Timber

class ConnectActivity : BaseActivity() {

	@Inject
	lateinit var viewModelFactory: MobileViewModelFactory
	/**
	 * Starts as an empty string, so the subscription in onCreate first sets the view model's
	 * deviceName to "". Later onNext calls from the Bluetooth callbacks overwrite it.
	 */
	private val deviceName = BehaviorSubject.createDefault<String>("")
	private val compositeDisposable = CompositeDisposable()
	private var bluetoothAdapter: BluetoothAdapter? = null

	// Register for activity result to handle the Bluetooth enable request
	private val requestBluetooth: ActivityResultLauncher<Intent> =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			setDeviceNameFromBluetooth(result.resultCode == Activity.RESULT_OK)
		}

	// Register for activity result to handle permission granted or denied
	private val requestMultiplePermissions =
		registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->

			permissions.entries.forEach {
				// Every permission result is logged at error level. Only BLUETOOTH_CONNECT drives
				// the name lookup, and a denial still produces a name through the DeviceName
				// fallback.
				Timber.e("${it.key} = ${it.value}")
				if (it.key == Manifest.permission.BLUETOOTH_CONNECT) {
					setDeviceNameFromBluetooth(it.value)
				}
			}
		}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val applicationGraph = MobileApplication.graph
		// Injection has to run before viewModelFactory is read further down, or the lateinit
		// property throws.
		applicationGraph.inject(this)
		// Try to init color manager, if it's not initialized.
		setTheme(R.style.AppThemeNormalLight)
		// ColorManager.init runs only when it is not already initialized, so it is not repeated
		// when this activity is created again.
		if (!ColorManager.isInitialized) {
			ColorManager.init(this, false)
		}
		val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
		bluetoothAdapter = bluetoothManager.adapter

		// Set the content of your activity
		setContentView(R.layout.connect_activity)
		// The !! throws if the layout has no view with this id.
		val rootActivity: FrameLayout = findViewById(R.id.root_activity_connect)!!
		// Set up the window to allow the activity's content to extend to the edges of the screen
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
		// Make the status and navigation bars transparent
		window.statusBarColor = Color.TRANSPARENT
		window.navigationBarColor = Color.TRANSPARENT
		// With decor fitting turned off, content draws behind the now transparent bars. Setting
		// both light-appearance flags to false requests light bar icons.
		WindowCompat.setDecorFitsSystemWindows(window, false)
		val windowInsetsController = WindowInsetsControllerCompat(window, rootActivity)
		windowInsetsController.isAppearanceLightNavigationBars = false
		windowInsetsController.isAppearanceLightStatusBars = false

		// A ViewModelProvider scoped to this activity returns the same ConnectViewModel instance
		// across configuration changes.
		val connectViewModel =
			ViewModelProvider(this, viewModelFactory).get(ConnectViewModel::class.java)

		val loginLive: MutableLiveData<Resource<UserCredentials>> = connectViewModel.loginLive
		loginLive.observe(this) { success ->
			when (success.status) {
				Resource.Status.SUCCESS -> {
					startLaunchScreen()
				}

				Resource.Status.ERROR -> {
					showError(success.throwable, success.serviceError)
				}

				else -> {}
			}
		}

		val qrCodeButtonClick = connectViewModel.qrCodeButtonClick
		qrCodeButtonClick.observe(this) {
			// Comparing with true skips both false and null values.
			@Suppress("SENSELESS_COMPARISON")
			if (it == true) {
				openQRCodeScanner()
			}
		}

		val mobileBuildFlavor = MobileBuildFlavor(this)

		val composeView = findViewById<ComposeView>(R.id.compose_view)!!
		composeView.setContent {
			ConnectView(connectViewModel,
				mobileBuildFlavor.saveLoginByDefault,
				mobileBuildFlavor.getLoginLogoResource)
		}

		val permissionsList = mutableListOf<String>()

		// Request Bluetooth access to read the device name
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			permissionsList.add(Manifest.permission.BLUETOOTH_CONNECT)
		} else {
			val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
			requestBluetooth.launch(enableBtIntent)
		}
		requestMultiplePermissions.launch(permissionsList.toTypedArray())

		// BehaviorSubject hands its latest value to a new subscriber, so the view model gets the
		// current name at once and then each later one.
		deviceName.subscribe {
			connectViewModel.deviceName = it
		}.addTo(compositeDisposable)

		connectViewModel.loadLoginTheme()
	}

	private fun startLaunchScreen() {
		Timber.e("startLaunchScreen")
		val myIntent = Intent(this, LaunchActivity::class.java)
		// NEW_TASK with CLEAR_TASK clears the existing task, so Back cannot return to this screen.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
		startActivity(myIntent)
		this.finish()
	}

	/**
	 * An HTTP 401 gets a non-cancelable dialog whose only button calls Util.userLogout with
	 * LaunchActivity. Any other HTTP code, any other throwable, or a null one goes to ErrorDialog.
	 */
	private fun showError(throwable: Throwable?, serviceError: ServiceError?) {
		Timber.e("renderErrorState")
		when (throwable) {
			is HttpException -> {
				if (throwable.code() == 401) {
					val builder = ColoredAlertDialog(this@ConnectActivity)
					builder.setTitle(getLabel(Label.txt_error))
					builder.setCancelable(false)
					builder.setMessage(getLabel(Label.txt_login_delete_connection_confirm))
					builder.setPositiveButton(getLabel(Label.txt_ok)) { _, _ ->
						Util.userLogout(this@ConnectActivity, LaunchActivity::class.java)
					}
					val dialog: Dialog = builder.create()
					dialog.show()
				} else {
					val errorDialog = ErrorDialog(this, serviceError, throwable)
					errorDialog.get().show()
				}
			}

			else -> {
				val errorDialog = ErrorDialog(this, serviceError, throwable)
				errorDialog.get().show()
			}
		}
	}

	private fun openQRCodeScanner() {
		val openQRCodeScanner = Intent(this@ConnectActivity, LoginActivity::class.java)
		openQRCodeScanner.putExtra("coming_from_login_acitivity", true)
		// Request code 1001 is the value onActivityResult checks before moving on.
		startActivityForResult(openQRCodeScanner, 1001)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only RESULT_OK for request 1001 leads on to the launch screen; a cancelled scan leaves
		// the user here.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				startLaunchScreen()
			}
		}
		Timber.e("onActivityResult, requestCode = $requestCode, resultCode = $resultCode")
	}

	/**
	 * These connectivity callbacks from BaseActivity only log on this screen.
	 */
	override fun onInternetConnection() {
		Timber.e("onInternetConnection")
	}

	override fun onInternetConnectionLost() {
		Timber.e("onInternetConnectionLost")
	}

	override fun onBackPressed() {
		super.onBackPressed()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Disposing ends the deviceName subscription, so no value reaches the view model after
		// destruction.
		compositeDisposable.dispose()
	}

	/**
	 * Picks a name in this order. If the result is OK and the adapter name is, for example,
	 * "Living Room", that name is used. If the adapter name is null or empty, or the result is not
	 * OK, DeviceName.getDeviceName() is used. A null from that gives "Unknown Device".
	 */
	private fun setDeviceNameFromBluetooth(isResultOK: Boolean) {

		val deviceNameFromDevice: String? = if (isResultOK) {
			val bluetoothManager: BluetoothManager =
				applicationContext.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
			// The adapter is fetched again from the application context, replacing the one stored
			// in onCreate.
			bluetoothAdapter = bluetoothManager.adapter

			if (!bluetoothAdapter?.name.isNullOrEmpty()) {
				bluetoothAdapter?.name
			} else {
				DeviceName.getDeviceName()
			}
		} else {
			DeviceName.getDeviceName()
		}

		this.deviceName.onNext(deviceNameFromDevice ?: "Unknown Device")
	}
}
