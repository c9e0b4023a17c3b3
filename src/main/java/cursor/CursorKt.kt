/*
 * Returns a page's first item offset, or -1 for an empty page.
 */
package cursor

import app.ui.template.Page

internal fun Page.Sentinel.unknownOffset(): Long = -1

internal fun Page.firstOffset(): Long = items.firstOrNull()?.offset ?: Page.EMPTY.unknownOffset()
