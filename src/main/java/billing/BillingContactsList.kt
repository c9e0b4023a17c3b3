/*
 * The billing contacts by contact id.
 */
package billing

import contact.model.BillingContact
import network.models.ContactId

typealias BillingContactsList = Map<ContactId, BillingContact>
