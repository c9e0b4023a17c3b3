/*
 * Bundles the available payment banks with a separate list of string ids.
 */
package banks.model

data class AvailableBanksData(
    val availablePaymentsBanksList: List<AvailablePaymentsBank.BankData>,
    val popularBanksIdsList: List<String>,
)
