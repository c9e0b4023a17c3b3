/*
 * Rewrites URLs starting with divkit-asset:// into Android asset paths and passes all others through
 * unchanged.
 */
package image

class AssetUrlResolver : UrlResolver {
    override fun resolve(imageUrl: String): String {
        return if (imageUrl.startsWith("divkit-asset://")) "file:///android_asset/divkit/${imageUrl.removePrefix("divkit-asset://")}"
        else imageUrl
    }
}
