/*
 * Builds the login and sign-up screens and the shared password rules, form layout and masked
 * field. Both screens collect text in MutableStateFlows and check it locally before calling
 * UserManager, and they write any error into a shared MutableState that AccountForm shows under
 * the fields. A successful sign-up goes straight into the login path. logInAndGoHome signs in,
 * fetches the user's remote profile, replaces the local user row with it and opens Home with a
 * cleared back stack.
 */
package io.github.valladex.petadoption.routes

import android.content.Context
import android.util.Log
import android.util.Patterns
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.enums.TextFieldType
import io.github.valladex.petadoption.firebase.UserInfo
import io.github.valladex.petadoption.firebase.UserManager
import io.github.valladex.petadoption.logOut
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalUser
import io.github.valladex.petadoption.ui.components.CustomButton
import io.github.valladex.petadoption.ui.components.TextFieldComponent
import io.github.valladex.petadoption.viewmodels.EditAccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Tag for the log entry written when a login fails for an unexpected reason.
 */
private const val TAG = "Login"

@Composable
fun Login(room: AppDatabase, navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val email = remember { MutableStateFlow("") }
    val password = remember { MutableStateFlow("") }
    val error = remember { mutableStateOf<String?>(null) }

    AccountForm(error) {
        TextFieldComponent(email, labelValue = stringResource(R.string.email), icon = Icons.Filled.Email, type = TextFieldType.OUTLINED)
        PasswordField(password, stringResource(R.string.password))
        CustomButton(modifier = Modifier.width(200.dp), leadingIcon = Icons.Filled.AccountCircle, label = stringResource(R.string.log_in)) {
            // Only the email is trimmed, because spaces in a password are treated as characters
            // and the rules reject them.
            logInAndGoHome(email.value.trim(), password.value, room, navController, scope, context) { error.value = it }
        }
        // The sentence is split into three Texts so that only the word "here" is clickable.
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(stringResource(R.string.don_t_have_an_account_click))
            Text(
                stringResource(R.string.here),
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.clickable { navigateTo(Route.CreateAccount.route, navController) }
            )
            Text(stringResource(R.string.to_register))
        }
    }
}

@Composable
fun CreateAccount(room: AppDatabase, navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds the name fields, so the names get the same rules as in Account settings.
    val viewModel = remember { EditAccountViewModel(context.resources) }
    val email = remember { MutableStateFlow("") }
    val password = remember { MutableStateFlow("") }
    val repeat = remember { MutableStateFlow("") }
    val error = remember { mutableStateOf<String?>(null) }

    AccountForm(error) {
        TextFieldComponent(viewModel.fnameState, labelValue = stringResource(R.string.first_name), icon = Icons.Filled.AccountCircle, type = TextFieldType.OUTLINED)
        TextFieldComponent(viewModel.lnameState, labelValue = stringResource(R.string.last_name), icon = Icons.Filled.AccountCircle, type = TextFieldType.OUTLINED)
        TextFieldComponent(email, labelValue = stringResource(R.string.email), icon = Icons.Filled.Email, type = TextFieldType.OUTLINED)
        PasswordField(password, stringResource(R.string.password))
        PasswordField(repeat, stringResource(R.string.repeat_password))
        CustomButton(modifier = Modifier.width(200.dp), leadingIcon = Icons.Filled.AccountCircle, label = stringResource(R.string.create_an_account)) {
            // The trimmed address is used both for the pattern check and for the account itself.
            val address = email.value.trim()
            // The address is checked first, then the match between the two passwords, then the
            // strength rules.
            val rule = when {
                !Patterns.EMAIL_ADDRESS.matcher(address).matches() -> R.string.invalid_email
                password.value != repeat.value -> R.string.new_password_was_not_confirmed
                else -> passwordRuleError(password.value)
            }
            // validate() checks the names first, then the location, which is not asked for here.
            val names = viewModel.validate().exceptionOrNull()?.message
                ?.takeIf { it != context.getString(R.string.location_cannot_be_empty) }
            // A name error takes precedence over a rule error. For example, a blank first name
            // together with a bad email shows only the name message.
            error.value = names ?: rule?.let { context.getString(it) }
            // A non-null error stops the submit before anything is sent to UserManager.
            if (error.value != null) return@CustomButton
            // Only the email and the names are set; the other fields keep the defaults of
            // UserInfo's constructor.
            val info = UserInfo(email = address, firstName = viewModel.fnameState.value, lastName = viewModel.lnameState.value)
            UserManager().signUp(info, password.value) { e ->
                when (e) {
                    // A new account is logged in at once with the same credentials, so the user
                    // lands on Home.
                    null -> logInAndGoHome(address, password.value, room, navController, scope, context) { error.value = it }
                    is FirebaseAuthUserCollisionException -> error.value = context.getString(R.string.err_user_already_exists)
                    else -> error.value = e.message
                }
            }
        }
    }
}

