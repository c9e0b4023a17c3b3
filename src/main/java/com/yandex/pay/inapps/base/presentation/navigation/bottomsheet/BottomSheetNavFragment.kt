/*
 * Shows a navigation graph inside a bottom-sheet dialog and passes its results to the parent. When
 * the view is created, the view model installs its graph on the inner NavHostFragment's controller
 * and gets a command executor bound to the sheet's main container. Results leave through the
 * fragment-result API under REQUEST_KEY: an opened marker when the dialog is built, child results
 * forwarded from CHILD_REQUEST_KEY, and the current screen's result on cancel. While the dialog
 * lives, the activity's insets listeners stay detached and this fragment's own insets controller
 * takes over.
 */
package com.yandex.pay.inapps.base.presentation.navigation.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.di.component.AppComponent
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import holder.ComponentHolder
import app.navigation4.BottomSheetContainer
import app.navigation4.BottomSheetNavigatorSettings
import app.navigation4.NavCommandExecutor
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yandex.pay.inapps.base.databinding.YpayFragmentBottomSheetNavBinding
import com.yandex.pay.inapps.base.presentation.activity.insets.BottomSheetInsetsController
import com.yandex.pay.inapps.base.presentation.activity.insets.InsetsController
import com.yandex.pay.inapps.base.presentation.activity.insets.InsetsOwner
import com.yandex.pay.inapps.base.presentation.features.payment.OpenedBottomSheetResult
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult
import resources.LayoutIds
import ui.navigation.AppNavHost
import navigation.bottomsheet.BottomSheetResultProvider

internal class BottomSheetNavFragment :
    BottomSheetDialogFragment(),
    BottomSheetContainer,
    InsetsOwner,
    BottomSheetResultProvider<OpenedBottomSheetResult> {

    private val binding by viewBinding(YpayFragmentBottomSheetNavBinding::bind)

    // This version of BottomSheetDialogFragment takes no layout id, so the layout is inflated here.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.bottom_sheet_nav_layout, container, false)

    // View-model args come from the component attached to this fragment.
    private val navHostViewModel by viewModels<AppNavHost> {
        // The component comes from the nearest ComponentHolder, and the cast requires it to be an
        // AppComponent.
        val dependencies by componentLazy(this) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                .navHostDependencies().get()
        }
        val args = dependencies.viewModelArgs()
        // The handle comes from the current back-stack entry, or is null when the stack is empty;
        // only ScreenDependencies args receive it, while StoreFactory ignores it.
        SavedStateViewModelFactory(
            this,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle,
        ) { handle ->
            when (args) {
                is ViewModelArgs.StoreFactory -> args.create()
                is ViewModelArgs.ScreenDependencies -> args.create(handle)
            }
        }
    }

    /**
     * Lazy, so the nav controller is resolved only on first use in onViewCreated, after the nav
     * host container exists; commands place screens in bottomSheetMainContainer and report results
     * through dispatchBottomSheetResult.
     */
    private val commandExecutor by lazy {
        NavCommandExecutor(
            BottomSheetNavigatorSettings(
                features_common.R.id.bottomSheetMainContainer,
                navController,
                { this@BottomSheetNavFragment },
                ::dispatchBottomSheetResult,
            )
        )
    }

    /**
     * On API 30 and above the dialog's own window is preferred, with the activity's window as
     * fallback; older levels always use the activity's window.
     */
    private val window by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireDialog().window ?: requireActivity().window
        } else {
            requireActivity().window
        }
    }

    /**
     * First reached through getInsetsController in onViewCreated, so the window and insets view
     * are resolved once the dialog's views exist.
     */
    private val bottomSheetInsets by lazy {
        BottomSheetInsetsController(window, insetsView, lifecycleScope)
    }

    private val navController get() = navHostFragment.navController
    /**
     * Looked up again on every access; the cast throws if the container holds no NavHostFragment.
     */
    private val navHostFragment
        get() = childFragmentManager.findFragmentById(binding.navHostContainer.id) as NavHostFragment

    /**
     * R here is the Material library's R, so these ids refer to views in BottomSheetDialog's own
     * layout.
     */
    override fun rootView(): View {
        return requireDialog().findViewById<View>(R.id.coordinator)!!
    }

    override fun contentView(): View {
        return requireDialog().findViewById<View>(features_common.R.id.bottomSheetMainContainer)!!
    }

    override fun resources(): Resources {
        return this.resources
    }

    override val result: OpenedBottomSheetResult?
        get() = openedResult

    override fun getInsetsController(): InsetsController {
        return bottomSheetInsets
    }

    private val insetsView: View
        get() = requireDialog().findViewById<View>(R.id.container)!!

    /**
     * The current screen's result, if it provides one, is dispatched before the normal cancel
     * runs, so the parent receives it before the sheet is dismissed.
     */
    override fun onCancel(dialog: DialogInterface) {
        (navHostFragment.childFragmentManager.primaryNavigationFragment as? BottomSheetResultProvider<*>)
            ?.result?.let(::dispatchBottomSheetResult)
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (requireActivity() as InsetsOwner).getInsetsController().detachListeners()
        (dialog as? ComponentDialog)?.let { componentDialog ->
            componentDialog.onBackPressedDispatcher.addCallback(componentDialog) {
                // Back presses on the dialog are handed to the activity, so the activity's back
                // handling decides instead of a plain dismiss.
                requireActivity().onBackPressed()
            }
        }
        // Runs every time a dialog is created, including recreation after a configuration change.
        dispatchBottomSheetResult(OpenedBottomSheetResult)
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as InsetsOwner).getInsetsController().attachListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The animation and the insets observer are set only when the dialog has a window.
        requireDialog().window?.also {
            it.setWindowAnimations(com.yandex.pay.features.common.R.style.BottomSheetFadeAnimation)
            lifecycle.addObserver(getInsetsController())
        }
        // The graph must be installed before the executor is attached, since the executor drives
        // this same controller.
        navHostViewModel.installGraph(navController)
        navHostViewModel.attachBottomSheetNavigator(commandExecutor)

        configureBottomSheet()
        listenToChildResults()
    }

    private fun dispatchBottomSheetResult(result: BottomSheetResult) {
        sendFragmentResult(bundleOf(BUNDLE_RESULT_KEY to result))
    }

    private fun sendFragmentResult(bundle: Bundle) {
        setFragmentResult(REQUEST_KEY, bundle)
    }

    private fun listenToChildResults() {
        // The listener lives as long as this fragment's lifecycle, and bundles pass through
        // unchanged.
        navHostFragment.childFragmentManager.setFragmentResultListener(CHILD_REQUEST_KEY, this) { _, bundle ->
            sendFragmentResult(bundle)
        }
    }

    private fun configureBottomSheet() {
        // A null dialog leaves the sheet unconfigured.
        val bottomSheetDialog = dialog as BottomSheetDialog? ?: return

        val behavior = bottomSheetDialog.behavior

        // The sheet opens fully expanded, skips the collapsed state when dragged down, sizes to
        // its content and can be swiped away.
        behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isFitToContents = true
            isHideable = true
        }
    }

    private var openedResult: OpenedBottomSheetResult? = null

    /**
     * The parent listens on REQUEST_KEY and reads BUNDLE_RESULT_KEY; child screens publish on
     * CHILD_REQUEST_KEY through the nav host's child fragment manager.
     */
    companion object {
        internal const val BUNDLE_RESULT_KEY = "BUNDLE_RESULT_KEY"
        internal const val REQUEST_KEY = "REQUEST_KEY"
        internal const val CHILD_REQUEST_KEY = "CHILD_REQUEST_KEY"
    }
}
