/*
 * Runs MainActivity against the in-memory database and checks which statuses appear, that a quick
 * resume reads nothing new, and that statuses leave the cache at 24 hours old.
 */
package com.alriza.shutapps.activities.main

import android.widget.TextView
import com.alriza.shutapps.utils.FireConstants
import com.alriza.shutapps.utils.StatusDatabase
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun showsStatusesFetchesOnceIn15SecondsAndExpiresThem() {
        val now = System.currentTimeMillis()
        FireConstants.usersRef.setValue(mapOf("a" to mapOf("uid" to "a"), "b" to mapOf("uid" to "b")))
        FireConstants.statusRef.child("a").setValue(mapOf(
            "s1" to mapOf("timestamp" to now - 3600000),
            "s2" to mapOf("timestamp" to now - 90000000)))
        FireConstants.textStatusRef.child("a").child("t1").setValue(mapOf("type" to 3, "timestamp" to now, "text" to "hi"))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val looper = shadowOf(controller.get().mainLooper)
        assertEquals("a: s1\na: hi", (shadowOf(controller.get()).contentView as TextView).text.toString())
        FireConstants.statusRef.child("b").child("s3").setValue(mapOf("timestamp" to now))
        controller.pause().resume()
        looper.idle()
        // The resume came right after the first read, so s3 is expected to stay uncached.
        assertNull(StatusDatabase.getStatus("s3"))
        // Another 23 hours makes s1 24 hours old, so its delete has run; t1, stamped now, keeps
        // one hour.
        looper.idleFor(Duration.ofHours(23))
        assertNull(StatusDatabase.getStatus("s1"))
        assertNotNull(StatusDatabase.getStatus("t1"))
    }
}
