/*
 * Holds the add-pet, add-toy and edit-toy screens. Each is a form whose submit validates its view
 * model, writes the item remotely through a manager, uploads its image, mirrors the item in Room
 * and returns to MyAdditions. Pets and toys are keyed by generateId(), both for their remote
 * documents and for their image paths. Editing a toy first loads it from Room or the remote store
 * into the form. saveToy then deletes the old remote document, adds the new one and puts the old
 * one back if the add fails, before it swaps the image and the local row.
 */
package io.github.valladex.petadoption.routes

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import io.github.valladex.petadoption.Pet
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.Toy
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.firebase.PetManager
import io.github.valladex.petadoption.firebase.ToyManager
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalPet
import io.github.valladex.petadoption.room.LocalToy
import io.github.valladex.petadoption.ui.components.Center
import io.github.valladex.petadoption.ui.components.LoadingAnimation
import io.github.valladex.petadoption.ui.components.PetInfoForm
import io.github.valladex.petadoption.ui.components.ToyForm
import io.github.valladex.petadoption.viewmodels.PetFormViewModel
import io.github.valladex.petadoption.viewmodels.ToyFormViewModel

/**
 * Short toast; a null text is passed to Toast.makeText as it is.
 */
private fun toast(context: Context, text: String?) =
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

@Composable
fun AddPet(room: AppDatabase, navController: NavController) {
    val context = LocalContext.current
    // remember keeps the same view model, and so the typed form values, across recompositions.
    val viewModel = remember { PetFormViewModel(context.resources) }
    // Only a logged-in user reaches this screen (Account shows the button then).
    val email = room.userDao().getEmail() ?: return

    PetInfoForm(viewModel = viewModel) {
        viewModel.validate().onSuccess {
            // With no image picked, the submit stops here without a message.
            val image = viewModel.imageState.value ?: return@onSuccess
            val pet = Pet(
                name = viewModel.nameState.value,
                location = viewModel.locationState.value,
                type = viewModel.typeState.value,
                age = viewModel.ageState.value,
                size = viewModel.sizeState.value,
                gender = viewModel.genderState.value,
                ownerEmail = email
            )
            // The document id is pet.generateId(); false means that pet is already stored.
            PetManager().addPet(pet) { added ->
                if (!added) {
                    toast(context, context.getString(R.string.pet_already_exists))
                    return@addPet
                }
                // The upload's callback is empty, so the local row and the navigation below do not
                // wait for it.
                ImageManager().uploadImage(image, ImageManager.pets + pet.generateId() + ".jpg") {}
                // The local row is written only after the remote add succeeds, so a pet that
                // already exists gets no second local copy.
                room.petDao().insert(
                    LocalPet(0, pet.name, pet.location, pet.type, pet.age, pet.size, pet.gender, pet.ownerEmail)
                )
                toast(context, context.getString(R.string.added))
                // index=0 opens MyAdditions on its pets tab.
                navigateTo(Route.MyAdditions.route + "?index=0", navController)
            }
        }.onFailure {
            toast(context, it.message)
        }
    }
}

/**
 * Stores the form's toy remotely, its image and its local row. With [old] (editing) the old
 * remote document, image and local row are replaced: the id is a hash of the fields, so it changes.
 */
private fun saveToy(
    viewModel: ToyFormViewModel,
    email: String,
    old: Toy?,
    room: AppDatabase,
    context: Context,
    navController: NavController,
    @StringRes message: Int
) {
    viewModel.validate().onSuccess {
        // With no image, neither the remote document nor the local row is touched.
        val image = viewModel.imageState.value ?: return@onSuccess
        val toy = Toy(
            viewModel.nameState.value,
            viewModel.locationState.value,
            viewModel.priceState.value.toFloat(),
            email
        )
        val toyManager = ToyManager()
        val imageManager = ImageManager()
        // The path is built from the new fields' id. If editing changes only the price, for
        // example 5.0 to 6.0, the id changes and so does this path.
        val path = ImageManager.toys + toy.generateId() + ".jpg"

        // Shared completion for both the plain add and the add that follows deleting the old
        // document.
        val onAdded: (Boolean) -> Unit = { added ->
            if (!added) {
                // Put the old document back if it was removed for the update.
                old?.let { toyManager.addToy(it) {} }
                toast(context, context.getString(R.string.err_error_adding_document))
            } else {
                // Upload first, so a kept image can be copied from its old path before that goes.
                imageManager.uploadImage(image, path) {}
                if (old != null) {
                    val oldPath = ImageManager.toys + old.generateId() + ".jpg"
                    // When no field changed, the two ids are equal and the freshly uploaded image
                    // stays at the shared path.
                    if (oldPath != path) imageManager.deleteImage(oldPath)
                    // Local rows have their own ids, so the old toy is matched by its generated
                    // id, and every row that matches is removed.
                    room.toyDao().selectToys(email)
                        .filter { it.generateId() == old.generateId() }
                        .forEach { room.toyDao().delete(it) }
                }
                room.toyDao().insert(LocalToy(0, toy.name, toy.location, toy.price, toy.ownerEmail))
                toast(context, context.getString(message))
                // index=1 opens MyAdditions on its toys tab.
                navigateTo(Route.MyAdditions.route + "?index=1", navController)
            }
        }
        // For an edit, the old document is deleted first, so the add cannot collide with it when
        // the id stays the same.
        if (old == null) toyManager.addToy(toy, onAdded)
        else toyManager.deleteToyById(old.generateId()) { toyManager.addToy(toy, onAdded) }
    }.onFailure {
        toast(context, it.message)
    }
}

@Composable
fun AddToy(room: AppDatabase, navController: NavController) {
    val context = LocalContext.current
    val viewModel = remember { ToyFormViewModel(context.resources) }
    // With no logged-in user, nothing is composed.
    val email = room.userDao().getEmail() ?: return

    ToyForm(viewModel = viewModel) {
        saveToy(viewModel, email, null, room, context, navController, R.string.added)
    }
}

@Composable
fun EditToy(id: String, room: AppDatabase, navController: NavController) {
    val context = LocalContext.current
    val viewModel = remember { ToyFormViewModel(context.resources) }
    val email = room.userDao().getEmail() ?: return

    // toy stays null until the effect finds the toy; image keeps the stored image URL for the case
    // where no new image is picked.
    var toy: Toy? by remember { mutableStateOf(null) }
    var image: Uri? by remember { mutableStateOf(null) }

    // id is the toy's generateId(): the local row with that id, else the remote document.
    LaunchedEffect(id) {
        // The local row is checked before the remote store. If neither has the id, the effect ends
        // and the loading animation stays.
        val found = room.toyDao().selectToys(email).find { it.generateId() == id }
            ?: ToyManager().getToyById(id)
            ?: return@LaunchedEffect
        viewModel.nameState.value = found.name
        viewModel.locationState.value = found.location
        // The Float becomes text, for example 12.5f gives "12.5", which saveToy later parses back
        // with toFloat().
        viewModel.priceState.value = found.price.toString()
        image = ImageManager().getImageUrl(ImageManager.toys + id + ".jpg")
        viewModel.imageState.value = image
        toy = found
    }

    // The form is held back until the fields have been filled, so that a user cannot submit a
    // blank form over the toy.
    if (toy == null) {
        Center(Modifier.fillMaxSize()) { LoadingAnimation() }
        return
    }
    ToyForm(viewModel = viewModel) {
        // Without a newly picked image the toy keeps its stored one.
        if (viewModel.imageState.value == null) viewModel.imageState.value = image
        saveToy(viewModel, email, toy, room, context, navController, R.string.toy_updated_successfully)
    }
}
