package app.ui.util

import android.os.SystemClock
import android.view.View

/**
 * A click listener that passes a click on to [onDebouncedClick] only when at least [delay]
 * milliseconds have passed since the last click it passed on, so a double tap acts once.
 */
abstract class DebouncedClickListener(private val delay: Long) : View.OnClickListener {
    private var lastClickTime: Long? = null

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last == null || now - last >= delay) {
            lastClickTime = now
            onDebouncedClick(view)
        }
    }

    abstract fun onDebouncedClick(view: View)
}
