/*
 * Builds the adapter delegates for a cashback list whose items are typed as Any. Each factory
 * function pairs three things: a view-binding inflater, an `on` predicate that picks items by
 * their type, and a bind block that fills the inflated views. The adapter asks each predicate to
 * choose the delegate for a position and inflates through the first lambda when it creates a
 * holder. It runs the bind block every time an item is bound, so per-item view state is reapplied
 * on each bind. Several delegates mark a title view as an accessibility heading, guarded by the
 * platform version.
 */
package app.ui.delegates

import android.os.Build
import android.view.View
import android.widget.Button
import strings.CoreStrings
import app.databinding.AccessibilityBinding
import app.databinding.FooterBinding
import app.databinding.LimitBinding
import app.databinding.LoyaltyBinding
import app.databinding.PaymentBinding
import app.databinding.TitleBinding
import cashback.content.CashbackListContentState.CashbackListStatus as CashbackLimitState
import app.ui.util.AccessibilityHelper
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

internal object DelegateFactory {

    fun paymentDelegate() = adapterDelegateViewBinding<CashbackFooter, Any, PaymentBinding>(
        { inflater, root -> PaymentBinding.inflate(inflater, root, false) },
        on = { item, _, _ -> item is CashbackFooter },
        block = {}
    )

    /**
     * Chosen for any CashbackLimitItem; what it shows is driven only by item.state() and the
     * values inside item.info().
     */
    fun limitDelegate() = adapterDelegateViewBinding<CashbackLimitItem, Any, LimitBinding>(
        { inflater, parent -> LimitBinding.inflate(inflater, parent, false) },
        on = { item, _, _ -> item is CashbackLimitItem },
        block = {
            bind {
                binding.plusPointsView.apply {
                    // The state decides which parts of plusPointsView appear. LIMIT_INFO fills the
                    // first header and passes the limit's current and total values. LIMIT_REACHED
                    // shows only the total. PAYMENT hides the limit and keeps one header, while
                    // PAYMENT_AND_CARD also fills the second header.
                    visibility = View.VISIBLE
                    when (item.state()) {
                        CashbackLimitState.LIMIT_INFO -> {
                            setTextFirstHeader(item.info().amount)
                            setLimit(item.info().cashbackLimitState.progress, item.info().cashbackLimitState.limit)
                            setSecondHeaderVisible(false)
                        }
                        CashbackLimitState.LIMIT_REACHED -> {
                            setLimitReached(item.info().cashbackLimitState.limit)
                            setSecondHeaderVisible(false)
                        }
                        CashbackLimitState.PAYMENT -> {
                            setLimitVisible(false)
                            setTextFirstHeader(item.info().amount)
                            setSecondHeaderVisible(false)
                        }
                        CashbackLimitState.PAYMENT_AND_CARD -> {
                            setLimitVisible(false)
                            setTextFirstHeader(item.info().amount)
                            setTextSecondHeader(item.info().yaBankAmount)

                        }
                        // LOADING hides the whole view rather than single parts, so the row takes
                        // no space while loading.
                        CashbackLimitState.LOADING -> visibility = View.GONE
                    }
                }
            }
        }
    )


    fun headerDelegate() = adapterDelegateViewBinding<CashbackHeader, Any, AccessibilityBinding>(
        { inflater, root -> AccessibilityBinding.inflate(inflater, root, false) },
        on = { item, _, _ -> item is CashbackHeader },
        block = {
            bind {
                // isAccessibilityHeading exists only from Android P (API 28), so on older versions
                // this step is skipped and the header is announced as ordinary text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    with(binding.headerView) {
                        isAccessibilityHeading = true
                    }
                }
            }
        }
    )

    fun footerDelegate() = adapterDelegateViewBinding<CashbackHeader, Any, FooterBinding>(
        { inflater, root -> FooterBinding.inflate(inflater, root, false) },
        on = { _, _, _ -> false },
        block = {
            bind {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    with(binding.footerView) {
                        isAccessibilityHeading = true
                    }
                }
            }
        }
    )

    fun loyaltyDelegate() = adapterDelegateViewBinding<CashbackButtonItem, Any, LoyaltyBinding>(
        { inflater, root -> LoyaltyBinding.inflate(inflater, root, false) },
        on = { item, _, _ -> item is CashbackButtonItem },
        block = {
            bind {
                binding.ypayTextLoyaltyConditions.run {
                    // The listener is set again on every bind, so a recycled view always runs the
                    // action of the item currently bound to it.
                    setOnClickListener {
                        item.action().invoke()
                    }
                    // Hands Button's class to AccessibilityHelper.setRole as the role for this
                    // clickable text.
                    AccessibilityHelper.setRole(this, Button::class.java)
                }
            }
        }
    )

    fun titleDelegate() = adapterDelegateViewBinding<CashbackSummaryItem, Any, TitleBinding>(
        { inflater, root -> TitleBinding.inflate(inflater, root, false) },
        on = { item, _, _ -> item is CashbackSummaryItem },
        block = {
            bind {
                with(binding) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        with(titleView) {
                            isAccessibilityHeading = true
                        }
                    }
                    // The title comes from a string resource and is the same for every
                    // CashbackSummaryItem; no item data is read here.
                    titleView.text = context.getString(CoreStrings.summary_title)
                }
            }
        }
    )

}
