/*
 * What a payment result screen's buttons ask of its view model: the main button, back, and a tap
 * on the session id (copied).
 */
package screenactions

interface PaymentRouter {
    fun onMainButtonClicked()

    fun onBackClicked()

    fun onCopyClicked()
}
