/*
 * Gives the wall-clock time 24 hours ago, in epoch milliseconds.
 */
package com.alriza.shutapps.utils

object TimeUtils {
    fun getTimestampBefore24Hours(): Long = System.currentTimeMillis() - 24 * 60 * 60 * 1000
}
