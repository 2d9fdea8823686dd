/*
 * Two composable placeholders fill the space where a feature can't be used. One asks the user to
 * log in and offers a button that navigates to the login route. The other shows a warning icon
 * beside a no-network message.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.navigateTo

/**
 * The default message comes from a string resource, read during composition.
 */
@Composable
fun PleaseLogin(
    msg: String? = stringResource(id = R.string.please_login_first_to_use_this_feature),
    email: String?,
    navController: NavController,
)
{
    Center(
        Modifier.fillMaxSize()
    ) {
        // A null message skips the text, leaving only the login button.
        if(msg != null){
            Text(text = msg)
        }
        // A tap hands the login route and the caller's controller to navigateTo.
        IconButton(
            onClick = {
                navigateTo(
                    Route.Login.route,
                    navController
                )
            },
            icon = Icons.Filled.AccountCircle,
            contentDescription = "Login"
        )
    }

}




@Composable
fun NoWifiConnection(
    msg: String = stringResource(id = R.string.connect_to_a_network_to_use_this_feature),
)
{
    Center(Modifier.fillMaxSize()
    ) {
        // Horizontal padding keeps the message off the screen edges, and 15 dp separates the icon
        // from the text.
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // The message doubles as the icon's content description.
            Icon(
                Icons.Filled.Warning,
                msg
            )
            Text(text = msg)
        }

    }

}
