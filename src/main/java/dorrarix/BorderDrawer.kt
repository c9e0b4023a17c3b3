/*
 * Draws the border of a div's view; its host passes on size changes and redraws and releases it.
 */
package dorrarix

import disposable.BorderReleasable

interface BorderDrawer : BorderReleasable {
    fun setSize(width: Int, height: Int)

    fun invalidate()
}
