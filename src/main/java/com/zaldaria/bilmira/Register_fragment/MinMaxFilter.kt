/*
 * Splices the new characters into the current text and checks that the result parses to an Int
 * within min..max.
 */
package com.zaldaria.bilmira.Register_fragment

import android.text.InputFilter
import android.text.Spanned

/**
 * Refuses an edit whose resulting number falls outside min..max. Clearing the field is allowed.
 */
class MinMaxFilter(private val min: Int, private val max: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        val value = result.toIntOrNull()
        // Null keeps the input, while "" discards the inserted characters. For example, with
        // 1..100, typing 3 after 12 gives 123, so the 3 never appears.
        return if (result.isEmpty() || (value != null && value in min..max)) null else ""
    }
}
