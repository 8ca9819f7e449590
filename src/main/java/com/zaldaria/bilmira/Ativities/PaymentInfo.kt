package com.zaldaria.bilmira.Ativities

/**
 * Payment details attached to OrderData. paymentInstructions is non-null but may be empty.
 */
data class PaymentInfo(
    val payerId: String,                   // Payer ID
    val payMethod: String,                 // Payer method
    val paymentInstructions: List<PaymentInstruction>, // Payment instructions
    val channel: String?,                  // Channel (nullable)
    val subChannel: String?,               // Subchannel (nullable)
    val payerDetail: String?               // Payer details (nullable)
)
