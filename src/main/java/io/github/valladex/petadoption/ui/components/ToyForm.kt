/*
 * Renders a scrollable, centered form that binds an image picker and name, location and price
 * inputs to state holders on a ToyFormViewModel, ending with a check button that calls
 * submitAction. Each input reads and writes its own state object on the view model, so the entered
 * values live there rather than in this composable.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.enums.TextFieldType
import io.github.valladex.petadoption.viewmodels.ToyFormViewModel

@Composable
fun ToyForm(
    modifier: Modifier = Modifier,
    viewModel: ToyFormViewModel,
    submitAction: () -> Unit
) {
    // Remembered so the scroll position is kept across recompositions of the form.
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // SelectImage receives null and gives its content a launch action and a uri; tapping the
        // circular image runs that action.
        SelectImage(null) { action, uri ->
            // Show the stored image if there is one, otherwise the picked uri
            CircularImage(
                modifier = Modifier.clickable { action() },
                painter = rememberAsyncImagePainter(model = viewModel.imageState.value ?: uri),
                size = 200.dp,
                contentDescription = "Pet image"
            )
            // This write runs in the content lambda after the painter has already read imageState,
            // so the painter sees the value held before this uri is stored.
            viewModel.imageState.value = uri
        }

        // The field gets the view model's state object itself, so typing updates nameState
        // directly.
        TextFieldComponent(
            state = viewModel.nameState,
            labelValue = stringResource(R.string.name),
            icon = ImageVector.vectorResource(R.drawable.robot_solid),
            type = TextFieldType.OUTLINED
        )

        TextFieldComponent(
            state = viewModel.locationState,
            labelValue = stringResource(R.string.location),
            icon = Icons.Rounded.LocationOn,
            type = TextFieldType.OUTLINED
        )

        // Price uses the decimal variant instead of TextFieldComponent, with a fixed label rather
        // than a string resource.
        DecimalFieldComponent(
            state = viewModel.priceState,
            labelValue = "Price",
            icon = ImageVector.vectorResource(R.drawable.dollar_sign_solid),
            type = TextFieldType.OUTLINED
        )

        // The form does not check any field before calling submitAction.
        CircularIconButton(
            icon = Icons.Filled.Check,
            description = "Add Toy",
            bg = MaterialTheme.colorScheme.surface,
            size = 60.dp,
            action = { submitAction() }
        )
    }
}
