package com.alriza.shutapps.activities.main

import android.os.Looper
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
    fun showsAndExpiresStatuses() {
        val now = System.currentTimeMillis()
        FireConstants.usersRef.setValue(mapOf("a" to mapOf("uid" to "a"), "b" to mapOf("uid" to "b")))
        FireConstants.statusRef.child("a").setValue(mapOf(
            "s1" to mapOf("timestamp" to now - 3600000),
            "s2" to mapOf("timestamp" to now - 90000000)))
        FireConstants.textStatusRef.child("a").child("t1").setValue(mapOf("type" to 3, "timestamp" to now, "text" to "hi"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("a: s1\na: hi", (shadowOf(activity).contentView as TextView).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23))
        assertNull(StatusDatabase.getInstance().getStatus("s1"))
        assertNotNull(StatusDatabase.getInstance().getStatus("t1"))
    }
}
