/*
 * Runs the batches of commands that NavigationDispatcher hands over.
 */
package app.navigation4

interface CommandSink {
    fun execute(commands: List<NavigationCommand>)
}
