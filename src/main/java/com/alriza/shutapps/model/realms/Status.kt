/*
 * Holds one status, its owning user and optional text.
 */
package com.alriza.shutapps.model.realms

class Status(
    var statusId: String? = null,
    var userId: String? = null,
    var type: Int = 0,
    var timestamp: Long = 0,
    var textStatus: TextStatus? = null
)
