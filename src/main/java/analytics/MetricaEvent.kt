/*
 * The payment flow's events: the steps of loading the payment and its outcome.
 */
package analytics

import analytics.event.EventBase

object MetricaEvent {

    object PaymentCompleted : EventBase("payment_flow_already_paid", emptyMap(), "Платеж уже совершен")

    object PaymentSucceeded : EventBase("payment_flow_success", emptyMap(), "Платеж прошел успешно")

    object PaymentFailed : EventBase("payment_flow_failure", emptyMap(), "Платеж завершен с ошибкой")

    object Closed : EventBase("payment_flow_closed", emptyMap(), "Пользователь закрыл оплату")

    object LoadingFailed : EventBase("payment_flow_loading_failed", emptyMap(), "Ошибка загрузки данных оплаты")

    object DataLoaded : EventBase("payment_flow_data_loaded", emptyMap(), "Данные оплаты загружены")

    /** Whether a token was there when the flow started. */
    class AuthStatus(isLoggedIn: Boolean) : EventBase(
        name = "payment_flow_auth_status",
        additionalParams = mapOf("is_logged_in" to isLoggedIn.toString()),
        description = "Проверена авторизация пользователя",
    )
}
