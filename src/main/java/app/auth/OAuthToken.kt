/*
 * Typed token string, and the empty companion lets code add companion extensions.
 */
package app.auth

@JvmInline
value class OAuthToken(
    val value: String
) {

    companion object
}
