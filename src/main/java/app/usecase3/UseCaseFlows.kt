/*
 * Starts a FlowUseCase with Unit as its params, for use cases that take no input.
 */
package app.usecase3

import kotlinx.coroutines.flow.Flow

fun <R> FlowUseCase<Unit, R>.executeUnit(): Flow<R> = asFlow(Unit)
