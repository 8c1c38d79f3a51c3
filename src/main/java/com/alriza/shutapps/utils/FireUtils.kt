/*
 * Turns a one-shot database read into a Deferred that completes with the snapshot or fails with
 * the read's error, so a coroutine can await it.
 */
package com.alriza.shutapps.utils

import com.google.firebase.database.*
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

fun Query.getSnapshotAsync(): Deferred<DataSnapshot> = CompletableDeferred<DataSnapshot>().also { deferred ->
    addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            deferred.complete(snapshot)
        }

        override fun onCancelled(error: DatabaseError) {
            deferred.completeExceptionally(error.toException())
        }
    })
}
