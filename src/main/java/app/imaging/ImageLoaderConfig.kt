/*
 * The settings that an app.imaging.ImageLoader is built with.
 */
package app.imaging

class ImageLoaderConfig private constructor(val options: Options) {
    class Options

    class Builder {
        private var options = Options()

        fun options(options: Options) = apply { this.options = options }

        fun build() = ImageLoaderConfig(options)
    }
}
