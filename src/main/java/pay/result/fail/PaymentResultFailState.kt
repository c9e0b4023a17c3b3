/*
 * Holds what the payment-failure screen renders: which content and accessory to show, optional
 * text and image resource ids, and the session id.
 */
package pay.result.fail

data class PaymentResultFailState(
    val contentState: ContentState,
    val accessoryState: AccessoryState,
    val titleTextId: Int?,
    val subtitleTextId: Int?,
    val imageId: Int?,
    val sessionId: String,
) {
    enum class ContentState {
        ERROR,
        REPEAT_PAYMENT_ERROR,
        ERROR_LOADING
    }

    enum class AccessoryState { LOADING, CONTENT }

    companion object {
        /**
         * Starting state before any fail data is applied: still loading, with no texts, no image
         * and no session id.
         */
        val empty = PaymentResultFailState(
            contentState = ContentState.ERROR_LOADING,
            accessoryState = AccessoryState.LOADING,
            titleTextId = null,
            subtitleTextId = null,
            imageId = null,
            sessionId = "",

            )
    }
}
