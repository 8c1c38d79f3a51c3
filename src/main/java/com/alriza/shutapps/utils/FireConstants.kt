/*
 * Keeps the database root and its users, status and textStatus references, created on first use.
 */
package com.alriza.shutapps.utils

import com.google.firebase.database.FirebaseDatabase

object FireConstants {
    private val mainRef = FirebaseDatabase.getInstance().reference
    val usersRef = mainRef.child("users")
    val statusRef = mainRef.child("status")
    val textStatusRef = mainRef.child("textStatus")
}
