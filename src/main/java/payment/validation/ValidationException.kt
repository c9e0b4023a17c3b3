/*
 * Declares a sealed family of validation errors, each with a fixed message.
 */
package payment.validation

sealed class ValidationException(override val message: String) : Exception(message) {

    class NegativeAmountException : ValidationException("All financial amounts should be bigger than zero")

}
