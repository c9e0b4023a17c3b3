/*
 * The layout's image loader: reads an image URL (file:///android_asset/ from the app's assets,
 * other file and http(s) URLs directly) on a background thread and reports the bitmap or the bytes
 * to the callback, or onError when the read or the decoding fails.
 */
package app.imaging

import android.content.Context
import android.graphics.BitmapFactory
import imageloading.ImageCallback
import imageloading.ImageLoadTask
import java.io.InputStream
import java.net.URL
import java.util.concurrent.Executors

class ImageLoader private constructor(
    private val context: Context,
    val config: ImageLoaderConfig,
) : imageloading.ImageLoader {

    private val executor = Executors.newSingleThreadExecutor()

    override fun loadImage(imageUrl: String, callback: ImageCallback): ImageLoadTask = load(imageUrl, callback) { bytes ->
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let(callback::onSuccess) ?: callback.onError()
    }

    override fun loadImageBytes(imageUrl: String, callback: ImageCallback): ImageLoadTask =
        load(imageUrl, callback, callback::onSuccess)

    private fun load(url: String, callback: ImageCallback, deliver: (ByteArray) -> Unit): ImageLoadTask {
        val future = executor.submit {
            val bytes = runCatching { open(url).use(InputStream::readBytes) }.getOrNull()
            if (bytes == null) callback.onError() else deliver(bytes)
        }
        return ImageLoadTask { future.cancel(true) }
    }

    private fun open(url: String): InputStream =
        if (url.startsWith(ASSETS)) context.assets.open(url.removePrefix(ASSETS)) else URL(url).openStream()

    class Builder(private val context: Context) {
        private var config = ImageLoaderConfig.Builder().build()

        fun withConfig(config: ImageLoaderConfig) = apply { this.config = config }

        fun build() = ImageLoader(context.applicationContext, config)
    }

    private companion object {
        const val ASSETS = "file:///android_asset/"
    }
}
