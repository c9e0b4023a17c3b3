/*
 * A running image load, which its owner may cancel.
 */
package imageloading

fun interface ImageLoadTask {
    fun cancel()
}
