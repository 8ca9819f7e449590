// Stand-in for the Binance Pay SDK's BinancePayListener: the callbacks the app implements.
package com.binance.android.binancepay.api;

public interface BinancePayListener {
    void onSuccess();

    void onCancel();

    void onError(BinancePayException exception);
}
