/*
 * Starts a FlowUseCase with Unit as its params, for use cases that take no input.
 */
package app.usecase3

import kotlinx.coroutines.flow.Flow

fun FlowUseCase.executeUnit(): Flow<Any?> = asFlow(Unit)
