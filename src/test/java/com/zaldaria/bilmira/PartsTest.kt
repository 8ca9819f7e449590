/*
 * Checks smaller parts without running a whole flow: the Reset_Password layout, the one-open-row
 * rule of nif_adpter, the failure toast of PayListener, and the order request that
 * PaymentProcessor sends. The order test starts an HttpServer on a free local port and points the
 * "binance.api.url" property at it. The handler records the request and answers with JSON.
 */
package com.zaldaria.bilmira

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.android.binancepay.api.BinancePayException
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.zaldaria.bilmira.Adpters.Item
import com.zaldaria.bilmira.Adpters.nif_adpter
import com.zaldaria.bilmira.Ativities.PayListener
import com.zaldaria.bilmira.Ativities.Reset_Password
import com.zaldaria.bilmira.pay.OrderRequest
import com.zaldaria.bilmira.pay.OrderResponse
import com.zaldaria.bilmira.pay.PaymentProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PartsTest {
    @Before fun setUp() = Host.boot()

    @Test fun resetPasswordShowsItsLayout() {
        val a = Host.launch(Reset_Password::class.java)
        // The binding's root is the first child of the content view, so the screen set its content
        // from the binding.
        assertSame(a.bin.root, a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertFalse(a.isFinishing)
    }

    @Test fun nifAdapterExpandsOneRowAtATime() {
        // A plain Activity is enough to host the RecyclerView and its adapter.
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(a)
        rv.layoutManager = LinearLayoutManager(a)
        rv.adapter = nif_adpter(listOf(Item("A", "a"), Item("B", "b"), Item("C", "c")))
        a.setContentView(rv)
        fun rows(): String {
            // Idles before reading so the RecyclerView can lay out and rebind rows after a tap.
            Host.idle(100)
            return (0..2).joinToString(" ") {
                val v = rv.findViewHolderForAdapterPosition(it)!!.itemView
                val d = v.findViewById<TextView>(R.id.item_description)
                // Each row reads as the title followed by "+" and the description when the
                // description is visible, or by "-" when it is hidden.
                v.findViewById<TextView>(R.id.item_title).text.toString() + if (d.visibility == View.VISIBLE) "+${d.text}" else "-"
            }
        }
        fun tap(i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        assertEquals("A- B- C-", rows())
        // Opening C closes B, and tapping the open row again closes it, so at most one description
        // shows.
        tap(1); assertEquals("A- B+b C-", rows())
        tap(2); assertEquals("A- B- C+c", rows())
        tap(2); assertEquals("A- B- C-", rows())
    }

    @Test fun payListenerToastsTheFailure() { // success and cancel: PayTest, through Pay
        // The looper runs afterwards so the toast the listener posts gets shown.
        PayListener(RuntimeEnvironment.getApplication()).onError(BinancePayException("declined")); Host.idle()
        assertEquals("Payment failed: declined", ShadowToast.getTextOfLatestToast())
    }

    @Test fun orderPostedToBinanceApi() {
        // The handler runs on the server's thread, so it records the request line and the body
        // into this array for the test thread.
        val got = arrayOfNulls<String>(2)
        // Port 0 lets the system choose a free port, which the test then reads from srv.address.
        val srv = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        srv.createContext("/") { x ->
            got[0] = "${x.requestMethod} ${x.requestURI}"
            got[1] = x.requestBody.readBytes().decodeToString()
            val b = Gson().toJson(OrderResponse("25.00", "USDT", "rcv", "snd")).toByteArray()
            x.responseHeaders.add("Content-Type", "application/json")
            x.sendResponseHeaders(200, b.size.toLong())
            x.responseBody.use { it.write(b) }
        }
        srv.start()
        try {
            // PaymentProcessor is constructed after this line, so its client targets the local
            // server; the finally block clears the property for later tests.
            System.setProperty("binance.api.url", "http://127.0.0.1:${srv.address.port}/")
            val order = OrderRequest("25.00", "USDT", "rcv", "snd")
            // execute() makes the call synchronously, so the handler has run by the time it
            // returns.
            val r = PaymentProcessor().binanceApiService.createOrder(order).execute()
            assertEquals("POST /api/v3/order", got[0])
            // The body is compared after a Gson round trip, so the JSON field names must match
            // OrderRequest.
            assertEquals(order, Gson().fromJson(got[1], OrderRequest::class.java))
            assertEquals(OrderResponse("25.00", "USDT", "rcv", "snd"), r.body())
        } finally {
            srv.stop(0)
            System.clearProperty("binance.api.url")
        }
    }
}
