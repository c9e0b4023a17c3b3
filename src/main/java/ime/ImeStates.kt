/*
 * Whether the keyboard is shown, as InsetsController publishes it: not known yet, shown, hidden.
 */
package ime

object LoadingState

object VisibleState

object HiddenState
