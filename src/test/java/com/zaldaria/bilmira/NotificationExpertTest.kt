/*
 * Tests the notification list, the bell icon that user screens share, and the expert lookup
 * screen. setUp stores a user with a fixed registration day and 12 active invitees. Notifications
 * dated before that day are hidden, and the expert screen reaches the active count through the
 * expert's "oldid". show() reduces the list to a string read by on-screen position, and settle()
 * gives coroutines and Picasso time to finish.
 */
package com.zaldaria.bilmira

import com.zaldaria.bilmira.Host.put
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldaria.bilmira.Ativities.expert
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.bilmira.user.Notification
import com.zaldaria.bilmira.user.Promo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NotificationExpertTest {
    private val me = "12345678"

    @Before fun setUp() {
        Host.boot()
        RuntimeEnvironment.getApplication().getSharedPreferences("idd", Context.MODE_PRIVATE).edit().putString("id", me).commit()
        put("users/$me", mapOf("registerdate" to "15-06-2024", "active" to 12))
    }

    private fun note(k: String, t: String, d: String) = put("notification/$k", mapOf("title" to t, "sub" to "s$t", "date" to d))
    // Lets coroutines and Picasso finish their work off the main thread.
    private fun settle(ok: () -> Boolean = { false }) { repeat(20) { if (ok()) return; Thread.sleep(30); Host.idle(50) } }
    /**
     * Compares icons by the resource id the drawable was created from.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    private fun rows(rv: RecyclerView): List<View> {
        settle()
        // Every row must already be bound, because the view-holder lookup fails on a missing row.
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }.sortedBy { it.top }
    }
    // Rows top to bottom: title, "+" when expanded, "*" when read.
    private fun show(rv: RecyclerView) = rows(rv).joinToString(" ") {
        it.findViewById<TextView>(R.id.title_nif).text.toString() +
            (if (it.findViewById<View>(R.id.text).visibility == View.VISIBLE) "+" else "") +
            (if (icon(it.findViewById(R.id.view)) == R.drawable.vw) "*" else "")
    }

    // newest on top, tapping expands and marks read; the bell turns plain once all are read.
    @Test fun notificationsReadAndBell() {
        note("n1", "A", "20-06-2024"); note("n2", "B", "01-07-2024")
        val n = Host.launch(Notification::class.java)
        val rv = n.bin.rec
        // B is dated later, so it is listed first.
        assertEquals("B A", show(rv))
        assertEquals(R.drawable.notiificatio, icon(n.bin.nif))
        rows(rv)[0].performClick()
        assertEquals("B+* A", show(rv))
        // The read set holds only the keys of rows that have been tapped.
        assertEquals(setOf("n2"), n.getSharedPreferences("notifications", Context.MODE_PRIVATE).getStringSet("read_notifications", null))
        rows(rv)[1].performClick()
        // Tapping A expands it and collapses B, so at most one row is open. Tapping A again closes
        // it, and it stays marked read.
        assertEquals("B* A+*", show(rv))
        rows(rv)[1].performClick()
        assertEquals("B* A*", show(rv))
        n.bin.promo.performClick()
        val p = Host.next() as Promo
        settle()
        // With every shown notification read, the bell on the next screen turns plain.
        assertEquals(R.drawable.bell, icon(p.bin.nif))
    }

    @Test fun notificationsFromRegistrationDayOn() {
        // The registration day is inclusive: "Same" is shown, while "Before" and "May" are hidden.
        note("n1", "Before", "14-06-2024"); note("n2", "Same", "15-06-2024")
        note("n3", "July", "01-07-2024"); note("n4", "May", "20-05-2024")
        val n = Host.launch(Notification::class.java)
        assertEquals("July Same", show(n.bin.rec))
        rows(n.bin.rec).forEach { it.performClick(); Host.idle() }
        n.bin.promo.performClick()
        val p = Host.next() as Promo
        settle()
        // Hidden notifications do not count as unread, because reading only the shown ones turns
        // the bell plain.
        assertEquals(R.drawable.bell, icon(p.bin.nif))
    }

    // A notification without sub has no key to look up: its row is still shown, unread.
    @Test fun notificationWithoutSubIsShown() {
        put("notification/n1", mapOf("title" to "A", "date" to "20-06-2024"))
        assertEquals("A", show(Host.launch(Notification::class.java).bin.rec))
    }

    // The screen's and the bell's listeners go with the screen; a read that returns after it is gone sets none.
    @Test fun listenersEndWithTheScreen() {
        val db = FirebaseDatabase.getInstance()
        val c = Robolectric.buildActivity(Notification::class.java).setup(); Host.idle()
        c.pause().stop().destroy(); Host.idle()
        assertEquals(0, db.listenerCount())
        // A fetch that runs after the screen is destroyed adds no listener.
        All.fetchNotificationsFromFirebase1(c.get(), c.get().bin.nif); Host.idle()
        assertEquals(0, db.listenerCount())
    }

    // an expert found by id, then an unknown id.
    @Test fun expertSearch() {
        // Points to a real PNG on disk, so Picasso can decode it into a BitmapDrawable.
        val photo = "file://" + File("src/main/res/drawable/bell.png").absolutePath
        put("expert/e1", mapOf("name" to "Sara Haddad", "id" to "EXP1001", "imageUrl" to photo, "oldid" to me, "feature" to "Gold"))
        val b = Host.launch(expert::class.java).bin
        b.referenceInput.setText("EXP1001"); b.searchButton.performClick(); settle { b.profileImage.drawable is BitmapDrawable }
        assertEquals(View.VISIBLE, b.showInfo.visibility)
        // "12" is the active count from setUp. It falls in the 11–15 tier, which gives the
        // "Senior" level and "$3.00".
        assertEquals(listOf("Sara Haddad", "EXP1001", "12", "Gold", "Senior", "$3.00"),
            listOf(b.name, b.referenceNumber, b.activeTeam, b.feat, b.level, b.accountCommission).map { it.text.toString() })
        assertTrue(b.profileImage.drawable is BitmapDrawable)
        b.referenceInput.setText("EXP9"); b.searchButton.performClick(); Host.idle()
        assertEquals("No results available", b.searchResultLabel.text.toString())
        assertEquals(View.GONE, b.showInfo.visibility)
    }

    @Test fun expertLevelTiers() {
        put("expert/e1", mapOf("name" to "S", "id" to "E1", "imageUrl" to "file:///none.png", "oldid" to me, "feature" to ""))
        val b = Host.launch(expert::class.java).bin
        // Tests both ends of each tier: 0–5 is beginner at $1, 6–10 junior at $2, 11–15 Senior at
        // $3, 16–20 Master at $4, and above 20 Expert at $5.
        val tiers = mapOf(0 to "beginner $1.00", 5 to "beginner $1.00", 6 to "junior $2.00", 10 to "junior $2.00",
            11 to "Senior $3.00", 15 to "Senior $3.00", 16 to "Master $4.00", 20 to "Master $4.00", 21 to "Expert $5.00")
        for ((active, want) in tiers) {
            put("users/$me/active", active)
            b.referenceInput.setText("E1"); b.searchButton.performClick(); Host.idle()
            // The active count is the assertion message, so a failure names the tier boundary that
            // broke.
            assertEquals("$active", want, "${b.level.text} ${b.accountCommission.text}")
        }
    }
}
