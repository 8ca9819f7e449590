/*
 * Runs the last step of a password reset: the user types a new password twice, and the activity
 * checks it against the stored one in the Firebase "users" node. It writes the new password only
 * if it differs from the old one and passes the format rules. Both the check and the write find
 * the user record by the email saved under "mail" in the "email" shared preferences. A five-minute
 * countdown runs alongside. onPause cancels it and saves a wall-clock timestamp to "timerPrefs",
 * and onResume subtracts the time spent away before restarting it. When the time runs out, or the
 * user presses back, the activity opens login and finishes.
 */
package com.zaldaria.bilmira.RestorePassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.Ativities.sha256
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.NewPasswordFragmentBinding
import java.util.Locale

class NewPasswordActivity : AppCompatActivity() {

    /**
     * Backing field for bin. It is set in onCreate and cleared in onDestroy, so bin throws if it
     * is read outside that window.
     */
    private var _binding: NewPasswordFragmentBinding? = null

    /**
     * Tracks the retype field shown by eyeIcon3, while isPasswordVisible1 tracks the password
     * field shown by eyeIcon2.
     */
    private var isPasswordVisible = false
    private var isPasswordVisible1 = false
    /**
     * Five-minute countdown. It is nullable so startTimer and onPause can cancel whichever
     * instance is running.
     */
    private var timer: CountDownTimer? = null
    /**
     * Short delay before going to login after a successful save. It is lateinit, so onDestroy
     * checks isInitialized before cancelling it.
     */
    private lateinit var countDownTimer: CountDownTimer
     /**
      * 5 * 60 * 1000 = 300000 ms, which is five minutes.
      */
     private val totalTimeInMillis: Long = 5 * 60 * 1000
    /**
     * Updated on every tick and reduced in onResume by the paused time, so a restart continues
     * from where the countdown stopped.
     */
    private var timeLeftInMillis: Long = totalTimeInMillis

    private var isCodeValid: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = NewPasswordFragmentBinding.inflate(layoutInflater)
        setContentView(bin.root)

