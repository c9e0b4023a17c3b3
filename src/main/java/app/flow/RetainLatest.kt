/*
 * Lets a slow collector skip the values that came while it was busy, keeping only the latest.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate

fun <T> retainLatest(flow: Flow<T>): Flow<T> = flow.conflate()
