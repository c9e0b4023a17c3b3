/*
 * Finds a child of the ad view by a view ID read from the extras bundle, and returns null when the
 * key is absent.
 */
package nativead

import android.os.Bundle
import android.view.View

class ViewFinder(private val extras: Bundle) {

    fun findViewByExtraKey(nativeAdView: View, extraKey: String): View? {
        return if (extras.containsKey(extraKey)) {
            nativeAdView.findViewById(extras.getInt(extraKey))
        } else {
            null
        }
    }
}
