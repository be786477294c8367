/*
 * Renders a password-change form with fields for the current password, the new password and the
 * new password repeated, and checks the input locally before passing the current and new password
 * to the caller. Keyed LaunchedEffect blocks form a chain: the field text drives validity flags
 * and a local message, those flags decide whether the button is enabled, and the caller-owned
 * error and success states reset the form and each other. The caller reports the outcome through
 * passwordChangeError and passwordChangeSuccess, which this view also writes. Colours come from
 * LoginThemeColors, and the header is either a bundled icon or a logo loaded with Coil under a
 * disk cache key kept in PrefManager.
 */
package com.obteria.tvfellow.connect

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.obteria.com.vanek_core.model.LoginThemeColors
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.tvfellow.R
import java.util.regex.Pattern

/**
 * passwordChangeError and passwordChangeSuccess are state owned by the caller, and this view both
 * reads and writes them. Whether the new password is valid depends only on passwordRegex.
 * minPasswordLength and passwordAllowedCharacters only choose and fill in the error message shown
 * when the regex rejects it. onPasswordChangeClicked receives the current password and the new
 * password. The repeated value is never passed, because it is checked here against the new one.
 */
@Composable
fun PasswordChangeView(
    showInSettings: Boolean = false,
    loginThemeColors: LoginThemeColors = LoginThemeColors.defaultLoginThemeColors,
    isTvFellow: Boolean = false,
    logoUrl: String = "",
    backgroundUrl: String = "",
    minPasswordLength: Int,
    passwordAllowedCharacters: String,
    passwordRegex: String,
    passwordChangeError: MutableState<String>,
    passwordChangeSuccess: MutableState<Boolean>,
    onPasswordChangeClicked: (String, String) -> Unit
) {
    // Captured so the effects below, which run outside composable scope, can resolve labels
    // through context.getLabel and reach PrefManager.
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Derived state that only the effect at the loginEnabled assignment writes; it is never set
    // directly from user input.
    val loginEnabled = remember { mutableStateOf(false) }
    val currentPassword = remember { mutableStateOf("") }

    // The validity flags start as true, so a field the user has not typed in shows no red bar and
    // no message.
    val isNewPasswordValid = remember { mutableStateOf(true) }
    val newPassword = remember { mutableStateOf("") }

    val newPasswordRepeat = remember { mutableStateOf("") }
    val isRepeatNewPasswordValid = remember { mutableStateOf(true) }

    // Holds the local validation error, kept apart from the caller's passwordChangeError. When
    // both are set, the error row shows the caller's error instead.
    val passwordValidationErrorMessage = remember{ mutableStateOf("") }

    // Each flag chooses plain text or masking for one field. The focus checks after each field
    // keep at most the focused field unmasked.
    val currentPasswordVisibility = remember { mutableStateOf(false) }
    val newPasswordVisibility = remember { mutableStateOf(false) }
    val repeatNewPasswordVisibility = remember { mutableStateOf(false) }

    // An empty BackHandler consumes back presses, so outside settings the user cannot leave this
    // screen with the back key. In settings the normal back behaviour applies.
    if (!showInSettings) {
        BackHandler { }
    }

    // Keyed only on the current password, so a server error stays on screen while the user edits
    // the new fields and clears once the current password changes.
    LaunchedEffect(currentPassword.value) {
        passwordChangeError.value = ""
    }

    // Re-runs on any change to the three fields. It first resets every flag and the message, so an
    // error left from a previous value never carries over. An empty field is never flagged.
    LaunchedEffect(currentPassword.value, newPassword.value, newPasswordRepeat.value) {
        isNewPasswordValid.value = true
        isRepeatNewPasswordValid.value = true
        passwordValidationErrorMessage.value = ""

        val passwordOld = currentPassword.value
        val passwordNew = newPassword.value
        val passwordRepeatNew = newPasswordRepeat.value

        // Stays false when the new field is empty. In that case the repeat check below is skipped
        // and the repeat field is marked valid.
        var isValid = false
        if (passwordNew != "") {
            // The regex is compiled with CASE_INSENSITIVE, and find() reports a match anywhere in
            // the text. Whether the whole password must match therefore depends on how
            // passwordRegex is written.
            val pattern = Pattern.compile(passwordRegex, Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(passwordNew)
            isValid = matcher.find() && passwordOld != passwordNew
            // The message is chosen in a fixed order. Example with minPasswordLength 8: "abc"
            // gives the minimum-length message. "abcdefgh" when the old password is also
            // "abcdefgh" gives the different-to-old message. Anything else the regex rejects gives
            // the allowed-characters message.
            if (!isValid) {
                // The length test runs only after the regex has failed, so a short password that
                // still matches the regex passes without any length message.
                if (passwordNew.length < minPasswordLength) {
                    passwordValidationErrorMessage.value = context.getLabel(Label.txt_password_new_minimum_length, minPasswordLength.toString())
                } else if (passwordOld == passwordNew) {
                    passwordValidationErrorMessage.value = context.getLabel(Label.txt_password_new_different_to_old)
                } else {
                    passwordValidationErrorMessage.value = context.getLabel(Label.txt_password_new_not_allowed_characters, passwordAllowedCharacters)
                }
            }
            isNewPasswordValid.value = isValid
        }

        // The repeat field is judged only once the new password is valid. That way the user sees
        // one error at a time, on the field that needs fixing first.
        if (passwordRepeatNew != "") {
            if (isValid) {
                // The repeat goes through the same regex as the new password. If that fails it
                // counts as incorrect, even before it is compared with the new password.
                val pattern = Pattern.compile(passwordRegex, Pattern.CASE_INSENSITIVE)
                val matcher = pattern.matcher(passwordRepeatNew)
                val isRepeatValid = matcher.find()
                isRepeatNewPasswordValid.value = isRepeatValid
                if (!isRepeatValid) {
                    passwordValidationErrorMessage.value = context.getLabel(Label.txt_password_new_incorrect)
                }
                if (isRepeatValid) {
                    // Needs exact, case-sensitive equality with the new password. Example: new
                    // "Secret12" and repeat "Secret1" may both match the regex, but they differ,
                    // so the repeat bar turns red and the incorrect message appears.
                    isRepeatNewPasswordValid.value  = passwordNew != "" && passwordNew == passwordRepeatNew
                    if (!isRepeatNewPasswordValid.value) {
                        passwordValidationErrorMessage.value = context.getLabel(Label.txt_password_new_incorrect)
                    }
                }
            } else {
                // While the new password is invalid, the repeat field shows no error of its own,
                // so only the new field's bar is red.
                isRepeatNewPasswordValid.value = true
            }
        }
    }

    // Also keyed on the two validity flags, so the button state follows the validation effect's
    // output as well as the raw text.
    LaunchedEffect(
        currentPassword.value,
        newPassword.value,
        isNewPasswordValid.value,
        newPasswordRepeat.value,
        isRepeatNewPasswordValid.value) {
            // Every field must be non-empty and both checked fields valid. A valid new password
            // with an empty repeat field keeps the button disabled.
            loginEnabled.value =
                currentPassword.value != "" &&
                        newPassword.value != "" &&
                        isNewPasswordValid.value &&
                        newPasswordRepeat.value != "" &&
                        isRepeatNewPasswordValid.value
    }

    // A caller error or any failed local check drops the success flag, so the success text never
    // shows next to an error.
    LaunchedEffect(passwordChangeError.value,
        isNewPasswordValid.value,
        isRepeatNewPasswordValid.value) {
        if (passwordChangeError.value != "" || !isNewPasswordValid.value || !isRepeatNewPasswordValid.value) {
            passwordChangeSuccess.value = false
        }
    }

    // On success all three fields are emptied. This in turn re-runs the effects above: the
    // validation flags reset, the button disables, and if the current password was not already
    // empty the caller's error is cleared.
    LaunchedEffect(passwordChangeSuccess.value) {
        if (passwordChangeSuccess.value) {
            currentPassword.value = ""
            newPassword.value = ""
            newPasswordRepeat.value = ""
        }
    }

    // Theme colours are converted once per composition and shared by the fields, the button and
    // the error row below.
    val screenBackColorColor = loginThemeColors._screenBackColor.toComposeColor()
    val screenBackgroundOverlayColor = loginThemeColors._screenBackgroundOverlay.toComposeColor()
    val screenForeColorColor = loginThemeColors._screenForeColor.toComposeColor()
    val cellBackgroundColorColor = loginThemeColors._cellBackground.toComposeColor()
    val cellForegroundColorColor = loginThemeColors._cellForeground.toComposeColor()
    val buttonBackColor = loginThemeColors._buttonBackColor.toComposeColor()
    val buttonForeColor = loginThemeColors._buttonForeColor.toComposeColor()
    val errorBackColor = loginThemeColors._errorBackColor.toComposeColor()
    val errorForeColor = loginThemeColors._errorForeColor.toComposeColor()

    // The built-in indicator lines are made transparent. The 2dp Box under each field takes their
    // place and turns errorBackColor only when that field has an error.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        textColor = cellForegroundColorColor,
        backgroundColor = cellBackgroundColorColor,
        cursorColor = cellForegroundColorColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        placeholderColor = cellForegroundColorColor.copy(0.6f)
    )

    // Three layers stacked in a Box: the base colour, a full-size overlay colour on top of it,
    // then the scrollable form.
    Box(modifier = Modifier.fillMaxSize().background(screenBackColorColor)) {
        Box(
            modifier = Modifier.fillMaxSize().background(color = screenBackgroundOverlayColor)
        )
        // onKeyEvent returns false, so key events are not consumed here and pass on to the rest of
        // the hierarchy. The vertical scroll keeps the button and messages reachable on short
        // screens.
        Box(
            modifier = Modifier
                .semantics { }
                .onKeyEvent { false }
                .background(Color.Transparent)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
                // The top padding is smaller when the view is embedded in settings, 50dp against
                // 80dp when shown as its own screen.
                Column(
                    modifier = Modifier.padding(start = 35.dp, end = 35.dp, top = if (showInSettings) 50.dp else 80.dp).fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // isTvFellow shows the bundled app icon. Otherwise a remote logo is loaded
                    // into a box of the same 130dp size, so the fields start at the same height
                    // either way.
                    if (isTvFellow) {
                        Image(
                            painter = painterResource(id = R.drawable.app_icon_1024),
                            contentDescription = null,
                            modifier = Modifier.clip(RoundedCornerShape(16.dp)).size(130.dp),
                            contentScale = ContentScale.Fit
                        )
                        Spacer(modifier = Modifier.height(15.dp))
                    } else {
                        Box(
                            modifier = Modifier.size(130.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The disk cache key is logoUrl, or the key saved in PrefManager when
                            // logoUrl is empty. onSuccess stores the key Coil actually used, so the
                            // next request looks up that cached entry.
                            var decode = ImageRequest.Builder(LocalContext.current)
                                .diskCachePolicy(CachePolicy.ENABLED)
                                .diskCacheKey(logoUrl.ifEmpty { PrefManager.getInstance(context).getLoginLogoDiskCacheKey() })
                                .data(logoUrl)
                                .crossfade(true)
                                .allowHardware(true)
                            // onSuccess runs for every successful load, including loads served
                            // from the disk cache, so the stored key is rewritten each time.
                            AsyncImage(
                                modifier = Modifier
                                    .fillMaxSize(),
                                model = decode.build(),
                                contentDescription = "Logo",
                                onSuccess = {
                                    PrefManager.getInstance(context).saveLoginLogoDiskCacheKey(it.result.diskCacheKey)
                                },
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Inside
                            )
                        }
                        Spacer(modifier = Modifier.height(15.dp))
                    }


                    // Shared between the TextField and its trailing icon, so the show/hide toggle
                    // appears only while this field has focus.
                    val passwordFieldInteractionSource = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier.clip(RoundedCornerShape(8.dp)).align(Alignment.CenterHorizontally),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        TextField(
                            modifier = Modifier
                                .testTag("passwordTextField")
                                .fillMaxWidth(),
                            value = currentPassword.value,
                            onValueChange = {
                                currentPassword.value = it
                            },
                            placeholder = {
                                Text(text = getLabel(Label.txt_password_old))
                            },
                            leadingIcon = {
                                Text(
                                    text = "\uf023",
                                    fontFamily = FontFamily(Font(R.font.fa_regular)),
                                    color = cellForegroundColorColor
                                )
                            },
                            trailingIcon = {
                                if (passwordFieldInteractionSource.collectIsFocusedAsState().value) {
                                    // The icon glyph follows the visibility flag, so it always
                                    // reflects the current masking state.
                                    val icon = if (currentPasswordVisibility.value) "\uf070" else "\uf06e"
                                    Text(
                                        modifier = Modifier
                                            .testTag("showPassword")
                                            .clickable {
                                                // Flipping the flag changes the visualTransformation
                                                // below on the next recomposition. The text itself
                                                // is never altered.
                                                currentPasswordVisibility.value = !currentPasswordVisibility.value
                                            },
                                        text = icon,
                                        fontFamily = FontFamily(Font(R.font.fa_light)),
                                        color = cellForegroundColorColor
                                    )
                                }
                            },
                            visualTransformation = if (currentPasswordVisibility.value) VisualTransformation.None else PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password
                            ),
                            singleLine = true,
                            interactionSource = passwordFieldInteractionSource,
                            colors = textFieldColors
                        )
                        // For the current password field, the red bar depends on the caller's
                        // error, not on local validation, because this field is not checked
                        // locally.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(2.dp)
                                .background(color = if (passwordChangeError.value == "") Color.Transparent else errorBackColor)
                        )
                    }
                    // Focusing one field hides the plain text of the others
                    if (passwordFieldInteractionSource.collectIsFocusedAsState().value) {
                        newPasswordVisibility.value = false
                        repeatNewPasswordVisibility.value = false
                    }

                    Spacer(modifier = Modifier.height(15.dp))

                    // Each field has its own interaction source, so focus and the toggle icon are
                    // tracked per field.
                    val newPasswordFieldInteractionSource = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier.clip(RoundedCornerShape(8.dp)).align(Alignment.CenterHorizontally),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        TextField(
                            modifier = Modifier
                                .testTag("passwordTextField")
                                .clip(RoundedCornerShape(8.dp))
                                .fillMaxWidth(),
                            value = newPassword.value,
                            onValueChange = {
                                newPassword.value = it
                            },
                            placeholder = {
                                Text(text = getLabel(Label.txt_password_new))
                            },
                            leadingIcon = {
                                Text(
                                    text = "\uf023",
                                    fontFamily = FontFamily(Font(R.font.fa_regular)),
                                    color = cellForegroundColorColor
                                )
                            },
                            trailingIcon = {
                                if (newPasswordFieldInteractionSource.collectIsFocusedAsState().value) {
                                    val icon = if (newPasswordVisibility.value) "\uf070" else "\uf06e"
                                    Text(
                                        modifier = Modifier
                                            .testTag("showPassword")
                                            .clickable {
                                                // Toggles only this field's masking. The focus check
                                                // after this field masks the other two.
                                                newPasswordVisibility.value = !newPasswordVisibility.value
                                            },
                                        text = icon,
                                        fontFamily = FontFamily(Font(R.font.fa_light)),
                                        color = cellForegroundColorColor
                                    )
                                }
                            },
                            visualTransformation = if (newPasswordVisibility.value) VisualTransformation.None else PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password
                            ),
                            singleLine = true,
                            interactionSource = newPasswordFieldInteractionSource,
                            colors = textFieldColors
                        )
                        // Turns red when the validation effect marks the new password invalid,
                        // which happens only when the field is not empty.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(2.dp)
                                .background(color = if (isNewPasswordValid.value) Color.Transparent else errorBackColor)
                        )
                    }
                    // Writing state during composition asks for another pass. Once both flags are
                    // already false the write does not change the value, so recomposition settles.
                    if (newPasswordFieldInteractionSource.collectIsFocusedAsState().value) {
                        currentPasswordVisibility.value = false
                        repeatNewPasswordVisibility.value = false
                    }

                    Spacer(modifier = Modifier.height(15.dp))

                    val newPasswordRepeatInteractionSource = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier.clip(RoundedCornerShape(8.dp)).align(Alignment.CenterHorizontally),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        TextField(
                            modifier = Modifier
                                .testTag("passwordTextField")
                                .clip(RoundedCornerShape(8.dp))
                                .fillMaxWidth(),
                            value = newPasswordRepeat.value,
                            onValueChange = {
                                newPasswordRepeat.value = it
                            },
                            placeholder = {
                                Text(text = getLabel(Label.txt_password_new_repeat))
                            },
                            leadingIcon = {
                                Text(
                                    text = "\uf023",
                                    fontFamily = FontFamily(Font(R.font.fa_regular)),
                                    color = cellForegroundColorColor
                                )
                            },
                            trailingIcon = {
                                if (newPasswordRepeatInteractionSource.collectIsFocusedAsState().value) {
                                    val icon = if (repeatNewPasswordVisibility.value) "\uf070" else "\uf06e"
                                    Text(
                                        modifier = Modifier
                                            .testTag("showPassword")
                                            .clickable {
                                                repeatNewPasswordVisibility.value = !repeatNewPasswordVisibility.value
                                            },
                                        text = icon,
                                        fontFamily = FontFamily(Font(R.font.fa_light)),
                                        color = cellForegroundColorColor
                                    )
                                }
                            },
                            visualTransformation = if (repeatNewPasswordVisibility.value) VisualTransformation.None else PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password
                            ),
                            singleLine = true,
                            interactionSource = newPasswordRepeatInteractionSource,
                            colors = textFieldColors
                        )
                        // Turns red only when the new password is valid and the repeat fails the
                        // regex or does not equal it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(2.dp)
                                .background(color = if (isRepeatNewPasswordValid.value) Color.Transparent else errorBackColor)
                        )
                    }
                    // Same focus rule for the repeat field: the current and new fields are masked
                    // while it has focus.
                    if (newPasswordRepeatInteractionSource.collectIsFocusedAsState().value) {
                        currentPasswordVisibility.value = false
                        newPasswordVisibility.value = false
                    }

                    Spacer(modifier = Modifier.height(15.dp))

                    // The button is tagged "loginButton". When it is disabled, it is drawn with
                    // half the alpha of the theme's button colour.
                    Button(
                        modifier = Modifier
                            .testTag("loginButton")
                            .padding(bottom = 15.dp)
                            .fillMaxWidth()
                            .height(50.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = if (loginEnabled.value) buttonBackColor else buttonBackColor.copy(0.5f),
                            contentColor = buttonForeColor
                        ),
                        enabled = loginEnabled.value,
                        onClick = {
                            if (loginEnabled.value) {
                                // The keyboard is hidden before the caller is notified, so it does
                                // not cover any error or success text that appears afterwards.
                                keyboardController?.hide()
                                onPasswordChangeClicked(currentPassword.value, newPassword.value)
                            }
                        }) {
                        Text(text = getLabel(Label.txt_password_change))
                    }

                    // Shows a single message. The caller's server error takes priority over the
                    // local validation message when both are set.
                    if (passwordChangeError.value != "" || passwordValidationErrorMessage.value != "") {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(errorBackColor, RoundedCornerShape(8.dp)),
                            horizontalArrangement = Arrangement.Absolute.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                modifier = Modifier.padding(16.dp),
                                text = if (passwordChangeError.value != "") passwordChangeError.value else passwordValidationErrorMessage.value,
                                color = errorForeColor)
                        }
                    }

                    // The success text shows until the effect watching errors and validity clears
                    // passwordChangeSuccess. Emptying the fields on success does not clear it,
                    // because empty fields count as valid.
                    if (passwordChangeSuccess.value) {
                        Text(
                            modifier = Modifier.padding(16.dp),
                            text = getLabel(Label.txt_password_changed_successfully),
                            color = errorForeColor
                        )
                    }
                }
        }
    }
}
