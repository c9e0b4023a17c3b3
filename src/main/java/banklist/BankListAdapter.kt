/*
 * The banks of one group of the bank picker: each row shows the bank's name and logo, and a tap
 * gives the bank's member id.
 */
package banklist

import app.banks.createCardDelegate
import delegate.DelegateListAdapter

internal class BankListAdapter(
    onBankSelected: (app.banks.BankItem.Item.Id) -> Unit,
) : DelegateListAdapter<Any>(arrayOf(createCardDelegate(onBankSelected)), SameContent())
