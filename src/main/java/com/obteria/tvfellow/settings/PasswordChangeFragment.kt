/*
 * Shows a Compose password-change form inside a data-bound layout and sends the user's input to an
 * activity-scoped view model. `newInstance` packs the password rules and a mode flag into the
 * arguments, and `onCreate` reads them back. Submitting calls `changePassword`, whose success and
 * failure callbacks write to the two state holders that the Compose view reads. In standalone mode
 * the fragment draws edge to edge and removes itself on success. In settings mode it keeps the app
 * bar and raises a success flag instead.
 */
package com.obteria.tvfellow.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.PasswordChangeViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.connect.PasswordChangeView
import com.obteria.tvfellow.databinding.SettingChangePasswordBinding
import com.obteria.tvfellow.utils.BaseFragment
import javax.inject.Inject

class PasswordChangeFragment : BaseFragment() {

    /**
     * Assigned in `onCreateView`; later lifecycle methods read its toolbar, so they must run after
     * inflation.
     */
    private lateinit var binding: SettingChangePasswordBinding
    /**
     * Taken from a provider keyed on the activity, so fragments of the same activity asking for
     * this class get the same instance.
     */
    private lateinit var passwordChangeViewModel: PasswordChangeViewModel
    /**
     * Filled by the `inject` call in `onCreate`, which runs before the factory is used to build
     * the view model.
     */
    @Inject lateinit var viewModelFactory: MobileViewModelFactory

    /**
     * Called from `onDestroy`, so a host can assign its own handler to react to the fragment
     * closing; the default does nothing.
     */
    var onClose = { }
    private var showInSettings = false

    /**
     * These state holders go straight to the Compose view, so the callbacks in `changePassword`
     * update the form by writing to them.
     */
    private val passwordChangeError = mutableStateOf("")
    private val passwordChangeSuccess = mutableStateOf(false)
    private var passwordRegex: String = ""
    /**
     * Initial values apply only when the fragment has no arguments at all.
     */
    private var minPasswordLength: Int = 8
    private var passwordAllowedCharacters: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
        passwordRegex = arguments?.getString(PASSWORD_REGEX_KEY) ?: ""
        // The `?: 8` covers only a null bundle; a bundle without this key gives 0, but
        // `newInstance` always writes it.
        minPasswordLength = arguments?.getInt(MIN_PASSWORD_LENGTH_KEY) ?: 8
        passwordAllowedCharacters = arguments?.getString(PASSWORD_ALLOWED_CHARACTERS_KEY) ?: ""
        showInSettings = arguments?.getBoolean(SHOW_IN_SETTINGS_KEY) ?: false
        passwordChangeViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(PasswordChangeViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.setting_change_password, container, false)
        binding.composeView.setContent {
            PasswordChangeView(
                showInSettings = showInSettings,
                loginThemeColors = passwordChangeViewModel.loginTheme.value,
                isTvFellow = passwordChangeViewModel.isTvFellow,
                logoUrl = passwordChangeViewModel.getLoginLogoUrl(),
                backgroundUrl = passwordChangeViewModel.getLoginBackgroundUrl(),
                minPasswordLength = minPasswordLength,
                passwordAllowedCharacters = passwordAllowedCharacters,
                passwordRegex = passwordRegex,
                passwordChangeError = passwordChangeError,
                passwordChangeSuccess = passwordChangeSuccess,
                onPasswordChangeClicked = { oldPassword, newPassword -> changePassword(oldPassword, newPassword) },
            )
        }
        // Standalone mode: hide the app bar and let the form fill the whole window.
        if (!showInSettings) {
            binding.appBarLayout.visibility = View.GONE
            // Full-screen mode: draw behind transparent system bars
            val window = requireActivity().window
            // Clearing translucency and asking the window to draw bar backgrounds are both needed
            // for the transparent colours below to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            // Without this, and the root flag below, inset padding would push the content back out
            // from under the system bars.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            binding.coordinatorRootLayout.fitsSystemWindows = false
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSupportActionBar(this.view?.findViewById<Toolbar?>(R.id.toolbar))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initSupportActionBar(binding.toolbar)
        showBackArrowInToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs whenever the fragment is destroyed, including after the self-removal in
        // `changePassword`.
        onClose()
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        // The first lambda handles success and the second handles failure.
        passwordChangeViewModel.changePassword(
            oldPassword,
            newPassword,
            {
                if (!showInSettings) {
                    // Removing the fragment through the activity's manager destroys it, which in
                    // turn fires `onClose`.
                    requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
                } else {
                    // In settings mode the fragment stays on screen; the Compose view reads this
                    // flag to show success.
                    passwordChangeSuccess.value = true
                }
            },
            { err: ServiceError? -> passwordChangeError.value = err?.message ?: getLabel(Label.txt_unknown_error) }
        )
    }

    companion object {

        private const val PASSWORD_REGEX_KEY = "PASSWORD_REGEX_KEY"
        private const val MIN_PASSWORD_LENGTH_KEY = "MIN_PASSWORD_LENGTH_KEY"
        private const val PASSWORD_ALLOWED_CHARACTERS_KEY = "PASSWORD_ALLOWED_CHARACTERS_KEY"
        private const val SHOW_IN_SETTINGS_KEY = "SHOW_IN_SETTINGS_KEY"

        /**
         * All four values are always written here, so the fallbacks in `onCreate` never apply to
         * fragments built this way.
         */
        fun newInstance(passwordRegex: String, minPasswordLength: Int, passwordAllowedCharacters: String, showInSettings: Boolean): PasswordChangeFragment {
            val fragment = PasswordChangeFragment()
            val arguments = Bundle()
            arguments.putString(PASSWORD_REGEX_KEY, passwordRegex)
            arguments.putInt(MIN_PASSWORD_LENGTH_KEY, minPasswordLength)
            arguments.putString(PASSWORD_ALLOWED_CHARACTERS_KEY, passwordAllowedCharacters)
            arguments.putBoolean(SHOW_IN_SETTINGS_KEY, showInSettings)
            fragment.arguments = arguments
            return fragment
        }
    }
}
