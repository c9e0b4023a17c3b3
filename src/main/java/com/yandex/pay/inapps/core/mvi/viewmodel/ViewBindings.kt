/*
 * Adds a Fragment extension that creates a ViewBindingDelegate. The binding is built from
 * requireView(), and its lifetime follows the view lifecycle, or the fragment itself for a
 * DialogFragment with no view.
 */
package com.yandex.pay.inapps.core.mvi.viewmodel

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

private fun Fragment.lifecycleOwnerOf(): () -> LifecycleOwner {
    if (this is DialogFragment) {
        // This check runs on each lifecycle owner lookup, not once when viewBinding is called.
        return {
            if (view == null) {
                // No view, so the dialog fragment itself serves as the lifecycle owner
                this
            } else {
                viewLifecycleOwner
            }
        }
    }
    return { viewLifecycleOwner }
}

fun <T : ViewBinding> Fragment.viewBinding(viewBindingProducer: (View) -> T): ReadOnlyProperty<Fragment, T> {
    return ViewBindingDelegate(lifecycleOwnerOf(), { viewBindingProducer(requireView()) })
}
