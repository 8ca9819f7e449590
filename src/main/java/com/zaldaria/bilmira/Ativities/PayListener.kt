/*
 * Turns Binance Pay result callbacks into short toast messages on the given context: one for
 * success, and one for failure that includes the exception message.
 */
package com.zaldaria.bilmira.Ativities

import android.content.Context
import android.widget.Toast
import com.binance.android.binancepay.api.BinancePayException
import com.binance.android.binancepay.api.BinancePayListener

class PayListener(val context: Context) : BinancePayListener {

    override fun onSuccess() {
        Toast.makeText(context, "Payment successful!", Toast.LENGTH_SHORT).show()
    }

    /**
     * Cancelling shows nothing to the user.
     */
    override fun onCancel() {
    }

    override fun onError(exception: BinancePayException) {
        Toast.makeText(context, "Payment failed: ${exception.message}", Toast.LENGTH_SHORT).show()
    }


}
