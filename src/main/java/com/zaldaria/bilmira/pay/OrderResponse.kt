/*
 * Has the same four string fields as OrderRequest: amount, currency and both wallets.
 */
package com.zaldaria.bilmira.pay

data class OrderResponse(
    val amount: String,
    val currency: String,
    val recipientWalletAddress: String,
    val senderWalletAddress: String
)
