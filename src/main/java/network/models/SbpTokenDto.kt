/*
 * An SBP token the user keeps: its id and name, and the bank it is bound to.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SbpTokenDto(
    val id: String,
    val name: String,
    @SerialName("member_id")
    val memberId: String,
    @SerialName("bank_name")
    val bankName: BankNameDto,
    @SerialName("issuer_bank")
    val issuerBank: String,
) {
    @Serializable
    data class BankNameDto(
        val en: String,
        val ru: String,
    )
}
