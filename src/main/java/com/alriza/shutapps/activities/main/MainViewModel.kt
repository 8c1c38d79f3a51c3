/*
 * Fetches the last 24 hours of media and text statuses for a list of users from Firebase, stores
 * new ones locally and signals observers when done. fetchStatuses launches a coroutine that runs
 * the media query batch, then the text batch. Each batch passes its snapshots to handleSnapshot,
 * which appends ids to one shared list. After both, the full id list goes to the status database,
 * the fetch time is recorded and a Unit is set on the LiveData. Calls within 15 seconds of the
 * last successful fetch do nothing.
 */
package com.alriza.shutapps.activities.main

import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.DataSnapshot
import com.alriza.shutapps.job.StatusJobScheduler
import com.alriza.shutapps.model.realms.Status
import com.alriza.shutapps.model.realms.TextStatus
import com.alriza.shutapps.model.realms.User
import com.alriza.shutapps.utils.FireConstants
import com.alriza.shutapps.utils.StatusDatabase
import com.alriza.shutapps.utils.TimeUtils
import com.alriza.shutapps.utils.getSnapshotAsync
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class MainViewModel(uiContext: CoroutineContext) : BaseViewModel(uiContext) {
    /**
     * Zero means no successful fetch yet, so the first call always passes the 15-second check;
     * setLastFetchTime can also change it from outside.
     */
    private var lastFetchTime: Long = 0
    private val database = StatusDatabase.getInstance()

    /**
     * Carries no data; each Unit set tells observers that a fetch finished.
     */
    private val statusLiveData = MutableLiveData<Unit>()

    fun fetchStatuses(users: List<User>) {
        // skip fetching again if the last fetch was less than 15 seconds ago
        if (lastFetchTime == 0L || System.currentTimeMillis() - lastFetchTime > 15000) {
            launch {
                try {
                    val statusIds = mutableListOf<String>()
                    // Media runs before text, and both append to the same statusIds, so the list
                    // saved below holds ids from both trees.
                    fetchImageAndVideosStatuses(users, statusIds)
                    fetchTextStatuses(users, statusIds)
                    database.saveStatuses(statusIds)
                    setLastFetchTime(System.currentTimeMillis())
                    postUpdate()
                } catch (e: Exception) {
                    // A failure in either batch skips the save, the timestamp and the update, so a
                    // later call is not held back by the 15-second check.
                    e.printStackTrace()
                }
            }
        }
    }

    private suspend fun fetchImageAndVideosStatuses(
        users: List<User>,
        statusIds: MutableList<String>
    ) {

        // Each query starts at this value on the timestamp child, so only statuses from the last
        // 24 hours come back.
        val timestamp = TimeUtils.getTimestampBefore24Hours()
        val deferredList = mutableListOf<Deferred<DataSnapshot>>()

        // The inner async only starts one query per user; awaiting it makes sure deferredList is
        // complete before awaitAll reads it.
        async {
            users.forEach { user ->
                val query = FireConstants.statusRef.child(user.uid)
                    .orderByChild("timestamp").startAt(timestamp.toDouble())
                deferredList.add(query.getSnapshotAsync())
            }
        }.await()

        deferredList.awaitAll().forEach { snapshot -> handleSnapshot(snapshot, statusIds) }
    }


    private suspend fun fetchTextStatuses(
        users: List<User>,
        statusIds: MutableList<String>
    ) {
        val timestamp = TimeUtils.getTimestampBefore24Hours()
        val deferredList = mutableListOf<Deferred<DataSnapshot>>()

        async {
            users.forEach { user ->
                val query = FireConstants.textStatusRef.child(user.uid)
                    .orderByChild("timestamp").startAt(timestamp.toDouble())
                deferredList.add(query.getSnapshotAsync())
            }
        }.await()


        deferredList.awaitAll().forEach { snapshot -> handleSnapshot(snapshot, statusIds) }
    }

    private fun handleSnapshot(dataSnapShot: DataSnapshot, statusIds: MutableList<String>) {
        // A null value means the user has no matching statuses, so nothing is added.
        dataSnapShot.value?.let {
            dataSnapShot.children.forEach iteration@{ snapshot ->
                val userId = snapshot.ref.parent!!.key
                val statusId = snapshot.key


                val status = snapshot.getValue(Status::class.java)!!

                status.apply {
                    this.statusId = statusId
                    this.userId = userId
                }
                // Entries of type 3 are read a second time as TextStatus to fill the text fields.
                if (status.type == TEXT_TYPE) {
                    val textStatus = snapshot.getValue(TextStatus::class.java)!!
                    textStatus.statusId = statusId!!
                    status.textStatus = textStatus
                }
                // Ids are added even for statuses already stored, so the saved list covers every
                // status still within 24 hours.
                statusIds.add(statusId!!)


                // Known statuses are neither saved again nor scheduled again.
                if (database.getStatus(status.statusId) != null) return@iteration
                database.saveStatus(userId, status)
                StatusJobScheduler.schedule(userId, statusId)

            }
        }
    }

    private fun postUpdate() {
        // Setting value, unlike postValue, must happen on the main thread.
        statusLiveData.value = Unit
    }

    fun getStatusLiveData(): MutableLiveData<Unit> = statusLiveData

    fun setLastFetchTime(time: Long) {
        lastFetchTime = time
    }

    companion object {
        private const val TEXT_TYPE = 3
    }
}
