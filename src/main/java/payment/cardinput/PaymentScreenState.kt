/*
 * Screen state: optional payment header plus the add-card form, exposed through getUiState.
 */
package payment.cardinput

import app.addcard.DataSource
import app.addcard2.AddCardUiState

internal data class State(
  val paymentPartState: PaymentPartState?,
  val addCardUiState: AddCardUiState,
) : DataSource {
  override fun getUiState(): AddCardUiState = addCardUiState
}
