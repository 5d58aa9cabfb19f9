/*
 * Pairs each enum value with its Typeface style integer, which getStyle returns.
 */
package cn.tordavo.easytoolbar.style

import android.graphics.Typeface

enum class TextStyle(private val style: Int) {
    NORMAL(Typeface.NORMAL), BOLD(Typeface.BOLD);

    fun getStyle(): Int {
        return style
    }

}
