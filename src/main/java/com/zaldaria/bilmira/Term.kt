/*
 * Three string fields, all empty by default, so construction needs no arguments.
 */
package com.zaldaria.bilmira

data class Term(val title: String = "" , val sub: String = "" , val date:String = "")
