package com.zaldaria.bilmira.Ativities

/**
 * Order payload carried in OrderResponse.data. Nullable fields may be absent from the response.
 * orderAmount is kept as text, not a number.
 */
data class OrderData(
    val merchantId: Long,             // Merchant ID
    val prepayId: String,             // Prepay order ID
    val transactionId: String?,       // Transaction ID (nullable)
    val merchantTradeNo: String,      // Merchant trade number
    val status: String,               // Order status
    val currency: String,             // Order currency
    val orderAmount: String,          // Order amount
    val openUserId: String?,          // OpenId that placed the order (nullable)
    val passThroughInfo: String?,     // Pass-through info (nullable)
    val transactTime: Long?,          // Transaction time (nullable)
    val createTime: Long,             // Creation time
    val paymentInfo: PaymentInfo?     // Payment information (nullable)
)
