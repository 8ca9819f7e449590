/*
 * Shows how long a user's free session lasts. onCreate reads users/<id> once, parses the
 * dd-MM-yyyy date stored under dateChild and compares it with today's UTC date. A later date
 * prints a day count in t22. Today's date starts a one-second CountDownTimer that runs until 23:00
 * UTC, fills t22 with HH:mm:ss and opens Home when it ends. The timer is held in a field so
 * onDestroy can cancel it, and dateChild is open so a subclass can apply the same logic to another
 * child.
 */
package com.zaldaria.bilmira.user

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.databinding.ActivityFreeSignelBinding
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

open class Free_signel : AppCompatActivity() {
    lateinit var bin: ActivityFreeSignelBinding
    // The users/<id> child that holds the last day of the free session.
    open val dateChild = "dateraward"
    /**
     * This stays null unless the stored date is today, which is why onDestroy uses a safe call.
     */
    private var countDownTimer: CountDownTimer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityFreeSignelBinding.inflate(layoutInflater)
        setContentView(bin.root)
        All.fetchNotificationsFromFirebase1(  this , bin.nif)
        All. all(bin.l1,bin.l2,bin.l3,bin.promo,bin.gift,bin.nif,bin.expert,this)
        val userId = All.id(this)
        checkAndUpdateUserData(userId)
        bin.pay.setOnClickListener {
            startActivity(Intent(this, Signel::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer keeps onFinish from starting Home or touching bin after the screen
        // is gone.
        countDownTimer?.cancel()
    }


    /**
     * Reads users/<userId>/<dateChild> once and compares it, as a dd-MM-yyyy date, with today's
     * date in UTC.
     */
    fun checkAndUpdateUserData(userId: String) {
        val databaseReference = FirebaseDatabase.getInstance().getReference("users").child(userId)

        // Get the current date in UTC
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)
        val currentDate = ZonedDateTime.now(ZoneOffset.UTC).toLocalDate()

        // Fetch user data
        databaseReference.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val datasnapChild = task.result
                val dateString = datasnapChild.child(dateChild).getValue(String::class.java)
                // An absent or empty value leaves date null, and nothing is shown. A string that
                // does not match dd-MM-yyyy makes LocalDate.parse throw inside this callback.
                val  date = if (!dateString.isNullOrEmpty()) LocalDate.parse(dateString, formatter) else null

                date?.let {
                    // The value is positive when the stored date is ahead of today, zero on the
                    // same day and negative once the date has passed. A negative value matches no
                    // branch, so t22 keeps its previous text.
                    val daysUntilExpiration = ChronoUnit.DAYS.between(currentDate, date)

                    when {
                        daysUntilExpiration > 0 -> {
                            // The reward date is still ahead
                            val remainingDays = daysUntilExpiration + 1 // Include today
                            bin.t22.setText("${remainingDays} Days")
                        }
                        daysUntilExpiration == 0L -> {
                            // The reward date is today
                            val currentDateTime = LocalDateTime.now(ZoneId.of("UTC"))
                            val endOfDay = currentDateTime.toLocalDate().atTime(23, 0, 0)
                            // Example: at 21:30:15 UTC this is 5,385,000 ms, which the first tick
                            // shows as about "01:29:45".
                            val millisUntilEndOfDay = ChronoUnit.MILLIS.between(currentDateTime, endOfDay)

                            startCountDownTimer(millisUntilEndOfDay)
                        }

                    }
                }
            } else {
                println("فشل في جلب البيانات: ${task.exception?.message}")
            }
        }
    }

    private fun startCountDownTimer(durationMillis: Long) {
        countDownTimer = object : CountDownTimer(durationMillis, 1000) {  // 1000 ms interval for ticks

            override fun onTick(millisUntilFinished: Long) {
                // Calculate hours, minutes, and seconds from millisUntilFinished
                val hours = ((millisUntilFinished / (1000 * 60 * 60)) % 24).toInt()
                val minutes = ((millisUntilFinished / (1000 * 60)) % 60).toInt()
                val seconds = ((millisUntilFinished / 1000) % 60).toInt()

                // Format the time in HH:mm:ss
                val timeFormatted = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
                bin.t22.setText(timeFormatted)
            }

            // Handle the timer finishing (when it reaches 0)
            override fun onFinish() {

                bin.t22.setText("00:00:00")
                startActivity(Intent(this@Free_signel, Home::class.java))
                finish()
            }
        }.start()
    }

}
