package io.github.valladex.petadoption.ui.components

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import io.github.valladex.petadoption.enums.Gender
import io.github.valladex.petadoption.enums.Orientation
import io.github.valladex.petadoption.enums.PetAge
import io.github.valladex.petadoption.enums.PetSize
import io.github.valladex.petadoption.enums.PetType
import io.github.valladex.petadoption.enums.TextFieldType
import io.github.valladex.petadoption.viewmodels.PetFormViewModel

/**
 * PetInfoForm is a composable function that displays a form for entering pet information.
 * It includes options for selecting an image, and entering the pet's name, location, type,
 * age, size, and gender. The form also has a submit button.
 *
 * @param modifier the modifier to apply to the root composable
 * @param viewModel the view model associated with the screen
 * @param submitAction a function to be called when the form is submitted
 */
@Composable
fun PetInfoForm(
	modifier: Modifier = Modifier,
	viewModel: PetFormViewModel,
	submitAction: () -> Unit
) {

	// Remembered so the scroll position survives recomposition.
	val scrollState = rememberScrollState()

	// verticalScroll lets the form scroll when its fields are taller than the available height.
	Column(
		modifier = modifier
			.fillMaxSize()
			.verticalScroll(scrollState),
		verticalArrangement = Arrangement.SpaceEvenly,
		horizontalAlignment = Alignment.CenterHorizontally
	) {

		// Select Image
		SelectImage(null) { action, uri: Uri? ->
			val modifier = Modifier.clickable { action() }

			// Remember a painter for the image
			val painter =
				rememberAsyncImagePainter(
					model = viewModel.imageState.value ?: uri
				)

			// The clickable modifier makes the image itself call the action that SelectImage hands
			// in.
			CircularImage(
				modifier = modifier,
				painter = painter,
				contentDescription = "Pet image",
				size = 200.dp
			)

			// Runs on every composition of this block and stores the current uri in the view
			// model, so a null uri also clears imageState.
			viewModel.imageState.value = uri
		}

		// Name
		TextFieldComponent(
			state = viewModel.nameState,
			labelValue = stringResource(id = R.string.name),
			icon = ImageVector.vectorResource(R.drawable.paw_solid),
			type = TextFieldType.OUTLINED
		)

		// Location
		TextFieldComponent(
			state = viewModel.locationState,
			labelValue = stringResource(id = R.string.location),
			icon = Icons.Rounded.LocationOn,
			type = TextFieldType.OUTLINED
		)

		// Type and Age
		Row(
			horizontalArrangement = Arrangement.spacedBy(20.dp),
			verticalAlignment = Alignment.Top
		) {
			// Options are the enum labels, shown in the order listed here; typeState is shared
			// with the view model, which reads the selection from it.
			Dropdown(
				options = listOf(
					PetType.DOG.label,
					PetType.CAT.label,
					PetType.BIRD.label,
					PetType.FISH.label,
					PetType.BUNNY.label,
					PetType.SNAKE.label,
				),
				state = viewModel.typeState,
				label = stringResource(id = R.string.type)
			)

			// Labels run from youngest to oldest in the menu; the choice lands in ageState on the
			// view model.
			Dropdown(
				options = listOf(
					PetAge.BABY.label,
					PetAge.YOUNG.label,
					PetAge.ADULT.label,
					PetAge.SENIOR.label
				),
				state = viewModel.ageState,
				label = stringResource(id = R.string.age)
			)
		}

		// Size
		Dropdown(
			options = listOf(
				PetSize.SMALL.label,
				PetSize.MEDIUM.label,
				PetSize.LARGE.label,
				PetSize.XLARGE.label
			),
			state = viewModel.sizeState,
			label = stringResource(id = R.string.size)
		)

		// Gender
		OptionPicker(
			options = listOf(Gender.MALE.label, Gender.FEMALE.label),
			orientation = Orientation.HORIZONTAL,
			state = viewModel.genderState
		)

		// Submit
		CircularIconButton(
			icon = Icons.Filled.Check,
			description = "Add Pet",
			bg = MaterialTheme.colorScheme.surface,
			size = 60.dp,
			action = { submitAction() }
		)
	}
}
