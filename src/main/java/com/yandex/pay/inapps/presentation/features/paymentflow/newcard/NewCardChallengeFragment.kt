/*
 * Hosts a card-entry screen inside the payment navigation graph. It draws NewCardChallengeState
 * into the card input, the confirm button and the save-card checkbox, and passes field edits,
 * focus changes, touches and clicks to NewCardViewModel. Both view models build their factories
 * from a FlowComponent created lazily against the payment_graph back stack entry, so that entry
 * must be on the back stack before either view model is first read. Text watchers reformat or
 * filter field contents and push the result to the view model. Side effects either clear the
 * shared payment or dismiss the keyboard.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.newcard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.urlflow.di.AppComponent
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import holder.ComponentHolder
import databinding.FragmentNewCardChallengeBinding
import payment.urlflow.FlowComponent
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import ui.mvi.MviFragment
import pay.viewmodel.NewCardChallengeState
import pay.viewmodel.NewCardViewModel
import pay.viewmodel.ViewEvent
import app.payment.carousel.PaymentStarter as PaymentFlowViewModel
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs

/**
 * Relies on MviFragment to deliver each new state to render and each one-off event to
 * handleSideEffect.
 */
internal class NewCardChallengeFragment :
    MviFragment<NewCardChallengeState, ViewEvent>(R.layout.ypay_fragment_new_card_challenge) {

    // Scoped to this fragment, created by the flow component of the payment graph
    override val viewModel: NewCardViewModel by viewModels(
        factoryProducer = {
            val component: FlowComponent by componentLazy(
                findNavController().getBackStackEntry(R.id.payment_graph)
            ) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this@NewCardChallengeFragment)
                    .component as AppComponent)
                    .flowComponentFactory()
                    .create()
            }
            val args: ViewModelArgs = component.newCardViewModelArgs()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle
            ) { savedStateHandle ->
                when (args) {
                    is ViewModelArgs.StoreFactory -> args.create()
                    is ViewModelArgs.ScreenDependencies -> args.create(savedStateHandle)
                }
            }
        }
    )
    /**
     * Binds the generated binding to the fragment's root view; render and onViewCreated both read
     * views through it.
     */
    private val binding by viewBinding(FragmentNewCardChallengeBinding::bind)

    // Shared across the payment graph back stack entry
    private val sharedViewModel: PaymentFlowViewModel by viewModels(
        ownerProducer = { findNavController().getBackStackEntry(R.id.payment_graph) },
        factoryProducer = {
            val component: FlowComponent by componentLazy(
                findNavController().getBackStackEntry(R.id.payment_graph)
            ) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this@NewCardChallengeFragment)
                    .component as AppComponent)
                    .flowComponentFactory()
                    .create()
            }
            val args: ViewModelArgs = component.paymentFlowViewModelArgs()
            val backStackEntry = findNavController().getBackStackEntry(R.id.payment_graph)
            SavedStateViewModelFactory(
                backStackEntry,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle
            ) { savedStateHandle ->
                when (args) {
                    is ViewModelArgs.StoreFactory -> args.create()
                    is ViewModelArgs.ScreenDependencies -> args.create(savedStateHandle)
                }
            }
        }
    )

    /**
     * Handles one-off events that should not be replayed as state.
     */
    override fun handleSideEffect(event: ViewEvent) {
        when (event) {
            is ViewEvent.Refresh -> {
                // Clears the payment in the view model owned by the payment_graph entry, so every
                // screen sharing that entry sees the cleared payment.
                sharedViewModel.clearPayment()
            }

            is ViewEvent.Click -> {
                // Focus is cleared before hiding the keyboard so no field keeps the cursor; as?
                // gives null if the service is not an InputMethodManager, and hiding is then
                // skipped.
                requireActivity().currentFocus?.clearFocus()
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // When the fragment view is already gone, the activity's decor view
                // supplies the token so no fragment view is required here.
                imm?.hideSoftInputFromWindow(
                    view?.windowToken ?: requireActivity().window.decorView.windowToken,
                    0
                )
            }
        }
    }

    /**
     * Writes every field from the state on each call, so the view holds no value of its own that
     * outlives a render.
     */
    override fun render(state: NewCardChallengeState) {
        binding.apply {
            ypayNewCardCardInput.setState(state.cardState)
            ypayNewCardConfirmButton.state = state.cardBindState
            ypayNewCardCheckSaveCard.isVisible = state.isCardSavingAvailable
            ypayNewCardCheckSaveCard.isChecked = state.saveCard
            ypayNewCardCheckSaveCard.isEnabled = state.isSaveCardEnabled
        }
    }

    /**
     * Needed because the click-area touch listener returns false without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ypayNewCardBackButton.setOnClickListener(::onBackClick)

        // number
        binding.ypayNewCardCardInput.cardNumberInput.binding.ypayPanInputText.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            onCardNumberEditorAction(v, actionId, event)
        }

        // Keeps the number field equal to the view model's formatted form of whatever was typed.
        binding.ypayNewCardCardInput.cardNumberInput.binding.ypayPanInputText.addTextChangedListener(
            object : TextWatcher {

                // Last accepted formatted text; starts empty, so rejected first input clears the
                // field.
                private var previousText: String = ""

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(textView: Editable) {
                    // A null result means the input is rejected.
                    val formattedString = viewModel.formatCardNumber(textView.toString())

                    when (formattedString) {
                        null -> {
                            // Filters are removed before replace so that no InputFilter can alter
                            // the text being written back.
                            textView.filters = emptyArray()
                            // replace triggers afterTextChanged again; the restored text equals
                            // previousText, so that nested call lands in the no-op branch.
                            textView.replace(0, textView.length, previousText)
                            viewModel.onCardNumberChanged(previousText)
                        }

                        // Matches both an edit that formats to the same value and the nested call
                        // caused by replace below; doing nothing here ends the re-entry when
                        // formatting its own output gives the same string.
                        previousText -> {}

                        else -> {
                            // Stored before replace so the nested afterTextChanged compares
                            // against the new value, e.g. typing to 42424 stores 4242 4 first.
                            previousText = formattedString
                            textView.filters = emptyArray()
                            textView.replace(0, textView.length, formattedString)
                            // Passes the just-formatted text to onCardNumberChanged.
                            viewModel.onCardNumberChanged(previousText)
                        }
                    }
                }
            })

        // date
        binding.ypayNewCardCardInput.cardExpirationDateInput.binding.ypayExpirationDateInputText.addTextChangedListener(
            object : TextWatcher {

                // Whether the latest edit added characters, set in onTextChanged before
                // afterTextChanged reads it.
                private var isTextAdded = false

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, before: Int, count: Int) {
                    // Typing one digit gives count 1 and before 0, so true; one backspace gives
                    // count 0 and before 1, so false.
                    isTextAdded = count > before
                }

                override fun afterTextChanged(text: Editable) {
                    // The Editable itself is passed with the direction flag, so the view model can
                    // change the field text in place.
                    viewModel.applyExpirationDateFormat(text, isTextAdded)
                    // Read after the formatting call, so the reported string includes any edits it
                    // made.
                    viewModel.onExpirationDateChanged(text.toString())
                }
            })

        // CVV
        binding.ypayNewCardCardInput.cardCvvInput.binding.ypayCvnInputText.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            onCvvEditorAction(v, actionId, event)
        }

        // Forwards the CVV field text to onSecurityCodeChanged, but only when it differs from the
        // last forwarded value.
        binding.ypayNewCardCardInput.cardCvvInput.binding.ypayCvnInputText.addTextChangedListener(
            object : TextWatcher {

                private var previousText: String = ""

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(text: Editable) {
                    val newText = text.toString()
                    // Skips repeated callbacks with unchanged content, so the view model never
                    // receives the same string twice in a row.
                    if (previousText != newText) {
                        viewModel.onSecurityCodeChanged(newText)
                        previousText = newText
                    }
                }
            })


        // Gaining focus starts the card bind flow; losing focus does nothing.
        binding.ypayNewCardCardInput.cardCvvInput.binding.ypayCvnInputText.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            onCvvFocusChanged(v, hasFocus)
        }
        binding.ypayNewCardCardInput.cardExpirationDateInput.binding.ypayExpirationDateInputText.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            onExpirationFocusChanged(v, hasFocus)
        }

        // Only ACTION_DOWN reaches the view model, so each tap toggles once.
        binding.ypayNewCardCardInput.cardNumberInput.binding.ypayPanInputTextMasked.setOnTouchListener { v: View, event: MotionEvent ->
            onCardNumberTouch(v, event)
        }


        binding.ypayNewCardConfirmButton.setOnClickListener(::onConfirmClick)
        binding.ypayNewCardCheckSaveCard.setOnClickListener(::onSecondaryClick)
    }

    /**
     * Returning true consumes the IME Next action, so focus stays on the number field while the
     * number is invalid; false lets the default Next handling move focus.
     */
    private fun onCardNumberEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (!viewModel.isCardNumberValid) {
                return true
            }
        }
        return false
    }

    private fun onCvvEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Done on the CVV keyboard acts like the confirm button and is consumed so the IME does
        // not handle it further.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.onCardInputChanged()
            return true
        }
        return false
    }

    private fun onCvvFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            viewModel.startCardBindFlow()
        }
    }

    /**
     * Gaining focus on the expiration field resets the card form.
     */
    private fun onExpirationFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            viewModel.resetCardForm()
        }
    }

    private fun onCardNumberTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            viewModel.onCardBindToggled()
        }
        // Returns false so the touch still reaches normal handling such as focus and clicks.
        return false
    }

    /**
     * Confirm reports the card input to the view model instead of submitting anything here.
     */
    private fun onConfirmClick(v: View) {
        viewModel.onCardInputChanged()
    }

    /**
     * The save-card checkbox click starts the add-card flow; its checked state is then driven by
     * render.
     */
    private fun onSecondaryClick(v: View) {
        viewModel.startAddCardFlow()
    }

    /**
     * Back goes through the view model rather than the NavController directly.
     */
    private fun onBackClick(v: View) {
        viewModel.goBack()
    }
}
