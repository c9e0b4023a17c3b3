/*
 * Card payment networks, the ones the backend names; a network the SDK does not know is UNKNOWN.
 */
package app.payment4

typealias CardBrand = paytoken.dto.CardNetworkDto
