/*
 * Turns any failure into the result that a caller shows for it.
 */
package mapping

interface ErrorTransformer<T> {
    fun transform(from: Throwable): T
}
