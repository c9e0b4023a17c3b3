/*
 * The bank selection screen's events: shown, a bank tapped, and whether its app opened (with the
 * way it was opened).
 */
package app.metrica

import analytics.event.EventBase

object BankSelectionEvent {

    object ScreenShown : EventBase("bank_selection_shown", emptyMap(), "Открыт экран выбора банка")

    object BankTapped : EventBase("bank_selection_bank_tapped", emptyMap(), "Пользователь выбрал банк")

    /** A null method (nothing opened) is left out of the params. */
    class Result(success: Boolean, method: String?) : EventBase(
        name = "bank_selection_result",
        additionalParams = buildMap {
            put("success", success.toString())
            method?.let { put("method", it) }
        },
        description = "Результат открытия приложения банка",
    )
}
