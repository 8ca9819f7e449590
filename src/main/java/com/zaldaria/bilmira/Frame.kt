/*
 * Wraps a single frame string, empty by default, allowing no-argument construction.
 */
package com.zaldaria.bilmira

data class Frame (val frame:String = "")
