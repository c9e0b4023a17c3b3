/*
 * Runs EmvCardReader over a ContactlessCard's answer function and expects an NfcResult holding the
 * same two strings the card was built with. A reader whose every answer is the bytes of "6A82"
 * reads null.
 */
package com.yandex.pay.inapps.feature.nfc.impl.internal.tools

import com.yandex.pay.inapps.feature.nfc.api.models.NfcResult
import nfc.ContactlessCard
import nfc.ContactlessCard.Companion.bytes
import org.junit.Assert.assertEquals
import org.junit.Test

class EmvCardReaderTest {

    @Test
    fun `a card that gives its track 2 data in the records of format 1 options is read from it, a tag that is no bank card as nothing`() {
        assertEquals(NfcResult("4000000000000002", "0728"), EmvCardReader(ContactlessCard("4000000000000002", "0728", track2 = true)::answer).read())
        assertEquals(null, EmvCardReader { "6A82".bytes() }.read())
    }
}
