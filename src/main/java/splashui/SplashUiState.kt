/*
 * The splash screen's UI state, under the name that the payment flow's splash uses.
 */
package splashui

typealias SplashUiState = app.splash.SplashState
