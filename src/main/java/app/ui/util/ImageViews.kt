/*
 * Image helpers of the payment sheet's rows and tiles: an ImageView shows a placeholder and then the
 * image read from a URL through the app's image loader (onError runs on the main thread when it
 * can't be read); loadBitmap reads one on the calling thread; dominantColor is a bitmap's average
 * colour over a small copy of it.
 */
package app.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.imageloading.ImageLoaderProvider
import imageloading.ImageCallback
import java.net.URL

fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int, onError: () -> Unit = {}) {
    setImageResource(placeholder)
    tag = url
    if (url == null) {
        onError()
        return
    }
    ImageLoaderProvider.getImageLoader(context).loadImage(url, object : ImageCallback {
        // A recycled row may show another item by the time the image arrives: then it is dropped.
        override fun onSuccess(image: Bitmap) {
            post { if (tag == url) setImageBitmap(image) }
        }

        override fun onError() {
            post { if (tag == url) onError() }
        }
    })
}

fun loadBitmap(context: Context, url: String): Bitmap? =
    runCatching { URL(url).openStream().use(android.graphics.BitmapFactory::decodeStream) }.getOrNull()

/** The average colour of the bitmap scaled down to at most [size] pixels a side. */
fun Bitmap.dominantColor(size: Int): Int? {
    val scale = minOf(1f, size.toFloat() / maxOf(width, height))
    val small = Bitmap.createScaledBitmap(this, maxOf(1, (width * scale).toInt()), maxOf(1, (height * scale).toInt()), true)
    var r = 0L; var g = 0L; var b = 0L; var n = 0L
    for (x in 0 until small.width) for (y in 0 until small.height) {
        val pixel = small.getPixel(x, y)
        if (Color.alpha(pixel) == 0) continue
        r += Color.red(pixel); g += Color.green(pixel); b += Color.blue(pixel); n++
    }
    return if (n == 0L) null else Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
}
