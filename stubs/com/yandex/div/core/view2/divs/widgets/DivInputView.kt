/*
 * Stand-in for the layout runtime's text input view: a plain EditText.
 */
package com.yandex.div.core.view2.divs.widgets

import android.content.Context
import android.widget.EditText

class DivInputView(context: Context) : EditText(context)
