/*
 * A request failure that carries its code, for error reports.
 */
package app.network.errors

interface CodedException {
    val code: Int
}
