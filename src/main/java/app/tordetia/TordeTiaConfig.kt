/*
 * Holds the values that control web-view payment: a forcing flag, user agent, client ID and
 * contract version.
 */
package app.tordetia

data class TordeTiaConfig(
    val forceTordeTia: Boolean,
    val webViewUserAgent: String,
    val webViewClientID: String,
    val webViewContractVersion: String
)
