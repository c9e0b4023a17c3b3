/*
 * Supplies the current time in milliseconds from a stored source function that defaults to the
 * system clock.
 */
package app.runtime

/**
 * App-level clock returning the current time in milliseconds.
 */
internal object Clock {
    private var source: () -> Long = System::currentTimeMillis

    fun now(): Long = source()
}
