/*
 * Makes each view model a coroutine scope whose SupervisorJob lets one failing child leave its
 * siblings running.
 */
package com.alriza.shutapps.activities.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel(uiContext: CoroutineContext) : CoroutineScope {
    override val coroutineContext = uiContext + SupervisorJob()
}
