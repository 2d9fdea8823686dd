/*
 * Callback that ANDs each delete result into a shared flag, so a single false keeps it false.
 */
package io.github.valladex.petadoption.routes

import kotlin.jvm.internal.Ref

class ShowcaseDeleteCallback1(private val deleted: Ref.BooleanRef) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        deleted.element = deleted.element and it
    }
}
