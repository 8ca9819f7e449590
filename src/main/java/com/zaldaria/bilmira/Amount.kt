/*
 * Holds five text fields, each defaulting to empty so a no-argument constructor exists.
 */
package com.zaldaria.bilmira

data class Amount(val head:String = ""
, val won:String = "" , val lost:String = ""
                  , val drew:String = "" , val replit:String = "")
