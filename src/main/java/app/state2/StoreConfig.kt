/*
 * What a store runs on: a scope and the dispatcher its intents start on.
 */
package app.state2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

interface StoreConfig {
    val scope: CoroutineScope
    val dispatcher: CoroutineDispatcher
}
