/*
 * Holds the text of a status under that status's id.
 */
package com.alriza.shutapps.model.realms

class TextStatus(var statusId: String = "", var text: String = "")
