/*
 * Tests the paid, free, promo and rest session screens. Each is launched over a users/12345678
 * record that user() builds: a 25.5 deposit, no session paid today, no promo and no reward, unless
 * extra pairs replace those defaults. user() also stores the id under prefs idd, where the screens
 * look for the current user. All times are UTC. msTo and assertCountdown accept a shown HH:mm:ss
 * countdown if it lies between the remaining time measured just before the launch and just after
 * it, since the real clock moves during the launch.
 */
package com.zaldaria.bilmira

import com.zaldaria.bilmira.Host.day
import com.zaldaria.bilmira.Host.put
import com.zaldaria.bilmira.Host.value
import android.content.Context
import com.zaldaria.bilmira.user.Free_signel
import com.zaldaria.bilmira.user.Home
import com.zaldaria.bilmira.user.Promo_end
import com.zaldaria.bilmira.user.Rest
import com.zaldaria.bilmira.user.Signel
import com.zaldaria.bilmira.user.Start_signel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val uid = "12345678"

    private fun user(vararg f: Pair<String, Any>) {
        // Map plus pairs keeps the later value for a repeated key, so each pair in f replaces the
        // default of the same name.
        put("users/$uid", mapOf("deposit" to 25.5, "spentbalance" to 1, "daystute" to "no", "closeoropen" to "yes",
            "promo" to "no", "raward" to "no", "datepromo" to "", "dateraward" to "") + f)
        RuntimeEnvironment.getApplication().getSharedPreferences("idd", Context.MODE_PRIVATE).edit().putString("id", uid).commit()
    }
    // ms from now (UTC) to h:00 today, or to next midnight for h = 24
    private fun msTo(h: Int): Long = LocalDateTime.now(ZoneOffset.UTC).let {
        // Example: at 21:30 UTC msTo(23) is 5,400,000 ms; after 23:00 it is negative, while
        // msTo(24) always counts to the coming midnight.
        ChronoUnit.MILLIS.between(it, if (h == 24) it.toLocalDate().plusDays(1).atStartOfDay() else it.toLocalDate().atTime(h, 0)) }
    // an HH:mm:ss countdown shows a time between the remaining times read after and before
    private fun assertCountdown(text: CharSequence, before: Long, after: Long) {
        val p = text.split(":").map { it.toLong() }
        // For example, "01:30:00" gives 3600 + 1800 + 0 = 5400 seconds.
        val s = p[0] * 3600 + p[1] * 60 + p[2]
        // Negative bounds are clamped to 0, so a countdown already at 00:00:00 after 23:00 still
        // passes.
        assertTrue("$text not in ${after / 1000}..${before / 1000}", s in maxOf(0, after / 1000)..maxOf(0, before / 1000))
    }

    @Before fun setUp() = Host.boot()

    @Test
    fun payingFromTheDepositStartsTheSession() {
        // fees/fees is stored as a string. Paying takes 5 from the 25.5 deposit, sets daystute to
        // day(), and adds the fee to spentbalance, 1 + 5 = 6.
        put("fees/fees", "5"); user()
        val a = Host.launch(Start_signel::class.java)
        assertEquals("$ 25.50", a.bin.many.text.toString())
        assertEquals("Pay $ 5.00  to get started", a.bin.pay.text.toString())
        assertTrue(a.bin.pay.isEnabled)
        a.bin.pay.performClick(); Host.idle()
        assertEquals(20.5, value("users/$uid/deposit"))
        assertEquals(day(), value("users/$uid/daystute"))
        assertEquals(6L, value("users/$uid/spentbalance"))
        // The pay button is disabled after the charge, so a second tap cannot pay twice.
        assertFalse(a.bin.pay.isEnabled)
        assertTrue(Host.next() is Signel)
    }

    @Test // Start_signel: deposit under the fee pays nothing; equal to it pays
    fun depositMustCoverTheFee() {
        put("fees/fees", "5"); user("deposit" to 3.0)
        var a = Host.launch(Start_signel::class.java)
        assertEquals("$ 3.00", a.bin.many.text.toString())
        assertFalse(a.bin.pay.isEnabled)
        assertEquals("Your balance must cover the session fee", a.bin.mm.text.toString())
        // A tap on the disabled button changes no field and opens nothing.
        a.bin.pay.performClick(); Host.idle()
        assertEquals(3L, value("users/$uid/deposit"))
        assertEquals("no", value("users/$uid/daystute"))
        assertEquals(1L, value("users/$uid/spentbalance"))
        assertNull(Host.next())
        // A deposit exactly equal to the fee is accepted and leaves 0.
        put("users/$uid/deposit", 5)
        a = Host.launch(Start_signel::class.java)
        assertTrue(a.bin.pay.isEnabled)
        a.bin.pay.performClick(); Host.idle()
        assertEquals(0L, value("users/$uid/deposit"))
        assertTrue(Host.next() is Signel)
    }

    @Test // Start_signel: paid today -> no second charge, countdown to 23:00 UTC (Home once it is over)
    fun paidTodayCountsDownTo23() {
        put("fees/fees", "5"); user("daystute" to day())
        val before = msTo(23)
        val a = Host.launch(Start_signel::class.java)
        val after = msTo(23)
        assertEquals("Go And Enjoy Trading", a.bin.pay.text.toString())
        assertCountdown(a.bin.timer.text, before, after)
        // before <= 0 means the launch came after 23:00 UTC, when the screen goes straight to
        // Home.
        if (before <= 0) assertTrue(Host.next() is Home)
        else {
            a.bin.pay.performClick(); Host.idle()
            // daystute already equal to day() means the tap opens Signel without charging again.
            assertEquals(25.5, value("users/$uid/deposit"))
            assertTrue(Host.next() is Signel)
        }
    }

    @Test
    fun freeSessionShowsDaysLeft() {
        user("raward" to "yes", "dateraward" to day(3))
        val a = Host.launch(Free_signel::class.java)
        assertEquals("4 Days", a.bin.t22.text.toString())
        a.bin.pay.performClick(); Host.idle()
        assertTrue(Host.next() is Signel)
    }

    @Test // last promo day (datepromo, not dateraward) counts down to 23:00 UTC, then Home
    fun promoSessionCountsDownOnItsLastDay() {
        // The promo ends today while the reward runs on, so a countdown to 23:00 shows the screen
        // uses datepromo.
        user("promo" to "yes", "datepromo" to day(), "raward" to "yes", "dateraward" to day(5))
        val before = msTo(23)
        val a = Host.launch(Promo_end::class.java)
        assertCountdown(a.bin.t22.text, before, msTo(23))
        // One second past 23:00 the countdown reads zeros and Home opens.
        Host.idle(maxOf(0, before) + 1000)
        assertEquals("00:00:00", a.bin.t22.text.toString())
        assertTrue(Host.next() is Home)
    }

    @Test // countdown to 00:00 UTC, then the Signal routing (here: active reward)
    fun restCountsDownToMidnightThenRoutes() {
        user("raward" to "yes", "dateraward" to day())
        val before = msTo(24)
        val a = Host.launch(Rest::class.java)
        assertCountdown(a.bin.t22.text, before, msTo(24))
        Host.idle(before + 1000)
        assertEquals("00:00:00", a.bin.t22.text.toString())
        // late is read from the real UTC clock: a launch after 23:00 routes back to Rest,
        // otherwise the reward active today routes to Free_signel.
        val late = LocalTime.now(ZoneOffset.UTC).isAfter(LocalTime.of(23, 0))
        assertEquals(if (late) Rest::class.java else Free_signel::class.java, Host.next()!!.javaClass)
    }

    @Test // Rest closed before midnight: its countdown ends with it
    fun closedRestRoutesNowhere() {
        user("raward" to "yes", "dateraward" to day())
        // Rest is destroyed right after setup, then the clock is moved past midnight; nothing may
        // be started.
        Robolectric.buildActivity(Rest::class.java).setup().destroy()
        Host.idle(msTo(24) + 1000)
        assertNull(Host.next())
    }
}
