/*
 * What every router does, the full-screen one and the bottom-sheet one alike: step back, open the
 * screen registered under a class with its arguments, or open a screen route built beforehand.
 */
package app.navigation2

interface Router {
    fun goBack()

    /**
     * Opens the screen registered under [route]; each value of [args] (a plain value or a
     * NavigationArg) lands in the new entry under its key.
     */
    fun navigate(route: Class<*>, args: Map<String, Any?> = emptyMap())

    fun navigateTo(screenRoute: ScreenRoute)
}
