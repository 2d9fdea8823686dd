package io.github.valladex.petadoption.routes

import kotlin.jvm.internal.Ref

/**
 * Returns a callback that ANDs each completion into the shared flag, so once false it stays false.
 */
fun trackDeletion1(deleted: Ref.BooleanRef): (Boolean) -> Unit = { completed ->
    deleted.element = deleted.element and completed
}
