/*
 * What the payment form's header asks of its presenter: open the user's settings.
 */
package delegates

interface CardInputDelegate {
    fun logOpen()
}
