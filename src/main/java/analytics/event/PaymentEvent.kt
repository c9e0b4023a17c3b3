/*
 * Defines the analytics events sent at each stage of a payment flow. Each stage is a data class
 * that keeps its fixed event name and description in a companion object. It also turns its typed
 * constructor arguments into the string map handed to EventBase. The enums supply the exact
 * strings stored in that map. The start event records payment type, split type and payment method.
 * Every later stage records payment type plus an elapsed time under "time_from_begin", and the
 * finished event also adds "is_success".
 */
package analytics.event

/**
 * Subclasses must pass all three values; name and additionalParams override EventBase members and
 * are also forwarded to its constructor along with description.
 */
abstract class PaymentEvent(
    override val name: String,
    override val additionalParams: Map<String, String>,
    private val description: String,
) : EventBase(name, additionalParams, description) {

    /**
     * The map stores value, never the constant name, so URL_FLOW is sent as "url_flow".
     */
    enum class PaymentType(val value: String) {
        URL_FLOW(value = "url_flow"),
        CART_FLOW(value = "cart_flow")
    }

    /**
     * Used only by the start event, under the "split_type" key.
     */
    enum class SplitType(val value: String) {
        NO_SPLIT(value = "no_split"),
        BNPL_SPLIT(value = "bnpl_split")
    }

    /**
     * Used only by the start event, under the "payment_method" key.
     */
    enum class PaymentMethod(val value: String) {
        CARD(value = "card"),
        SBP(value = "sbp")
    }

    /**
     * The map is built once, when the event is constructed. For example, (CART_FLOW, BNPL_SPLIT,
     * SBP) gives payment_type=cart_flow, split_type=bnpl_split, payment_method=sbp.
     */
    data class EventPaymentProcessStarted(
        private val paymentType: PaymentType,
        private val splitType: SplitType,
        private val paymentMethod: PaymentMethod,
    ) : PaymentEvent(
        name = NAME,
        description = DESCRIPTION,
        additionalParams = mapOf(
            "payment_type" to paymentType.value,
            "split_type" to splitType.value,
            "payment_method" to paymentMethod.value,
        )
    ) {

        /**
         * NAME and DESCRIPTION can be used inside the superclass constructor call because
         * companion constants exist before any instance is created.
         */
        companion object {

            private const val NAME = "payment_process_started"
            private const val DESCRIPTION = "Начат процесс оплаты"
        }
    }

    /**
     * The string template renders time as a plain decimal string, so 1500L becomes "1500". The
     * value is passed through as given, with no unit conversion or range check.
     */
    data class EventPaymentProcessChallenge(
        private val paymentType: PaymentType,
        private val time: Long,
    ) : PaymentEvent(
        name = NAME,
        description = DESCRIPTION,
        additionalParams = mapOf(
            "payment_type" to paymentType.value,
            "time_from_begin" to "$time",
        )
    ) {

        companion object {

            private const val NAME = "payment_process_challenge"
            private const val DESCRIPTION = "Начался челлендж пользователя"
        }
    }

    /**
     * Has the same parameters and keys as the other stage events; only its event name and
     * description set it apart.
     */
    data class NewSbpPaymentTokenChallenge(
        private val paymentType: PaymentType,
        private val time: Long,
    ) : PaymentEvent(
        name = NAME,
        description = DESCRIPTION,
        additionalParams = mapOf(
            "payment_type" to paymentType.value,
            "time_from_begin" to "$time",
        )
    ) {

        companion object {

            private const val NAME = "payment_process_new_sbp_token_challenge"
            private const val DESCRIPTION = "Начался челлендж оплаты новым счетом сбп"
        }
    }

    data class EventPaymentTfaCodeChallenge(
        private val paymentType: PaymentType,
        private val time: Long,
    ) : PaymentEvent(
        name = NAME,
        description = DESCRIPTION,
        additionalParams = mapOf(
            "payment_type" to paymentType.value,
            "time_from_begin" to "$time",
        )
    ) {

        companion object {

            private const val NAME = "payment_process_tfa_code_challenge"
            private const val DESCRIPTION = "Начался tfa челлендж"
        }
    }

    data class EventPaymentProcessFingerprinting(
        private val paymentType: PaymentType,
        private val time: Long,
    ) : PaymentEvent(
        name = NAME,
        description = DESCRIPTION,
        additionalParams = mapOf(
            "payment_type" to paymentType.value,
            "time_from_begin" to "$time",
        )
    ) {

        companion object {

            private const val NAME = "payment_process_fingerprinting"
            private const val DESCRIPTION = "Началась проверка отпечатка фингерпринтинг"
        }
    }

    data class EventPaymentProcessFinishLoading(
        private val paymentType: PaymentType,
        private val time: Long,
    ) : PaymentEvent(
        name = NAME,
        description = DESCRIPTION,
        additionalParams = mapOf(
            "payment_type" to paymentType.value,
            "time_from_begin" to "$time",
        )
    ) {

        companion object {

            private const val NAME = "payment_process_finish_loading"
            private const val DESCRIPTION = "Завершаем процесс оплаты"
        }
    }

    /**
     * The string template renders isSuccess as "true" or "false" under "is_success".
     */
    data class EventPaymentProcessFinished(
        private val paymentType: PaymentType,
        private val time: Long,
        private val isSuccess: Boolean,
    ) : PaymentEvent(
        name = NAME,
        description = DESCRIPTION,
        additionalParams = mapOf(
            "payment_type" to paymentType.value,
            "time_from_begin" to "$time",
            "is_success" to "$isSuccess",
        )
    ) {

        companion object {

            private const val NAME = "payment_process_finished"
            private const val DESCRIPTION = "Процесс оплаты завершен"
        }
    }
}
