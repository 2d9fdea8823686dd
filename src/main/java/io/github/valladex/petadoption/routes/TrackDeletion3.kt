package io.github.valladex.petadoption.routes

import kotlin.jvm.internal.Ref

/**
 * Returns a callback folding each completion into the shared flag with AND, so any false result
 * sticks.
 */
fun trackDeletion3(deleted: Ref.BooleanRef): (Boolean) -> Unit = { completed ->
    deleted.element = deleted.element and completed
}
