/*
 * Wraps the card number layout as a vertical LinearLayout that callers focus, fill, read, validate
 * and lock. CardNumberHintWatcher keeps the placeholder in step with the plain number field. A
 * second, masked field is read back as digits through textFieldValueMasked. Both fields always get
 * the same start icon.
 */
package com.yandex.pay.inapps.base.presentation.views.cardbinding

import databinding.CardNumberBinding
import uikit.ColorRes
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import app.ui.util.setEnabledState
import keyboard.SoftKeyboard

public class CardNumberInput @JvmOverloads public constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

  public val binding: CardNumberBinding = CardNumberBinding.inflate(LayoutInflater.from(context), this)

  private var textFieldValue: String
    get() = binding.ypayPanInputText.text.toString()
    set(value) = binding.ypayPanInputText.setText(value)

  init {
    orientation = VERTICAL
    gravity = Gravity.CENTER_VERTICAL or Gravity.START
    // The watcher only reacts to later edits, so the hint's first state is set here from whatever
    // text the field already holds.
    binding.ypayPanInputTextHint.visibility = if (binding.ypayPanInputText.text.isNotEmpty()) View.GONE else View.VISIBLE
    binding.ypayPanInputText.addTextChangedListener(CardNumberHintWatcher(binding))
  }

  /**
   * Passing false does nothing; true focuses the plain number field and then asks SoftKeyboard to
   * show the keyboard for it.
   */
  public fun requestInputFocus(requestFocus: Boolean = true) {
    if (requestFocus) {
      binding.ypayPanInputText.requestFocus()
      SoftKeyboard.showKeyboard(binding.ypayPanInputText)
    }
  }

  public fun resetLabelColor() {
    binding.ypayPanInputLabel.setTextColor(ResourcesCompat.getColor(resources, ColorRes.labelDefault, context.theme))
  }

  public fun moveCursorToEnd() {
    // Places the cursor after the last character, for example at index 9 for "4111 1111"; a null
    // text leaves the selection alone.
    binding.ypayPanInputText.text?.let { binding.ypayPanInputText.setSelection(it.length) }
  }

  public fun validate(): Boolean {
    resetLabelColor()

    // Only blankness is checked: any non-whitespace text counts as valid, while empty or all-space
    // input returns false.
    val result = textFieldValue.isNotBlank()
    binding.ypayPanInputLabel.setTextColor(ResourcesCompat.getColor(resources, ColorRes.labelError, context.theme))

    return result
  }

  public fun setStartDrawable(drawableStart: Int) {
    binding.ypayPanInputText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, 0, 0, 0)
    binding.ypayPanInputTextMasked.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, 0, 0, 0)
  }

  /**
   * Reading keeps only digits, so "•••• 1234" yields "1234" and a null text yields an empty
   * string; writing stores the value exactly as given.
   */
  public var textFieldValueMasked: String
    get() = binding.ypayPanInputTextMasked.text
      ?.filter { it.isDigit() }
      ?.toString()
      .orEmpty()
    set(value) {
      binding.ypayPanInputTextMasked.setText(value)
    }

  internal fun setCardNumberIfNew(text: String) {
    // Spaces are stripped before comparing, so "4111 1111" already shown matches "41111111" and no
    // setText runs, which keeps the text watchers from firing again.
    if (binding.ypayPanInputText.text.toString().replace(" ", "") != text) {
      binding.ypayPanInputText.setText(text)
    }
  }

  public fun setLocked(clickable: Boolean) {
    binding.ypayPanInputLabel.setEnabledState(clickable)
    binding.ypayPanInputText.setEnabledState(clickable)
    binding.ypayPanInputTextMasked.setEnabledState(clickable)
  }
}
