/*
 * Builds the two list delegates that ItemsAdapter is constructed with. The first matches
 * CartItemModel entries and fills a FirstItemBinding row with a label, a coloured amount and, for
 * products, a quantity. The second matches EmptyModel entries and inflates SecondItemBinding
 * without binding any data. Each delegate is given an inflate lambda, a type check on the item, a
 * binding block and a LayoutInflater taken from the parent's context.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import app.cart.CartItem
import strings.CoreStrings
import app.databinding.FirstItemBinding
import app.databinding.SecondItemBinding
import uikit.ColorRes
import app.ui.util.LocaleResolver
import app.util.replaceCharAt
import java.util.Currency
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

internal object AdapterDelegates {

    fun createFirstDelegate(): AdapterDelegate<List<Any>> =
        adapterDelegateViewBinding<CartItemModel, Any, FirstItemBinding>(
            { inflater, parent -> FirstItemBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is CartItemModel },
            block = {
                bind {
                    val model = item.item
                    // Currency.getInstance throws IllegalArgumentException when the code is not a
                    // valid ISO 4217 code, so an unrecognised currency code makes the bind fail.
                    val currency = Currency.getInstance(model.currencyCode.toString())
                    val locale = LocaleResolver.resolve(context)
                    val formattedPrice = model.amount.formatWithCurrency(locale, currency)
                    with(binding) {
                        quantityView.visibility = View.GONE
                        // The when expression picks the label text for each cart item kind, and
                        // each branch also sets the amount view's colour and text.
                        labelView.text = when (model) {
                            is CartItem.ProductItem -> {
                                // The quantity text is formatted through
                                // CoreStrings.quantityFormat only when the product has a quantity.
                                model.quantity?.let { quantity ->
                                    quantityView.text =
                                        getString(CoreStrings.quantityFormat, quantity.count)
                                }
                                quantityView.visibility = View.VISIBLE

                                // Products use the price colour and show the formatted price
                                // unchanged, while gift and service rows use the discount colour.
                                amountView.setTextColor(getColor(ColorRes.price))
                                amountView.text = formattedPrice

                                model.name
                            }

                            is CartItem.GiftItem -> {
                                amountView.setTextColor(getColor(ColorRes.discount))
                                // Before display, the formatted price is passed to replaceCharAt
                                // with '-' and index 0.
                                amountView.text = formattedPrice.replaceCharAt(
                                    '-',
                                    0,
                                )

                                // A gift with a null name is labelled with
                                // CoreStrings.giftFallback.
                                model.name ?: getString(CoreStrings.giftFallback)
                            }

                            is CartItem.ServiceItem -> {
                                amountView.setTextColor(getColor(ColorRes.discount))
                                amountView.text = formattedPrice.replaceCharAt(
                                    '-',
                                    0,
                                )

                                // A service with a null name is labelled with
                                // CoreStrings.serviceFallback.
                                model.name ?: getString(CoreStrings.serviceFallback)
                            }
                        }
                    }
                }
            },
            layoutInflater = { parent -> LayoutInflater.from(parent.context) },
        )

    fun createSecondDelegate(): AdapterDelegate<List<Any>> =
        adapterDelegateViewBinding<EmptyModel, Any, SecondItemBinding>(
            { inflater, parent -> SecondItemBinding.inflate(inflater, parent, false) },
            { item, _, _ -> item is EmptyModel },
            block = {
                // EmptyModel rows carry no data, so the inflated layout is left as it is.
                bind {
                    // no op
                }
            },
            layoutInflater = { parent -> LayoutInflater.from(parent.context) },
        )
}

