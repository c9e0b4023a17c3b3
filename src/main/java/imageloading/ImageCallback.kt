/*
 * Receives the result of one image load, on the loader's thread.
 */
package imageloading

import android.graphics.Bitmap

interface ImageCallback {
    fun onSuccess(image: Bitmap) {}

    fun onSuccess(bytes: ByteArray) {}

    fun onError() {}
}
