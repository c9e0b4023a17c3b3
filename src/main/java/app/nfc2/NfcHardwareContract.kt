/*
 * Whether the device has NFC hardware to read cards with.
 */
package app.nfc2

interface NfcHardwareContract {
    fun isAvailable(): Boolean
}
