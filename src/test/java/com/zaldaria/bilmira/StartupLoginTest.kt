/*
 * Tests MainActivity's startup routing, the login screen and Home's account watch on an in-process
 * database, with logout/logout set to "30" before each test. user() writes an account bound to
 * Host.DEVICE_ID, with pairs overriding its fields. The two pref helpers write or read the idd,
 * pass and close preference files, where the app keeps the remembered login. Each test launches a
 * screen, advances the clock and checks which activity was started next.
 */
package com.zaldaria.bilmira

import com.zaldaria.bilmira.Host.value
import android.content.Context
import android.content.Intent
import android.text.InputType
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.bilmira.Ativities.Support
import com.zaldaria.bilmira.Ativities.Terms_Of_Use
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.RestorePassword.EnterEmailActivity
import com.zaldaria.bilmira.user.Home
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartupLoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseDatabase.getInstance()

    @Before
    fun setUp() {
        System.clearProperty("firebase.database.file")
        Host.boot()
        db.getReference("logout/logout").setValue("30")
    }

    private fun user(key: String, vararg f: Pair<String, Any>) {
        db.getReference("users/$key").setValue(mapOf("referral" to key, "email" to "u$key@gmail.com",
            "username" to "user$key", "pass" to "secret123", "closeoropen" to "yes", "id" to Host.DEVICE_ID,
            "deposit" to 0.0) + f)
        Host.idle()
    }

    private fun pref(file: String, key: String, v: String) =
        app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, v).commit()

    private fun pref(file: String, key: String) = app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null)


    @Test // a stored, existing login goes Home after 2 s
    fun startupGoesHome() {
        // timeout holds today's date in the same dd-MM-yyyy English format the login writes.
        user("12345678", "timeout" to SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Date()))
        pref("idd", "id", "12345678"); pref("pass", "ps", "secret123")
        Host.launch(MainActivity::class.java)
        // At 1.9 s nothing has started; Home starts by 2 s.
        Host.idle(1900)
        assertNull(shadowOf(app).peekNextStartedActivity())
        Host.idle(100)
        assertTrue(Host.next() is Home)
        // A later change to the record must not open another screen.
        db.getReference("users/12345678/deposit").setValue(5.0); Host.idle(2000)
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun startupFallsBackToLogin() {
        // With no stored id, startup goes to login at once.
        Host.launch(MainActivity::class.java)
        assertTrue(Host.next() is login)
        user("87654321")
        // A valid stored login with close cls "yes" still ends on login.
        pref("idd", "id", "87654321"); pref("pass", "ps", "secret123"); pref("close", "cls", "yes")
        Host.launch(MainActivity::class.java)
        Host.idle(2000)
        assertTrue(Host.next() is login)
        // A stored id with no record also falls back to login.
        pref("idd", "id", "99999999")
        Host.launch(MainActivity::class.java)
        assertTrue(Host.next() is login)
    }

    @Test // first login on this device binds it and opens Home
    fun logInBindsDeviceAndGoesHome() {
        // An empty id marks an account not yet bound to any device.
        user("12345678", "id" to "")
        val a = Host.launch(login::class.java)
        a.bin.email.setText("u12345678@gmail.com"); a.bin.password.setText("secret123")
        a.bin.nextButton.performClick(); Host.idle()
        assertTrue(Host.next() is Home)
        assertEquals(Host.DEVICE_ID, value("users/12345678/id"))
        assertEquals(SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Date()), value("users/12345678/timeout"))
        // "ps" holds the password's SHA-256, not the password
        assertEquals(listOf("12345678", "fcf0f34c786142dd1cb3b73e560252dd84f28fc63369dcd01939e5a83c6e50ae", "no"),
            listOf(pref("idd", "id"), pref("pass", "ps"), pref("close", "cls")))
        // Clearing timeout and storing a wrong id shows that a login by username sets both again.
        db.getReference("users/12345678/timeout").setValue(""); pref("idd", "id", "x"); Host.idle()
        val b = Host.launch(login::class.java)
        b.bin.email.setText("user12345678"); b.bin.password.setText("secret123")
        b.bin.nextButton.performClick(); Host.idle()
        assertTrue(Host.next() is Home)
        assertEquals("12345678", pref("idd", "id"))
        assertEquals(SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Date()), value("users/12345678/timeout"))
    }

    @Test
    fun logInRefusals() {
        user("11111111", "closeoropen" to "no")
        // Account 22222222 is bound to another device.
        user("22222222", "id" to "device-2")
        val a = Host.launch(login::class.java)
        fun tryLogIn(who: String, pass: String): Pair<String, String> {
            a.bin.email.setText(who); a.bin.password.setText(pass)
            a.bin.nextButton.performClick(); Host.idle()
            return a.bin.nif.text.toString() to a.bin.nif1.text.toString()
        }
        assertEquals("The account has been closed \nContact support to reopen it" to "", tryLogIn("u11111111@gmail.com", "secret123"))
        assertEquals("This device is not authorized to open that account " to "", tryLogIn("user22222222", "secret123"))
        // A wrong password gives the same two-line refusal for email and username, and clears the
        // email field.
        assertEquals("Login failed" to "Make sure the data is correct", tryLogIn("u11111111@gmail.com", "wrong"))
        assertEquals("Login failed" to "Make sure the data is correct", tryLogIn("user11111111", "wrong"))
        assertEquals("", a.bin.email.text.toString())
        assertNull(Host.next())
        a.bin.eyeIcon.performClick()
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, a.bin.password.inputType and InputType.TYPE_MASK_VARIATION)
        a.bin.eyeIcon.performClick()
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, a.bin.password.inputType and InputType.TYPE_MASK_VARIATION)
        // l1, which opens registration, is refused with a toast because this device already owns
        // 11111111.
        a.bin.l1.performClick(); Host.idle()
        assertEquals("This IP already have account", ShadowToast.getTextOfLatestToast())
        assertNull(Host.next())
        for ((v, cls) in listOf(a.bin.forget to EnterEmailActivity::class, a.bin.l2 to Terms_Of_Use::class, a.bin.l3 to Support::class)) {
            v.performClick()
            assertEquals(cls.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test // Home's watch sees the user record go
    fun accountWatchClosesOnRemoval() {
        user("12345678")
        pref("idd", "id", "12345678"); pref("pass", "ps", "secret123")
        Host.launch(Home::class.java)
        val started = shadowOf(app).nextStartedService
        assertEquals(FirebaseMonitorService::class.java.name, started.component!!.className)
        // The service is built from Home's captured intent and given a start command so its watch
        // runs.
        Robolectric.buildService(FirebaseMonitorService::class.java, started).create().startCommand(0, 1)
        Host.idle()
        assertNull(shadowOf(app).nextStartedActivity)
        db.getReference("users/12345678").removeValue(); Host.idle()
        assertEquals("yes", pref("close", "cls"))
        val i = shadowOf(app).nextStartedActivity
        assertEquals(login::class.java.name, i.component!!.className)
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK drops
        // the old stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, i.flags)
    }
}
