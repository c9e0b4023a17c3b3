/*
 * Wraps a provided image loader so that every URL goes through a chain of resolvers before
 * loading, for both image and byte requests.
 */
package image

import imageloading.ImageCallback
import imageloading.ImageLoadTask
import imageloading.ImageLoader
import imagewrapper.ImageLoaderWrapper

class ResolvingImageLoader(providedImageLoader: ImageLoader) : ImageLoader {
    private val imageLoader = ImageLoaderWrapper(providedImageLoader)

    private val resolvers = listOf<UrlResolver>(AssetUrlResolver())

    private fun resolveUrl(url: String): String {
        return resolvers.fold(url) { loadUrl, resolver -> resolver.resolve(loadUrl) }
    }

    override fun loadImage(imageUrl: String, callback: ImageCallback): ImageLoadTask {
        val resolvedUrl = resolveUrl(imageUrl)
        return imageLoader.loadImage(resolvedUrl, callback)
    }

    override fun loadImageBytes(imageUrl: String, callback: ImageCallback): ImageLoadTask {
        val resolvedUrl = resolveUrl(imageUrl)
        return imageLoader.loadImageBytes(resolvedUrl, callback)
    }
}
