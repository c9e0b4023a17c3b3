/*
 * The router of a store that only closes its flow or opens the screen registered under a class.
 */
package app.navigation4

import app.navigation2.Router

interface StoreRouter : Router {
    fun close()

    fun open(route: Class<*>)
}
