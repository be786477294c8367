/*
 * Renders the login form by reading and writing the view model's state holders (contractId, pin,
 * domain, saveCredentials, isDomainVisible) directly from the fields. loginLive is observed here
 * only to tell whether a login is in progress, which disables the connect and QR buttons and puts
 * a spinner in the connect button. isTvFellow selects the logo: the bundled resource on a plain
 * background, or a remote logo over a remote background image. Each text field scrolls itself into
 * view when it gets focus, through its own BringIntoViewRequester launched on the remembered
 * coroutine scope.
 */
package com.obteria.tvfellow.connect

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.obteria.com.vanek_core.model.LoginThemeColors
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.VanekCore
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.mobile.ConnectViewModel
import com.obteria.tvfellow.R
import kotlinx.coroutines.launch

/**
 * The login screen: contract id (or e-mail) and password, the domain when the build lets the user
 * choose it, whether to save the login, the connect button and, when the build has a scanner, the
 * QR code login. The fields and colours live in connectViewModel; the outcome of a login is
 * handled by the activity that observes connectViewModel.loginLive. With saveLoginByDefault the
 * login is saved unless the user unticks it; loginLogoResource is the logo of a build without a
 * login theme.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun ConnectView(
    connectViewModel: ConnectViewModel,
    saveLoginByDefault: Boolean,
    loginLogoResource: Int
) {
    // The context is used for the image requests, the app name string, PrefManager and
    // connectButtonClicked.
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // bringIntoView is a suspend call, so the focus handlers below launch it in this scope.
    val coroutineScope = rememberCoroutineScope()
    // Read from the view model's current value each time the screen composes.
    val loginThemeColors: LoginThemeColors = connectViewModel.loginColors.value
    val loginState = connectViewModel.loginLive.observeAsState()
    // A null state, before any login has been attempted, counts as not loading. Only the LOADING
    // status disables the buttons.
    val isLoading = loginState.value?.status == Resource.Status.LOADING
    // Remembered here, so the password starts hidden and is hidden again whenever the screen
    // re-enters composition.
    val passwordVisibility = remember { mutableStateOf(false) }
    // A missing core instance or flavour gives false through the == true check, so the QR button
    // is left out.
    val hasQrScanner = VanekCore.default?.buildFlavor?.hasQrScanner == true

    // One requester per field, so each field brings only itself into view, for example above the
    // soft keyboard.
    val userRequester = remember { BringIntoViewRequester() }
    val pwdRequester = remember { BringIntoViewRequester() }
    val domainRequester = remember { BringIntoViewRequester() }

    // Runs on the first composition and again only when saveLoginByDefault changes. It only ever
    // sets the value to true, so a box the user has unticked stays unticked while the flag is
    // unchanged.
    LaunchedEffect(saveLoginByDefault) {
        if (saveLoginByDefault) {
            connectViewModel.saveCredentials.value = true
        }
    }

    // The login theme values are converted to Compose colours once per composition and used
    // throughout the screen.
    val screenBackColor = loginThemeColors._screenBackColor.toComposeColor()
    val screenBackgroundOverlayColor = loginThemeColors._screenBackgroundOverlay.toComposeColor()
    val screenForeColor = loginThemeColors._screenForeColor.toComposeColor()
    val cellBackgroundColor = loginThemeColors._cellBackground.toComposeColor()
    val cellForegroundColor = loginThemeColors._cellForeground.toComposeColor()
    val buttonBackColor = loginThemeColors._buttonBackColor.toComposeColor()
    val buttonForeColor = loginThemeColors._buttonForeColor.toComposeColor()

    // Transparent indicator colours remove the underline. Placeholders use the cell foreground at
    // 60% alpha.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        textColor = cellForegroundColor,
        backgroundColor = cellBackgroundColor,
        cursorColor = cellForegroundColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        placeholderColor = cellForegroundColor.copy(0.6f)
    )
    // The contract id is checked with isNotBlank but the pin with isNotEmpty. So an id of "  "
    // keeps the button disabled, while a pin of "  " enables it.
    val connectEnabled = !isLoading &&
            connectViewModel.contractId.value.isNotBlank() &&
            connectViewModel.pin.value.isNotEmpty()

    // Layers from back to front: screen colour, background image, overlay colour, the form.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(screenBackColor)
            // Test tags below are visible as resource ids to UI Automator tests.
            .semantics { testTagsAsResourceId = true }
    ) {
        // The remote background image is shown only in the non-TvFellow branch.
        if (!connectViewModel.isTvFellow) {
            AsyncImage(
                modifier = Modifier.fillMaxSize(),
                model = ImageRequest.Builder(context)
                    .data(connectViewModel.loadLoginBackgroundUrl())
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }
        // The overlay colour is drawn over the background in both branches, even when no image
        // lies under it.
        Box(modifier = Modifier.fillMaxSize().background(screenBackgroundOverlayColor))
        // The form scrolls, so the fields stay reachable on short screens and when the keyboard is
        // open.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 35.dp, end = 35.dp, top = 80.dp, bottom = 35.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // TvFellow uses the bundled logo resource, clipped to rounded corners.
            if (connectViewModel.isTvFellow) {
                Image(
                    painter = painterResource(id = loginLogoResource),
                    contentDescription = null,
                    modifier = Modifier.clip(RoundedCornerShape(16.dp)).size(130.dp),
                    contentScale = ContentScale.Fit
                )
            } else {
                // The disk cache key is the logo URL when it is non-empty, and otherwise the key
                // stored by PrefManager. onSuccess stores the key of each successful load, so a
                // later composition with a null or empty URL looks up the disk cache under that
                // last key.
                AsyncImage(
                    modifier = Modifier.size(130.dp),
                    model = ImageRequest.Builder(context)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .diskCacheKey(
                            connectViewModel.getLoginLogoUrl()?.takeIf { it.isNotEmpty() }
                                ?: PrefManager.getInstance(context).getLoginLogoDiskCacheKey()
                        )
                        .data(connectViewModel.getLoginLogoUrl())
                        .crossfade(true)
                        .build(),
                    contentDescription = "Logo",
                    onSuccess = {
                        PrefManager.getInstance(context).saveLoginLogoDiskCacheKey(it.result.diskCacheKey)
                    },
                    contentScale = ContentScale.Inside
                )
            }
            Spacer(modifier = Modifier.height(15.dp))
            // The welcome label is filled with the app name from the string resources.
            Text(text = getLabel(Label.txt_login_welcome, context.getString(R.string.app_name)), color = screenForeColor)
            Spacer(modifier = Modifier.height(15.dp))

            // Contract id or e-mail, with a button that clears it.
            TextField(
                modifier = Modifier
                    .testTag("userTextField")
                    .clip(RoundedCornerShape(8.dp))
                    .fillMaxWidth()
                    .bringIntoViewRequester(userRequester)
                    .onFocusEvent { if (it.isFocused) coroutineScope.launch { userRequester.bringIntoView() } },
                value = connectViewModel.contractId.value,
                onValueChange = { connectViewModel.contractId.value = it },
                placeholder = { Text(text = getLabel(Label.txt_login_email)) },
                leadingIcon = {
                    Text(
                        text = "\uf007",
                        fontFamily = FontFamily(Font(R.font.fa_regular)),
                        color = cellForegroundColor
                    )
                },
                trailingIcon = {
                    if (connectViewModel.contractId.value.isNotEmpty()) {
                        // Shown only while the field has text. A tap empties contractId, which
                        // also disables the connect button.
                        Text(
                            modifier = Modifier
                                .testTag("clearUser")
                                .clickable { connectViewModel.contractId.value = "" },
                            text = "\uf00d",
                            fontFamily = FontFamily(Font(R.font.fa_light)),
                            color = cellForegroundColor
                        )
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                singleLine = true,
                colors = textFieldColors
            )
            Spacer(modifier = Modifier.height(15.dp))

            // The eye icon shows only while the password field has focus.
            val passwordInteractionSource = remember { MutableInteractionSource() }
            // The IME action is Next when a domain field follows and Done otherwise, so the
            // keyboard key matches the last visible field.
            TextField(
                modifier = Modifier
                    .testTag("passwordTextField")
                    .clip(RoundedCornerShape(8.dp))
                    .fillMaxWidth()
                    .bringIntoViewRequester(pwdRequester)
                    .onFocusEvent { if (it.isFocused) coroutineScope.launch { pwdRequester.bringIntoView() } },
                value = connectViewModel.pin.value,
                onValueChange = { connectViewModel.pin.value = it },
                placeholder = { Text(text = getLabel(Label.txt_login_password)) },
                leadingIcon = {
                    Text(
                        text = "\uf023",
                        fontFamily = FontFamily(Font(R.font.fa_regular)),
                        color = cellForegroundColor
                    )
                },
                trailingIcon = {
                    if (passwordInteractionSource.collectIsFocusedAsState().value) {
                        // The glyph switches with passwordVisibility, and the same flag selects
                        // the visual transformation below.
                        Text(
                            modifier = Modifier
                                .testTag("showPassword")
                                .clickable { passwordVisibility.value = !passwordVisibility.value },
                            text = if (passwordVisibility.value) "\uf070" else "\uf06e",
                            fontFamily = FontFamily(Font(R.font.fa_light)),
                            color = cellForegroundColor
                        )
                    }
                },
                visualTransformation = if (passwordVisibility.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = if (connectViewModel.isDomainVisible.value) ImeAction.Next else ImeAction.Done
                ),
                singleLine = true,
                interactionSource = passwordInteractionSource,
                colors = textFieldColors
            )

            // The domain field exists only while isDomainVisible is true. It has no clear button,
            // and its IME action is always Done.
            if (connectViewModel.isDomainVisible.value) {
                Spacer(modifier = Modifier.height(15.dp))
                TextField(
                    modifier = Modifier
                        .testTag("domainTextField")
                        .clip(RoundedCornerShape(8.dp))
                        .fillMaxWidth()
                        .bringIntoViewRequester(domainRequester)
                        .onFocusEvent { if (it.isFocused) coroutineScope.launch { domainRequester.bringIntoView() } },
                    value = connectViewModel.domain.value,
                    onValueChange = { connectViewModel.domain.value = it },
                    placeholder = { Text(text = getLabel(Label.txt_login_domain)) },
                    leadingIcon = {
                        Text(
                            text = "\uf0ac",
                            fontFamily = FontFamily(Font(R.font.fa_regular)),
                            color = cellForegroundColor
                        )
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Done),
                    singleLine = true,
                    colors = textFieldColors
                )
            }
            Spacer(modifier = Modifier.height(15.dp))

            // The whole row toggles saveCredentials, so a tap on the label text works like a tap
            // on the box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { connectViewModel.saveCredentials.value = !connectViewModel.saveCredentials.value },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The box sets the value it is given, rather than flipping it as the row does.
                Checkbox(
                    modifier = Modifier.testTag("saveCredentials"),
                    checked = connectViewModel.saveCredentials.value,
                    onCheckedChange = { connectViewModel.saveCredentials.value = it },
                    colors = CheckboxDefaults.colors(
                        checkedColor = buttonBackColor,
                        uncheckedColor = screenForeColor,
                        checkmarkColor = buttonForeColor
                    )
                )
                Text(text = getLabel(Label.txt_save), color = screenForeColor)
            }
            Spacer(modifier = Modifier.height(15.dp))

            // The button is enabled only when connectEnabled is true. A click hides the keyboard
            // first, so the keyboard is closed before the view model starts the login.
            Button(
                modifier = Modifier
                    .testTag("loginButton")
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = if (connectEnabled) buttonBackColor else buttonBackColor.copy(0.5f),
                    contentColor = buttonForeColor
                ),
                enabled = connectEnabled,
                onClick = {
                    keyboardController?.hide()
                    connectViewModel.connectButtonClicked(context)
                }
            ) {
                // While loading, the spinner takes the place of the label inside the button.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = buttonForeColor)
                } else {
                    Text(text = getLabel(Label.txt_login_button_connect))
                }
            }

            // The QR login depends only on isLoading, not on the text fields, so it stays usable
            // while the fields are empty.
            if (hasQrScanner) {
                Spacer(modifier = Modifier.height(15.dp))
                TextButton(
                    modifier = Modifier.testTag("qrCodeButton"),
                    enabled = !isLoading,
                    onClick = { connectViewModel.qrCodeButtonClicked() }
                ) {
                    Text(
                        text = "\uf029",
                        fontFamily = FontFamily(Font(R.font.fa_regular)),
                        color = screenForeColor
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    Text(text = getLabel(Label.txt_login_with_qrcode_caption), color = screenForeColor)
                }
            }
        }
    }
}
