/*
 * A request failure that carries its details, for error reports.
 */
package app.network.errors

interface DetailedError {
    val details: String
}
