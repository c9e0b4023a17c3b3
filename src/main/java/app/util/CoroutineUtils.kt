/*
 * Suspend until await() completes, then unwrap its result as null or by throwing.
 */
package app.util

import models.NewCardDataParams

suspend fun <T> NewCardDataParams<T>.awaitOrNull(): T? = await().getOrNull()

suspend fun <T> NewCardDataParams<T>.awaitValue(): T = await().getOrThrow()
