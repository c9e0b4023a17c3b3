/*
 * Defines the closed set of payment-flow analytics events, each carrying a fixed snake_case name
 * and a string-only parameter map that are passed up to the PaymentEvent2 constructor. Events
 * without data are singleton objects with an empty map. Events with data are data classes that
 * turn their fields into strings once, when they are constructed. Subtypes that also implement
 * ReportableEvent can be told apart from the rest by a type check; the base class adds no further
 * behaviour.
 */
package analytics.event

import app.params.AnalyticsEvent
import app.params.ReportableEvent
import util.EventParam

/**
 * Because the class is sealed, a `when` over PaymentEvent2 can be exhaustive. Adding a subtype
 * forces such expressions to handle it. Description is private, so outside this class only name
 * and params are visible through AnalyticsEvent.
 */
sealed class PaymentEvent2(
    override val name: String,
    override val params: Map<String, String>,
    private val description: String
) : AnalyticsEvent() {

    /**
     * PayFormReady reports these constants by their `name`, so renaming one changes the reported
     * string.
     */
    enum class PaymentMethodType {
        CARD, NEW_CARD, SBP, NEW_SBP
    }

    /**
     * Like PaymentMethodType, these constants are sent by name, so a rename alters the
     * payment_types value.
     */
    enum class PaymentTypeKind {
        FULL, SPLIT
    }

    /**
     * Each list is flattened with joinToString's default ", " separator. For example, [CARD, SBP]
     * becomes "CARD, SBP", and an empty list becomes "". Booleans become "true" or "false". The
     * map is built once in the constructor, so copy() with new values produces a new instance with
     * a rebuilt map.
     */
    data class PayFormReady(
        val isCardAvailable: Boolean,
        val isSplitAvailable: Boolean,
        val paymentMethods: List<PaymentMethodType>,
        val paymentTypes: List<PaymentTypeKind>,
        val splitPlansCount: Int,
        val isBankSdkSplitPlans: Boolean,
    ) : PaymentEvent2(
        name = "pay_form_ready",
        params = mapOf(
            EventParam.of("is_card", isCardAvailable.toString()),
            EventParam.of("is_split", isSplitAvailable.toString()),
            EventParam.of("payment_methods", paymentMethods.joinToString { it.name }),
            EventParam.of("payment_types", paymentTypes.joinToString { it.name }),
            EventParam.of("split_plans_count", splitPlansCount.toString()),
            EventParam.of("is_bank_sdk_split_plans", isBankSdkSplitPlans.toString()),
        ),
        description = "Платежная форма загрузилась"
    ), ReportableEvent

    /**
     * Singleton with no parameters. Unlike most objects here, it does not implement
     * ReportableEvent.
     */
    object PayAuth : PaymentEvent2(
        name = "pay_auth",
        params = emptyMap(),
        description = "Требуется переавторизация",
    )

    object PayFailure : PaymentEvent2(
        name = "pay_failure",
        params = emptyMap(),
        description = "Платеж завершен с ошибкой",
    ), ReportableEvent

    /**
     * The flag is sent as the "is_user_error" parameter, either "true" or "false".
     */
    data class PayError(val isUserError: Boolean) : PaymentEvent2(
        name = "pay_error",
        params = mapOf(EventParam.of("is_user_error", isUserError.toString())),
        description = "Ошибка во время проведения платежа"
    ), ReportableEvent {
        /**
         * The string shows only isUserError, not the inherited name or params.
         */
        override fun toString(): String {
            return "PayError(isUserError=$isUserError)"
        }
    }

    object PayCancel : PaymentEvent2(
        name = "pay_cancel",
        params = emptyMap(),
        description = "Платеж отменен",
    ), ReportableEvent

    object PaySuccess : PaymentEvent2(
        name = "pay_success",
        params = emptyMap(),
        description = "Платеж прошел успешно"
    ), ReportableEvent

    object PaymentMethodsSplitUnavailableMessage : PaymentEvent2(
        name = "payment_methods_split_unavailable_message",
        params = emptyMap(),
        description = "Сплит пока не доступен",
    )

    object ClosePaymentForm : PaymentEvent2(
        name = "close_payment_form",
        params = emptyMap(),
        description = "Платежная форма закрыта",
    )

    object StartPaymentForm : PaymentEvent2(
        name = "start_payment_form",
        params = emptyMap(),
        description = "Платежная форма открыта",
    ), ReportableEvent

    object CancelPaymentForm : PaymentEvent2(
        name = "cancel_payment_form",
        params = emptyMap(),
        description = "Оплата на платежной форме отменена",
    ), ReportableEvent

    object FailedOpenSuccessPaymentScreen : PaymentEvent2(
        name = "failed_open_success_payment_screen",
        params = emptyMap(),
        description = "Не удалось открыть экран успешной оплаты",
    )

    object OpenSuccessPaymentScreen : PaymentEvent2(
        name = "open_success_payment_screen",
        params = emptyMap(),
        description = "Открыт экран успешной оплаты, тк платежная ссылка уже оплачена",
    ), ReportableEvent

    object LoadSuccessPaymentData : PaymentEvent2(
        name = "load_success_payment_data",
        params = emptyMap(),
        description = "Загрузка данных уже оплаченного заказа",
    )

    object CancelLoadPaymentForm : PaymentEvent2(
        name = "cancel_load_payment_form",
        params = emptyMap(),
        description = "Загрузка формы отменена",
    ), ReportableEvent

    object ErrorLoadPaymentForm : PaymentEvent2(
        name = "error_load_payment_form",
        params = emptyMap(),
        description = "Ошибка загрузки платежной формы",
    ), ReportableEvent

    object LoadPaymentForm : PaymentEvent2(
        name = "load_payment_form",
        params = emptyMap(),
        description = "Платежная форма загружается",
    ), ReportableEvent

    object ReloginFromWebViewForm : PaymentEvent2(
        name = "relogin_from_web_view_form",
        params = emptyMap(),
        description = "Форма обработала запрос на смену аккаунта",
    ), ReportableEvent

    object OpenUrlFromWebViewForm : PaymentEvent2(
        name = "open_url_from_web_view_form",
        params = emptyMap(),
        description = "Форма обработала запрос на открытие URL",
    ), ReportableEvent

    /**
     * The "is_success" parameter is "true" when isSuccess is true and "false" otherwise. Equality
     * and hashCode depend only on isSuccess.
     */
    data class FinishLoadWebViewForm(val isSuccess: Boolean) : PaymentEvent2(
        name = "finish_load_web_view_form",
        params = mapOf(EventParam.of("is_success", isSuccess.toString())),
        description = "Форма загрузилась в webview",
    ), ReportableEvent

    object PaymentMetaInfoRequested : PaymentEvent2(
        name = "payment_meta_info_requested",
        params = emptyMap(),
        description = "Запрошена мета-информация платежной ссылки",
    )

    /**
     * The form's ready message; its payload goes as "payload", or "" when there is none.
     */
    data class WebViewFormReady(val payload: String?) : PaymentEvent2(
        name = "web_view_form_ready",
        params = mapOf(EventParam.of("payload", payload.orEmpty())),
        description = "Форма в вебвью сообщила о готовности",
    ), ReportableEvent

    object StartLoadWebViewForm : PaymentEvent2(
        name = "start_load_web_view_form",
        params = emptyMap(),
        description = "Форма загружается в вебвью.",
    ), ReportableEvent

    object InitWebViewForm : PaymentEvent2(
        name = "init_web_view_form",
        params = emptyMap(),
        description = "Форма открывается в вебвью.",
    ), ReportableEvent

    object RemovePaymentSession : PaymentEvent2(
        name = "remove_payment_session",
        params = emptyMap(),
        description = "Платежная сессия удалена",
    )

    /**
     * Reports the auth check result as "is_authorized", either "true" or "false".
     */
    data class AuthorizationChecked(
        val isAuthorized: Boolean,
    ) : PaymentEvent2(
        name = "authorization_checked",
        params = mapOf(EventParam.of("is_authorized", isAuthorized.toString())),
        description = "Проверена авторизация пользователя",
    ), ReportableEvent

    /**
     * The session kind is sent as the string "is_internal_session".
     */
    data class CreatePaymentSession(
        val isInternalSession: Boolean
    ) : PaymentEvent2(
        name = "create_payment_session",
        params = mapOf(EventParam.of("is_internal_session", isInternalSession.toString())),
        description = "Платежная сессия создана"
    ), ReportableEvent

    /**
     * Both values go out through Long.toString with no unit conversion. For example, portraitTime
     * = 1200 and landscapeTime = 0 produce {"portrait_time"="1200", "landscape_time"="0"}.
     * Negative values pass through unchanged. This event does not implement ReportableEvent.
     */
    data class OrientationTimes(
        val portraitTime: Long,
        val landscapeTime: Long,
    ) : PaymentEvent2(
        name = "screen_orientation_times",
        params = mapOf(
            EventParam.of("portrait_time", portraitTime.toString()),
            EventParam.of("landscape_time", landscapeTime.toString()),
        ),
        description = "Время сессий в различных вариантах ориентации экрана"
    )

    /**
     * The success-screen event implements ReportableEvent.
     */
    object PaymentTransactionSuccessScreenShown : PaymentEvent2(
        name = "payment_transaction_success_screen_shown",
        params = emptyMap(),
        description = "Пользователь увидел экран успеха транзакции",
    ), ReportableEvent

    /**
     * The failure-screen counterpart does not implement ReportableEvent, so a type check treats
     * the two screen events differently.
     */
    object PaymentTransactionFailureScreenShown : PaymentEvent2(
        name = "payment_transaction_failure_screen_shown",
        params = emptyMap(),
        description = "Пользователь увидел экран неуспеха транзакции",
    )
}
