/*
 * Reported each time the SDK checks whether the device can read cards by NFC.
 */
package app.nfc.events

import analytics.event.EventBase

class NfcStatusEvent(isAvailable: Boolean) : EventBase(
    "nfc_status",
    mapOf("is_available" to isAvailable.toString()),
    "Проверена доступность NFC",
)
