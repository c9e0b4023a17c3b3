/*
 * Keeps a private Div2View reference and declares no other members.
 */
package ui.div

import com.yandex.div.core.view2.Div2View

internal class DorraRixHolder(private val div2View: Div2View)
