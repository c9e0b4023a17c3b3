/*
 * The route marker under which the flow's destinations keep the billing contact screens.
 */
package app.billingcontact

interface SelectBillingContactScreen
