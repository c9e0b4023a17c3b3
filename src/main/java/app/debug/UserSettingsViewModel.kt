/*
 * Drives the user settings screen. On creation it reports an open event, combines two flows into a
 * rebuilt row list, and switches the state from loading to data. Row taps route by item id, and
 * back reports a close event first. Repeated wizard taps append a divider once and record that in
 * a shared cache, which later rebuilds consult to keep the divider.
 */
package app.debug

import fields.RequiredFields
import viewmodel.ViewModelArgs
import analytics.event.CloseEvent
import analytics.event.OpenEvent
import app.metrica.MetricaReporter
import app.requiredfields.RequiredFieldsUseCase
import app.state2.StoreConfig
import app.state2.emitState
import app.state2.collectIntents
import app.store.AuthFeature
import app.store.BaseStore
import app.navigation5.Router
import app.usecase3.executeUnit
import app.billingcontact.SelectBillingContactScreen
import billing.SelectedBillingContactFlowUseCase
import contact.model.BillingContact
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import app.wizard.WizardSettingsAccessCache
import app.help.HelpScreen
import strings.CoreStrings

internal class UserSettingsViewModel(
    router: Router,
    storeConfig: StoreConfig,
    authFeature: AuthFeature,
    getRequiredFieldsFlowUseCase: RequiredFieldsUseCase,
    getSelectedBillingContactFlowUseCase: SelectedBillingContactFlowUseCase,
    private val metrica: MetricaReporter,
    private val wizardSettingsAccessCache: WizardSettingsAccessCache,
) : BaseStore<UserSettingsState, Unit>(
    storeConfig = storeConfig,
    router = router,
    initialState = UserSettingsState.initialState(),
    metrica = metrica,
    authFeature = authFeature
) {

    private val requiredFieldsUseCase = getRequiredFieldsFlowUseCase
    private val selectedBillingContactUseCase = getSelectedBillingContactFlowUseCase

    init {
        // Collection starts as soon as the store exists, and the initial state shows loading until
        // the first combined emission.
        observeState()
    }

    private fun observeState() {
        collectIntents {
            metrica.sendEvent(OpenEvent.SCREEN)
            // combine waits until both flows have emitted once, then runs again on any later
            // emission from either, rebuilding the whole list each time.
            combine(
                requiredFieldsUseCase.executeUnit(),
                selectedBillingContactUseCase.executeUnit()
            ) { cart, billingContact ->
                val updatedList = buildList {
                    // The billing contact row appears only when the first flow's value has items;
                    // the account row is always present.
                    if (cart.fields().isNotEmpty()) {
                        add(createBillingContactItem(cart, billingContact))
                    }
                    add(createAccountItem())
                }
                emitState {
                    state.copy(
                        items = buildList {
                            addAll(updatedList)
                            // Rebuilding from scratch would drop a divider added by wizard taps,
                            // so the cache is checked to restore it.
                            if (wizardSettingsAccessCache.isAvailable()) {
                                add(ListEntry.ListDivider)
                            }
                        },
                        contentState = UserSettingsState.ContentState.DATA
                    )
                }
            }.collect()
        }
    }

    override fun goBack() {
        metrica.sendEvent(CloseEvent.SCREEN)
        super.goBack()
    }

    fun onItemClicked(itemId: String) {
        when (itemId) {
            "ACCOUNT_ITEM" -> logSource("UserSettingsViewModel")
            "BILLING_CONTACT_ITEM" -> router.navigate(SelectBillingContactScreen::class.java)
        }
    }

    // Counts clicks; once three have been counted, the next click unlocks the wizard settings entry
    fun onWizardClicked() {
        collectIntents {
            emitState {
                when {
                    // Example: taps one to three move the count 0 to 1, 1 to 2 and 2 to 3; the
                    // fourth tap finds 3 and falls to the branches below without changing the
                    // count.
                    state.countWizardClicks < 3 -> {
                        state.copy(
                            countWizardClicks = state.countWizardClicks + 1,
                        )
                    }

                    // Once a divider exists, further taps return the same state, so the divider is
                    // never added twice.
                    state.items.any { it is ListEntry.ListDivider } -> state
                    else -> {
                        // Persisting the flag lets observeState keep the divider on later list
                        // rebuilds.
                        wizardSettingsAccessCache.setAvailable(true)
                        state.copy(items = state.items + ListEntry.ListDivider)
                    }
                }
            }
        }
    }

    private fun createBillingContactItem(cart: RequiredFields, billingContact: BillingContact?): ListEntry.ListItem {
        // This id must match the string onItemClicked checks to open the billing contact screen.
        return ListEntry.ListItem(
            itemId = "BILLING_CONTACT_ITEM",
            title = TextModel.ResText(CoreStrings.settings_billing_contact_title),
        )
    }

    private fun createAccountItem(): ListEntry.ListItem {
        // Its id routes clicks to the logging branch in onItemClicked, and the subtitle uses the
        // secondary text type.
        return ListEntry.ListItem(
            itemId = "ACCOUNT_ITEM",
            title = TextModel.ResText(CoreStrings.settings_account_title),
            subtitle = TextModel.ResText(CoreStrings.settings_account_subtitle, TextType.SECONDARY),
        )
    }

    fun openHelpScreen() {
        router.navigate(HelpScreen.create())
    }

    interface UserSettingsRouter : ViewModelArgs.StoreFactory

    private companion object
}
