/*
 * Sealed, so only these two singleton results exist. Each pairs a fixed event name with a
 * description and sends no extra parameters, because additionalParams defaults to an empty map.
 */
package analytics.event

sealed class PaymentResult(
    override val name: String,
    private val description: String,
    override val additionalParams: Map<String, String> = emptyMap(),
) : EventBase(name, additionalParams, description) {

    /**
     * Being an object, every use refers to the same instance with identical name and parameters.
     */
    object PaymentResultFailWrongState : PaymentResult(
        name = "payment_result_fail_wrong_state",
        description = "Пользователь попал на экран ошибки оплаты, но состояние транзакции не является ошибкой"
    )

    object PaymentResultFailSuccessState : PaymentResult(
        name = "payment_result_fail_success_state",
        description = "Пользователь попал на экран успешной оплаты, но состояние транзакции не является успешным"
    )
}
