/*
 * Holds the billing contacts of the signed-in user; empty until they are loaded.
 */
package billing

import app.state.BaseState
import contact.model.BillingContactsState

internal class BillingContactsRepository : BaseState(BillingContactsState.Empty)
