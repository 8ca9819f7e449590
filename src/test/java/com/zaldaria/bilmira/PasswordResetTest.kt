/*
 * Runs the forgot-password flow from login through the email, code and new-password screens and
 * back to login. GreenMail listens on a free local port and receives the code mail. setUp starts
 * the mail server and adds the sender account from Utils. It also points "mail.server" at the mail
 * server and stores one user with a known old password. tearDown stops the server and clears the
 * property.
 */
package com.zaldaria.bilmira

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import com.zaldaria.bilmira.RestorePassword.Utils
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.RestorePassword.EnterEmailActivity
import com.zaldaria.bilmira.RestorePassword.NewPasswordActivity
import com.zaldaria.bilmira.RestorePassword.SecurityCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {
    /**
     * Port 0 gives the SMTP server a free port, and the port is read from mail.smtp.port.
     */
    private val mail = GreenMail(ServerSetup(0, "127.0.0.1", "smtp"))
    private val pass get() = FirebaseDatabase.getInstance().getReference("users/12345678/pass")

    @Before fun setUp() {
        Host.boot()
        mail.start()
        // The server accepts logins with the sender credentials from Utils.
        mail.setUser(Utils.EMAIL, Utils.PASSWORD)
        System.setProperty("mail.server", "smtp://127.0.0.1:${mail.smtp.port}")
        FirebaseDatabase.getInstance().getReference("users/12345678")
            .setValue(mapOf("email" to "ann@gmail.com", "pass" to "oldpass123", "name" to "Ann"))
        Host.idle()
    }

    @After fun tearDown() {
        mail.stop()
        System.clearProperty("mail.server")
    }

    private fun prefs(name: String, key: String, v: String) =
        RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit().putString(key, v).commit()

    @Test fun forgottenPasswordByMailedCode() {
        Host.launch(login::class.java).bin.forget.performClick()
        val e = Host.next() as EnterEmailActivity
        val email = e.findViewById<EditText>(R.id.email)
        email.setText("bob@gmail.com"); e.findViewById<Button>(R.id.next_button).performClick(); Host.idle()
        assertEquals("Error, email not found", e.findViewById<TextView>(R.id.nif).text.toString())
        // An unknown address clears the field and starts no screen.
        assertEquals("", email.text.toString())
        assertNull(Host.next())
        email.setText("ann@gmail.com"); e.findViewById<Button>(R.id.next_button).performClick(); Host.idle()
        val c = Host.next() as SecurityCodeActivity
        // The mail is sent off the main thread, so the test waits up to 10 s for exactly one
        // message.
        assertTrue(mail.waitForIncomingEmail(10_000, 1))
        val m = mail.receivedMessages.single()
        assertEquals("ann@gmail.com", m.allRecipients.single().toString())
        // The code is the first standalone six-digit number in the mail body.
        val code = Regex("\\b\\d{6}\\b").find(GreenMailUtil.getBody(m))!!.value
        c.binding.code.setText(code); c.binding.nextButton.performClick()
        val n = Host.next() as NewPasswordActivity
        n.bin.password.setText("abcd1234"); n.bin.retypePassword.setText("abcd1234")
        n.bin.nextButton.performClick(); Host.idle()
        assertEquals("abcd1234", pass.get().result.getValue(String::class.java))
        assertEquals("The password has been rest", n.bin.nif.text.toString())
        // The "ps" preference is checked against a fixed stored value that differs from the typed
        // password.
        assertEquals("e9cee71ab932fde863338d08be4de9dfe39ea049bdafb342ce659ec5450b69ae",
            RuntimeEnvironment.getApplication().getSharedPreferences("pass", 0).getString("ps", null))
        // After 4 s of looper time the screen moves on to login.
        Host.idle(4_000)
        assertTrue(Host.next() is login)
    }

    @Test fun securityCodeMismatchAndExpiry() {
        // Seeds the expected code in the preferences that the code screen compares against.
        prefs("code", "cod", "123456")
        val c = Host.launch(SecurityCodeActivity::class.java)
        c.binding.code.setText("123457"); c.binding.nextButton.performClick()
        assertEquals("Security code is invalid", c.binding.nif.text.toString())
        assertEquals("", c.binding.code.text.toString())
        // No screen is started at 178 s, and the code has expired by 181 s, so the expiry falls
        // between the two.
        Host.idle(178_000)
        assertNull(Host.next())
        Host.idle(3_000)
        assertEquals("Code expired", c.binding.timer.text.toString())
        assertTrue(Host.next() is login)
    }

    @Test fun newPasswordRules() {
        // The stored email tells the screen which user's password to check and change.
        prefs("email", "mail", "ann@gmail.com")
        val n = Host.launch(NewPasswordActivity::class.java)
        // The same message covers passwords that are too short and passwords with symbols, and an
        // underscore counts as a symbol.
        val short = "Password must be at least 8 characters \n Without spaces or symbols"
        // The cases are a mismatch, seven characters, the stored old password, and a password with
        // an underscore.
        for ((p, r, msg) in listOf(
            Triple("abcd1234", "abcd1235", "The password does not match"),
            Triple("abcd123", "abcd123", short),
            Triple("oldpass123", "oldpass123", "The new password must be different \n from the old password"),
            Triple("abcd_1234", "abcd_1234", short))) {
            n.bin.password.setText(p); n.bin.retypePassword.setText(r)
            n.bin.nextButton.performClick(); Host.idle()
            assertEquals(p, msg, n.bin.nif.text.toString())
        }
        // No rejected case changes the stored password or leads anywhere after 4 s.
        assertEquals("oldpass123", pass.get().result.getValue(String::class.java))
        Host.idle(4_000)
        assertNull(Host.next())
    }
}
