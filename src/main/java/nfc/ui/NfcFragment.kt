/*
 * The NFC screen: it asks the user to hold the card to the phone (or to turn NFC on), reads the
 * card through the device's reader while it is in front, and hands the card that was read to the
 * screen below as the fragment result that listenForNfcResult reads. Its view model reports the
 * screen's events and leaves it through the router of the container that it is shown in (the bottom
 * sheet's or the full screen's); NFC being switched on or off reaches it through NfcStateReceiver.
 */
package nfc.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.analytics.ScreenComponent
import app.bottomsheet.BottomSheetContainerProvider
import app.di.fragment.FragmentComponentFinder
import app.nfc.NfcStateReceiver
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.base.databinding.YpayFragmentNfcBinding
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import com.yandex.pay.inapps.feature.nfc.api.models.NfcResult
import holder.ComponentHolder
import kotlinx.coroutines.launch
import viewmodel.SavedStateViewModelFactory

internal class NfcFragment : Fragment(R.layout.ypay_fragment_nfc), BottomSheetContainerProvider {

    private val binding by viewBinding(YpayFragmentNfcBinding::bind)

    private val viewModel: NfcViewModel by viewModels {
        SavedStateViewModelFactory(this, arguments) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as ScreenComponent).nfcDependencies().create()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initRouter(hasBottomSheetContainer())
        binding.ypayBackButton.setOnClickListener { viewModel.onBackClick() }
        binding.ypayCloseButton.setOnClickListener { viewModel.onCloseClick() }
        binding.ypayNfcDoneButton.setOnClickListener { viewModel.onDoneClick() }
        binding.ypayNfcInfoButton.setOnClickListener {
            viewModel.onInfoClick()
            binding.ypayNfcInfoText.isVisible = true
        }
        binding.ypayNfcRetryButton.setOnClickListener {
            viewModel.onRetryClick()
            show(getString(R.string.ypay_nfc_hold_card))
        }
        val receiver = NfcStateReceiver(viewModel.getNfcController().isEnabled())
        receiver.setCoroutineScope(viewLifecycleOwner.lifecycleScope)
        ContextCompat.registerReceiver(requireContext(), receiver, NfcStateReceiver.createAdapterStateFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                receiver.clearCoroutineScope()
                requireContext().unregisterReceiver(receiver)
            }
        })
        viewLifecycleOwner.lifecycleScope.launch {
            receiver.enabled.collect { enabled ->
                viewModel.onNfcAvailabilityChanged(enabled)
                show(getString(if (enabled) R.string.ypay_nfc_hold_card else R.string.ypay_nfc_off))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        viewModel.getNfcController().startReading(activity) { card ->
            activity.runOnUiThread { if (isResumed) onCardRead(card) }
        }
    }

    override fun onPause() {
        viewModel.getNfcController().stopReading(requireActivity())
        super.onPause()
    }

    private fun onCardRead(card: NfcResult?) {
        if (card == null) {
            show(getString(R.string.ypay_nfc_read_failed), retry = true)
        } else {
            sendNfcResult(card)
            show(getString(R.string.ypay_nfc_card_read, card.cardNumber.takeLast(4)), done = true)
        }
    }

    private fun show(status: String, retry: Boolean = false, done: Boolean = false) {
        binding.ypayNfcStatus.text = status
        binding.ypayNfcRetryButton.isVisible = retry
        binding.ypayNfcDoneButton.isVisible = done
    }
}
