/*
 * Wraps one string; its empty default gives Kotlin a no-argument constructor.
 */
package com.zaldaria.bilmira

data class Asset(val asset:String = "")
