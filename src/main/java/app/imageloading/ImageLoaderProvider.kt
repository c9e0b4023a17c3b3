/*
 * Lazily builds one ImageLoader for the process with default options and hands it out through
 * double-checked locking.
 */
package app.imageloading

import android.content.Context
import app.imaging.ImageLoader
import app.imaging.ImageLoaderConfig

object ImageLoaderProvider {

    @Volatile
    private var instance: ImageLoader? = null

    private fun createImageLoader(context: Context): ImageLoader {
        val builder = ImageLoader.Builder(context)
            .withConfig(
                ImageLoaderConfig.Builder()
                    .options(ImageLoaderConfig.Options())
                    .build()
            )
        return builder.build()
    }

    fun getImageLoader(context: Context): ImageLoader {
        return instance ?: synchronized(this) {
            // The second check under the lock stops two racing threads from each building a
            // loader, and only the first caller's context is used.
            instance ?: createImageLoader(context).also { instance = it }
        }
    }
}
