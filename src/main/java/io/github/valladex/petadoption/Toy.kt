/*
 * Holds a toy listing and turns it into a string-keyed map, an id string and a Compose column.
 * toMap feeds both equals and hashCode, so two toys of the same runtime class with equal maps are
 * equal and hash alike. The composable shows name, location and price top to bottom.
 */
package io.github.valladex.petadoption

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.em

open class Toy (
    open val name: String,
    open val location: String,
    open val price: Float,
    open val ownerEmail: String,
) {
    /**
     * Keys match the property names, and a subclass override that adds entries also changes
     * equality and hashing.
     */
    open fun toMap(): HashMap<String, Any> {
        return hashMapOf(
            "name" to name,
            "location" to location,
            "price" to price,
            "ownerEmail" to ownerEmail
        )
    }

    // Same class and same fields: equal, so a state that is set again to an equal item is left as is.
    override fun equals(other: Any?): Boolean =
        other != null && other.javaClass == javaClass && (other as Toy).toMap() == toMap()

    /**
     * Built from the same map as equals, so equal toys share a hash.
     */
    override fun hashCode(): Int = toMap().hashCode()

    @Composable
    fun ToComposable() {
        Column (
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // Location and price share this color, and only the name uses primary at 5.em.
            val color = MaterialTheme.colorScheme.onSecondaryContainer
            Text(
                text = name,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 5.em,
            )
            Text(
                text = location,
                color = color,
            )
            // Float text comes first and the sign follows, so 10f shows as "10.0$".
            Text(
                text = price.toString() + "$",
                color = color,
            )
        }
    }

    // Id derived from a hash of all fields
    fun generateId(): String {
        // Price enters as Float text, so a price of 5f adds "5.0" to the hashed string.
        return hash(name + location + price + ownerEmail)
    }
}
