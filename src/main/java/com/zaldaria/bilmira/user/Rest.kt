/*
 * Shows a countdown to the next midnight UTC, redrawn every second, and when it reaches zero calls
 * All.enter_to_signel. The timer is started once from onCreate and cancelled in onDestroy.
 */
package com.zaldaria.bilmira.user

import android.os.Bundle
import android.os.CountDownTimer

import androidx.appcompat.app.AppCompatActivity

import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.databinding.ActivityRestBinding

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Locale

class Rest : AppCompatActivity() {
    lateinit var bin:ActivityRestBinding
    /**
     * Kept in a field so onDestroy can cancel it; null until startCountdownToMidnight runs.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bin= ActivityRestBinding.inflate(layoutInflater)
        setContentView(bin.root)
        All.fetchNotificationsFromFirebase1(this,bin.nif)
        All.all(bin.l1,bin.l2,bin.l3,bin.promo,bin.gift,bin.nif,bin.expert,this)
        startCountdownToMidnight()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks and onFinish from touching the views or calling
        // All.enter_to_signel after the screen is gone.
        countDownTimer?.cancel()
    }

    private fun startCountdownToMidnight() {
        val currentUTC = LocalDateTime.now(ZoneId.of("UTC")) // Get current time in UTC
        val midnightUTC = currentUTC.toLocalDate()
            .atStartOfDay(ZoneId.of("UTC"))
            .plusDays(1) // Get midnight of the next day in UTC

        // For example, at 22:30:15 UTC this gives 5,385,000 ms until midnight.
        val millisUntilMidnight = ChronoUnit.MILLIS.between(currentUTC, midnightUTC)

        countDownTimer = object : CountDownTimer(millisUntilMidnight, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining time is always under a day, so the % 24 never wraps; 5,385,000 ms
                // gives hours 1, minutes 89 % 60 = 29 and seconds 5385 % 60 = 45, shown as
                // 01:29:45.
                val hours = (millisUntilFinished / (1000 * 60 * 60)) % 24
                val minutes = (millisUntilFinished / (1000 * 60)) % 60
                val seconds = (millisUntilFinished / 1000) % 60

                // Format and display the time
                bin.t22.text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
            }

            override fun onFinish() {
                bin.t22.text = "00:00:00"

                All.enter_to_signel(this@Rest)

            }
        }
        countDownTimer?.start()
    }
}
