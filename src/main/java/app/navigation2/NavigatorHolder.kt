/*
 * A command queue that a navigator binds to: while none is bound, the queue keeps its commands,
 * and setNavigator hands them over in order.
 */
package app.navigation2

interface NavigatorHolder<in N> {
    fun setNavigator(navigator: N)

    fun unbindNavigator()
}
