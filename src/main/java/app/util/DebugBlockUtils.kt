/*
 * Runs the given lambda only when the build type is debug.
 */
package app.util

fun debugBlock(debug: () -> Unit) {
    if (isDebugBuild()) {
        debug()
    }
}
