/*
 * Deletes a cached status on the main thread once it is 24 hours old.
 */
package com.alriza.shutapps.job

import android.os.Handler
import android.os.Looper
import com.alriza.shutapps.utils.StatusDatabase
import com.alriza.shutapps.utils.TimeUtils

object StatusJobScheduler {
    private val handler = Handler(Looper.getMainLooper())

    fun schedule(userId: String?, statusId: String?) {
        val database = StatusDatabase.getInstance()
        // The status must already be cached; one stamped an hour ago gives 23 hours in
        // milliseconds.
        val delay = database.getStatus(statusId)!!.timestamp - TimeUtils.getTimestampBefore24Hours()
        handler.postDelayed({ database.deleteStatus(statusId) }, userId, delay)
    }
}
