/*
 * A cookie that a challenge web view sets for url before it loads the page (header is the
 * Set-Cookie value, e.g. the user's session).
 */
package app.webview

data class Cookie(val url: String, val header: String)
