package app.usecase3

import kotlinx.coroutines.flow.Flow

/** An untyped flow use case, for adapters that unwrap their input themselves. */
interface UseCase {
    fun execute(input: Any): Flow<*>
}
