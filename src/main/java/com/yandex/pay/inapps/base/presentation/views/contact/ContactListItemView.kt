/*
 * Renders one billing contact row: an accessory image for the selection state, the formatted name,
 * up to two subtitle lines, an error indicator and an edit button. bind takes a ContactState and
 * applies accessory, contact details and edit state in that order. Row clickability is reset first
 * and can then be turned off by a locked accessory. The subtitles switch between phone, email and
 * validation messages depending on how many fields failed validation.
 */
package com.yandex.pay.inapps.base.presentation.views.contact

import databinding.ContactListItemBinding
import uikit.ColorIds
import designsystem.ColorRes
import app.formatting.formatPhone
import app.ui.util.hide
import app.ui.util.setTextOrHide
import app.ui.util.setVisibleOrGone
import app.ui.util.show
import app.util.nullIfEmpty
import contact.format.formatDisplayName
import contact.model.BillingContact
import contact.model.FieldType
import contact.model.ValidationStatus
import strings.CoreStrings
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

internal class ContactListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ContactListItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Both colors are resolved once against the theme at construction, and bindSubtitles switches
     * the second subtitle between them.
     */
    private val colorError: Int = ResourcesCompat.getColor(resources, ColorRes.ERROR, context.theme)
    private val colorRegular: Int = ResourcesCompat.getColor(resources, ColorRes.REGULAR, context.theme)

    init {
        binding.root.isClickable = true
        binding.root.isFocusable = true
    }

    fun bind(contact: ContactState) {
        // Reset before bindAccessory, which turns it off for Locked, so the final value always
        // comes from the accessory branch.
        binding.root.isClickable = true
        bindAccessory(contact)
        bindBillingContact(contact.billingContact)
        bindEditState(contact.editState)
    }

    fun setOnEditClick(handler: (() -> Unit)?) {
        // A null handler still installs a listener that does nothing, and clicks reach the handler
        // only while bindEditState has left the button clickable.
        binding.editButton.setOnClickListener { handler?.invoke() }
    }

    private fun bindAccessory(contactState: ContactState) {
        when (contactState.accessoryType) {
            AccessoryType.Unselected -> {
                binding.accessoryImage.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, ColorIds.ACCESSORY_UNSELECTED, context.theme)
                )
                binding.root.isClickable = true
            }

            AccessoryType.Locked -> {
                binding.accessoryImage.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, ColorIds.ACCESSORY_LOCKED, context.theme)
                )
                // A locked contact cannot be tapped to select it; the other accessory types keep
                // the row clickable.
                binding.root.isClickable = false
            }

            AccessoryType.Selected -> {
                binding.accessoryImage.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, ColorIds.ACCESSORY_SELECTED, context.theme)
                )
                binding.root.isClickable = true
            }
        }
    }

    private fun bindEditState(editState: EditState) {
        when (editState) {
            EditState.Mutable -> {
                binding.editButton.isClickable = true
                binding.editIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, ColorIds.EDIT_MUTABLE, context.theme)
                )
            }

            EditState.Locked -> {
                // The listener stays installed, but the button is made non-clickable and shows the
                // locked icon.
                binding.editButton.isClickable = false
                binding.editIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(resources, ColorIds.EDIT_LOCKED, context.theme)
                )
            }
        }
    }

    private fun bindBillingContact(billingContact: BillingContact) {
        // The indicator is shown when the validation status reports an error and removed from the
        // layout otherwise.
        binding.ypayErrorIndicatorImage.setVisibleOrGone(billingContact.validationStatus.isError)

        bindErrorText(billingContact)
        bindSubtitles(billingContact)
    }

    private fun bindErrorText(billingContact: BillingContact) {
        binding.nameText.setTextOrHide(
            billingContact.formatDisplayName(context)
        )
    }

    private fun bindSubtitles(billingContact: BillingContact) {
        val status = billingContact.validationStatus
        // Example: two failed fields hide the first line and put FIELDS_INVALID in the error color
        // on the second; one failed field goes to the branch below; a valid contact shows phone
        // then email.
        if (status is ValidationStatus.Error && status.failedFields.size > 1) {
            binding.ypayFirstSubtitle.hide()
            binding.ypaySecondSubtitle.show()
            binding.ypaySecondSubtitle.setTextColor(colorError)
            binding.ypaySecondSubtitle.text = context.getString(CoreStrings.FIELDS_INVALID)
        } else if (status is ValidationStatus.Error && status.failedFields.size == 1) {
            // With one failed field, the first line shows the field that passed (the phone when
            // the email failed, the email when the phone failed), and the second line names the
            // failure.
            when (status.failedFields.first().fieldType) {
                FieldType.EMAIL -> {
                    binding.ypayFirstSubtitle.show()
                    // An empty phone becomes null so the line is hidden; otherwise the value is
                    // formatted with PhoneMasks.formatPhone.
                    binding.ypayFirstSubtitle.setTextOrHide(
                        billingContact.phone.nullIfEmpty()?.let { value ->
                            value.formatPhone()
                        }
                    )
                    binding.ypaySecondSubtitle.show()
                    binding.ypaySecondSubtitle.setTextColor(colorError)
                    binding.ypaySecondSubtitle.text = context.getString(CoreStrings.EMAIL_INVALID)
                }

                FieldType.PHONE -> {
                    binding.ypayFirstSubtitle.show()
                    binding.ypayFirstSubtitle.setTextOrHide(billingContact.email.nullIfEmpty())
                    binding.ypaySecondSubtitle.show()
                    binding.ypaySecondSubtitle.setTextColor(colorError)
                    binding.ypaySecondSubtitle.text = context.getString(CoreStrings.PHONE_INVALID)
                }

                else -> {}
            }
        } else {
            // Both lines are shown first because an earlier bind may have hidden the first one;
            // setTextOrHide then hides whichever value is empty.
            binding.ypayFirstSubtitle.show()
            binding.ypaySecondSubtitle.show()
            binding.ypayFirstSubtitle.setTextOrHide(
                billingContact.phone.nullIfEmpty()?.let { value ->
                    value.formatPhone()
                }
            )
            // Restores the regular color that an earlier invalid bind may have left on this reused
            // view.
            binding.ypaySecondSubtitle.setTextColor(colorRegular)
            binding.ypaySecondSubtitle.setTextOrHide(billingContact.email.nullIfEmpty())
        }
    }

    data class ContactState(
        val billingContact: BillingContact,
        val accessoryType: AccessoryType,
        val editState: EditState,
    )

    enum class EditState {
        Mutable, Locked
    }

    enum class AccessoryType {
        Unselected, Locked, Selected
    }
}
