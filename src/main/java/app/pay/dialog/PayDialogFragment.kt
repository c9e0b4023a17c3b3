/*
 * Shows a confirmation dialog with accept and cancel buttons. Accepting posts a fragment result to
 * the parent fragment manager and then dismisses, while cancelling only dismisses. The window is
 * made full width on each resume, and its background is set transparent while the view is created.
 */
package app.pay.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.pay.databinding.PayDialogBinding
import states.ButtonState
import app.ui.util.AccessibilityHelper

internal class PayDialogFragment : DialogFragment() {

    companion object {

        /**
         * The result key also serves as the key of the bundle's single entry, so a listener
         * registered on the parent under this key reads a true boolean from it.
         */
        private const val FRAGMENT_KEY = "remove_accepting_key"
        private const val FRAGMENT_VALUE = true
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume: width matches the parent and height wraps the content.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    private fun sendRemoveKeyResult() {
        parentFragmentManager.setFragmentResult(
            FRAGMENT_KEY, bundleOf(FRAGMENT_KEY to FRAGMENT_VALUE)
        )
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PayDialogBinding.inflate(inflater, container, false)

        // accessibilityHeading exists only from API 28, so on older devices the title is not
        // marked as a heading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.ypayTitle.isAccessibilityHeading = true
        }
        binding.apply {
            ypayAcceptButton.apply {
                updateStatus(ButtonState.Status.ENABLED)
                setOnClickListener { sendRemoveKeyResult() }
                AccessibilityHelper.setRole(this, Button::class.java)
            }
            ypayCancelButton.apply {
                setOnClickListener { dismiss() }
                AccessibilityHelper.setRole(this, Button::class.java)
            }

            // If there is no dialog, the transparent background is not applied.
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(
                    ResourcesCompat.getColor(
                        resources,
                        android.R.color.transparent, requireContext().theme
                    )
                )
            )
        }
        return binding.root
    }
}
