/*
 * Five states a payment can take, from coming and expected through paid to canceled or failed.
 */
package app.payments;

public enum PaymentStatus {
    COMING,
    PAID,
    EXPECTED,
    CANCELED,
    FAILED
}
