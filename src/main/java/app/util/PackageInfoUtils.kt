/*
 * Looks up this app's version name through the package manager with no flags.
 */
package app.util

import android.content.Context

fun Context.getVersionName(): String? =
    packageManager.getPackageInfo(packageName, 0).versionName
