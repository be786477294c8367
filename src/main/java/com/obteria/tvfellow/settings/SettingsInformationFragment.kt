/*
 * Shows an information screen with the device name, device id, contract id, domain and build
 * details, coloured through ColorManager. When the fragment is created it asks for Bluetooth
 * access. Either result callback works out a device name and pushes it into a BehaviorSubject,
 * which the view subscribes to, so the name appears whether it arrives before or after the view
 * exists. Contract id, domain and the extended build details show only while the beta menu
 * preference is on. Taps on the build text or the device id count down one shared counter that
 * switches that preference on or off.
 */
package com.obteria.tvfellow.settings

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.jaredrummler.android.device.DeviceName
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.SettingsInformationFragmentBinding
import com.obteria.tvfellow.utils.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date

class SettingsInformationFragment : BaseFragment() {

    val TAG = javaClass.name
    private lateinit var binding: SettingsInformationFragmentBinding
    private var showFontTest = false
    /**
     * Both tap listeners share this counter. Starting at 5, the first two taps show nothing (5 and
     * 4 are not below 4), taps three to five show 3, 2 and 1, and the sixth tap flips the
     * preference. The counter is not reset, so once it is zero every further tap on the matching
     * view flips the preference at once.
     */
    private var betaCounter = 5
    private var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * Starts empty, so the name field is blank until a name is resolved. It replays its latest
     * value to each new subscriber when the view is recreated.
     */
    private var deviceName = BehaviorSubject.createDefault("")
    private var deviceNameDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 31, reading the adapter name needs the BLUETOOTH_CONNECT runtime permission. On
        // older versions the user is asked to turn Bluetooth on instead. Both launchers are
        // fields, so they are registered during construction, before this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothConnectPermission.launch(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            requestBluetooth.launch(enableBtIntent)
        }
    }

    /**
     * The device name is read only if the user turned Bluetooth on; any other result code takes
     * the model-name fallback.
     */
    private var requestBluetooth =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            setDeviceNameFromBluetooth(result.resultCode == Activity.RESULT_OK)
        }

    /**
     * If permission is denied, the adapter is never touched and the model name is used.
     */
    private val requestBluetoothConnectPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            setDeviceNameFromBluetooth(isGranted)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The test layout skips the data binding and all of the rendering below.
        if (showFontTest) {
            return inflater.inflate(R.layout.test_layout, container, false)
        } else {

            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.settings_information_fragment,
                container,
                false
            )

            // The render helpers read the binding field, so it must be assigned before they run.
            binding.let {
                renderDeviceName()
                renderDeviceId()
                renderContractId()
                renderDomain()
                renderBuildDate()

                val textViews = arrayOf(
                    it.buildDateLabel,
                    it.buildDateText,
                    it.labelContractId,
                    it.labelDomain,
                    it.labelUsername,
                    it.textViewContractId,
                    it.textViewUsername,
                    it.textviewDomain,
                    it.textViewDeviceName,
                    it.labelDeviceName
                )

                textViews.forEach { textView ->
                    textView.setTextColor(ColorManager.windowBackgroundText())
                }

                it.toolbar.setBackgroundColor(ColorManager.primary())
                it.coordinatorRootLayout.setBackgroundColor(ColorManager.windowBackground(true))

                return it.root
            }
        }
    }

    private fun renderDeviceName() {
        binding.labelDeviceName.text = getLabel(Label.txt_setting_device_name)

        // Each view creation subscribes to the same subject; the subscription ends with the view.
        deviceNameDisposable?.dispose()
        deviceNameDisposable = deviceName
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { name -> binding.textViewDeviceName.text = name }
    }

    private fun renderContractId() {
        binding.labelContractId.let {
            it.text = getLabel(Label.txt_login_email)
            // The contract id is shown only when the beta menu is on and a non-empty id is stored.
            // Otherwise the label and the value are both hidden.
            if (PrefManager.getInstance(requireContext()).isBetaMenuEnabled) {
                val contractID = PrefManager.getInstance(requireContext()).getContractId()
                if (contractID.isNullOrEmpty()) {
                    binding.textViewContractId.visibility = View.GONE
                    binding.labelContractId.visibility = View.GONE
                } else {
                    binding.textViewContractId.text = contractID
                }
            } else {
                binding.textViewContractId.visibility = View.GONE
                binding.labelContractId.visibility = View.GONE
            }
        }
    }

    private fun renderDeviceId() {
        binding.labelUsername.let {
            it.text = getLabel(Label.txt_setting_device_id)

            // The value comes from the username of the stored direct-login user; with no such user
            // the text stays empty.
            binding.textViewUsername.text =
                PrefManager.getInstance(requireContext()).getUserForDirectLogin()?.username

            // One Toast is reused, so quick taps replace its text instead of queuing several
            // toasts.
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            // Repeated taps on the device id count down and finally disable the beta menu
            binding.textViewUsername.setOnClickListener { view ->
                val text = if (PrefManager.getInstance(requireContext()).isBetaMenuEnabled) {
                    // This only counts down while the beta menu is on. When it is already off, the
                    // counter is left alone.
                    if (betaCounter > 0) {
                        var text = ""
                        if (betaCounter < 4) {
                            text = getString(R.string.settings_beta_menu_disable_clicks, betaCounter)
                        }
                        betaCounter--
                        text
                    } else {
                        // The preference changes, but this screen is not redrawn, so the beta-only
                        // fields stay visible until the view is created again.
                        PrefManager.getInstance(requireContext()).setBetaMenu(false)
                        getString(R.string.settings_beta_menu_disabled)
                    }
                } else {
                    getString(R.string.settings_beta_menu_already_disabled)
                }

                if (text.isNotEmpty()) {
                    toast.setText(text)
                    toast.show()
                }
            }
        }
    }

    private fun renderDomain() {
        binding.labelDomain.let {
            it.text = getLabel(Label.txt_login_domain)
            // The domain is read from preferences only when the beta menu is on; otherwise both
            // views are collapsed with GONE.
            if (PrefManager.getInstance(requireContext()).isBetaMenuEnabled) {
                binding.textviewDomain.text = PrefManager.getInstance(requireContext()).domain
            } else {
                binding.textviewDomain.visibility = View.GONE
                binding.labelDomain.visibility = View.GONE
            }
        }
    }

    private fun renderBuildDate() {
        binding.buildDateLabel.text = getLabel(Label.txt_setting_version)

        val pInfo: PackageInfo? =
            activity?.packageManager?.getPackageInfo(activity?.packageName ?: "", 0)
        // If the activity is detached, these values are null and appear as "null" in the text.
        val version: String? = pInfo?.versionName
        val versionCode = pInfo?.versionCode
        // A fixed timestamp is formatted rather than the current time. SimpleDateFormat uses the
        // device's default time zone and locale.
        val date = Date(1738245308139L)
        val formatter: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy, HH:mm")
        val dateString = formatter.format(date)
        // For example, with version "1.2" and code 42, beta on gives "1.2 | 42 | <date> | Release"
        // and beta off gives "1.2 | Release".
        val betaString =
            if (PrefManager.getInstance(requireContext()).isBetaMenuEnabled) " | $versionCode | $dateString" else ""
        val buildInformation = "$version${betaString} | Release"

        binding.buildDateText.text = buildInformation

        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        // Repeated taps on the build information count down and finally enable the beta menu
        binding.buildDateText.setOnClickListener { view ->
            val text = if (PrefManager.getInstance(requireContext()).isBetaMenuEnabled) {
                getString(R.string.settings_beta_menu_already_enabled)
            } else {
                if (betaCounter > 0) {
                    var text = ""
                    if (betaCounter < 4) {
                        text = getString(R.string.settings_beta_menu_enable_clicks, betaCounter)
                    }
                    betaCounter--
                    text
                } else {
                    PrefManager.getInstance(requireContext()).setBetaMenu(true)
                    getString(R.string.settings_beta_menu_enabled)
                }
            }

            if (text.isNotEmpty()) {
                toast.setText(text)
                toast.show()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title is set from a label before the toolbar is installed again, and then the back
        // arrow is enabled.
        binding.toolbar.title = getLabel(Label.txt_information)
        initSupportActionBar(binding.toolbar)
        showBackArrowInToolbar()
    }

    override fun onDestroyView() {
        // The subject lives as long as the fragment, so without this the old subscription would
        // keep writing into the binding of a destroyed view.
        deviceNameDisposable?.dispose()
        deviceNameDisposable = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called only from the two launcher callbacks, on the main thread. Its emission updates the
     * name field right away if subscribed, or is replayed later.
     */
    private fun setDeviceNameFromBluetooth(isResultOK: Boolean) {
        var name: String? = null
        if (isResultOK) {
            val bluetoothManager: BluetoothManager =
                requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothAdapter = bluetoothManager.adapter

            // The manager's adapter can be null on hardware without Bluetooth. That also counts as
            // null or empty and falls back to the model name.
            if (bluetoothAdapter?.name.isNullOrEmpty()) {
                name = DeviceName.getDeviceName()
            } else {
                bluetoothAdapter?.let {
                    name = it.name
                }
            }
        } else {
            name = DeviceName.getDeviceName()
        }

        // This string is the last resort, used only if the Bluetooth name and the library lookup
        // both give null.
        deviceName.onNext(name ?: "Unknown Device")
    }

    private fun getCpuABI(): String {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the device's preferred ABI.
        return Build.SUPPORTED_ABIS[0]
    }
}
