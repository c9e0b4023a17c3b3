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
import app.cardbinding.CardBindingInteractor
import app.deeplinks.ErrorDeepLink
import app.payment4.CardBindingState
import navigation.DeeplinkRoute
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.navigation4.Session
import app.payment4.PaymentCard
import resources.R
import viewmodel.ViewModelArgs

internal class AddCardViewModel(
  private val router: Session,
  private val cardBindingInteractor: CardBindingInteractor,
  private val destinations: Map<Class<*>, Any>,
  private val getBillingContactCandidateUseCase: SelectValidBillingContactUseCase,
) : ViewModel() {

  private var pendingJob: Job? = null
  private var cardLoadJob: Job? = null

  /**
   * Initial, Start, Completed and Cancelled leave the screen as it is. While the vault checks the
   * card the loading screen shows, and the bank's 3-D Secure page replaces it when the bank asks;
   * a bound card closes the add-card flow, a failed or unverified one opens the error screen.
   */
  private fun handleEvent(event: CardBindingState) {
    when (event) {
      is CardBindingState.Initial, is CardBindingState.Start, is CardBindingState.Completed, is CardBindingState.Cancelled -> {
        // do nothing
      }
      is CardBindingState.Loading -> {
        router.navigateToActionId(R.id.parentDestinationId, null, null)
      }
      is CardBindingState.Challenge -> {
        router.navigateToActionId(
          R.id.ypay_add_card_confirm_3ds, null, NavOptions.Builder().setPopUpTo(R.id.ypay_add_card_loading, true).build(),
        )
      }
      is CardBindingState.Success -> {
        router.popToRoot()
      }
      is CardBindingState.Failed -> {
        router.navigateTo(ErrorDeepLink().createFeatureScreen())
      }
      is CardBindingState.BillingContactsRequired -> {
        val contacts = event.data
        showBillingContacts(contacts.name)
      }
      is CardBindingState.VerificationRequired -> {
        router.navigateTo(ErrorDeepLink().createFeatureScreen())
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
   * destinations must hold a DeeplinkRoute under its class, or the cast throws inside the
   * coroutine.
   */
  private fun showBillingContacts(name: String) {
    cardLoadJob?.cancel()
    cardLoadJob = viewModelScope.launch {
      val contactCandidate = getBillingContactCandidateUseCase.execute(Unit)
      val feature = destinations[DeeplinkRoute::class.java] as DeeplinkRoute
      val deeplink = feature.buildDeeplink(contactCandidate)
      router.navigateTo(deeplink.copy(navOptions = buildNavOptions()))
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
        state.distinctUntilChanged().collect { handleEvent(it) }
      }
    }
  }

  interface Dependencies : ViewModelArgs.StoreFactory
}
