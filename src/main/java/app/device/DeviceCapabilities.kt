/*
 * What the device can do with a bank's payment link.
 */
package app.device

import android.os.Build

object DeviceCapabilities {
    /**
     * Before Android 6 there are no verified app links: an https payment link opens in the browser
     * only, not straight in the bank's app.
     */
    fun isBrowserOnly(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
}
