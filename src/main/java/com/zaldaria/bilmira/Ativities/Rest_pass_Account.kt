/*
 * Lets a signed-in user change their password stored in Firebase Realtime Database under
 * users/<id>/pass. Three password fields each get an eye icon that flips masking, and a shared
 * TextWatcher enables the next button only while all three are non-blank. A click runs local
 * checks, then asynchronously reads the stored password, and only inside that callback validates
 * the new one and calls save. A successful write clears the form, shows a green message and starts
 * a 4 second timer that opens Home; onDestroy cancels that timer if it is still pending.
 */
package com.zaldaria.bilmira.Ativities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.ActivityRestPassAccountBinding
import com.zaldaria.bilmira.user.Home

class Rest_pass_Account : AppCompatActivity() {


    lateinit var bin: ActivityRestPassAccountBinding
    /**
     * Created only inside save's success listener, so onDestroy has to check isInitialized before
     * cancelling it.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Each flag is true while its field shows plain text; all start false, so the first click on
     * an eye icon reveals that field.
     */
    private var isPasswordVisible = false
    private var isPasswordVisible1 = false
    private var isPasswordVisible2 = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityRestPassAccountBinding.inflate(layoutInflater)
        setContentView(bin.root)
        All.all(bin.l1,bin.l2,bin.l3,bin.promo,bin.gift,bin.nif,bin.expert,this)
        // Wires the watchers and sets the initial button state before any click can happen.
        addEnble()

