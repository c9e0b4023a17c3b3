package app.usecase3

import kotlinx.coroutines.flow.Flow

/** A use case whose result is a [Flow] of values for the given params. */
interface FlowUseCase<in P, out R> {
    fun asFlow(params: P): Flow<R>
}
