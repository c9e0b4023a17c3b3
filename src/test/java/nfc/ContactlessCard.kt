package nfc

import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep
import java.io.IOException

/**
 * The device's NFC stand-in for the Robolectric runs: [switchOnNfc] gives the device an NFC reader
 * that is on, and a contactless bank card held to it ([holdToReader]) answers the reader's commands
 * over ISO-DEP as an EMV card's payment application does, from its number and expiry (MMYY): the
 * payment environment lists its application, whose processing options point at one record with the
 * number (5A) and expiry (5F24), or with [track2] (processing options in format 1) the track 2
 * equivalent data (57). Anything else it answers "not found". The reader reaches it through
 * [CardIsoDep] (put it in the test's shadows).
 */
internal class ContactlessCard(private val number: String, private val expiry: String, private val track2: Boolean = false) {

    fun answer(apdu: ByteArray): ByteArray {
        val command = apdu.hex().take(8)
        val data = if (apdu.size > 5) apdu.copyOfRange(5, 5 + apdu[4]).hex() else ""
        return when {
            command == "00A40400" && data == PPSE -> tlv("6F", tlv("84", PPSE) + tlv("A5", tlv("BF0C", tlv("61", tlv("4F", AID)))))
            command == "00A40400" && data == AID -> tlv("6F", tlv("84", AID) + tlv("A5", tlv("9F38", "9F6604")))
            command == "80A80000" && data == "830400000000" -> if (track2) tlv("80", "1980" + "08010100") else tlv("77", tlv("82", "1980") + tlv("94", "08010100"))
            command == "00B2010C" && track2 -> tlv("70", tlv("57", (number + "D" + expiry.takeLast(2) + expiry.take(2) + "2010000").let { it + "F".repeat(it.length % 2) }))
            command == "00B2010C" -> tlv("70", tlv("5A", number + "F".repeat(number.length % 2)) + tlv("5F24", expiry.takeLast(2) + expiry.take(2) + "31"))
            else -> return "6A82".bytes()
        }.bytes() + "9000".bytes()
    }

    /** The reader, in reader mode, finds the card's tag. */
    fun holdToReader() {
        held = this
        val tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(3 /* ISO-DEP */), arrayOf(Bundle()), 0)
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).dispatchTagDiscovered(tag)
    }

    @Implements(IsoDep::class)
    class CardIsoDep : ShadowIsoDep() {
        @Implementation
        override fun transceive(data: ByteArray): ByteArray = held?.answer(data) ?: throw IOException("Tag was lost")
    }

    companion object {
        private val PPSE = "2PAY.SYS.DDF01".toByteArray().hex()
        private const val AID = "A0000000041010"
        private var held: ContactlessCard? = null

        fun switchOnNfc() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        }

        private fun tlv(tag: String, value: String) = tag + "%02X".format(value.length / 2) + value
        private fun ByteArray.hex() = joinToString("") { "%02X".format(it) }
        fun String.bytes() = chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    }
}
