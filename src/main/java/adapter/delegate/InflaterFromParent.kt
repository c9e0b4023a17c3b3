/*
 * Supplies a LayoutInflater taken from the parent view group's context.
 */
package adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup

object InflaterFromParent {

    fun inflaterFrom(viewGroup: ViewGroup): LayoutInflater = LayoutInflater.from(viewGroup.context)

}
