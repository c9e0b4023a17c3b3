/*
 * Turns off change animations when the RecyclerView's animator is a SimpleItemAnimator; otherwise
 * does nothing.
 */
package delegate

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

fun RecyclerView.disableChangeAnimations() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}
