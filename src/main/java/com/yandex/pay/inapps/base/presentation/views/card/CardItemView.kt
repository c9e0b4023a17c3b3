/*
 * Renders one saved payment card as a selectable row, and a single view can be rebound with
 * bindCard any number of times. The init block builds the same margined, fixed-height container as
 * the other card rows. bindCard writes the masked number, the logo and an accessory state, and the
 * state decides the status icon, error visibility, clickability, background and the accessibility
 * info on the root. Every branch sets all of these, so a reused view keeps no highlight or lock
 * from the previous card.
 */
package com.yandex.pay.inapps.base.presentation.views.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.payment4.BankLogo
import app.ui.util.AccessibilityHelper
import databinding.CardItemBinding
import dimens.DimenRes
import uikit.ColorIds
import app.ui.util.hide
import app.ui.util.loadImageWith
import app.ui.util.resolveViewDrawable
import app.ui.util.show

internal class CardItemView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val contentLayout: ConstraintLayout
    private val binding: CardItemBinding

    init {
        contentLayout = ConstraintLayout(context)

        contentLayout.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(DimenRes.cardItemHeight)
        )
            .apply {
                val margin = resources.getDimensionPixelSize(DimenRes.cardItemHorizontalMargin)
                setMargins(
                    margin, 0, margin, 0
                )
            }

        addView(contentLayout)

        binding = CardItemBinding.inflate(LayoutInflater.from(context), contentLayout)
        binding.root.apply {
            // The foreground and the click and focus flags go on the inflated root because that is
            // the view that gets the click listener.
            foreground = resolveViewDrawable(ColorIds.cardForeground)
            isClickable = true
            isFocusable = true
        }
    }

    /**
     * Input for bindCard: the title shows maskedCard with accessibilityDescription as its content
     * description, and a null bankLogo makes the row show the placeholder image.
     */
    data class Card(
        val accessoryType: AccessoryType,
        val name: String,
        val maskedCard: String,
        val bankLogo: BankLogo?,
        val accessibilityDescription: String,
    )

    /**
     * State of the card's accessory.
     *
     * For accessibility a [Selected] card is reported as selected
     * and a [Locked] card is reported as disabled.
     */
    enum class AccessoryType {
        Unselected,
        Locked,
        Selected
    }

    fun bindCard(card: Card){
        // Reset first so that a view last bound as Locked starts out clickable; only the Locked
        // branch turns this off again.
        binding.root.isClickable = true
        binding.ypayCardTitle.show()
        binding.ypayCardItemImage.show()
        binding.ypayCardTitle.text = card.maskedCard
        binding.ypayCardTitle.contentDescription = card.accessibilityDescription
        setCardLogo(card)

        // Example: Locked shows ypayCardError, blocks clicks and reports the root as a disabled
        // button, while Selected hides the error and adds the selected background.
        when (card.accessoryType) {
            AccessoryType.Selected -> {
                binding.ypayCardStatusImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        ColorIds.cardSelected,
                        context.theme
                    )
                )
                binding.ypayCardError.hide()
                binding.root.isClickable = true
                binding.root.background = ResourcesCompat.getDrawable(
                    resources,
                    ColorIds.cardSelectedBackground,
                    context.theme
                )
                // Reports the root as an enabled Button with isSelected true.
                AccessibilityHelper.setAccessibilityAction(binding.root, EnabledButtonAccessibility)
            }

            AccessoryType.Unselected -> {
                binding.ypayCardStatusImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        ColorIds.cardUnselected,
                        context.theme
                    )
                )
                binding.ypayCardError.hide()
                binding.root.isClickable = true
                // Set to null so that a background from an earlier Selected binding does not stay.
                binding.root.background = null
                AccessibilityHelper.setAccessibilityAction(binding.root, SelectedStateAccessibility)
            }

            AccessoryType.Locked -> {
                binding.ypayCardStatusImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        ColorIds.cardLocked,
                        context.theme
                    )
                )
                binding.ypayCardError.show()
                binding.root.isClickable = false
                binding.root.background = null
                // Reports the root as a Button with isEnabled false, matching the blocked clicks.
                AccessibilityHelper.setAccessibilityAction(binding.root, DisabledButtonAccessibility)
            }
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    /**
     * Requests the bank's round logo, else its short one, with the placeholder given as the error
     * image. bankLogoRequested is null when the card has no logo or when loadImageWith yields
     * null, and only then is the placeholder set directly.
     */
    private fun setCardLogo(card: Card) {
        val bankLogoRequested = card.bankLogo?.let {
            binding.ypayCardItemImage.loadImageWith(it.circleLogo ?: it.shortLogo) {
                error(ColorIds.bankLogoPlaceholder)
            }
        }

        if (bankLogoRequested == null) {
            binding.ypayCardItemImage.setImageResource(ColorIds.bankLogoPlaceholder)
        }
    }

    /**
     * A stateless object that implements the function type, so the same instance goes to
     * applyNodeInfo on every bind; it sets className to Button so accessibility services announce
     * the row as a button.
     */
    private object SelectedStateAccessibility : (AccessibilityNodeInfoCompat) -> Unit {
        override fun invoke(info: AccessibilityNodeInfoCompat) {
            invokeSelectedStateAccessibility(info)
        }

        private fun invokeSelectedStateAccessibility(info: AccessibilityNodeInfoCompat) {
            info.className = Button::class.java.name
            info.isSelected = false
            info.isEnabled = true
        }
    }

    private object DisabledButtonAccessibility : (AccessibilityNodeInfoCompat) -> Unit {
        override fun invoke(info: AccessibilityNodeInfoCompat) {
            invokeDisabledButtonAccessibility(info)
        }

        private fun invokeDisabledButtonAccessibility(info: AccessibilityNodeInfoCompat) {
            info.className = Button::class.java.name
            info.isSelected = false
            info.isEnabled = false
        }
    }

    private object EnabledButtonAccessibility : (AccessibilityNodeInfoCompat) -> Unit {
        override fun invoke(info: AccessibilityNodeInfoCompat) {
            invokeEnabledButtonAccessibility(info)
        }

        private fun invokeEnabledButtonAccessibility(info: AccessibilityNodeInfoCompat) {
            info.className = Button::class.java.name
            info.isSelected = true
            info.isEnabled = true
        }
    }
}
