/*
 * Whether this is an internal build of the SDK.
 */
package sdk

import app.util.isInternalBuild

object SdkDebugFlags {
    val isInternal: Boolean
        get() = isInternalBuild()
}
