/*
 * Downloads an image from a URL and returns it as a Drawable, or null on any failure, with the
 * blocking read run on the io dispatcher.
 */
package image.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.withContext
import java.net.URL

internal class ImageLoader(
    private val context: Context,
    private val dispatchers: CoroutineDispatchers
) {

    suspend fun loadImage(url: String): Drawable? = withContext(dispatchers.io) {
        loadDrawable(url)
    }

    private fun loadDrawable(
        uri: String
    ): Drawable? = try {
        // If decodeStream returns null, assigning it to the non-null Bitmap throws, and the catch
        // below turns that into null.
        val bitmap: Bitmap = URL(uri).openConnection().getInputStream().use(BitmapFactory::decodeStream)
        BitmapDrawable(context.resources, bitmap)
    } catch (e: Exception) {
        null
    }
}
