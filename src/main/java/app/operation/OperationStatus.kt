/*
 * Operation states; parse matches exact lowercase strings and returns null for anything else,
 * including other casing.
 */
package app.operation

enum class OperationStatus {

    PENDING,
    FINISHED,
    FAILED,
    SKIPPED;

    companion object {

        fun parse(s: String): OperationStatus? = when (s) {
            "pending" -> PENDING
            "finished" -> FINISHED
            "failed" -> FAILED
            "skipped" -> SKIPPED
            else -> null
        }
    }
}
