/*
 * Builds an explicit intent aimed at the given component class.
 */
package app.util

import android.content.Context
import android.content.Intent

fun createIntent(
    ctx: Context,
    clazz: Class<*>
): Intent = Intent(ctx, clazz)
