/*
 * Floating-hint text field for one contact value: with empty text the hint sits in a collapsed
 * layout, and once there is text it moves to an expanded layout. A clear button appears only while
 * the field is focused and non-empty, and an optional error line sits beneath. The input type and
 * hint are read from XML attributes at construction. Every edit goes out through fieldHandler, and
 * the owner sends back an EditTextState through setState, which alone drives the layout, clear
 * button and error line. Focus changes re-apply the last stored state so the clear button follows
 * focus.
 */
package com.yandex.pay.inapps.base.presentation.views.contact

import databinding.ContactEditTextBinding
import designsystem.ContactEditTextStyleable
import app.formatting.createPhoneMask
import app.ui.util.AccessibilityHelper
import app.ui.util.hide
import app.ui.util.show
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.use
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.widget.TextViewCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import resources.LayoutIds
import typography.TextAppearances
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

internal class ContactEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = ContactEditTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both constraint sets are loaded once from separate layouts and later applied to binding.root
     * to switch between the empty and filled hint positions.
     */
    private val collapsedConstraints = ConstraintSet().apply { clone(context, LayoutIds.CONTACT_EDIT_TEXT_COLLAPSED) }
    private val expandedConstraints = ConstraintSet().apply { clone(context, LayoutIds.CONTACT_EDIT_TEXT_EXPANDED) }

    /**
     * Last state pushed by the owner, kept so focus changes can re-apply it without new data from
     * outside.
     */
    private var state: EditTextState = EditTextState("")
    /**
     * Mirrors the input's focus and is updated by the focus listener; the clear button needs this
     * to be true and the text to be non-empty.
     */
    private var hasFocus: Boolean = false
    private var doneAction: Boolean = false

    /**
     * Receives the full text after every edit, including edits made by setText in setState and by
     * the clear button.
     */
    var fieldHandler: ((String) -> Unit)? = null

    /**
     * setupListeners also sets IME_ACTION_NEXT as the default keyboard action until setDoneAction
     * changes it.
     */
    init {
        setupInputType(attrs)
        setupHint(attrs)
        setupListeners()
    }

    fun setState(state: EditTextState) {
        // Writing identical text again would move the cursor and fire afterTextChanged, calling
        // fieldHandler once more, so setText runs only when the text really differs.
        if (state.text != binding.ypayInputText.text.toString()) {
            binding.ypayInputText.setText(state.text)
        }
        this.state = state
        applyState(state.text, state.errorState)
    }

    fun setDoneAction(enable: Boolean) {
        doneAction = enable
        // DONE fits the last field of a form and NEXT moves focus onward; IME_FLAG_NO_EXTRACT_UI
        // keeps the keyboard from replacing the view with a full-screen editor in landscape.
        if (doneAction) {
            binding.ypayInputText.imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        } else {
            binding.ypayInputText.imeOptions = EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        }
    }

    private fun setupInputType(attrs: AttributeSet?) {
        val inputMode = readInputType(attrs)
        when (inputMode) {
            InputMode.TEXT -> binding.ypayInputText.inputType = InputType.TYPE_CLASS_TEXT
            InputMode.PHONE -> {
                binding.ypayInputText.inputType = InputType.TYPE_CLASS_PHONE
                MaskFormatWatcher(createPhoneMask()).installOn(binding.ypayInputText)
            }

            // The sum equals a bitwise or here because the class and variation constants occupy
            // separate bits.
            InputMode.EMAIL -> binding.ypayInputText.inputType =
                InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    private fun setupHint(attrs: AttributeSet?) {
        val hint = context.obtainStyledAttributes(
            attrs,
            ContactEditTextStyleable.ATTRS, 0, 0
        ).use {
            it.getString(ContactEditTextStyleable.HINT)
        }
        // A missing hint attribute yields null, which is shown as an empty hint and an empty
        // description.
        binding.ypayInputHint.text = hint.orEmpty()
        binding.ypayInputHint.contentDescription = hint.orEmpty()
    }

    private fun readInputType(attrs: AttributeSet?): InputMode {
        val index = context.obtainStyledAttributes(attrs, ContactEditTextStyleable.ATTRS, 0, 0).use {
            it.getInt(ContactEditTextStyleable.INPUT_TYPE, INPUT_TYPE_DEFAULT)
        }
        // The attribute is an enum ordinal: 1 gives PHONE and 2 gives EMAIL, while a value outside
        // 0..2, such as 7, falls back to TEXT, as does a missing attribute through the default 0.
        return InputMode.values().getOrNull(index) ?: InputMode.TEXT
    }

    private fun setupErrorState(errorState: ErrorState) {
        when (errorState) {
            is ErrorState.Error -> {
                binding.ypayInputError.show()
                binding.ypayInputError.text = errorState.description
            }

            is ErrorState.NoError -> {
                binding.ypayInputError.hide()
                binding.ypayInputError.text = ""
            }
        }
    }

    private fun applyState(text: String, errorState: ErrorState) {
        // Any non-empty text, even one character, switches to the expanded constraints and the
        // EXPANDED hint appearance; empty text returns the hint to the collapsed position.
        if (text.isNotEmpty()) {
            applyFilledLayout()
        } else {
            applyEmptyLayout()
        }

        // Example: the text "a" without focus hides the clear button, and once focus is gained the
        // focus listener re-runs setState and the button appears.
        if (text.isNotEmpty() && hasFocus) {
            showClearIndicator()
        } else {
            hideClearIndicator()
        }
        setupErrorState(errorState)

        val transaction = AutoTransition()
        transaction.duration = 150L
        TransitionManager.beginDelayedTransition(binding.ypayContainer, transaction)
    }

    private fun applyEmptyLayout() {
        collapsedConstraints.applyTo(binding.root)
        TextViewCompat.setTextAppearance(binding.ypayInputHint, TextAppearances.COLLAPSED)
    }

    private fun applyFilledLayout() {
        expandedConstraints.applyTo(binding.root)
        TextViewCompat.setTextAppearance(binding.ypayInputHint, TextAppearances.EXPANDED)
    }

    private fun showClearIndicator() {
        binding.ypayClearIndicator.show()
    }

    private fun hideClearIndicator() {
        binding.ypayClearIndicator.hide()
    }

    private fun setupListeners() {
        // A tap on the row or on the hint focuses the input and asks for the keyboard.
        binding.root.setOnClickListener {
            requestInputFocus()
        }

        binding.ypayClearIndicator.setOnClickListener {
            // This only clears the widget; the empty text reaches the owner through
            // afterTextChanged and fieldHandler, and the layout changes only when the owner calls
            // setState.
            binding.ypayInputText.setText("")
        }

        binding.ypayInputHint.setOnClickListener {
            requestInputFocus()
        }

        // The hint keeps its click listener for touch but is announced to accessibility services
        // as not clickable.
        AccessibilityHelper.setAccessibilityAction(
            binding.ypayInputHint,
            NonClickableAction
        )

        binding.ypayInputText.setOnFocusChangeListener { _, hasFocus ->
            this.hasFocus = hasFocus
            // Re-applies the stored state with the new focus value; the text guard in setState
            // leaves the text untouched.
            setState(state)
        }
        binding.ypayInputText.clearAnimation()
        binding.ypayInputText.imeOptions = EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        binding.ypayInputText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                fieldHandler?.invoke(s.toString())
            }
        })
    }

    private fun requestInputFocus() {
        binding.ypayInputText.requestFocus()
        // Placing the cursor after the last character makes typing append to the existing value.
        binding.ypayInputText.setSelection(binding.ypayInputText.text.length)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.ypayInputText, InputMethodManager.SHOW_IMPLICIT)
    }

    // Keeps accessibility services from announcing the hint as clickable.
    private object NonClickableAction : (AccessibilityNodeInfoCompat) -> Unit {
        override fun invoke(behavior: AccessibilityNodeInfoCompat) {
            behavior.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            behavior.isClickable = false
        }
    }

    enum class InputMode {
        TEXT, PHONE, EMAIL
    }

    /**
     * errorState defaults to NoError, so EditTextState(text) describes a value without an error.
     */
    data class EditTextState(
        val text: String,
        val errorState: ErrorState = ErrorState.NoError,
    )

    sealed interface ErrorState {
        object NoError : ErrorState
        /**
         * The description is shown as given in the error line below the input.
         */
        data class Error(val description: String) : ErrorState
    }

    private companion object {
        private const val INPUT_TYPE_DEFAULT = 0
    }
}
