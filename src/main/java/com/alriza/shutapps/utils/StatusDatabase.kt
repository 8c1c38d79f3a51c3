/*
 * Keeps statuses in process memory, keyed by statusId in insertion order.
 */
package com.alriza.shutapps.utils

import com.alriza.shutapps.model.realms.Status

object StatusDatabase {
    private val statuses = LinkedHashMap<String?, Status>()

    fun getInstance() = this

    fun getStatus(statusId: String?) = statuses[statusId]

    fun getStatuses() = statuses.values.toList()

    fun saveStatus(userId: String?, status: Status) {
        status.userId = userId
        statuses[status.statusId] = status
    }

    /**
     * Keeps only statuses whose ids are listed and returns true if any were dropped; an empty list
     * clears all.
     */
    fun saveStatuses(statusIds: List<String>) = statuses.keys.retainAll(statusIds)

    fun deleteStatus(statusId: String?) = statuses.remove(statusId)
}
