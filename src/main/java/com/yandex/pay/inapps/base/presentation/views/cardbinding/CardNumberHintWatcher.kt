/*
 * Shows the card number placeholder only while the number field is empty, re-checking after every
 * edit of the text.
 */
package com.yandex.pay.inapps.base.presentation.views.cardbinding

import databinding.CardNumberBinding
import android.text.Editable
import android.text.TextWatcher
import android.view.View

internal class CardNumberHintWatcher(
  private val binding: CardNumberBinding,
) : TextWatcher {

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

  override fun afterTextChanged(s: Editable?) {
    // A null or empty Editable shows the hint; any character at all hides it.
    binding.ypayPanInputTextHint.visibility = if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
  }
}