/**
 * The first password rule that [password] breaks, as a string id, or null when it keeps them all.
 */
@StringRes
fun passwordRuleError(password: String): Int? = when {
    // The rules are checked in order. "abc" fails on length, and "abcdefgh" fails on the missing
    // upper-case letter.
    password.length < 8 -> R.string.password_must_have_at_least_eight_characters
    password.none { it.isLowerCase() } -> R.string.password_must_have_at_least_one_lowercase_letter
    password.none { it.isUpperCase() } -> R.string.password_must_have_at_least_one_uppercase_letter
    password.none { it.isDigit() } -> R.string.password_must_contain_at_least_one_digit
    // Whitespace does not count as a special character. "Abcdefg1" and "Abcdefg1 " both stop here,
    // while "Abcdef1! x" passes this rule and fails on the whitespace rule below.
    password.all { it.isLetterOrDigit() || it.isWhitespace() } -> R.string.password_must_have_at_least_one_special_character_such_as
    password.any { it.isWhitespace() } -> R.string.password_must_not_contain_whitespace
    else -> null
}

/**
 * Signs in, stores the user's remote info as the local user and goes Home; [onError] gets the
 * message to show when the sign-in fails.
 */
private fun logInAndGoHome(
    email: String,
    password: String,
    room: AppDatabase,
    navController: NavController,
    scope: CoroutineScope,
    context: Context,
    onError: (String?) -> Unit,
) {
    val manager = UserManager()
    // The callback gets null on success or the exception that stopped the login.
    manager.logIn(email, password) { e ->
        when (e) {
            // The profile fetch is a suspend call, so it runs in the screen's coroutine scope.
            null -> scope.launch {
                val info = manager.getUserByEmail(email).info
                // The users table holds only the logged-in user.
                logOut(room)
                // The local user is built from the remote profile, not from the typed email.
                room.userDao().insert(LocalUser(userInfo = info))
                // Clearing the back stack keeps Back from returning to the login screen after
                // sign-in.
                navigateTo(Route.Home.route, navController, clearBackStack = true)
            }
            is FirebaseAuthInvalidUserException -> onError(context.getString(R.string.there_is_no_account_using_this_email))
            is FirebaseAuthInvalidCredentialsException -> onError(context.getString(R.string.incorrect_password))
            else -> {
                // Unexpected failures are logged with their stack trace, and the raw message is
                // shown.
                Log.e(TAG, "Log in failed", e)
                onError(e.message)
            }
        }
    }
}

/** A centred, scrolling column of [content] with the error message under it. */
@Composable
internal fun AccountForm(error: MutableState<String?>, content: @Composable () -> Unit) {
    // verticalScroll lets the form scroll when the fields do not fit, for example with the
    // keyboard open.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
        // Nothing is drawn for the error while it is null.
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

/** An outlined text field whose characters are masked. */
@Composable
internal fun PasswordField(state: MutableStateFlow<String>, label: String) {
    // collectAsState recomposes the field whenever the flow's value changes.
    val text by state.collectAsState()
    OutlinedTextField(
        value = text,
        onValueChange = { state.value = it },
        label = { Text(label) },
        leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
        visualTransformation = PasswordVisualTransformation(),
        singleLine = true,
    )
}
