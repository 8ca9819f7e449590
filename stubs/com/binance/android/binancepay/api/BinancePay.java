// Stand-in for the Binance Pay SDK's BinancePay: no checkout app here, so pay() reports a cancel.
package com.binance.android.binancepay.api;

public class BinancePay {
    /** Test hook: a test sets this to true to make pay() report onSuccess instead of onCancel. */
    public static boolean succeed = false;

    public void pay(BinancePayParam param, BinancePayListener listener) {
        if (succeed) listener.onSuccess();
        else listener.onCancel();
    }
}
