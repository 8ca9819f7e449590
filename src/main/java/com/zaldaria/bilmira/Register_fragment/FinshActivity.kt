/*
 * Shows a closing screen for four seconds and then replaces itself with the login activity. The
 * timer is built once in onCreate but runs only between onResume and onPause. Leaving the screen
 * cancels it, and coming back restarts the full four seconds. onFinish opens login and finishes
 * this activity, so pressing back never returns here.
 */
package com.zaldaria.bilmira.Register_fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.app.AppCompatActivity
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.databinding.FinshFragmentBinding

/**
 * Holds only the view binding and the timer. The timer is lateinit and is assigned in onCreate,
 * which always runs before onResume and onPause use it.
 */
class FinshActivity : AppCompatActivity() {

    // Binding object to handle the view elements
    private lateinit var binding: FinshFragmentBinding

    // CountDownTimer to manage the delay before opening the login screen
    private lateinit var countDownTimer: CountDownTimer

    // onCreate method to initialize the activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize the binding and set its root view as content
        binding = FinshFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize the CountDownTimer for 4 seconds, countdown every second
        countDownTimer = object : CountDownTimer(4000, 1000) {
            // Method called on every tick of the countdown
            override fun onTick(millisUntilFinished: Long) {}

            // Method called when the countdown is finished
            override fun onFinish() {
                // Start the login screen when the timer ends
                startActivity(Intent(this@FinshActivity, login::class.java))
                // Finish this activity so the user cannot return to it
                finish()
            }
        }
    }

    // Start the countdown timer, again from four seconds whenever the user comes back
    override fun onResume() {
        super.onResume()
        countDownTimer.start()
    }

    // Override method to handle the onPause lifecycle event
    override fun onPause() {
        super.onPause()
        // Cancel the countdown timer if the activity is paused; onResume starts it again
        countDownTimer.cancel()
    }
}
