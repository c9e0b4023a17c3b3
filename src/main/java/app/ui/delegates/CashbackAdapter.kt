/*
 * The cashback limits list, drawn by DelegateFactory's delegates; each submit replaces the rows.
 */
package app.ui.delegates

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

internal class CashbackAdapter : ListDelegationAdapter<List<Any>>(
    DelegateFactory.headerDelegate(),
    DelegateFactory.titleDelegate(),
    DelegateFactory.limitDelegate(),
    DelegateFactory.paymentDelegate(),
    DelegateFactory.footerDelegate(),
    DelegateFactory.loyaltyDelegate(),
) {
    fun submit(items: List<Any>) {
        setItems(items)
        notifyDataSetChanged()
    }
}
