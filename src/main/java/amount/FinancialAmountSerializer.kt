/*
 * Lets kotlinx.serialization carry a FinancialAmount as a single string: encoding writes the
 * amount's toString text, and decoding passes the string to AmountParser.parse.
 */
package amount

import amount.parser.AmountParser
import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class FinancialAmountSerializer : KSerializer<FinancialAmount> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("amount", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: FinancialAmount) = encoder.encodeString(value.toString())

    /**
     * A round trip works only as far as AmountParser.parse accepts the text that toString produced
     * for the same amount.
     */
    override fun deserialize(decoder: Decoder): FinancialAmount =
        AmountParser.parse(decoder.decodeString())
}
