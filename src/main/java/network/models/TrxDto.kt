/*
 * Describes a transaction response decoded with kotlinx.serialization, with a required version,
 * status and transaction id plus optional challenge parameters, action data and operations.
 */
package network.models

import app.operation.OperationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import payment.transaction.TransactionId

/**
 * Fields after transactionId default to null, so omitted keys still decode, while a missing
 * version, status or transaction_id fails decoding; SerialName keys differ from property names,
 * e.g. card_data_request_params fills newCardDataParams.
 */
@Serializable
data class TrxDto(
    val version: Int,
    val status: String,
    @SerialName("transaction_id")
    val transactionId: TransactionId,
    @SerialName("afs_challenge_params")
    val afsChallengeParams: AfsChallengeParams? = null,
    val action: String? = null,
    @SerialName("action_url")
    val actionUrl: String? = null,
    @SerialName("reason_code")
    val reasonCode: String? = null,
    @SerialName("sbp_params")
    val sbpParams: SbpParams? = null,
    @SerialName("passport_tfa_params")
    val passportTfaChallengeParams: TfaChallengeParams? = null,
    @SerialName("split_tfa_params")
    val splitTfaChallengeParams: TfaChallengeParams? = null,
    @SerialName("card_challenge_params")
    val cardChallengeParams: CardChallengeParams? = null,
    val operations: List<OperationDto>? = null,
    @SerialName("card_data_request_params")
    val newCardDataParams: NewCardDataChallengeParams? = null
)
