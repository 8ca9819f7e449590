// Stand-in for the Binance Pay SDK's BinancePay: no checkout app here, so pay() reports a cancel.
package com.binance.android.binancepay.api;

import android.os.Handler;
import android.os.Looper;

public class BinancePay {
    /** Test hook: a test sets this to true to make pay() report onSuccess instead of onCancel. */
    public static boolean succeed = false;

    /** Reports on the app's main thread, as a checkout hands its result back to the app. */
    public void pay(BinancePayParam param, BinancePayListener listener) {
        // The param is ignored here, unlike the SDK, which uses it to start checkout.
        boolean paid = succeed;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) listener.onSuccess();
            else listener.onCancel();
        });
    }
}
