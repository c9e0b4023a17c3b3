/*
 * Rewrites an image URL before it is loaded.
 */
package image

interface UrlResolver {
    fun resolve(imageUrl: String): String
}
