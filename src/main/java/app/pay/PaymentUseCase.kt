/*
 * Defines a use case that passes its work to the ParsingUseCase given to its constructor, through
 * DelegatingUseCase, along with the Data it works on: card details, operation context and two
 * tokens.
 */
package app.pay

import app.auth.OAuthToken
import app.trust.models.ServiceToken
import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

class PaymentUseCase(
    backendUseCase: ParsingUseCase
) : DelegatingUseCase(backendUseCase) {

    /**
     * Nothing here checks the format of any value.
     */
    data class Data(
        val card: Card,
        val context: Context,
        val oAuthToken: OAuthToken,
        val serviceToken: ServiceToken
    ) {
        /**
         * Year and month of expiry are separate strings.
         */
        data class Card(
            val pan: String,
            val yearExpiration: String,
            val monthExpiration: String,
            val cvv: String
        )

        data class Context(
            val uid: String,
            val loginId: String,
            val operationId: String,
            val operation: String
        )
    }
}
