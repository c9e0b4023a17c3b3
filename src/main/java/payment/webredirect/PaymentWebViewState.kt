/*
 * The payment web page screen: the page is being prepared (Loading), the web view is awaited
 * (Reloading), or the page is open in it (Loaded).
 */
package payment.webredirect

sealed interface PaymentWebViewState {
    object Loading : PaymentWebViewState
    object Reloading : PaymentWebViewState
    object Loaded : PaymentWebViewState
}
