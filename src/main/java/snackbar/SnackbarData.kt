/*
 * What the snackbar host is asked to do: show a Content (a title from a string resource, formatted
 * with titleArgs, an optional subtitle and icon, for duration) or dismiss the one with an id.
 */
package snackbar

import com.google.android.material.snackbar.Snackbar
import strings.CoreStrings

sealed interface SnackbarData {

    data class Content(
        val titleRes: Int,
        val titleArgs: List<Any> = emptyList(),
        val subtitleRes: Int? = null,
        val iconRes: Int? = null,
        val duration: Int = Snackbar.LENGTH_LONG,
    ) : SnackbarData

    data class Dismiss(val id: Int) : SnackbarData

    companion object {
        fun defaultError(): Content = Content(CoreStrings.doSomethingWrong)
    }
}
