/*
 * Holds a user identified only by uid, empty by default.
 */
package com.alriza.shutapps.model.realms

class User(var uid: String = "")
