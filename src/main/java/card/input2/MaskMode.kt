/*
 * How the card number field shows the number: in full, or only its last digits.
 */
package card.input2

enum class MaskMode {
    REGULAR,
    MASKED,
}
