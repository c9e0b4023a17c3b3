/*
 * One-off effects of a web page screen: Close, the user left the page.
 */
package mvi

sealed interface ScreenSideEffect {
    object Close : ScreenSideEffect
}
