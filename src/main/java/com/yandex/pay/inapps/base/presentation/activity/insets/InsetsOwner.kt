/*
 * A host (the activity, or the bottom sheet) whose insets controller its screens reach.
 */
package com.yandex.pay.inapps.base.presentation.activity.insets

internal interface InsetsOwner {
    fun getInsetsController(): InsetsController
}