        bin.eyeIcon1.setOnClickListener {
            // True means the field is currently visible, so this branch masks it again and
            // restores the eye icon.
            if (isPasswordVisible) {
                bin.password.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                bin.eyeIcon1.setImageResource(R.drawable.eye)
            } else {
                bin.password.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                bin.eyeIcon1.setImageResource(R.drawable.show)
            }
            // Swapping inputType can move the caret, so it is placed back at the end of the
            // current text.
            bin.password.setSelection(bin.password.text.length) // لضبط المؤشر في النص
            isPasswordVisible = !isPasswordVisible
        }
        bin.eyeIcon2.setOnClickListener {
            if (isPasswordVisible1) {
                bin.password1.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                bin.eyeIcon2.setImageResource(R.drawable.eye)
            } else {
                bin.password1.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                bin.eyeIcon2.setImageResource(R.drawable.show)
            }
            bin.password1.setSelection(bin.password1.text.length) // لضبط المؤشر في النص
            isPasswordVisible1 = !isPasswordVisible1
        }
        bin.eyeIcon3.setOnClickListener {
            if (isPasswordVisible2) {
                bin.password2.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                bin.eyeIcon3.setImageResource(R.drawable.eye)
            } else {
                bin.password2.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                bin.eyeIcon3.setImageResource(R.drawable.show)
            }
            bin.password2.setSelection(bin.password2.text.length) // لضبط المؤشر في النص
            isPasswordVisible2 = !isPasswordVisible2
        }
        bin.nextButton.setOnClickListener {
            // Clears the message from any earlier attempt before the new checks start.
            bin.niff.text= ""
            // Both sides are trimmed, so " abc12345" and "abc12345" count as a match here and in
            // every later check.
            if (bin.password1.text.toString().trim() == bin.password2.text.toString().trim())
            {

                // The stored password is read asynchronously, so everything below runs in the
                // Firebase callback after this click handler has returned.
                checkUserPassword(bin.password.text.toString().trim()) { isMatch ->
                    if (isMatch) {
                        // The length is taken from password2, which equals password1 after
                        // trimming at this point. For example, "abc12345" passes, "abc 1234" fails
                        // the regex because of the space, and "abc1234" fails with only 7
                        // characters.
                        if (isValidPassword(bin.password1.text.toString().trim()) && bin.password2.text.toString().trim().length>=8)
                        {
                            // The old password was already confirmed equal to the stored value, so
                            // this rejects reusing it as the new one.
                            if (bin.password.text.toString().trim() == bin.password1.text.toString().trim())
                            {
                                bin.niff.visibility = View.VISIBLE
                                bin.niff.text =
                                    "The new password must be different \n from the old password"
                            }else
                            {

                                // The only path in this screen that writes to the database.
                                save(bin.password1.text.toString().trim())
                            }
                        }else
                        {
                            bin.niff.visibility = View.VISIBLE
                            bin.niff.text =
                                "Password must be at least 8 characters \n Without spaces or symbols"
                        }
                    }else
                    {
                        bin.niff.visibility = View.VISIBLE
                        bin.niff.text =
                            "The old password does not correct"
                    }
                }

        }else
            {
                bin.niff.visibility = View.VISIBLE
                bin.niff.text =
                    "The new password does not match"
            }

        }

    }
    /**
     * Reads users/<All.id(this)>/pass once and passes true to the callback only when a String is
     * stored there and equals passToCheck exactly; a missing node yields false. On cancellation
     * the callback is never invoked, and the error is shown directly in bin.niff instead.
     */
    fun checkUserPassword(passToCheck: String, callback: (Boolean) -> Unit) {
        val database = FirebaseDatabase.getInstance().getReference("users")
        val userRef = database.child(All.id(this)).child("pass")

        userRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // الحصول على الباسورد المخزن
                val pass = dataSnapshot.getValue(String::class.java)

                // التحقق مما إذا كان الباسورد موجودًا ويساوي القيمة المطلوبة
                if (pass != null && pass == passToCheck) {
                    callback(true) // الباسورد موجود ويطابق القيمة
                } else {
                    callback(false) // الباسورد غير موجود أو لا يطابق القيمة
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // التعامل مع الأخطاء
                bin.niff.visibility = View.VISIBLE
                bin.niff.text = "The password could not be changed, try again"
            }
        })
    }
    /**
     * Writes data to users/<id>/pass, where id comes from the "idd" preferences under key "id" and
     * falls back to "" when absent. Success clears all three fields, turns the message green and
     * schedules the move to Home; failure logs the exception and shows a retry message.
     */
    internal fun save(data: String) {

        val database: FirebaseDatabase = FirebaseDatabase.getInstance()
        val usersRef: DatabaseReference = database.getReference("users")


        val preferences = getSharedPreferences("idd", MODE_PRIVATE)
        val id = preferences.getString("id", "")
        val usersRef1: DatabaseReference = usersRef.child(id.toString()).child("pass")
        val dataTask: Task<Void> = usersRef1.setValue(data)
        dataTask.addOnSuccessListener {
            bin.password.text.clear()
            bin.password1.text.clear()
            bin.password2.text.clear()
            bin.niff.visibility = View.VISIBLE
            bin.niff.setTextColor(ContextCompat.getColor(this, R.color.textgreen))
            bin.niff.text =
                "The old password has been changed"
            // Runs for 4000 ms with 1000 ms ticks; onTick does nothing, so the timer only delays
            // onFinish by about four seconds.
            countDownTimer = object : CountDownTimer(4000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    // هذه الدالة تُستدعى عند انتهاء العداد التنازلي
                    startActivity(Intent(this@Rest_pass_Account, Home::class.java))
                    finish()
                }
            }
            countDownTimer.start()

        }.addOnFailureListener { exception ->
            println("Error saving data: ${exception.message}")
            bin.niff.visibility = View.VISIBLE
            bin.niff.text = "The password could not be changed, try again"
        }}
    /**
     * The pattern is anchored and "+" needs at least one character, so "" fails and only ASCII
     * letters and digits pass. Length is not checked here; the caller enforces the minimum of 8.
     */
    fun isValidPassword(password: String): Boolean {
        val passwordRegex = Regex("^[a-zA-Z0-9]+$")
        return passwordRegex.matches(password)
    }
    override fun onPause() {
        super.onPause();
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending launch of Home when the activity is destroyed during the 4 second
        // window.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
    }

    fun addEnble() {

        // One watcher is shared by all three fields, so any edit in any of them re-evaluates the
        // button.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }
        }

        bin.password.addTextChangedListener(textWatcher)
        bin.password1.addTextChangedListener(textWatcher)
        bin.password2.addTextChangedListener(textWatcher)


        updateAddButtonState()
    }

    /**
     * The button is enabled only when all three fields are non-blank after trimming, so "   "
     * counts as empty. A disabled button also blocks the click handler.
     */
    private fun updateAddButtonState() {


        val password = bin.password.text.toString().trim().length > 0
        val newPassword = bin.password1.text.toString().trim().length > 0
        val retypePassword = bin.password2.text.toString().trim().length > 0


        if ( retypePassword && newPassword&&password) {
            bin.nextButton.isEnabled = true
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.select))
        } else {
            bin.nextButton.isEnabled = false
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.notselect))
        }
    }
}
