/*
 * Builds and inspects stacks of context wrappers. The wrap functions skip re-wrapping only when
 * the outermost context is already the target type, and collectErrors follows baseContext links
 * inward until it finds an error collector.
 */
package app.context

/**
 * Utilities for dealing with [ExecutionContext] decorators.
 */
object ContextUtils {
    /**
     * Returns a new or existing [ErrorCollectingContext] wrapping the given [context].
     * If the provided [context] is already collecting errors ([ErrorCollectingContext]) it is returned unchanged.
     */
    @JvmStatic
    fun asErrorCollecting(context: ExecutionContext): ExecutionContext =
        if (context is ErrorCollectingContext) {
            context
        } else {
            ErrorCollectingContext(context)
        }

    /**
     * Returns a list of errors collected by the first [ErrorCollectingContext] in the [context] wrapper stack.
     *
     * - If [context] does not collect errors -> an empty list is returned.
     */
    @JvmStatic
    fun collectErrors(context: ExecutionContext): List<Exception> =
        if (context is ErrorCollectingContext) {
            context.getErrors()
        } else if (context is ContextWrapper) {
            // Recurses through wrappers; for example, NoFailureContext(ErrorCollectingContext(c))
            // skips the outer layer and returns the inner collector's errors.
            collectErrors(context.baseContext)
        } else {
            // Reached for any plain context that neither collects errors nor wraps another one.
            emptyList()
        }

    /**
     * Returns a new or existing [NoFailureContext] wrapping the given [context].
     * If the given [context] is already non-failing ([NoFailureContext]) it is returned unchanged.
     */
    @JvmStatic
    fun asNonFailing(context: ExecutionContext): ExecutionContext =
        if (context is NoFailureContext) {
            context
        } else {
            NoFailureContext(context)
        }
}
