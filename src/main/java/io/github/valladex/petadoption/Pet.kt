package io.github.valladex.petadoption

// The pet counterpart of Toy: type, age, size and gender hold the enum labels.
open class Pet(
    open val name: String,
    open val location: String,
    open val type: String,
    open val age: String,
    open val size: String,
    open val gender: String,
    open val ownerEmail: String,
) {
    open fun toMap(): HashMap<String, Any> {
        return hashMapOf(
            "name" to name,
            "location" to location,
            "type" to type,
            "age" to age,
            "size" to size,
            "gender" to gender,
            "ownerEmail" to ownerEmail
        )
    }

    // Same class and same fields: equal, so a state that is set again to an equal item is left as is.
    override fun equals(other: Any?): Boolean =
        other != null && other.javaClass == javaClass && (other as Pet).toMap() == toMap()

    override fun hashCode(): Int = toMap().hashCode()

    // Id derived from a hash of all fields, as Toy.generateId()
    fun generateId(): String {
        return hash(name + location + type + age + size + gender + ownerEmail)
    }
}
