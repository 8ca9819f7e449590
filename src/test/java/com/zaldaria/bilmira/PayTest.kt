/*
 * Runs Pay against a local BinancePayServer, whose URL is set in both properties before each test,
 * and checks what paid and unpaid orders write to the store. pay() creates Pay with an amount and
 * waits for a prepayId and, when paid, the success toast. It then marks the order paid on the
 * server and resumes Pay as on the return from checkout. BinancePay.succeed sets the checkout's
 * outcome, and tearDown sets it back to false.
 */
package com.zaldaria.bilmira

import com.zaldaria.bilmira.Host.day
import com.zaldaria.bilmira.Host.put
import android.content.Intent
import com.binance.android.binancepay.api.BinancePay
import com.binance.pay.BinancePayServer
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.bilmira.Ativities.Pay
import com.zaldaria.bilmira.user.Home
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PayTest {
    private val id = "12345678"
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The month key uses Date() in the JVM's default zone as MM-yyyy, while Host.day uses UTC.
     */
    private val month = "currentdeposit/" + SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(Date())

    @Before fun setUp() {
        // Port 0 picks a free port, and the returned URL carries it.
        val url = BinancePayServer.start(0)
        System.setProperty("binancepay.url", url)
        System.setProperty("binance.api.url", url)
        Host.boot()
        app.getSharedPreferences("idd", 0).edit().putString("id", id).commit()
    }

    @After fun tearDown() {
        BinancePayServer.stop()
        BinancePay.succeed = false
        System.clearProperty("binancepay.url")
        System.clearProperty("binance.api.url")
    }

    /**
     * Reads values as Double, so whole numbers stored as Int come back as Double, and a missing
     * path gives null.
     */
    private fun num(path: String): Any? = FirebaseDatabase.getInstance().getReference(path).get().result.getValue(Double::class.java)
    /**
     * Polls at most 400 times with 25 ms pauses, about 10 s.
     */
    private fun until(c: () -> Boolean) { repeat(400) { Host.idle(); if (c()) return; Thread.sleep(25) } }

    // Pay posts the order and opens the checkout; the order is paid there (its listener's toast) or not; Pay resumes on the return
    private fun pay(amount: String, paid: Boolean): String? {
        BinancePay.succeed = paid
        // Only create() runs here; the rest of the lifecycle waits until the server has the final
        // order state.
        val c = Robolectric.buildActivity(Pay::class.java, Intent(app, Pay::class.java).putExtra("amount", amount)).create()
        until { c.get().prepayId.isNotEmpty() && (!paid || ShadowToast.showedToast("Payment successful!")) }
        if (paid) BinancePayServer.markPaid(c.get().prepayId)
        c.start().postCreate(null).resume().visible()
        var i: Intent? = null
        // Waits for the first start and keeps it, so pay() returns that activity's class name or
        // null.
        until { shadowOf(app).nextStartedActivity?.also { i = it } != null }
        return i?.component?.className
    }

    // unpaid changes nothing; paid applies the offer, the totals and activates the referral
    @Test fun paidOrderCreditsDepositAndActivatesReferral() {
        // The inviter starts with 3 inactive and 1 active invitee; activation moves one between
        // the two counts.
        put("users/11111111", mapOf("referral" to "11111111", "inactive" to 3, "active" to 1))
        put("users/$id", mapOf("referral" to id, "interid" to "11111111", "type" to "inactive", "deposit" to 10.0,
            "totalbalance" to 10.0, "registerdate" to day(-30)))
        put("offerc", mapOf("from" to day(-1), "to" to day(1), "deposit" to 20, "amount" to 50))
        put("totaldeposit/totaldeposit", 100.0)
        // An unpaid order still returns to Home but shows no toast, leaves the deposit at 10 and
        // writes no monthly total.
        assertEquals(Home::class.java.name, pay("25", false))
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals(10.0, num("users/$id/deposit"))
        assertNull(num(month))
        assertEquals(Home::class.java.name, pay("25", true))
        assertTrue(ShadowToast.showedToast("Payment successful!"))
        assertEquals("Successful operation", ShadowToast.getTextOfLatestToast())
        // With offerc open, paying 25 raises the deposit from 10 to 60, while totalbalance and the
        // store totals grow only by the 25 paid.
        assertEquals(60.0, num("users/$id/deposit"))
        assertEquals(35.0, num("users/$id/totalbalance"))
        assertEquals(25.0, num(month))
        assertEquals(125.0, num("totaldeposit/totaldeposit"))
        assertEquals("active", FirebaseDatabase.getInstance().getReference("users/$id/type").get().result.getValue(String::class.java))
        assertEquals(2.0, num("users/11111111/inactive"))
        assertEquals(2.0, num("users/11111111/active"))
    }

    // offerc (7+ days registered) above and below its range, offerp within and past its days, offerc after its window
    @Test fun paidDepositFollowsTheOffers() {
        put("offerc", mapOf("from" to day(-1), "to" to day(1), "deposit" to 20, "amount" to 50))
        put("offerp", mapOf("number" to 3, "deposit" to 10, "amount" to 20))
        for ((reg, amount, credit) in listOf(
                Triple(-7L, "60", 110.0), Triple(-7L, "15", 15.0), Triple(-3L, "12", 20.0), Triple(-5L, "12", 12.0))) {
            put("users/$id", mapOf("referral" to id, "type" to "active", "deposit" to 0, "registerdate" to day(reg)))
            assertEquals(Home::class.java.name, pay(amount, true))
            assertEquals(credit, num("users/$id/deposit"))
        }
        // Ending offerc today gives the next payment no bonus, so the window's last day is not
        // included.
        put("offerc/to", day(0))
        put("users/$id", mapOf("referral" to id, "type" to "active", "deposit" to 0, "registerdate" to day(-7)))
        pay("30", true)
        assertEquals(30.0, num("users/$id/deposit"))
        // The monthly total adds the amounts paid, not the deposits credited: 60 + 15 + 12 + 12 +
        // 30 = 129.
        assertEquals(129.0, num(month))
    }
}
