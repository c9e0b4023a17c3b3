/*
 * Remote settings of the card vault: SBP is offered only while it is active.
 */
package app.tordetia

data class CardVault(val isActive: Boolean)
