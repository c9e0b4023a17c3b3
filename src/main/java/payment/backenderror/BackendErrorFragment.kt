/*
 * Base screen for a backend error: it shows a session id and passes the primary button, secondary
 * button and system back press to a store that subclasses supply. onViewCreated subscribes to the
 * store's state and side effects for the view lifecycle. Each render rewrites the session id text
 * and rebinds its click handler, so a tap copies that state's id to the clipboard and asks the
 * store for a confirmation snackbar. Side effects go to an open hook that does nothing unless a
 * subclass overrides it.
 */
package payment.backenderror

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import app.state2.collectWithLifecycle
import com.yandex.pay.inapps.base.databinding.YpayFragmentBackendErrorBinding
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import resources.LayoutIds
import strings.CoreStrings
import ui.mvi.MviFragment

internal abstract class BackendErrorFragment : MviFragment<BackendErrorUiState, BackendErrorSideEffect>(
    layoutId = LayoutIds.fragment_backend_error,
) {

    protected abstract val store: BackendErrorStore

    protected val binding by viewBinding(YpayFragmentBackendErrorBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering with this fragment as lifecycle owner means back presses act like the
        // primary button only while the fragment is started, and the callback is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            store.onPrimaryAction()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        store.collectWithLifecycle(viewLifecycleOwner, onState = ::render, onSideEffect = ::sideEffect)
        setupPrimaryButton()
        setupSecondaryButton()
    }

    private fun setupPrimaryButton() {
        binding.primaryButton.setOnClickListener {
            store.onPrimaryAction()
        }
    }

    private fun setupSecondaryButton() {
        binding.secondaryButton.setOnClickListener {
            store.onSecondaryAction()
        }
    }

    private fun showMessage(state: BackendErrorUiState) {
        binding.sessionIdText.text = getString(CoreStrings.backend_error_session_id, state.sessionId.value)
    }

    private fun setupCopyOnClick(state: BackendErrorUiState) {
        // The listener is replaced on every render, so a tap always copies the session id of the
        // latest state, not the one from the first render.
        binding.sessionIdText.setOnClickListener {
            val clipboardManager = binding.root.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is empty; only the session id text goes on the clipboard.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", state.sessionId.value))
            store.showCopiedSnackbar()
        }
    }

    override fun render(state: BackendErrorUiState) {
        showMessage(state)
        setupCopyOnClick(state)
    }

    /**
     * The base class ignores every side effect; subclasses override this hook to react to them.
     */
    protected open fun sideEffect(backendErrorSideEffect: BackendErrorSideEffect) {

    }

    override fun handleSideEffect(effect: BackendErrorSideEffect) {
        sideEffect(effect)
    }
}