        // Replaces the default back behaviour: opens login and finishes instead of returning to
        // the previous screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                startActivity(Intent(this@NewPasswordActivity, login::class.java))
                finish()
            }
        })

        // On first creation this starts with the full 300000 ms.
        startTimer(timeLeftInMillis)

        // Keeps nextButton disabled until both fields hold non-blank text.
        addEnable()
        bin.nextButton.setOnClickListener {
            // This match uses untrimmed text while the later checks trim it, so "abc " and "abc"
            // count as different here.
            if (bin.password.text.toString() == bin.retypePassword.text.toString()) {
                // The callback runs after the database read finishes. A null result means no user
                // was found, the read was cancelled or pass was absent, and all three show the
                // same message.
                checkUserPassword { pass ->
                    if (pass == bin.password.text.toString().trim() || pass == null) {
                        bin.nif.visibility = View.VISIBLE
                        bin.nif.text = if (pass == null) "The password could not be reset, try again" else "The new password must be different \n from the old password"
                    } else {
                        // The text must be at least 8 characters and letters or digits only, so
                        // "abcd1234" passes while "abcd 123" and "abcd!234" fail.
                        if (isValidPassword(bin.password.text.toString().trim()) && bin.password.text.toString().trim().length >= 8) {
                            save(bin.password.text.toString().trim())
                        } else {
                            bin.nif.visibility = View.VISIBLE
                            bin.nif.text = "Password must be at least 8 characters \n Without spaces or symbols"
                        }
                    }
                }
            } else {
                bin.nif.visibility = View.VISIBLE
                bin.nif.text = "The password does not match"
            }
        }

        bin.eyeIcon3.setOnClickListener {
            if (isPasswordVisible) {
                bin.retypePassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                bin.eyeIcon3.setImageResource(R.drawable.eye)
            } else {
                bin.retypePassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                bin.eyeIcon3.setImageResource(R.drawable.show)
            }
            // Moves the cursor back to the end of the text after the input type changes.
            bin.retypePassword.setSelection(bin.retypePassword.text.length)
            isPasswordVisible = !isPasswordVisible
        }

        bin.eyeIcon2.setOnClickListener {
            if (isPasswordVisible1) {
                bin.password.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                bin.eyeIcon2.setImageResource(R.drawable.eye)
            } else {
                bin.password.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                bin.eyeIcon2.setImageResource(R.drawable.show)
            }
            bin.password.setSelection(bin.password.text.length)
            isPasswordVisible1 = !isPasswordVisible1
        }
    }
    /**
     * Queries users whose email child equals the saved mail and reports each match's pass to
     * callback, once per matching child. It reports null when nothing matches or the query is
     * cancelled.
     */
    fun checkUserPassword(callback: (String?) -> Unit) {
        val sharedPreferences = getSharedPreferences("email", Context.MODE_PRIVATE)

        // This is empty when no mail was saved. Unlike save, this method still runs the query with
        // that value.
        val emailToSearch = sharedPreferences.getString("mail", "").toString()

        val database = FirebaseDatabase.getInstance().getReference("users")
        val query = database.orderByChild("email").equalTo(emailToSearch)

        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    snapshot.children.forEach {
                        val password = it.child("pass").getValue(String::class.java)
                        callback(password)
                    }
                } else {
                    callback(null)
                }
            }
            override fun onCancelled(error: DatabaseError) {
                callback(null)
            }
        })
    }

    /**
     * Records the moment of pausing so onResume can measure how long the activity was away.
     */
    private fun saveTime(time: Long) {
        val sharedPreferences = getSharedPreferences("timerPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("startTime", time)
        editor.apply()
    }
    /**
     * Becomes true on the first pause, so the catch-up in onResume is skipped on the resume right
     * after onCreate.
     */
    var iss = false
    override fun onPause() {
        super.onPause()
        val currentTime = System.currentTimeMillis()
        iss = true
        saveTime(currentTime)
        // Cancels the countdown so no ticks arrive while paused. The remaining time is rebuilt
        // from the saved timestamp.
        timer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        println("111111")
        if (iss) {
            iss = true
            val currentTime = System.currentTimeMillis()
            val savedTime = loadSavedTime()
            // Example: with 120000 ms left and 30000 ms away, the timer restarts at 90000. After
            // 150000 ms away the value becomes -30000, and the activity finishes.
            val timeDiff = currentTime - savedTime

            timeLeftInMillis -= timeDiff
            println("2======$timeLeftInMillis")
            if (timeLeftInMillis > 0) {
                println("222222222222")
                startTimer(timeLeftInMillis)
            } else {
                println("333333333")
                bin.timer.text = "Code expired"
                finish()
            }
        }
    }

    private fun loadSavedTime(): Long {
        val sharedPreferences = getSharedPreferences("timerPrefs", Context.MODE_PRIVATE)
        // Returns 0 when no timestamp has been stored.
        return sharedPreferences.getLong("startTime", 0)
    }

    /**
     * Non-null view of _binding for use between onCreate and onDestroy.
     */
    val bin: NewPasswordFragmentBinding
        get() = _binding!!

    /**
     * Finds users by the saved email and writes pass under each matching key. Does nothing if the
     * email is empty or no record matches. On success it shows a green message and opens login
     * four seconds later. On failure or cancellation it shows the retry message.
     */
    internal fun save(pass: String) {
        val sharedPreferences = getSharedPreferences("email", Context.MODE_PRIVATE)

        val emailToSearch = sharedPreferences.getString("mail", "").toString()
        val database: FirebaseDatabase = FirebaseDatabase.getInstance()
        val usersRef: DatabaseReference = database.getReference("users")
        if (emailToSearch.isNotEmpty()) {
            val userQuery: Query = usersRef.orderByChild("email").equalTo(emailToSearch)

            userQuery.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        for (userSnapshot in dataSnapshot.children) {
                            val userId = userSnapshot.key
                            // Each matching record gets the same value. The key is the child's key
                            // from the snapshot.
                            usersRef.child(userId!!)
                                .child("pass").setValue(pass).addOnSuccessListener {
                                    val sharedPreferences = getSharedPreferences("pass", Context.MODE_PRIVATE)
                                    val editor = sharedPreferences.edit()
                                    // Only a sha256 hash is kept locally under "ps", while the
                                    // database receives pass as given.
                                    editor.putString("ps", sha256(pass))
                                    editor.apply()
                                    bin.nif.setTextColor(ContextCompat.getColor(this@NewPasswordActivity, R.color.textgreen))
                                    bin.nif.visibility = View.VISIBLE
                                    bin.nif.text = "The password has been rest"
                                    // 4000 ms total with 1000 ms ticks. Ticks do nothing, and only
                                    // onFinish acts.
                                    countDownTimer = object : CountDownTimer(4000, 1000) {
                                        override fun onTick(millisUntilFinished: Long) {}

                                        override fun onFinish() {
                                            startActivity(Intent(this@NewPasswordActivity, login::class.java))
                                            finish()
                                        }
                                    }
                                    countDownTimer.start()
                                }
                                .addOnFailureListener { e ->
                                    println("Error saving password: ${e.message}")
                                    bin.nif.visibility = View.VISIBLE
                                    bin.nif.text = "The password could not be reset, try again"
                                }
                        }
                    }
                }
                override fun onCancelled(databaseError: DatabaseError) {
                    println("Database error: ${databaseError.message}")
                    bin.nif.visibility = View.VISIBLE
                    bin.nif.text = "The password could not be reset, try again"
                }
            })
        }
    }
    /**
     * Matches one or more ASCII letters or digits, so empty text, spaces, symbols and non-Latin
     * letters all fail.
     */
    fun isValidPassword(password: String): Boolean {
        val passwordRegex = "^[a-zA-Z0-9]+$".toRegex()
        return passwordRegex.matches(password)
    }
    /**
     * Cancels any running countdown first, so only one timer ever updates bin.timer. Ticks arrive
     * about once a second.
     */
    private fun startTimer(startTimeInMillis: Long) {
        timer?.cancel()
        timer = object : CountDownTimer(startTimeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeftInMillis = millisUntilFinished
                // Example: 125000 ms gives 125 s, which is 2 minutes and 5 seconds and is shown as
                // "02:05".
                val minutes = millisUntilFinished / 1000 / 60
                val seconds = millisUntilFinished / 1000 % 60
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                bin.timer.text = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
            }

            override fun onFinish() {
                // Таймер завершен
                bin.timer.text = "Code expired"
                // When the code expires, the user is sent back to login and this screen closes.
                startActivity(Intent(this@NewPasswordActivity, login::class.java))
                finish()
            }
        }
        timer?.start()
    }
    /**
     * One watcher serves both fields. The direct call sets the button state before any typing.
     */
    fun addEnable() {
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        bin.password.addTextChangedListener(textWatcher)
        bin.retypePassword.addTextChangedListener(textWatcher)

        updateAddButtonState()
    }

    private fun updateAddButtonState() {
        // Trimming means text of only spaces counts as empty and keeps the button disabled.
        val hasPassword = bin.password.text.toString().trim().isNotEmpty()

        val hasRetype = bin.retypePassword.text.toString().trim().isNotEmpty()


        if (hasRetype && hasPassword) {
            bin.nextButton.isEnabled = true
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(this@NewPasswordActivity, R.color.select))
        } else {
            bin.nextButton.isEnabled = false
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(this@NewPasswordActivity, R.color.notselect))
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // countDownTimer exists only after a successful save, hence the isInitialized guard.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        _binding = null
    }
}
