/*
 * Wraps the security code field as a vertical LinearLayout whose placeholder tracks the text
 * through CvvHintWatcher. Label colors and the onError callback are driven together. clearError
 * resets the label and sends null. validate sends the error text from CoreStrings.
 */
package com.yandex.pay.inapps.base.presentation.views.cardbinding

import databinding.CvvInputBinding
import uikit.ColorRes
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import app.ui.util.setEnabledState
import keyboard.SoftKeyboard
import strings.CoreStrings

public class CvvInput @JvmOverloads public constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

  public val binding: CvvInputBinding = CvvInputBinding.inflate(LayoutInflater.from(context), this)

  private var textFieldValue: String
    get() = binding.ypayCvnInputText.text.toString()
    set(value) = binding.ypayCvnInputText.setText(value)

  /**
   * Receives null when the error is cleared and a message string from validate; nothing is sent
   * while it is unset.
   */
  public var onError: ((errorString: String?) -> Unit)? = null

  init {
    orientation = VERTICAL
    gravity = Gravity.CENTER_VERTICAL or Gravity.START
    binding.ypayCvnInputTextHint.visibility = if (binding.ypayCvnInputText.text.isNotEmpty()) View.GONE else View.VISIBLE
    binding.ypayCvnInputText.addTextChangedListener(CvvHintWatcher(binding))
  }

  public fun requestInputFocus() {
    binding.ypayCvnInputText.requestFocus()
    SoftKeyboard.showKeyboard(binding.ypayCvnInputText)
  }

  public fun clearError() {
    binding.ypayCvnInputLabel.setTextColor(ResourcesCompat.getColor(resources, ColorRes.labelDefault, context.theme))
    onError?.invoke(null)
  }

  public fun validate(): Boolean {
    // Runs first, so a listener sees null and then the error message within one validate call.
    clearError()

    // Any non-blank text passes; length and digit content are not checked here.
    val result = textFieldValue.isNotBlank()
    binding.ypayCvnInputLabel.setTextColor(ResourcesCompat.getColor(resources, ColorRes.labelError, context.theme))
    onError?.invoke(resources.getString(CoreStrings.securityCodeError))

    return result
  }

  public fun applyLengthFilter() {
    // setFilters replaces every filter already on the field, leaving only a four-character cap, so
    // a fifth typed character is dropped.
    binding.ypayCvnInputText.setFilters(arrayOf(InputFilter.LengthFilter(SECURITY_CODE_MAX_LENGTH)))
  }

  public fun setLocked(clickable: Boolean) {
    binding.ypayCvnInputLabel.setEnabledState(clickable)
    binding.ypayCvnInputText.setEnabledState(clickable)
  }

  /**
   * Takes a string resource id and shows that text as the label.
   */
  public fun setSecurityCodeType(@StringRes type: Int) {
    binding.ypayCvnInputLabel.text = resources.getString(type)
  }

  internal fun setTextIfNew(text: String) {
    // Exact comparison without trimming: setText runs only when the text differs, so equal input
    // does not fire the watchers again.
    if (binding.ypayCvnInputText.text.toString() != text) {
      binding.ypayCvnInputText.setText(text)
    }
  }

  private companion object {
    const val SECURITY_CODE_MAX_LENGTH = 4
  }
}
