/*
 * Checks that ResolvingImageLoader turns a divkit-asset URL into a file URL under the app's
 * android_asset/divkit folder, and passes any other URL as given to the wrapped loader.
 */
package image

import imageloading.ImageCallback
import imageloading.ImageLoadTask
import imageloading.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Test

class ImageLoadersTest {

    @Test
    fun `divkit assets are loaded from the app's divkit assets and other URLs as given`() {
        val asked = mutableListOf<String>()
        val inner = object : ImageLoader {
            // Returns an empty task and records the URL. The bytes call goes through loadImage, so
            // both paths land in one list, in call order.
            override fun loadImage(imageUrl: String, callback: ImageCallback) = ImageLoadTask { }.also { asked += imageUrl }
            override fun loadImageBytes(imageUrl: String, callback: ImageCallback) = loadImage(imageUrl, callback)
        }
        val loader = ResolvingImageLoader(inner)
        loader.loadImage("divkit-asset://icons/card.png", object : ImageCallback {})
        loader.loadImageBytes("https://example.org/card.png", object : ImageCallback {})
        assertEquals(listOf("file:///android_asset/divkit/icons/card.png", "https://example.org/card.png"), asked)
    }
}
