/*
 * Turns a value, such as a failure, into the result that a caller shows for it.
 */
package mapper

interface ErrorMapper<F, T> {
    fun map(from: F): T
}
