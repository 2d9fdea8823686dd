// Stand-in for Google Play services' Task: the stand-ins work synchronously, so every Task is already complete.
package com.google.android.gms.tasks

class Task<T> internal constructor(private val value: T?, val exception: Exception?) {
    val isSuccessful: Boolean get() = exception == null

    @Suppress("UNCHECKED_CAST")
    val result: T get() = if (exception == null) value as T else throw IllegalStateException(exception)

    // Listeners run at once, before the call that added them returns.
    fun addOnCompleteListener(listener: (Task<T>) -> Unit): Task<T> = also { listener(this) }

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> = also { if (isSuccessful) listener(result) }
}

// A completed Task holding what [work] returns, or the exception it throws.
internal fun <T> taskOf(work: () -> T): Task<T> =
    try {
        Task(work(), null)
    } catch (e: Exception) {
        Task(null, e)
    }
