/*
 * What the card input form's header asks of its view model: the avatar signs the user in.
 */
package payment.actions

interface CardInputDelegate {
    fun onLogin()

    fun openAvatar() = onLogin()
}
