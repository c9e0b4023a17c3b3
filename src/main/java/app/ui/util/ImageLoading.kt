/*
 * Loads an image from a URL into an ImageView off the main thread; when it can't be had, the view
 * shows the request's error image. A later load into the same view cancels the earlier one.
 */
package app.ui.util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.coroutines.CoroutineDispatchers
import com.yandex.pay.inapps.R
import image.loader.ImageLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ImageRequest {
    @DrawableRes
    var errorRes: Int = 0
        private set

    fun error(@DrawableRes res: Int) {
        errorRes = res
    }
}

/** Null when there is no URL to load. */
fun ImageView.loadImageWith(url: String?, options: ImageRequest.() -> Unit = {}): Job? {
    (getTag(R.id.ypay_image_request) as? Job)?.cancel()
    url ?: return null
    val request = ImageRequest().apply(options)
    val job = MainScope().launch {
        val image = ImageLoader(context, CoroutineDispatchers()).loadImage(url)
        if (image != null) setImageDrawable(image) else setImageResource(request.errorRes)
    }
    setTag(R.id.ypay_image_request, job)
    return job
}
