// Stand-in for the Binance Pay SDK (com.binance.android.binancepay.api, not served here): the factory Pay calls.
package com.binance.android.binancepay.api;

import android.content.Context;

public class BinancePayFactory {
    public static BinancePay getBinancePay(Context context) {
        return new BinancePay();
    }
}
