/*
 * Hands the layout's image loads to the loader that the host provided.
 */
package imagewrapper

import imageloading.ImageLoader

class ImageLoaderWrapper(providedImageLoader: ImageLoader) : ImageLoader by providedImageLoader
