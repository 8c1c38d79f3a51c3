// A stand-in for the Firebase Realtime Database client: no server, data kept in memory as nested maps.
package com.google.firebase.database

import com.google.gson.Gson

private val data = HashMap<String, Any?>()

object FirebaseDatabase {
    val reference = DatabaseReference(emptyList())

    fun getInstance() = this
}

open class Query(val path: List<String>, val orderBy: String?, val start: Double?) {
    fun orderByChild(child: String) = Query(path, child, start)

    fun startAt(value: Double) = Query(path, orderBy, value)

    /**
     * Calls onDataChange synchronously and never calls onCancelled, unlike Firebase, which
     * delivers results asynchronously on the main thread.
     */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        var value = path.fold<String, Any?>(data) { node, key -> (node as? Map<*, *>)?.get(key) }
        if (start != null && value is Map<*, *>)
            value = value.filterValues { ((it as Map<*, *>)[orderBy] as Number).toDouble() >= start }.ifEmpty { null }
        listener.onDataChange(DataSnapshot(DatabaseReference(path), value))
    }
}

class DatabaseReference(path: List<String>) : Query(path, null, null) {
    val key get() = path.lastOrNull()
    val parent get() = if (path.isEmpty()) null else DatabaseReference(path.dropLast(1))

    fun child(name: String) = DatabaseReference(path + name)

    /**
     * Writes synchronously and returns nothing; Firebase returns a Task.
     */
    fun setValue(value: Any?) {
        var node = data
        path.dropLast(1).forEach { node = node.getOrPut(it) { HashMap<String, Any?>() } as HashMap<String, Any?> }
        node[path.last()] = value
    }
}

class DataSnapshot(val ref: DatabaseReference, val value: Any?) {
    val key get() = ref.key
    val children get() = (value as? Map<*, *>).orEmpty().map { (k, v) -> DataSnapshot(ref.child("$k"), v) }

    fun <T> getValue(type: Class<T>): T? = Gson().run { fromJson(toJsonTree(value), type) }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DatabaseError {
    fun toException() = Exception()
}
