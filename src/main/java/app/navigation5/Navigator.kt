/*
 * Runs the batches of commands that CommandQueueNavigator hands over.
 */
package app.navigation5

interface Navigator {
    fun execute(commands: List<NavCommand>)
}
