/*
 * Remote settings of the tokenizer: cashback is kept only while it is enabled.
 */
package app.tordetia

data class Tokenizer(val isEnabled: Boolean)
