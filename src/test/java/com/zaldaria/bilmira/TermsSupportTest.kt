/*
 * Robolectric tests that open the Terms_Of_Use and Support screens from login, against the
 * in-process Firebase tree and a local GreenMail SMTP server. setUp starts a new GreenMail for
 * each test and points the mail.server property at its port. tearDown stops the server and clears
 * the property. Data is seeded with Host.put, and Host.idle follows each seed or click before
 * anything is read.
 */
package com.zaldaria.bilmira

import com.zaldaria.bilmira.Host.put
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import com.zaldaria.bilmira.RestorePassword.Utils
import com.zaldaria.bilmira.Ativities.Support
import com.zaldaria.bilmira.Ativities.Terms_Of_Use
import com.zaldaria.bilmira.Ativities.login
import com.google.firebase.database.FirebaseDatabase
import org.robolectric.Robolectric
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TermsSupportTest {
    /**
     * Port 0 lets GreenMail take any free port, which setUp reads back through mail.smtp.port.
     */
    private val mail = GreenMail(ServerSetup(0, "127.0.0.1", "smtp"))

    @Before fun setUp() {
        Host.boot()
        mail.start()
        // Creates the account from Utils.EMAIL and Utils.PASSWORD, so an SMTP login with those
        // credentials is accepted.
        mail.setUser(Utils.EMAIL, Utils.PASSWORD)
        System.setProperty("mail.server", "smtp://127.0.0.1:${mail.smtp.port}")
    }

    @After fun tearDown() {
        mail.stop()
        System.clearProperty("mail.server")
    }


    // Rows as "title+" (expanded, shows sub) or "title-".
    private fun rows(rv: RecyclerView): String {
        // Every row needs a view holder, because findViewHolderForAdapterPosition gives null for a
        // row that is not laid out and the !! then throws. For example, T1 expanded with sub s1
        // and T2 collapsed gives "T1+s1 T2-".
        Host.idle(100)
        return (0 until rv.adapter!!.itemCount).joinToString(" ") {
            val v = rv.findViewHolderForAdapterPosition(it)!!.itemView
            val sub = v.findViewById<TextView>(R.id.text_sub)
            v.findViewById<TextView>(R.id.text).text.toString() + if (sub.visibility == View.VISIBLE) "+${sub.text}" else "-"
        }
    }

    @Test fun termsListsAndExpands() {
        put("terms/a", mapOf("title" to "T1", "sub" to "s1", "date" to "01-01-2024"))
        put("terms/b", mapOf("title" to "T2", "sub" to "s2", "date" to "01-01-2024"))
        put("policy/a", mapOf("title" to "P1", "sub" to "p1", "date" to "01-01-2024"))
        Host.idle()
        Host.launch(login::class.java).bin.l2.performClick()
        val t = Host.next() as Terms_Of_Use
        val rv = t.bin.recTerms
        // Only the first row starts expanded, and clicking the second expands it and collapses the
        // first.
        assertEquals("T1+s1 T2-", rows(rv))
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("T1- T2+s2", rows(rv))
        // s2 switches the same list to the policy children and s1 switches it back to terms, which
        // again opens with only the first row expanded.
        t.bin.s2.performClick()
        assertEquals("P1+p1", rows(t.bin.recTerms))
        t.bin.s1.performClick()
        assertEquals("T1+s1 T2-", rows(t.bin.recTerms))
    }

    @Test fun termsListenersEndWithTheScreen() {
        val c = Robolectric.buildActivity(Terms_Of_Use::class.java).setup(); Host.idle()
        c.get().bin.s2.performClick(); c.get().bin.s1.performClick(); Host.idle()
        // After two switches exactly one listener remains, so each switch drops the previous
        // query's listener.
        assertEquals(1, FirebaseDatabase.getInstance().listenerCount())
        c.pause().stop().destroy()
        assertEquals(0, FirebaseDatabase.getInstance().listenerCount())
    }

    @Test fun supportMailGoesToSupportAddress() {
        put("support/support", "help@bilmira.test"); Host.idle()
        Host.launch(login::class.java).bin.l3.performClick()
        val s = Host.next() as Support
        s.bin.emailT.setText("ann@gmail.com"); s.bin.titleT.setText("Deposit"); s.bin.massageT.setText("Not credited")
        s.bin.nextButton.performClick(); Host.idle()
        // Allows up to 10 seconds for the single message to arrive.
        assertTrue(mail.waitForIncomingEmail(10_000, 1))
        val m = mail.receivedMessages.single()
        assertEquals("help@bilmira.test", m.allRecipients.single().toString())
        assertEquals("Support", m.subject)
        val body = GreenMailUtil.getBody(m)
        listOf("ann@gmail.com", "Deposit", "Not credited").forEach { assertTrue(body, body.contains(it)) }
        // A send clears all three fields and shows the ok view, and login starts again about 4
        // seconds later.
        assertEquals("", "${s.bin.emailT.text}${s.bin.titleT.text}${s.bin.massageT.text}")
        assertEquals(View.VISIBLE, s.bin.ok.visibility)
        Host.idle(4_000)
        assertTrue(Host.next() is login)
    }

    @Test fun supportNeedsAllThreeFields() {
        val s = Host.launch(Support::class.java)
        val f = listOf(s.bin.emailT, s.bin.titleT, s.bin.massageT)
        for (blank in f) {
            // Each pass blanks a single field with spaces only, so whitespace alone must disable
            // the button for each field.
            f.forEach { it.setText(if (it === blank) "  " else "x") }
            assertFalse(s.bin.nextButton.isEnabled)
        }
        f.forEach { it.setText("x") }
        assertTrue(s.bin.nextButton.isEnabled)
    }
}
