/*
 * Inflates the split result layout directly into this ConstraintLayout and keeps the binding; the
 * view offers no methods of its own.
 */
package com.yandex.pay.inapps.feature.splitview

import databinding.SplitResultBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

class SplitResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: SplitResultBinding = SplitResultBinding.inflate(LayoutInflater.from(context), this)
}
