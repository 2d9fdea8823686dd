package io.github.valladex.petadoption.routes

import kotlin.jvm.internal.Ref

/**
 * Returns a callback that ANDs each completion into the shared flag; one failure keeps it false.
 */
fun trackDeletion2(deleted: Ref.BooleanRef): (Boolean) -> Unit = { completed ->
    deleted.element = deleted.element and completed
}
