/*
 * Payment header data: mapped order summary plus an optional user avatar.
 */
package payment.cardinput

import android.graphics.drawable.Drawable
import app.summary.SummaryItemStateView as SummaryItemState

internal data class PaymentPartState(
  val summaryState: SummaryItemState,
  val userAvatar: Drawable?,
)
