package app.addcard

import app.addcard2.AddCardUiState

/** Implementation of [DataSource] - representing the state of the addCard screen */
data class SingleAddCardState(val addCardUiState: AddCardUiState) : DataSource {
    override fun getUiState(): AddCardUiState = addCardUiState
}
