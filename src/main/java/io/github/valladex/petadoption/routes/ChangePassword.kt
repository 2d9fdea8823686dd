/*
 * Lets a logged-in user change their password, and shows the login prompt to anyone else. The
 * three fields are checked locally before the change is sent to UserManager, and the first broken
 * rule is shown under the form. On success the screen shows a toast and returns to Account.
 */
package io.github.valladex.petadoption.routes

import android.widget.Toast
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.firebase.UserManager
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.ui.components.CustomButton
import io.github.valladex.petadoption.ui.components.PleaseLogin
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun ChangePassword(room: AppDatabase, navController: NavController) {
    val email = room.userDao().getEmail()
    if (email == null) {
        PleaseLogin(email = null, navController = navController)
        return
    }
    val context = LocalContext.current
    // MutableStateFlow matches what PasswordField collects and writes.
    val oldPassword = remember { MutableStateFlow("") }
    val newPassword = remember { MutableStateFlow("") }
    val confirm = remember { MutableStateFlow("") }
    val error = remember { mutableStateOf<String?>(null) }

    AccountForm(error) {
        PasswordField(oldPassword, stringResource(R.string.old_password))
        PasswordField(newPassword, stringResource(R.string.new_password))
        PasswordField(confirm, stringResource(R.string.confirm_new_password))
        CustomButton(modifier = Modifier.width(200.dp), leadingIcon = Icons.Filled.Refresh, label = stringResource(R.string.change_password)) {
            // The checks run in order, and only the first failure is shown. For example, old
            // "Abc12345!" with new "Abc12345!" reports the same-password rule before any other
            // rule is tried.
            val rule = when {
                newPassword.value == oldPassword.value -> R.string.new_password_cannot_be_the_same_as_old_password
                newPassword.value != confirm.value -> R.string.new_password_was_not_confirmed
                else -> passwordRuleError(newPassword.value)
            }
            if (rule != null) {
                error.value = context.getString(rule)
                return@CustomButton
            }
            // The callback gets null on success or the exception that stopped the change.
            UserManager().changePassword(email, oldPassword.value, newPassword.value) { e ->
                when (e) {
                    null -> {
                        // Toast.makeText accepts the string id directly.
                        Toast.makeText(context, R.string.your_password_has_changed_successfully, Toast.LENGTH_SHORT).show()
                        navigateTo(Route.Account.route, navController)
                    }
                    is FirebaseAuthInvalidCredentialsException -> error.value = context.getString(R.string.old_password_is_incorrect)
                    else -> error.value = e.message
                }
            }
        }
    }
}
