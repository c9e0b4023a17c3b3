/*
 * What the NFC screen reports: its opening, the user's clicks, and whether NFC was on when it
 * appeared or was turned on later.
 */
package nfc.events

import analytics.event.EventBase

object NfcFragmentOpen : EventBase("nfc_fragment_open", emptyMap(), "Открыт экран NFC")

object NfcFragmentBackClick : EventBase("nfc_fragment_back_click", emptyMap(), "Нажата кнопка назад на экране NFC")

object NfcFragmentCloseClick : EventBase("nfc_fragment_close_click", emptyMap(), "Нажата кнопка закрытия экрана NFC")

object NfcFragmentDoneClick : EventBase("nfc_fragment_done_click", emptyMap(), "Нажата кнопка готово на экране NFC")

object NfcFragmentInfoClick : EventBase("nfc_fragment_info_click", emptyMap(), "Нажата кнопка подсказки на экране NFC")

object NfcFragmentRetryClick : EventBase("nfc_fragment_retry_click", emptyMap(), "Нажата кнопка повтора на экране NFC")

object NfcFragmentNfcOn : EventBase("nfc_fragment_nfc_on", emptyMap(), "NFC включен на экране NFC")

class NfcFragmentOnAppear(isAvailable: Boolean) : EventBase(
    "nfc_fragment_on_appear",
    mapOf("is_available" to isAvailable.toString()),
    "Показан экран NFC",
)
