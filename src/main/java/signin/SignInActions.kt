/*
 * What the billing e-mail form tells its screen once: the e-mail was saved.
 */
package signin

sealed interface SignInActions {
    object EmailSubmitted : SignInActions
}
