/*
 * Immutable pair of a title and a description, compared by value.
 */
package com.zaldaria.bilmira.Adpters

data class Item(val title: String, val description: String)
