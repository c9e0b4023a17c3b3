/*
 * Suspend until await() completes, then unwrap its result as null or by throwing.
 */
package app.util

import kotlinx.coroutines.Deferred

suspend fun <T> Deferred<Result<T>>.awaitOrNull(): T? = await().getOrNull()

suspend fun <T> Deferred<Result<T>>.awaitValue(): T = await().getOrThrow()
