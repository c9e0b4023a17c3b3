/*
 * Drives card binding for the add-card flow. onCardSelected starts a binding, handleEvent receives
 * the resulting events, and each outcome becomes navigation on router, either to a direction or to
 * a billing-contacts deeplink. Two job fields make each new request cancel the previous one of its
 * kind. All work runs in viewModelScope, so it stops when the view model is cleared.
 */
package addcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import billing.SelectValidBillingContactUseCase
import binding.CardBindingInteractor
import directions.AuthMethodConverter
import directions.ResultDirections
import directions.VerificationDirections
import features.BillingContactsFeature
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.navigation4.Session
import payment.DebouncedClickListener
import app.payment4.PaymentCard
import resources.R
import viewmodel.ViewModelArgs

class AddCardViewModel(
  private val router: Session,
  private val cardBindingInteractor: CardBindingInteractor,
  private val destinations: Map<Class<*>, Any>,
  private val getBillingContactCandidateUseCase: SelectValidBillingContactUseCase,
) : ViewModel() {

  private var pendingJob: Job? = null
  private var cardLoadJob: Job? = null

  /**
   * Initial, Loading and Cancelled leave the screen as it is; only the other outcomes navigate.
   */
  private fun handleEvent(event: DebouncedClickListener) {
    when (event) {
      is DebouncedClickListener.Initial, is DebouncedClickListener.Loading, is DebouncedClickListener.Cancelled -> {
        // do nothing
      }
      is DebouncedClickListener.Success -> {
        router.navigateTo(ResultDirections.direction())
      }
      is DebouncedClickListener.Failure -> {
        router.navigateTo(AuthMethodConverter.direction())
      }
      is DebouncedClickListener.BillingContactsRequired -> {
        val contacts = event.data
        showBillingContacts(contacts.name)
      }
      is DebouncedClickListener.VerificationRequired -> {
        router.navigateTo(VerificationDirections.direction())
      }
    }
  }

  /**
   * Pops the back stack up to and including navigation_add_card, so the add-card screen is removed
   * when the billing screen opens.
   */
  private fun buildNavOptions(): NavOptions {
    return NavOptions.Builder()
      .setPopUpTo(R.id.navigation_add_card, true)
      .build()
  }

  /**
   * Cancelling cardLoadJob first means only the latest billing request opens a screen.
   * destinations must hold a BillingContactsFeature under its class, or the cast throws inside the
   * coroutine.
   */
  private fun showBillingContacts(name: String) {
    cardLoadJob?.cancel()
    cardLoadJob = viewModelScope.launch {
      val contactCandidate = getBillingContactCandidateUseCase.execute(Unit)
      val feature = destinations[BillingContactsFeature::class.java] as BillingContactsFeature
      val deeplink = feature.buildDeeplink(contactCandidate)
      router.open(deeplink.copy(navOptions = buildNavOptions()))
    }
  }

  /**
   * Replacing pendingJob cancels an unfinished binding before the new one starts, so events from
   * an earlier card stop reaching handleEvent.
   */
  fun onCardSelected(card: PaymentCard) {
    viewModelScope.launch {
      pendingJob?.cancel()
      pendingJob = viewModelScope.launch {
        val state = cardBindingInteractor.bindCard(card)
        Aa.h_2.l(state).collect { handleEvent(it) }
      }
    }
  }

  interface Dependencies : ViewModelArgs.StoreFactory
}
