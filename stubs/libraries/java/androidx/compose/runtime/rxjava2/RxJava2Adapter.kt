// Replacement for androidx.compose.runtime:runtime-rxjava2 (not served by any reachable registry):
// only subscribeAsState on an Observable, the one form the app calls.
package androidx.compose.runtime.rxjava2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.Observable

/**
 * Subscribes to this Observable while the caller is in the composition and returns a State that
 * holds [initial] until the first item arrives, then each later item. The subscription is disposed
 * when the caller leaves the composition or the Observable changes.
 */
@Composable
fun <R, T : R> Observable<T>.subscribeAsState(initial: R): State<R> {
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this) {
        val disposable = subscribe { state.value = it }
        onDispose { disposable.dispose() }
    }
    return state
}
