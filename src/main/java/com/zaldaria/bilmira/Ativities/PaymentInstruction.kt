/*
 * Holds one payment instruction's currency, amount and price, all as strings.
 */
package com.zaldaria.bilmira.Ativities

data class PaymentInstruction(
    val currency: String,                 // Currency
    val amount: String,                   // Amount
    val price: String                     // Price
)
