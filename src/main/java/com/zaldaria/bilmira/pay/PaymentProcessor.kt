/*
 * Builds a Retrofit client once per instance, parses JSON with Gson and exposes the generated
 * service.
 */
package com.zaldaria.bilmira.pay

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.BinanceApiService

// Holds the Binance API client; the base address is the setting binance.api.url.
class PaymentProcessor {
    /**
     * Retrofit rejects a base address whose path lacks a trailing slash, including one set through
     * the property.
     */
    val binanceApiService: BinanceApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("binance.api.url", "https://api.binance.com/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(BinanceApiService::class.java)
}
