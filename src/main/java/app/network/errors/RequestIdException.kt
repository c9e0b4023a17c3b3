/*
 * A request failure that carries its requestId, for error reports.
 */
package app.network.errors

interface RequestIdException {
    val requestId: String
}
