/*
 * Screen events without params: the settings screen opened or closed (OpenEvent.SCREEN,
 * CloseEvent.SCREEN) and the card binding screen's shown, back and close events.
 */
package analytics.event

object OpenEvent {
    object SCREEN : EventBase("settings_screen_open", emptyMap(), "Пользователь открыл экран настроек")
}

object CloseEvent : EventBase("card_binding_close", emptyMap(), "Пользователь закрыл привязку карты") {
    object SCREEN : EventBase("settings_screen_close", emptyMap(), "Пользователь закрыл экран настроек")
}

object CardBindingShownEvent : EventBase("card_binding_shown", emptyMap(), "Открыт экран привязки карты")

/** Sent for the binding form's own back event. */
object BackEvent : EventBase("card_binding_back", emptyMap(), "Форма привязки карты вернулась назад")

/** Sent when the user goes back from the card binding screen. */
object GoBackEvent : EventBase("card_binding_go_back", emptyMap(), "Пользователь ушел назад с экрана привязки карты")

object LoadingStarted : EventBase("card_binding_loading", emptyMap(), "Привязка карты загружается")

object ErrorOccurred : EventBase("card_binding_error", emptyMap(), "Ошибка привязки карты")

object CardSubmitted : EventBase("card_binding_submit", emptyMap(), "Пользователь отправил данные карты")

object CashbackLimitsBackEvent : EventBase("cashback_limits_back", emptyMap(), "Пользователь закрыл экран лимитов кешбэка")

object CashbackLimitsLoadEvent : EventBase("cashback_limits_load", emptyMap(), "Загружаются лимиты кешбэка")
