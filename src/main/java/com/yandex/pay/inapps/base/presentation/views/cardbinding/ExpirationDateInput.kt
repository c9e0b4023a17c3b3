/*
 * Wraps the expiration date field as a vertical LinearLayout, keeping its placeholder in step
 * through ExpirationDateHintWatcher. The input limits apply only after applyFilters is called.
 * validate first restores the default label color and then reads the text.
 */
package com.yandex.pay.inapps.base.presentation.views.cardbinding

import databinding.ExpirationDateInputBinding
import uikit.ColorRes
import android.content.Context
import android.os.Build
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import app.ui.util.setEnabledState
import keyboard.SoftKeyboard
import java.util.Locale

public class ExpirationDateInput @JvmOverloads public constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

  public val binding: ExpirationDateInputBinding = ExpirationDateInputBinding.inflate(LayoutInflater.from(context), this)

  /**
   * A null text reads as an empty string, so validate sees blank input.
   */
  private var textFieldValue: String
    get() = binding.ypayExpirationDateInputText.text?.toString().orEmpty()
    set(value) = binding.ypayExpirationDateInputText.setText(value)

  init {
    orientation = VERTICAL
    gravity = Gravity.CENTER_VERTICAL or Gravity.START
    // Set once here because the watcher only reacts to later edits.
    binding.ypayExpirationDateInputTextHint.visibility =
      if (binding.ypayExpirationDateInputText.text.isNotEmpty()) View.GONE else View.VISIBLE
    binding.ypayExpirationDateInputText.addTextChangedListener(ExpirationDateHintWatcher(binding))
  }

  public fun requestInputFocus() {
    binding.ypayExpirationDateInputText.requestFocus()
    SoftKeyboard.showKeyboard(binding.ypayExpirationDateInputText)
  }

  public fun resetLabelColor() {
    binding.ypayExpirationDateInputLabel.setTextColor(ResourcesCompat.getColor(resources, ColorRes.labelDefault, context.theme))
  }

  public fun applyFilters() {
    val filters = mutableListOf<InputFilter>()
    // From API 26 the digits listener is built for the default Locale; older versions use the
    // plain constructor, which accepts digits only.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      filters.add(DigitsKeyListener.getInstance(Locale.getDefault()))
    } else {
      filters.add(DigitsKeyListener())
    }
    // Four characters at most, checked alongside the digit filter; typing 12345 leaves 1234
    // because the fifth keystroke is dropped.
    filters.add(InputFilter.LengthFilter(4))

    // Assigning filters replaces any filters set on the field before.
    binding.ypayExpirationDateInputText.filters = filters.toTypedArray()
  }

  public fun validate(): Boolean {
    resetLabelColor()

    // Only blankness decides the result; the digits are not checked as a month or year here.
    val result = textFieldValue.isNotBlank()

    binding.ypayExpirationDateInputLabel.setTextColor(ResourcesCompat.getColor(resources, ColorRes.labelError, context.theme))

    return result
  }

  public fun setLocked(clickable: Boolean) {
    binding.ypayExpirationDateInputLabel.setEnabledState(clickable)
    binding.ypayExpirationDateInputText.setEnabledState(clickable)
  }

  internal fun setTextIfNew(text: String) {
    // setText runs only on a real change, so equal text does not re-trigger the watchers.
    if (binding.ypayExpirationDateInputText.text.toString() != text) {
      binding.ypayExpirationDateInputText.setText(text)
    }
  }

  private companion object
}
