/*
 * Loads the layout's images by URL, as a bitmap or as the raw bytes, and reports to the callback.
 */
package imageloading

interface ImageLoader {
    fun loadImage(imageUrl: String, callback: ImageCallback): ImageLoadTask

    fun loadImageBytes(imageUrl: String, callback: ImageCallback): ImageLoadTask
}
