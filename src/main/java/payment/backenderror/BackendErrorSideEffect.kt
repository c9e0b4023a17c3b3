/*
 * One-off events of the backend error screen; its stores send none of their own yet.
 */
package payment.backenderror

sealed interface BackendErrorSideEffect
