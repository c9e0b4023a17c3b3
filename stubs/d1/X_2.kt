/*
 * Stand-in for the layout runtime's view finder: c gives the views under a div view whose tag is
 * the div id.
 */
package d1

import android.view.View
import android.view.ViewGroup

object X_2 {
    fun c(view: View, id: String): List<View> = buildList {
        if (view.tag == id) add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) addAll(c(view.getChildAt(i), id))
    }
}
