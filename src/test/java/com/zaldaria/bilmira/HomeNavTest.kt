/*
 * Tests the Home, Account and signal-routing screens under Robolectric. Each test runs against a
 * database that Host resets and checks two things: what Home writes back to the store and which
 * activity each tap starts. setUp puts the user id in the "idd" preferences that the screens read.
 * user() replaces the whole users node with "referral" and "closeoropen" defaults plus the given
 * fields, so fields from an earlier call do not survive. Listeners and coroutines deliver their
 * results later, so until() polls the store and the main looper. Dates come from Host.day, so each
 * case stays relative to the current UTC day.
 */
package com.zaldaria.bilmira

import com.zaldaria.bilmira.Host.day
import com.zaldaria.bilmira.Host.put
import com.zaldaria.bilmira.Host.value
import com.zaldaria.bilmira.Ativities.expert
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.user.Account
import com.zaldaria.bilmira.user.Deposit
import com.zaldaria.bilmira.user.Free_signel
import com.zaldaria.bilmira.user.Home
import com.zaldaria.bilmira.user.Notification
import com.zaldaria.bilmira.user.Promo
import com.zaldaria.bilmira.user.Promo_end
import com.zaldaria.bilmira.user.Rest
import com.zaldaria.bilmira.user.Reward
import com.zaldaria.bilmira.user.Start_signel
import java.time.LocalTime
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.google.firebase.database.FirebaseDatabase
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeNavTest {
    private val id = "12345678"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        Host.boot()
        app.getSharedPreferences("idd", 0).edit().putString("id", id).commit()
    }

    /**
     * Map plus lets the given pairs overwrite the defaults, e.g. user("closeoropen" to "no")
     * stores "no" instead of "yes".
     */
    private fun user(vararg f: Pair<String, Any>) = put("users/$id", mapOf("referral" to id, "closeoropen" to "yes") + f)
    /**
     * Polls at most 200 times with 25 ms pauses, about 5 s in all, and then returns without
     * failing; the assertions that follow report a timeout.
     */
    private fun until(c: () -> Boolean) { repeat(200) { Host.idle(); if (c()) return; Thread.sleep(25) } }
    /**
     * The sequence ends at the first null, so the started-activity queue is always emptied and
     * only the last start is returned; it returns null when nothing was started, so earlier starts
     * cannot leak into later checks.
     */
    private fun started(): String? = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull()?.component?.className
    /**
     * During UTC hour 23 the signal button is expected to open Rest, so the expected class is
     * chosen from the clock at the moment of the assertion.
     */
    private fun signal(c: Class<*>) = (if (LocalTime.now(ZoneOffset.UTC).hour == 23) Rest::class.java else c).name

    // deposit, ad pager, bell, monitor service, expired promo/reward reset, expired code used
    @Test fun homeShowsAccountAndClearsExpiredOffers() {
        // A timeout of today keeps the user well under the 30-day logout. A promo dated yesterday
        // has expired. The empty reward date and the promo code "XY" tie the reset to the c1 entry
        // below.
        user("deposit" to 12.5, "registerdate" to day(-3), "timeout" to day(0), "promo" to "yes", "datepromo" to day(-1),
            "raward" to "yes", "dateraward" to "", "promocode" to "XY")
        put("logout/logout", "30")
        put("advertisements", mapOf("a1" to mapOf("imageUrl" to "file:///a1.png"), "a2" to mapOf("imageUrl" to "file:///a2.png")))
        put("notification/n1", mapOf("title" to "T", "sub" to "S", "date" to day(0)))
        put("promo/c1", mapOf("promo" to "XY", "type" to "inuse", "date" to day(-1)))
        val h = Host.launch(Home::class.java)
        // Waits for all three effects, because the reward reset, the code status and the ad
        // adapter arrive independently.
        until { value("promo/c1/type") == "used" && value("users/$id/raward") == "no" && h.bin.viewPager.adapter != null }
        assertEquals("$ 12.50", h.bin.t2.text.toString())
        assertEquals("no", value("users/$id/promo"))
        assertEquals("used", value("promo/c1/type"))
        // The notification dated today is unread, so the bell shows the unread drawable.
        assertEquals(R.drawable.notiificatio, shadowOf(h.bin.nif.drawable).createdFromResId)
        assertEquals(FirebaseMonitorService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertEquals(2, h.bin.viewPager.adapter!!.count)
        // Advancing the looper clock by 3 s moves the pager from the first ad to the second, so
        // Home advances the ads on a timer.
        Host.idle(3000)
        assertEquals(1, h.bin.viewPager.currentItem)
        assertFalse(h.isFinishing)
        // Home has started no activity, so nothing like a logout happened.
        assertNull(started())
        h.bin.deposit.performClick()
        assertEquals(Deposit::class.java.name, started())
    }

    // the bar's buttons open each user screen; Signal opens the session screen
    @Test fun navBarOpensEachUserScreen() {
        user()
        val b = Host.launch(Home::class.java).bin
        b.l1.performClick()
        // l1 is the Home button itself, so tapping it on Home starts nothing.
        assertNull(started())
        for ((v, c) in listOf(b.l3 to Account::class.java, b.promo to Promo::class.java, b.gift to Reward::class.java,
                b.nif to Notification::class.java, b.expert to expert::class.java)) {
            v.performClick()
            assertEquals(c.name, started())
        }
        // The signal button's routing waits on a store read, so the looper must run before the
        // started activity is checked.
        b.l2.performClick(); Host.idle()
        assertEquals(signal(Start_signel::class.java), started())
        // From another user screen, l1 leads back to Home.
        Host.launch(Account::class.java).bin.l1.performClick()
        assertEquals(Home::class.java.name, started())
    }

    /**
     * Each case rewrites the user with closeoropen "yes". Reward and promo both dated today route
     * to Free_signel. A reward dated yesterday with a promo dated today routes to Promo_end. No
     * reward and an expired promo route to Start_signel.
     */
    @Test fun signalRoutesByAccountRewardAndPromo() {
        for ((f, c) in listOf(
                mapOf("raward" to "yes", "dateraward" to day(0), "promo" to "yes", "datepromo" to day(0)) to Free_signel::class.java,
                mapOf("raward" to "yes", "dateraward" to day(-1), "promo" to "yes", "datepromo" to day(0)) to Promo_end::class.java,
                mapOf("raward" to "no", "promo" to "yes", "datepromo" to day(-1)) to Start_signel::class.java)) {
            user(*f.toList().toTypedArray())
            Host.launch(Account::class.java).bin.l2.performClick(); Host.idle()
            assertEquals(signal(c), started())
        }
        // A closed account ignores the offers: it goes back to login, shows a toast and writes
        // "yes" under "close"/"cls".
        user("closeoropen" to "no")
        Host.launch(Account::class.java).bin.l2.performClick(); Host.idle()
        assertEquals(login::class.java.name, started())
        assertEquals("Your account has been closed. Contact support", ShadowToast.getTextOfLatestToast())
        assertEquals("yes", app.getSharedPreferences("close", 0).getString("cls", null))
    }

    @Test fun homeLogsOutOnceTimeoutIsLogoutDaysOld() {
        put("logout/logout", "30")
        // A timeout 29 days old keeps Home open, and one 30 days old finishes it and starts login,
        // so the limit of 30 is inclusive.
        for ((t, out) in listOf(day(-29) to false, day(-30) to true)) {
            user("timeout" to t)
            val h = Host.launch(Home::class.java)
            assertEquals(out, h.isFinishing)
            assertEquals(if (out) login::class.java.name else null, started())
        }
        // With no logout setting stored, Home finishes even for a timeout of today.
        put("logout", null)
        user("timeout" to day(0))
        assertTrue(Host.launch(Home::class.java).isFinishing)
    }

    /**
     * First pass: the promo is dated today and the reward yesterday, so only the reward is reset.
     * Second pass: the dates are swapped, so the promo is reset and the code c1, dated yesterday,
     * is marked used. Code c2 shares the code text but is dated today, so it stays in use.
     */
    @Test fun offerFlagsAndCodesLastThroughTheirDay() {
        put("promo", mapOf("c1" to mapOf("promo" to "XY", "type" to "inuse", "date" to day(-1)),
            "c2" to mapOf("promo" to "XY", "type" to "inuse", "date" to day(0))))
        user("promo" to "yes", "datepromo" to day(0), "raward" to "yes", "dateraward" to day(-1), "promocode" to "XY")
        Host.launch(Home::class.java)
        until { value("users/$id/raward") == "no" }
        // The short wait gives any other write a chance to land before the test asserts that it
        // did not happen.
        Thread.sleep(200); Host.idle()
        assertEquals("yes", value("users/$id/promo"))
        assertEquals("inuse", value("promo/c1/type"))
        user("promo" to "yes", "datepromo" to day(-1), "raward" to "yes", "dateraward" to day(0), "promocode" to "XY")
        Host.launch(Home::class.java)
        until { value("users/$id/promo") == "no" && value("promo/c1/type") == "used" }
        assertEquals("yes", value("users/$id/raward"))
        assertEquals("used", value("promo/c1/type"))
        assertEquals("inuse", value("promo/c2/type"))
    }

    @Test fun homeSkipsOddDatesAndEndsAds() {
        // The promo date is in a year-first format, unlike the dd-MM-yyyy that Host.day writes.
        // The test expects the reward dated yesterday to stay "yes", so the reset is skipped for
        // the whole user.
        user("promo" to "yes", "datepromo" to "2024-06-15", "raward" to "yes", "dateraward" to day(-1))
        put("advertisements", mapOf("a1" to mapOf("imageUrl" to "file:///a1.png"), "a2" to mapOf("imageUrl" to "file:///a2.png")))
        val c = Robolectric.buildActivity(Home::class.java).setup()
        until { c.get().bin.viewPager.adapter != null }
        Thread.sleep(200); Host.idle()
        assertEquals("yes", value("users/$id/raward"))
        // After destroy, 3 s of looper time leaves the pager on the first ad, and the database
        // reports no listeners left.
        c.destroy(); Host.idle(3000)
        assertEquals(0, c.get().bin.viewPager.currentItem)
        assertEquals(0, FirebaseDatabase.getInstance().listenerCount())
    }

    /**
     * calculateElapsedPeriods counts whole periods since UTC midnight. For example, at 02:30 UTC
     * (9000 s) "15 m" gives 9000 / 900 = 10. The clock is read before and after the calls, so the
     * check also holds when a boundary passes in between.
     */
    @Test fun elapsedPeriodsCountFromUtcMidnight() {
        val h = Host.launch(Home::class.java)
        fun secs() = LocalTime.now(ZoneOffset.UTC).toSecondOfDay()
        val s0 = secs()
        val r = listOf("15 m", "2 H", "45 s").map(h::calculateElapsedPeriods)
        val s1 = secs()
        listOf(900, 7200, 45).forEachIndexed { i, p -> assertTrue(r[i] in s0 / p..s1 / p) }
        // The unit "d" is rejected with IllegalArgumentException, and a string with no unit part
        // gives IndexOutOfBoundsException.
        assertThrows(IllegalArgumentException::class.java) { h.calculateElapsedPeriods("3 d") }
        assertThrows(IndexOutOfBoundsException::class.java) { h.calculateElapsedPeriods("15") }
    }
}
