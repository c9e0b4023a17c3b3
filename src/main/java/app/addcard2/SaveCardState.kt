/*
 * Whether the card can be read by NFC on this device.
 */
package app.addcard2

data class SaveCardState(
    val isNfcAvailable: Boolean = false,
)
