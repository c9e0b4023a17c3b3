/*
 * Asks the payment sheet's screen to bring its method carousel back to the first item.
 */
package paymentsheet

import app.payment.carousel.PaymentProcess

internal object ResetCarousel : PaymentProcess
