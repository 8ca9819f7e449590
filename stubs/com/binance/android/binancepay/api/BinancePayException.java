// Stand-in for the Binance Pay SDK's BinancePayException: an error carrying a message.
package com.binance.android.binancepay.api;

public class BinancePayException extends Exception {
    public BinancePayException(String message) {
        super(message);
    }
}
