/*
 * A click listener that takes one click per window: clicks within [windowMs] of the last one taken
 * are dropped (a double tap pays once).
 */
package views

import android.os.SystemClock
import android.view.View

fun View.setDebouncedClickListener(windowMs: Long, onClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= windowMs) {
            lastClick = now
            onClick(view)
        }
    }
}
