/*
 * Hides the expiration date placeholder as soon as the field has text and shows it again once the
 * field is emptied.
 */
package com.yandex.pay.inapps.base.presentation.views.cardbinding

import databinding.ExpirationDateInputBinding
import android.text.Editable
import android.text.TextWatcher
import android.view.View

internal class ExpirationDateHintWatcher(
  private val binding: ExpirationDateInputBinding,
) : TextWatcher {

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

  override fun afterTextChanged(s: Editable?) {
    // Null counts as empty, so the hint is visible.
    binding.ypayExpirationDateInputTextHint.visibility = if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
  }
}
