/*
 * Drives the multi-page registration in Register against an in-process Firebase database. setUp
 * seeds the database with registration switched on, the age value 18, and one user, 11111111, who
 * serves as the referrer and already owns the taken email and username. Each test reaches Register
 * by clicking l1 on login and building the activity from the intent that click started. It then
 * types into the current ViewPager page through fill and reads back that page's message label. The
 * tests check the written users record, the referrer's counters, the deletion of a half-built
 * record on back press, and the four-second redirect from FinshActivity to login.
 */
package com.zaldaria.bilmira

import com.zaldaria.bilmira.Host.value
import android.Manifest
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.bilmira.Ativities.Register
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.Register_fragment.FinshActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use calls FirebaseDatabase.getInstance() anew, after Host.boot in setUp
     * has run.
     */
    private val db get() = FirebaseDatabase.getInstance()
    private lateinit var ctl: ActivityController<Register>
    /**
     * Reads the activity from ctl on each access, so it only works once setUp has assigned ctl.
     */
    private val reg get() = ctl.get()

    @Before
    fun setUp() {
        // Clearing the property means Host.boot is given no data file, so only the seed written
        // below is present.
        System.clearProperty("firebase.database.file")
        Host.boot()
        // updateChildren with slash paths writes allow/allow, age/age and the whole users/11111111
        // record in one call. Here total 2 and inactive 1 are the referrer counters the first test
        // expects to become 3 and 2.
        db.getReference().updateChildren(mapOf("allow/allow" to "on", "age/age" to "18",
            "users/11111111" to mapOf("referral" to "11111111", "email" to "taken@gmail.com", "username" to "taken",
                "pass" to "secret123", "id" to "device-0", "total" to 2, "inactive" to 1)))
        Host.idle()
        val l = Host.launch(login::class.java)
        // The intent started by l1 is captured rather than followed, so Register can be built
        // under this test's own ActivityController and driven through ctl.
        l.bin.l1.performClick(); Host.idle()
        val i = shadowOf(app).nextStartedActivity
        assertEquals(Register::class.java.name, i.component!!.className)
        ctl = Robolectric.buildActivity(Register::class.java, i).setup(); Host.idle()
        // Clears the started-activity queue so later peek and Host.next checks only see what
        // Register itself starts.
        shadowOf(app).clearNextStartedActivities()
    }


    private val pager get() = reg.findViewById<ViewPager>(R.id.viewPager)

    /**
     * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so this
     * finds the fragment of the shown item; the !! fails the test if that page was never created.
     */
    private fun page(): View = reg.supportFragmentManager
        .findFragmentByTag("android:switcher:${R.id.viewPager}:${pager.currentItem}")!!.requireView()

    /**
     * The page is captured before the click, so the returned label belongs to the page just filled
     * even if the pager moves on. The text comes from nif or nif_m, whichever that page has; with
     * neither, the null text becomes the string "null".
     */
    private fun fill(vararg f: Pair<Int, String>, click: Int = R.id.next_button): String {
        val p = page()
        for ((id, t) in f) p.findViewById<EditText>(id).setText(t)
        p.findViewById<View>(click).performClick(); Host.idle()
        return listOf(R.id.nif, R.id.nif_m).firstNotNullOfOrNull { p.findViewById<TextView>(it) }?.text.toString()
    }

    @Test // all pages typed through, the user written, the referrer counted, login after 4 s
    fun registerWritesUserAndOpensLogin() {
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(reg).lastRequestedPermission.requestedPermissions[0])
        // The referral page is what makes Register store the new user's key under id in prefs idd,
        // so it is read only after this step.
        fill(R.id.id_2 to "11111111")
        val id = app.getSharedPreferences("idd", Context.MODE_PRIVATE).getString("id", "")!!
        fill(R.id.email_input to "new.one@gmail.com", R.id.retype_email_input to "new.one@gmail.com")
        fill(R.id.frist_name to "Sam", R.id.last_name to "Lee")
        fill(R.id.user_name to "samlee")
        fill(R.id.day_field to "5", R.id.month_field to "3", R.id.year_field to "1990")
        // The first call only taps female; the second taps next on the gender page, moving the
        // pager from 5 to 6.
        fill(click = R.id.female); fill()
        assertEquals(6, pager.currentItem)
        fill(R.id.password to "abc12345", R.id.retype_password to "abc12345")
        assertEquals(7, pager.currentItem)
        // Tapping next on the last page, 7, completes the registration.
        fill()
        assertTrue(Regex("[1-9][0-9]{7}").matches(id))
        @Suppress("UNCHECKED_CAST") val u = value("users/$id") as Map<String, Any>
        val today = LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
        // filterKeys compares only these fields, so any other field Register writes is ignored.
        // The date is stored unpadded as day:month:year, for example 5:3:1990, and registerdate is
        // today's UTC date as dd-MM-yyyy.
        assertEquals(mapOf("referral" to id, "interid" to "11111111", "email" to "new.one@gmail.com", "name" to "Sam Lee",
            "username" to "samlee", "dateofpirth" to "5:3:1990", "gander" to "female", "pass" to "abc12345",
            "id" to Host.DEVICE_ID, "type" to "inactive", "registerdate" to today, "closeoropen" to "yes"),
            u.filterKeys { it in listOf("referral", "interid", "email", "name", "username", "dateofpirth", "gander",
                "pass", "id", "type", "registerdate", "closeoropen") })
        // Both referrer counters rise by one; the database hands them back as Long.
        assertEquals(listOf(3L, 2L), listOf(value("users/11111111/total"), value("users/11111111/inactive")))
        val fin = Host.next()
        assertTrue(fin is FinshActivity)
        assertTrue(reg.isFinishing)
        // Stopping Register after a finished registration must leave the record in place, which
        // the last assert checks.
        ctl.pause().stop(); Host.idle()
        // Nothing may start at 3.9 s; login must start by 4.1 s.
        Host.idle(3900)
        assertNull(shadowOf(app).peekNextStartedActivity())
        Host.idle(200)
        assertTrue(Host.next() is login)
        assertEquals(u, value("users/$id"))
    }

    @Test
    fun pagesRefuseBadInputAndLeavingDeletesUser() {
        // With allow/allow off, the referral page refuses even a valid referrer.
        db.getReference("allow/allow").setValue("off"); Host.idle()
        assertEquals("Unfortunately, registration is currently closed", fill(R.id.id_2 to "11111111"))
        db.getReference("allow/allow").setValue("on"); Host.idle()
        assertEquals("Unfortunately, the referral number is incorrect", fill(R.id.id_2 to "22222222"))
        // The refused referral left no new record: users still holds only the seeded key.
        assertEquals(listOf("11111111"), (value("users") as Map<*, *>).keys.toList())
        fill(R.id.id_2 to "11111111")
        val id = app.getSharedPreferences("idd", Context.MODE_PRIVATE).getString("id", "")!!
        assertEquals("Email must be Gmail ", fill(R.id.email_input to "a@mail.com", R.id.retype_email_input to "a@mail.com"))
        assertEquals("Make sure the input fields match", fill(R.id.email_input to "a@gmail.com", R.id.retype_email_input to "b@gmail.com"))
        // An email already stored on another user is refused.
        assertEquals("The email provided is invalid", fill(R.id.email_input to "taken@gmail.com", R.id.retype_email_input to "taken@gmail.com"))
        fill(R.id.email_input to "new.one@gmail.com", R.id.retype_email_input to "new.one@gmail.com")
        assertEquals("Unfortunately,you must write in English only", fill(R.id.frist_name to "سام", R.id.last_name to "Lee"))
        fill(R.id.frist_name to "Sam", R.id.last_name to "Lee")
        assertEquals("Username already exists", fill(R.id.user_name to "taken"))
        fill(R.id.user_name to "samlee")
        // These fields filter as text is set: out-of-range 32 and 13 are emptied while 31 and 12
        // stay.
        val day = page().findViewById<EditText>(R.id.day_field)
        val month = page().findViewById<EditText>(R.id.month_field)
        day.setText("32"); month.setText("13")
        assertEquals("" to "", day.text.toString() to month.text.toString())
        day.setText("31"); month.setText("12")
        assertEquals("31" to "12", day.text.toString() to month.text.toString())
        assertEquals("Unfortunately..this date does not exist", fill(R.id.day_field to "31", R.id.month_field to "2", R.id.year_field to "1990"))
        // young is one day short of 18 years and adult is exactly 18 years ago, so the age check
        // accepts someone on their 18th birthday.
        val young = LocalDate.now().minusYears(18).plusDays(1)
        assertEquals("Unfortunately..you must be 18 years or old", fill(R.id.day_field to "${young.dayOfMonth}",
            R.id.month_field to "${young.monthValue}", R.id.year_field to "${young.year}"))
        // Both date refusals kept the pager on page 4.
        assertEquals(4, pager.currentItem)
        val adult = young.minusDays(1)
        fill(R.id.day_field to "${adult.dayOfMonth}", R.id.month_field to "${adult.monthValue}", R.id.year_field to "${adult.year}")
        fill(click = R.id.male); fill()
        assertEquals("The password does not match", fill(R.id.password to "abc12345", R.id.retype_password to "abc12346"))
        val rule = "Password must be at least 8 characters\nWithout spaces or symbols"
        // Seven characters fail the length rule, and the underscore in the next case counts as a
        // symbol; both give the same message.
        assertEquals(rule, fill(R.id.password to "abc1234", R.id.retype_password to "abc1234"))
        assertEquals(rule, fill(R.id.password to "abc_12345", R.id.retype_password to "abc_12345"))
        assertEquals(6, pager.currentItem)
        // Pages already passed have written their fields into the record, but the password is not
        // stored until its page is accepted.
        assertEquals("male", value("users/$id/gander"))
        assertNull(value("users/$id/pass"))
        reg.onBackPressedDispatcher.onBackPressed()
        ctl.pause().stop(); Host.idle()
        // Going back before finishing removes the whole partial record and opens login.
        assertNull(value("users/$id"))
        assertTrue(Host.next() is login)
    }

    @Test // a device with an account: leaving before the 4 s redirect leaves no timer behind to crash
    fun knownDeviceLeavesBeforeRedirect() {
        // Binding the referrer's record to this device makes the referral page refuse with the
        // device message.
        Host.put("users/11111111/id", Host.DEVICE_ID)
        assertEquals("This IP already have account", fill(R.id.id_2 to "11111111"))
        reg.onBackPressedDispatcher.onBackPressed()
        // The activity is destroyed and the clock moved a full 4 s; the only activity started is
        // login, from the back press.
        ctl.pause().stop().destroy(); Host.idle(4000)
        assertTrue(Host.next() is login)
    }

    @Test // the finish screen counts its 4 s again when the user comes back to it
    fun finishScreenOpensLoginAfterComingBack() {
        val f = Robolectric.buildActivity(FinshActivity::class.java).setup()
        // 2 s pass while running, then 5 s while stopped; the stopped screen must not redirect.
        Host.idle(2000); f.pause().stop(); Host.idle(5000)
        assertNull(shadowOf(app).peekNextStartedActivity())
        // After the restart the count starts from zero again: nothing at 3.9 s, login by 4.1 s.
        f.restart().resume(); Host.idle(3900)
        assertNull(shadowOf(app).peekNextStartedActivity())
        Host.idle(200)
        assertTrue(Host.next() is login)
    }
}
