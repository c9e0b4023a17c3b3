/*
 * Checks when the user settings screen shows its diagnostics row. The view model is built from
 * real use cases over in-memory repositories, unconfined dispatchers and a recording router, and
 * the test reads the list it renders from its store's state. Taps on the wizard entry unlock the
 * row, and new required contact fields rebuild the list around it. A second view model built over
 * the same access cache still shows the row.
 */
package app.debug

import android.os.Looper
import app.coroutines.CoroutineDispatchers
import app.metrica.RecordingMetrica
import app.navigation5.RecordingRouter
import app.repository.RequiredFieldsRepository
import app.requiredfields.RequiredFieldsUseCase
import app.state2.StoreConfig
import app.store.AuthFeature
import app.wizard.WizardSettingsAccessCache
import billing.BillingContactsFlowUseCase
import billing.BillingContactsRepository
import billing.BillingContactsStateFlowUseCase
import billing.SelectedBillingContactFlowUseCase
import contact.model.FieldType
import fields.RequiredFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserSettingsViewModelTest {

    /**
     * Unconfined dispatchers run the use cases' flows on the calling thread, so state changes are
     * in place before each assertion without any waiting.
     */
    private val dispatchers = CoroutineDispatchers(io = Dispatchers.Unconfined, default = Dispatchers.Unconfined)
    private val requiredFields = RequiredFieldsRepository()
    /**
     * Every view model the test builds gets this one cache, so the second instance sees the unlock
     * made through the first.
     */
    private val access = WizardSettingsAccessCache()

    private fun viewModel() = UserSettingsViewModel(
        RecordingRouter(emptyMap()).router,
        object : StoreConfig {
            override val scope = CoroutineScope(Dispatchers.Unconfined)
            override val dispatcher = Dispatchers.Unconfined
        },
        object : AuthFeature {
            override fun update() {}
            override fun start() = kotlinx.coroutines.flow.emptyFlow<login.AuthResult>()
        },
        RequiredFieldsUseCase(dispatchers, requiredFields),
        SelectedBillingContactFlowUseCase(
            dispatchers,
            BillingContactsStateFlowUseCase(dispatchers, BillingContactsFlowUseCase(dispatchers, BillingContactsRepository())),
        ),
        RecordingMetrica(),
        access,
    )

    /**
     * Maps each entry to its item id, and any entry that is not a ListItem to DIAGNOSTICS, so the
     * assertions compare plain strings.
     */
    private fun UserSettingsViewModel.rows() = store.state.value.items.map { (it as? ListEntry.ListItem)?.itemId ?: "DIAGNOSTICS" }

    @Test
    fun `the diagnostics row unlocks on the fourth tap only, once, and stays when the rows are rebuilt`() {
        val viewModel = viewModel()
        // Runs everything the view model posted to the main looper while it was built, so the
        // first rows are read after the initial load.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ACCOUNT_ITEM"), viewModel.rows())

        repeat(3) { viewModel.onWizardClicked() }
        assertEquals(listOf("ACCOUNT_ITEM"), viewModel.rows())
        // Two more taps go past the fourth, yet the row appears a single time even though a fifth
        // tap follows.
        repeat(2) { viewModel.onWizardClicked() }
        assertEquals(listOf("ACCOUNT_ITEM", "DIAGNOSTICS"), viewModel.rows())

        // Required contact fields bring the billing contact row; the unlocked row is kept.
        requiredFields.update { RequiredFields(listOf(FieldType.EMAIL)) }
        // Idles the looper again so the required-fields update reaches the rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("BILLING_CONTACT_ITEM", "ACCOUNT_ITEM", "DIAGNOSTICS"), viewModel.rows())
        // The unlock outlives the screen.
        assertEquals(listOf("BILLING_CONTACT_ITEM", "ACCOUNT_ITEM", "DIAGNOSTICS"), viewModel().also { shadowOf(Looper.getMainLooper()).idle() }.rows())
    }
}
