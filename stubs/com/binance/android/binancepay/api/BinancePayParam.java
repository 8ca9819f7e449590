// Stand-in for the Binance Pay SDK's BinancePayParam: the constructor Pay calls.
package com.binance.android.binancepay.api;

public class BinancePayParam {
    /**
     * Every argument is dropped here, unlike the SDK class, which keeps them for the checkout.
     */
    public BinancePayParam(String merchantId, String prepayId, String timeStamp, String nonceStr,
                           String certSn, String sign) {
    }
}
