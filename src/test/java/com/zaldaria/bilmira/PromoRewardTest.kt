/*
 * Tests the Promo and Reward screens against a user stored in setUp. The user has promo and reward
 * off, the last promo and session ("daystute") dated yesterday, and 5 active and 2 inactive
 * invitees. The store holds one free code with validity 3, one code used by another user, and a
 * reward of 5 invitees for 7 days. At UTC hour 23 both screens answer "Try again after opening the
 * session", so rest() picks the expected text. Otherwise each test sets a single field to reach
 * one outcome.
 */
package com.zaldaria.bilmira

import com.zaldaria.bilmira.Host.day
import com.zaldaria.bilmira.Host.put
import com.zaldaria.bilmira.Host.value
import android.content.Context
import com.zaldaria.bilmira.user.Promo
import com.zaldaria.bilmira.user.Reward
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalTime
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
class PromoRewardTest {
    private val me = "12345678"

    @Before fun setUp() {
        Host.boot()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("idd", Context.MODE_PRIVATE).edit().putString("id", me).commit()
        app.getSharedPreferences("pass", Context.MODE_PRIVATE).edit().putString("ps", "trader2024").commit()
        app.getSharedPreferences("close", Context.MODE_PRIVATE).edit().putString("cls", "no").commit()
        put("users/$me", mapOf("referral" to me, "registerdate" to day(-30), "promo" to "no", "datepromo" to day(-1),
            "raward" to "no", "dateraward" to "", "daystute" to day(-1), "active" to 5, "inactive" to 2, "win" to "no"))
        put("promo/p1", mapOf("promo" to "BILMIRA3", "validity" to "3", "userid" to "", "type" to "", "date" to ""))
        put("promo/p2", mapOf("promo" to "SPRING24", "validity" to "5", "userid" to "87654321", "type" to "used", "date" to day(-9)))
        put("reward", mapOf("validity" to "7", "number" to "5"))
    }

    private fun rest() = LocalTime.now(ZoneOffset.UTC).hour == 23
    /**
     * Enters the code, taps next and returns the message the screen shows.
     */
    private fun promo(p: Promo, code: String): String {
        p.bin.code.setText(code); p.bin.nextButton.performClick(); Host.idle()
        return p.bin.niff.text.toString()
    }

    // a free code, with last promo and session yesterday, becomes the user's.
    @Test fun promoCodeIsTaken() {
        val p = Host.launch(Promo::class.java)
        val msg = promo(p, "BILMIRA3")
        if (rest()) {
            assertEquals("Try again after opening the session", msg)
            assertEquals("", value("promo/p1/userid")); return
        }
        assertEquals("The promo code has been added successfully", msg)
        // A validity of 3 sets datepromo to day(2), so today counts as the first day, and the code
        // is marked in use by this user today.
        assertEquals(listOf("yes", "BILMIRA3", day(2)), listOf(value("users/$me/promo"), value("users/$me/promocode"), value("users/$me/datepromo")))
        assertEquals(listOf(me, "inuse", day(0)), listOf(value("promo/p1/userid"), value("promo/p1/type"), value("promo/p1/date")))
    }

    @Test fun promoCodeRefusals() {
        val p = Host.launch(Promo::class.java)
        val hour = { m: String -> if (rest()) "Try again after opening the session" else m }
        assertEquals("Unfortunately,the promo code is incorrect", promo(p, "NOPE"))
        // A code already used by someone else gets the same message as an unknown code.
        assertEquals("Unfortunately,the promo code is incorrect", promo(p, "SPRING24"))
        put("users/$me/dateraward", day(0))
        // Each step clears one blocker and adds the next: a reward ending today, then a promo
        // ending today, then a session today.
        assertEquals(hour("Try again after the reward ends"), promo(p, "BILMIRA3"))
        put("users/$me/dateraward", day(-1)); put("users/$me/datepromo", day(0))
        assertEquals(hour("Try again after the promo ends"), promo(p, "BILMIRA3"))
        put("users/$me/datepromo", day(-1)); put("users/$me/daystute", day(0))
        assertEquals(hour("Try again after ending the session"), promo(p, "BILMIRA3"))
        // None of the refusals changed the user or either code.
        assertEquals(listOf("no", "", "87654321"), listOf(value("users/$me/promo"), value("promo/p1/userid"), value("promo/p2/userid")))
    }

