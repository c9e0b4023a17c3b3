/*
 * Clears the cached form id and the stored payment result; finishWithResult does this reset first,
 * then goes back to the screen with the given id.
 */
package app.payment.viewmodel

import form.id.CachedFormId
import app.navigation5.Router
import paymentresult.PaymentResultRepository

class PaymentExitHandler(
	private val router: Router,
	private val paymentResultRepository: PaymentResultRepository,
	private val formIdHolder: CachedFormId,
) {
	fun reset() {
		formIdHolder.reset()
		paymentResultRepository.clear()
	}

	fun finishWithResult(resultCode: Int) {
		reset()
		router.popBackStackTo(resultCode)
	}
}
