package app.usecase3

/** A use case that [execute]s once per call. */
interface SuspendUseCase<in P, out R> {
    suspend fun execute(params: P): R
}
