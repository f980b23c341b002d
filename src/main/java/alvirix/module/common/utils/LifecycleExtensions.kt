/*
 * Starts coroutines in the owner's lifecycleScope, so each one is cancelled when the owner is
 * destroyed.
 */
package alvirix.module.common.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Runs the block once the owner is resumed. */
@Suppress("DEPRECATION")
fun LifecycleOwner.launchWhenResumed(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launchWhenResumed(block)
}

@Suppress("DEPRECATION")
fun LifecycleOwner.launchWhenStarted(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launchWhenStarted(block)
}

/** Runs the block the first time the owner reaches the state, then stops. */
fun LifecycleOwner.repeatOnceWhen(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch {
        // repeatOnLifecycle would restart the block each time the owner re-enters the state.
        // Cancelling the outer launch after the first complete run ends that loop. If the owner
        // drops below the state mid-run, the block is cancelled and starts again on the next
        // entry.
        repeatOnLifecycle(state) {
            block()
            this@launch.cancel()
        }
    }
}

fun LifecycleOwner.repeatOnceWhenResumed(block: suspend CoroutineScope.() -> Unit) = repeatOnceWhen(Lifecycle.State.RESUMED, block)

fun LifecycleOwner.repeatOnceWhenStarted(block: suspend CoroutineScope.() -> Unit) = repeatOnceWhen(Lifecycle.State.STARTED, block)
