/*
 * Tests Signel's frame and asset buttons, its signal countdown, bet-amount ladder and session-end
 * loop. It also tests CountdownManager on its own and two parsing helpers. Each test seeds the
 * nodes frame, asset, control/<frame>/d<day of month>, Algorithm, amount and time/timeend through
 * Host.put before launching. The control value picks which Algorithm list starts today's rotation
 * for that frame. assertSlot rebuilds the expected slot from the second of the UTC day, matching
 * how CountdownManager places its slot.
 */
package com.zaldaria.bilmira

import com.zaldaria.bilmira.Host.put
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zaldaria.bilmira.Ativities.CountdownManager
import com.zaldaria.bilmira.user.Home
import com.zaldaria.bilmira.user.Signel
import android.os.Looper
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class SignelTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)
    private fun login() { put("users/1", mapOf("name" to "a")); prefs("idd").edit().putString("id", "1").commit() }
    private fun amount(head: String, won: String, lost: String, drew: String, replit: String) =
        mapOf("head" to head, "won" to won, "lost" to lost, "drew" to drew, "replit" to replit)
    /**
     * Seconds since UTC midnight, for example 3661 at 01:01:01.
     */
    private fun now() = Instant.now().epochSecond % 86400
    // what CountdownManager shows at a second of the UTC day in t0..t1 (seconds left, or up to slack less if time passed before the first tick)
    private fun assertSlot(els: List<String>, dur: Int, t0: Long, t1: Long, tim: TextView, ls: TextView, pb: ProgressBar, slack: Int = 0) {
        // Each second s maps to e = s mod (entries × dur); entry e / dur gives Long, and any other
        // word counts as Short, with dur - e % dur seconds left, less 0..slack. Example: 3
        // entries, dur 7, s 3661: e = 3661 mod 21 = 7, so entry 1 with 7 seconds left.
        val exp = (t0..t1).flatMap { s -> (s % (els.size * dur)).toInt().let { e -> (0..slack).map { (if (els[e / dur] == "Long") "Long" else "Short") to (dur - e % dur - it).toLong() } } }
        val left = tim.text.toString().toLong()
        val shown = ls.text.toString() to left
        assertTrue("$shown not in $exp", shown in exp)
        assertEquals(ContextCompat.getColor(app, if (shown.first == "Long") R.color.textgreen else R.color.redd), ls.currentTextColor)
        // Progress is the elapsed share in percent: dur 30 with 12 left gives 60.
        assertEquals(((dur - left).toFloat() / dur * 100).toInt(), pb.progress)
    }

    @Before fun setUp() = Host.boot()

    @Test
    fun signalsRunForTheChosenFrameAndAsset() {
        val assets = listOf("EUR/USD", "GBP/USD", "USD/JPY", "AUD/USD", "BTC/USD", "XAU/USD")
        // List 1 is all Short, list 2 all Long, list 3 Long at indexes 0, 3, 6 and 9.
        val alg = mapOf("1" to List(10) { "Short" }, "2" to List(10) { "Long" }, "3" to List(10) { if (it % 3 == 0) "Long" else "Short" })
        put("frame", listOf("30s", "1m", "3m", "5m").withIndex().associate { "${it.index + 1}" to mapOf("frame" to it.value) })
        put("asset", assets.withIndex().associate { "${it.index + 1}" to mapOf("asset" to it.value) })
        // Control "2" for 30s makes the rotation start at list 2, then 3, then 1, which is the
        // order checked for 30s.
        put("control/30s/d${LocalDate.now().dayOfMonth}", "2")
        put("Algorithm", alg.mapValues { (_, l) -> l.withIndex().associate { "A${it.index + 1}" to it.value } })
        put("amount/a1", amount("1.09", "1.09", "2.28", "1.09", "0"))
        put("time/timeend", "23:00:00")
        login()
        // Seconds until 23:00 UTC, negative once it has passed.
        val end = { LocalDateTime.now(ZoneOffset.UTC).let { ChronoUnit.SECONDS.between(it, it.toLocalDate().atTime(23, 0)) } }
        val before = end()
        val b = Host.launch(Signel::class.java).bin
        val after = end()
        assertEquals(listOf("30s", "1m", "3m", "5m"), listOf(b.f1, b.f2, b.f3, b.f4).map { it.text.toString() })
        assertEquals(assets, listOf(b.s1, b.s2, b.s3, b.s4, b.s5, b.s6).map { it.text.toString() })
        assertEquals("1.09", b.amount.text.toString())
        if (before <= 0) assertTrue(Host.next() is Home)
        else assertTrue(b.sessionTime.text.split(":").map { it.toLong() }.let { it[0] * 3600 + it[1] * 60 + it[2] } in after..before)
        b.s2.performClick(); b.f1.performClick()
        val t0 = now(); Host.idle(); val t1 = now()
        assertEquals(listOf("30s", "15s", "GBP/USD"), listOf(b.frame1, b.frame2, b.sst).map { it.text.toString() })
        assertEquals(View.VISIBLE, b.amount.visibility)
        // Slack 1 allows for a tick that passed before the first display.
        assertSlot(alg["2"]!! + alg["3"]!! + alg["1"]!!, 30, t0, t1, b.tim, b.longorshort, b.progressBar, 1)
        // Control "3" for 1m gives the order 3, 1, 2.
        put("control/1m/d${LocalDate.now().dayOfMonth}", "3")
        b.f2.performClick()
        val t2 = now(); Host.idle(); val t3 = now()
        assertEquals(listOf("1m", "30s"), listOf(b.frame1, b.frame2).map { it.text.toString() })
        assertSlot(alg["3"]!! + alg["1"]!! + alg["2"]!!, 60, t2, t3, b.tim, b.longorshort, b.progressBar, 1)
        // Moving the end time to midnight, which is already past, sends the screen to Home.
        put("time/timeend", "00:00:00")
        assertTrue(Host.next() is Home)
    }

    @Test // CountdownManager: slot and time left from UTC midnight, ticks, restart on finish, stop
    fun countdownSlotsFollowTheUtcClock() {
        // "Sell" counts as Short; the last case has four entries of 13 s.
        val cases = listOf(listOf("Long", "Short", "Sell") to 7, listOf("Short", "Long", "Short") to 7, listOf("Short", "Short", "Short", "Long") to 13)
        val v = cases.map { Triple(TextView(app), TextView(app), ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal)) }
        val t0 = now()
        val m = cases.zip(v).map { (c, w) -> CountdownManager(app, w.first, w.second, w.third, c.first, c.second).apply { startCountdown() } }
        Host.idle()
        cases.zip(v).forEach { (c, w) -> assertSlot(c.first, c.second, t0, now(), w.first, w.second, w.third) }
        val left = v.map { it.first.text.toString().toLong() }
        Host.idle(1000)
        // Views at 1 second are skipped because their next tick starts a new slot instead of
        // counting down.
        cases.indices.filter { left[it] > 1 }.forEach {
            assertEquals("${left[it] - 1}", v[it].first.text.toString())
            assertEquals(((cases[it].second - left[it] + 1) * 100f / cases[it].second).toInt(), v[it].third.progress)
        }
        // This leaves case 2 at the last second of its slot; the slot must still match the clock.
        Host.idle(left[2] * 1000 - 1000)
        assertSlot(cases[2].first, 13, t0, now(), v[2].first, v[2].second, v[2].third)
        m.forEach { it.stopCountdown() }
        Host.idle(30_000)
        // stopCountdown empties both texts and resets progress to 0, and no tick refills them in
        // 30 s.
        v.forEach { assertEquals(listOf("", "", 0), listOf(it.first.text.toString(), it.second.text.toString(), it.third.progress)) }
    }

    @Test // amount/* ladder: won/drew move only when replit is 0, lost after replit losses; reset; saved head
    fun amountLadderFollowsReplit() {
        // Trace from 2.28 (a2, replit 0): won moves to 1.09, and lost at a1 moves to 2.28. Then
        // drew at a2 moves to 4.77. At a3, with replit 2, won and drew stay, the first loss stays,
        // and the second loss moves to 9.8.
        put("amount", mapOf("a1" to amount("1.09", "1.09", "2.28", "1.09", "0"), "a2" to amount("2.28", "1.09", "4.77", "4.77", "0"),
            "a3" to amount("4.77", "1.09", "9.8", "2.28", "2"), "a4" to amount("9.8", "1.09", "1.09", "9.8", "0")))
        login()
        // With a saved value that is no head, all three buttons are clicked once before the
        // checked run starts.
        prefs("amount").edit().putString("value", "7.7").commit()
        Host.launch(Signel::class.java).bin.run { listOf(buttonLost, buttonWon, buttonDrew).forEach { it.performClick() } }
        prefs("amount").edit().putString("value", "2.28").commit()
        val b = Host.launch(Signel::class.java).bin
        // The launch shows the head saved in prefs amount.
        assertEquals("2.28", b.amount.text.toString())
        val steps = listOf(b.buttonWon to "1.09", b.buttonLost to "2.28", b.buttonDrew to "4.77", b.buttonWon to "4.77",
            b.buttonDrew to "4.77", b.buttonLost to "4.77", b.buttonLost to "9.8")
        for ((i, s) in steps.withIndex()) {
            s.first.performClick(); Host.idle()
            assertEquals("step $i", s.second, b.amount.text.toString())
            if (i == 2) assertEquals("4.77", prefs("amount").getString("value", null))
        }
        val c = Host.launch(Signel::class.java).bin
        // A new launch resumes at the saved 9.8, and rest returns to 1.09 and saves it.
        assertEquals("9.8", c.amount.text.toString())
        c.rest.performClick(); Host.idle()
        assertEquals("1.09", c.amount.text.toString())
        assertEquals("1.09", prefs("amount").getString("value", null))
    }

    @Test // a start past the last Algorithm entry reads 1..N once; a second tap replaces the first walk
    fun frameWalksEndAndReplaceEachOther() {
        put("frame", listOf("30s", "1m", "3m", "5m").withIndex().associate { "${it.index + 1}" to mapOf("frame" to it.value) })
        // Every list n holds ten "S<n>", so signal0 shows which lists were read and in what order.
        put("Algorithm", (1..3).associate { "$it" to (1..10).associate { i -> "A$i" to "S$it" } })
        // Control "5" for 30s is past the three lists, so the walk reads 1, 2, 3 once.
        for ((f, v) in listOf("30s" to "5", "1m" to "2", "3m" to "3")) put("control/$f/d${LocalDate.now().dayOfMonth}", v)
        val a = Host.launch(Signel::class.java)
        val s = { order: List<Int> -> order.flatMap { n -> List(10) { "S$n" } } }
        a.bin.f1.performClick()
        // Runs 100 queued main-looper tasks one at a time to let the 30s walk proceed.
        repeat(100) { shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals(s(listOf(1, 2, 3)), a.signal0)
        // Both taps land before the looper runs; only the 3m walk, with order 3, 1, 2, ends up in
        // signal0.
        a.bin.f2.performClick(); a.bin.f3.performClick(); Host.idle()
        assertEquals(s(listOf(3, 1, 2)), a.signal0)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test // a new time/timeend replaces the loop; closing ends the listener and loop
    fun endTimeLoopIsReplacedAndEnds() {
        val c = Robolectric.buildActivity(Signel::class.java).setup(); Host.idle()
        val end = FirebaseDatabase.getInstance().getReference("time/timeend")
        // The second value replaces the first one's loop, so the past 00:00:00 never sends the
        // screen to Home.
        end.setValue("00:00:00"); end.setValue("23:59:59"); Host.idle()
        assertNull(Host.next())
        // After destroy the loop no longer writes sessionTime, so the marker text survives a
        // second.
        c.destroy(); c.get().bin.sessionTime.text = "x"; Host.idle(1000)
        assertEquals("x", c.get().bin.sessionTime.text.toString())
        assertEquals(0, FirebaseDatabase.getInstance().listenerCount())
    }

    @Test // parseDuration (seconds) and displayHalfTimeValue (frame2), as the frame buttons call them
    fun durationsAndHalfTimes() {
        val a = Host.launch(Signel::class.java)
        // s and m suffixes are read case-insensitively after trimming; "xs", "m" and the unitless
        // "10" come back as 30, 60 and 30.
        assertEquals(listOf(30L, 120L, 300L, 30L, 60L, 30L), listOf("30s", "2M", " 5m ", "xs", "m", "10").map { a.parseDuration(it) })
        val half = listOf("30s" to "15s", "15s" to "7s", "1m" to "30s", "3m" to "1.5m", "5m" to "2m", "10m" to "5m", "1h" to "Invalid time format")
        // Seconds halve as whole numbers (15s gives 7s), minutes may show a fraction (3m gives
        // 1.5m), and an hour unit is refused.
        assertEquals(half, half.map { it.first to a.bin.frame2.apply { a.displayHalfTimeValue(it.first) }.text.toString() })
    }
}
