/*
 * Shows every cached status as one line of text, rebuilt whenever the view model's status data
 * changes, and on each resume reads the users node once and passes those users to the view model.
 */
package com.alriza.shutapps.activities.main

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.alriza.shutapps.model.realms.User
import com.alriza.shutapps.utils.FireConstants
import com.alriza.shutapps.utils.StatusDatabase
import com.alriza.shutapps.utils.getSnapshotAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : Activity() {
    private val viewModel = MainViewModel(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val textView = TextView(this).also(::setContentView)
        viewModel.getStatusLiveData().observeForever {
            // The whole cache is read rather than the observed value, and a status with no text
            // status shows its statusId, for example a: s1.
            textView.text = StatusDatabase.getInstance().getStatuses()
                .joinToString("\n") { "${it.userId}: ${it.textStatus?.text ?: it.statusId}" }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.launch {
            val users = FireConstants.usersRef.getSnapshotAsync().await().children
            viewModel.fetchStatuses(users.map { it.getValue(User::class.java)!! })
        }
    }
}
