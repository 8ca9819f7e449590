/*
 * Robolectric tests that drive the account, password-change and deposit screens against a seeded
 * user record in the database. They check what the screens show, what they write back and which
 * activity they start next. setUp boots Host, stores the user id in the idd preferences file,
 * writes the record and then idles so the write settles before each test runs. Helpers read the
 * stored password back from the database and take the next started activity from the application
 * shadow.
 */
package com.zaldaria.bilmira

import android.view.View
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.bilmira.Ativities.Pay
import com.zaldaria.bilmira.Ativities.Rest_pass_Account
import com.zaldaria.bilmira.user.Account
import com.zaldaria.bilmira.user.Deposit
import com.zaldaria.bilmira.user.Home
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountDepositTest {
    private val id = "12345678"
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Reading result throws if the get task has not completed, so this is used only after
     * Host.idle has run.
     */
    private val pass get() = FirebaseDatabase.getInstance().getReference("users/$id/pass").get().result.getValue(String::class.java)

    @Before fun setUp() {
        Host.boot()
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously before the screen is launched.
        app.getSharedPreferences("idd", 0).edit().putString("id", id).commit()
        FirebaseDatabase.getInstance().getReference("users/$id").setValue(mapOf("referral" to id, "closeoropen" to "yes",
            "name" to "Trader One", "username" to "traderone", "email" to "trader.one@gmail.com",
            "dateofpirth" to "5:3:1990", "gander" to "male", "pass" to "trader2024"))
        Host.idle()
    }

    /**
     * Each call removes the intent it returns, and it returns null when nothing has been started
     * since the last call.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    /**
     * Fills the old, new and retyped fields in that order, then clicks and idles so any database
     * write and message have happened before the caller asserts.
     */
    private fun change(r: Rest_pass_Account, old: String, new1: String, new2: String) {
        r.bin.password.setText(old); r.bin.password1.setText(new1); r.bin.password2.setText(new2)
        r.bin.nextButton.performClick(); Host.idle()
    }

    @Test fun accountShowsFieldsAndOpensChangePassword() {
        val b = Host.launch(Account::class.java).bin
        assertEquals(listOf("Trader One", "traderone", "trader.one@gmail.com", "5:3:1990", "male"),
            listOf(b.name, b.userName, b.email, b.birth, b.gender).map { it.text.toString() })
        b.changePassword.performClick()
        assertTrue(Host.next() is Rest_pass_Account)
    }

    @Test fun changePasswordWritesItThenOpensHome() {
        val r = Host.launch(Rest_pass_Account::class.java)
        // The button starts disabled before any field has been typed into.
        assertFalse(r.bin.nextButton.isEnabled)
        change(r, "trader2024", "newPass99", "newPass99")
        assertEquals("newPass99", pass)
        assertEquals("The old password has been changed", r.bin.niff.text.toString())
        assertEquals("", r.bin.password.text.toString())
        // Nothing is started within 3900 ms of the click, but Home is started by 4100 ms, so the
        // redirect waits for a time between the two. The old field is already cleared before then.
        Host.idle(3900)
        assertNull(started())
        Host.idle(200)
        assertEquals(Home::class.java.name, started()?.component?.className)
    }

    @Test fun changePasswordRefusesBadInput() {
        val r = Host.launch(Rest_pass_Account::class.java)
        val short = "Password must be at least 8 characters \n Without spaces or symbols"
        // Each row holds old, new, retyped and the expected message. pass123 is seven characters
        // and new_pass99 contains an underscore, so both get the length-and-symbols message, and
        // the last row reuses the old password. One activity takes all five attempts in turn, and
        // the stored password stays unchanged.
        for ((old, n1, n2, msg) in listOf(
                listOf("trader2024", "newPass99", "newPass98", "The new password does not match"),
                listOf("wrong2024", "newPass99", "newPass99", "The old password does not correct"),
                listOf("trader2024", "pass123", "pass123", short),
                listOf("trader2024", "new_pass99", "new_pass99", short),
                listOf("trader2024", "trader2024", "trader2024", "The new password must be different \n from the old password"))) {
            change(r, old, n1, n2)
            assertEquals(msg, r.bin.niff.text.toString())
        }
        assertEquals("trader2024", pass)
        // Failed attempts schedule no redirect, even after 5000 ms.
        Host.idle(5000)
        assertNull(started())
    }

    @Test fun depositNeedsAnAmountAndPassesItToPay() {
        val b = Host.launch(Deposit::class.java).bin
        assertFalse(b.goToPayButton.isEnabled)
        // Zero keeps the button disabled and shows the minimum notice, while 25 enables it and
        // hides the notice, so the check is on the value and not just on emptiness.
        b.amount.setText("0")
        assertFalse(b.goToPayButton.isEnabled)
        assertEquals(View.VISIBLE, b.nif.visibility)
        assertEquals("The minimum deposit is $1.00", b.nif.text.toString())
        b.amount.setText("25")
        assertTrue(b.goToPayButton.isEnabled)
        assertEquals(View.GONE, b.nif.visibility)
        b.goToPayButton.performClick()
        val i = started()
        assertEquals(Pay::class.java.name, i.component?.className)
        // The amount is passed on as the typed string, not a parsed number.
        assertEquals("25", i.getStringExtra("amount"))
    }
}
