/*
 * Tells the payment web view either to stay idle or to load a hidden iframe from a URL with a
 * cookie.
 */
package app.payment5

import cookie.Cookie

sealed interface WebViewState {
    object Idle : WebViewState
    data class LoadHiddenIframe(
        val url: String,
        val cookie: Cookie
    ) : WebViewState {

        /**
         * Equality compares only url and cookie.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadHiddenIframe) return false

            if (url != other.url) return false
            if (cookie != other.cookie) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the url and cookie hashes with multiplier 31, consistent with equals on the
            // same two fields.
            var result = url.hashCode()
            result = 31 * result + cookie.hashCode()
            return result
        }

        override fun toString(): String {
            return "LoadHiddenIframe(url=$url, cookie=$cookie)"
        }

    }
}
