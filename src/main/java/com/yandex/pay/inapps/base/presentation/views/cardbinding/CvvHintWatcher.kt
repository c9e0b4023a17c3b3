/*
 * Keeps the security code placeholder visible only while the code field holds no text, checked
 * after each edit.
 */
package com.yandex.pay.inapps.base.presentation.views.cardbinding

import databinding.CvvInputBinding
import android.text.Editable
import android.text.TextWatcher
import android.view.View

internal class CvvHintWatcher(
  private val binding: CvvInputBinding,
) : TextWatcher {

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

  override fun afterTextChanged(s: Editable?) {
    // Null or empty text shows the hint, anything else hides it.
    binding.ypayCvnInputTextHint.visibility = if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
  }
}
