/*
 * An object that a web view exposes to its page's scripts under interfaceName (a script bridge).
 */
package app.webbridge

interface MessageListener {
    val interfaceName: String
}
