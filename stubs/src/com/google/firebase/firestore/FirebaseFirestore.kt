// Stand-in for Firebase's Cloud Firestore client: in memory, for this app's managers only.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.taskOf

class FirebaseFirestore private constructor() {
    private val collections = HashMap<String, MutableMap<String, Map<String, Any>>>()

    /**
     * Any string is accepted as a collection path here, while Firestore throws on a path with an
     * even number of segments.
     */
    fun collection(path: String): CollectionReference =
        synchronized(collections) { CollectionReference(collections.getOrPut(path) { LinkedHashMap() }) }

    companion object {
        private val instance = FirebaseFirestore()

        fun getInstance(): FirebaseFirestore = instance
    }
}

// The documents of one collection (id -> fields) that pass every field-equality filter.
open class Query internal constructor(
    internal val docs: MutableMap<String, Map<String, Any>>,
    private val filters: List<Pair<String, Any>>,
) {
    fun whereEqualTo(field: String, value: Any): Query = Query(docs, filters + (field to value))

    fun get(): Task<QuerySnapshot> = taskOf {
        synchronized(docs) {
            // Matches come back in insertion order here, unlike Firestore, which orders query
            // results by document id by default.
            QuerySnapshot(docs.filterValues { data -> filters.all { (field, value) -> data[field] == value } }
                .map { (id, data) -> DocumentSnapshot(id, data) })
        }
    }
}

class CollectionReference internal constructor(docs: MutableMap<String, Map<String, Any>>) : Query(docs, emptyList()) {
    fun document(id: String): DocumentReference = DocumentReference(docs, id)
}

class DocumentReference internal constructor(private val docs: MutableMap<String, Map<String, Any>>, private val id: String) {
    fun set(data: Map<String, Any>): Task<Void?> = taskOf { synchronized(docs) { docs[id] = HashMap(data) }; null }

    fun get(): Task<DocumentSnapshot> = taskOf { DocumentSnapshot(id, synchronized(docs) { docs[id] }) }

    fun delete(): Task<Void?> = taskOf { synchronized(docs) { docs.remove(id) }; null }
}

class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any>?) {
    fun exists(): Boolean = data != null

    fun get(field: String): Any? = data?.get(field)

    fun getString(field: String): String? = data?.get(field) as String?
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)