    // All.save2: a user with no total yet gets the starting fields, then one is taken off.
    @Test fun save2StartsMissingTotal() {
        val app = RuntimeEnvironment.getApplication()
        // save2 takes its user from the "inter"/"in" preference. The first call sets total and
        // signel to 20, and the second takes total down to 19.
        app.getSharedPreferences("inter", Context.MODE_PRIVATE).edit().putString("in", me).commit()
        All.save2(app); Host.idle()
        assertEquals(listOf(20L, 20L), listOf(value("users/$me/total"), value("users/$me/signel")))
        All.save2(app); Host.idle()
        assertEquals(19L, value("users/$me/total"))
    }

    // 5 of 5 active invitees, no reward yet: the button gives the reward.
    @Test fun rewardIsTaken() {
        val r = Host.launch(Reward::class.java)
        val b = r.bin
        // The total shown is active plus inactive, 5 + 2 = 7.
        assertEquals(listOf(me, "5", "2", "7"), listOf(b.referralIdValue, b.active, b.inactive, b.total).map { it.text.toString() })
        assertTrue(b.getYourRewardButton.isEnabled)
        b.getYourRewardButton.performClick(); Host.idle()
        if (rest()) {
            assertEquals("Try again after opening the session", b.niff.text.toString())
            assertEquals("no", value("users/$me/raward")); return
        }
        assertEquals("Congratulation .. You got the reward", b.niff.text.toString())
        // A validity of 7 sets dateraward to day(6), and "win" is set as well.
        assertEquals(listOf("yes", "yes", day(6)), listOf(value("users/$me/raward"), value("users/$me/win"), value("users/$me/dateraward")))
        // A second tap after the validity changes keeps the first date, and the button is then
        // disabled.
        put("reward/validity", "9"); b.getYourRewardButton.performClick(); Host.idle()
        assertEquals(day(6), value("users/$me/dateraward"))
        assertFalse(b.getYourRewardButton.isEnabled)
    }

    @Test fun rewardWithoutInactiveAndWithAnOddDate() {
        // A missing inactive count shows as 0, making the total 5. The year-first datepromo then
        // blocks the reward.
        put("users/$me/inactive", null); put("users/$me/datepromo", "2024-06-15")
        val b = Host.launch(Reward::class.java).bin
        assertEquals(listOf("5", "0", "5"), listOf(b.active, b.inactive, b.total).map { it.text.toString() })
        b.getYourRewardButton.performClick(); Host.idle()
        assertEquals("no", value("users/$me/raward"))
    }

    @Test fun rewardButtonStaysOff() {
        for ((k, v) in listOf("active" to 4, "raward" to "yes", "dateraward" to day(-3))) {
            // Rerunning setUp resets the user before each case. An active count of 4 is under the
            // 5 needed, the reward may already be on, or a reward date may already exist.
            setUp(); put("users/$me/$k", v)
            assertFalse(k, Host.launch(Reward::class.java).bin.getYourRewardButton.isEnabled)
        }
    }

    @Test fun rewardRefusals() {
        val b = Host.launch(Reward::class.java).bin
        val click = { b.getYourRewardButton.performClick(); Host.idle(); b.niff.text.toString() }
        // A promo ending today gives its message whatever the hour. For a session today, hour 23's
        // message takes precedence.
        put("users/$me/datepromo", day(0))
        assertEquals("Get it after the promo code expires", click())
        put("users/$me/datepromo", day(-1)); put("users/$me/daystute", day(0))
        assertEquals(if (rest()) "Try again after opening the session" else "Try again after ending the session", click())
        assertEquals("no", value("users/$me/raward"))
    }
}
