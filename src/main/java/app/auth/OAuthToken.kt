/*
 * Typed token string, and the empty companion lets code add companion extensions.
 */
package app.auth

@JvmInline
value class OAuthToken(
    val value: String
) {

    /**
     * The bare token: without surrounding blanks or an "OAuth " prefix.
     */
    fun normalize(): String = value.trim().removePrefix("OAuth ").trim()

    companion object {
        fun of(value: String): OAuthToken = OAuthToken(value)
    }
}
