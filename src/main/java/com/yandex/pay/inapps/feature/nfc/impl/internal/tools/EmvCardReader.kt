/*
 * Reads a bank card's number and expiry over ISO-DEP as a contactless payment terminal does: it
 * selects the payment system environment (2PAY.SYS.DDF01), then the first application that it
 * lists, asks for the processing options (the PDOL's data as zeros) and reads the records that
 * their file locator names, until the number and expiry turn up, either as their own tags (5A,
 * 5F24) or in the track 2 equivalent data (57). Null when the card answers anything else.
 */
package com.yandex.pay.inapps.feature.nfc.impl.internal.tools

import com.yandex.pay.inapps.feature.nfc.api.models.NfcResult

internal class EmvCardReader(private val transceive: (ByteArray) -> ByteArray) {

    fun read(): NfcResult? {
        val environment = command(0x00, 0xA4, 0x04, 0x00, "2PAY.SYS.DDF01".toByteArray()) ?: return null
        val application = command(0x00, 0xA4, 0x04, 0x00, find(environment, 0x4F) ?: return null) ?: return null
        val dataLength = find(application, 0x9F38)?.let(::dolLength) ?: 0
        val options = command(0x80, 0xA8, 0x00, 0x00, byteArrayOf(0x83.toByte(), dataLength.toByte()) + ByteArray(dataLength))
            ?: return null
        card(options)?.let { return it }
        // Format 2 names the files in tag 94; format 1 (tag 80) holds the 2-byte profile first.
        val files = find(options, 0x94) ?: find(options, 0x80)?.let { it.copyOfRange(2, it.size) } ?: return null
        for (entry in files.toList().chunked(4)) {
            val sfi = (entry[0].toInt() and 0xF8) or 0x04
            for (record in (entry[1].toInt() and 0xFF)..(entry[2].toInt() and 0xFF)) {
                command(0x00, 0xB2, record, sfi, null)?.let(::card)?.let { return it }
            }
        }
        return null
    }

    /** The answer's data when the card answers 90 00, else null. */
    private fun command(cla: Int, ins: Int, p1: Int, p2: Int, data: ByteArray?): ByteArray? {
        val header = byteArrayOf(cla.toByte(), ins.toByte(), p1.toByte(), p2.toByte())
        val apdu = if (data == null) header + 0 else header + data.size.toByte() + data + 0
        val answer = transceive(apdu)
        val ok = answer.size >= 2 && answer[answer.size - 2] == 0x90.toByte() && answer[answer.size - 1] == 0.toByte()
        return if (ok) answer.copyOfRange(0, answer.size - 2) else null
    }

    private fun card(data: ByteArray): NfcResult? {
        val number = find(data, 0x5A)?.hex()?.trimEnd('F', 'f')
        val expiry = find(data, 0x5F24)?.hex()
        if (number != null && expiry != null && expiry.length >= 4) {
            return NfcResult(number, expiry.substring(2, 4) + expiry.substring(0, 2))
        }
        // Track 2: the number, a D, then the expiry as YYMM.
        val track = find(data, 0x57)?.hex()?.uppercase() ?: return null
        val separator = track.indexOf('D').takeIf { it > 0 && track.length >= it + 5 } ?: return null
        return NfcResult(track.substring(0, separator), track.substring(separator + 3, separator + 5) + track.substring(separator + 1, separator + 3))
    }

    /** The value of the first [tag] in the BER-TLV [data], looking into constructed values. */
    private fun find(data: ByteArray, tag: Int): ByteArray? {
        var i = 0
        while (i < data.size) {
            val first = data[i].toInt() and 0xFF
            if (first == 0x00 || first == 0xFF) { i++; continue }
            var name = first
            i++
            if (first and 0x1F == 0x1F) {
                do { name = (name shl 8) or (data.getOrNull(i)?.toInt()?.and(0xFF) ?: return null); i++ } while (name and 0x80 != 0)
            }
            var length = data.getOrNull(i++)?.toInt()?.and(0xFF) ?: return null
            if (length > 0x80) {
                val count = length and 0x7F
                length = 0
                repeat(count) { length = (length shl 8) or (data.getOrNull(i++)?.toInt()?.and(0xFF) ?: return null) }
            }
            if (i + length > data.size) return null
            val value = data.copyOfRange(i, i + length)
            if (name == tag) return value
            if (first and 0x20 != 0) {
                find(value, tag)?.let { return it }
            }
            i += length
        }
        return null
    }

    /** The total length of the data that a data object list (tags and lengths) asks for. */
    private fun dolLength(dol: ByteArray): Int {
        var i = 0
        var total = 0
        while (i < dol.size) {
            if (dol[i++].toInt() and 0x1F == 0x1F) while (i < dol.size && dol[i++].toInt() and 0x80 != 0) Unit
            total += dol.getOrNull(i++)?.toInt()?.and(0xFF) ?: 0
        }
        return total
    }

    private fun ByteArray.hex() = joinToString("") { "%02X".format(it) }
}
