/*
 * Holds the values that control web-view payment: a forcing flag, user agent, client ID and
 * contract version, the address that the payment page opens when the payment ends and the form's
 * options. DEFAULT serves until the remote config has been synced.
 */
package app.tordetia

data class TordeTiaConfig(
    val forceTordeTia: Boolean,
    val webViewUserAgent: String,
    val webViewClientID: String,
    val webViewContractVersion: String,
    val redirectUrl: String = "https://return.pay-sdk.example/",
    val formOptions: String? = null,
) {
    companion object {
        val DEFAULT = TordeTiaConfig(false, "InAppPaySDK", "", "1")
    }
}
