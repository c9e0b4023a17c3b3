/*
 * The payment SDK's process-wide client: it holds the component that every payment session's
 * graph is made from.
 */
package client.provider

internal class AuthMethodConverter(private val component: ClientComponent) {
    fun component(): ClientComponent = component
}
