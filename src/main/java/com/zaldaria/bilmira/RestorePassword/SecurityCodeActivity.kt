/*
 * Checks a security code the user types against a code stored in shared preferences, and opens
 * NewPasswordActivity on a match. A three-minute CountDownTimer shows the time left as mm:ss and
 * sends the user back to login when it runs out. onPause saves the current wall-clock time and
 * cancels the timer. onResume subtracts the time spent away from the remaining time, then restarts
 * the timer or closes the screen. Back and the home icon both return to login.
 */
package com.zaldaria.bilmira.RestorePassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.SecurityCodeFragmentBinding
import java.util.Locale

class SecurityCodeActivity: AppCompatActivity(){

    private var timer: CountDownTimer? = null
    /**
     * 3 * 60 * 1000 = 180000 ms, the full lifetime of the code.
     */
    private val totalTimeInMillis: Long = 3 * 60 * 1000
    /**
     * Every tick overwrites this, so after a pause the countdown resumes from the last shown
     * value.
     */
    var timeLeftInMillis: Long = totalTimeInMillis
    /**
     * Stays false until the first onPause, so the onResume that follows onCreate does not restart
     * the timer onCreate already started.
     */
    var iss = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SecurityCodeFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                startActivity(Intent(this@SecurityCodeActivity,login::class.java))
                finish()
            }

        })

        binding.homeIcon.setOnClickListener {
            // Cancelled first so no more ticks or onFinish run after this screen hands off to
            // login.
            timer?.cancel()
            startActivity(Intent(this,login::class.java))
            finish()

        }
        startTimer(timeLeftInMillis)
        addEnable()

        binding.nextButton.setOnClickListener {
            // Clears the previous error text before each new check.
            binding.nif.text = ""
            sendVerificationCode(binding.code.text.toString())
        }


    }



    override fun onPause() {
        super.onPause()
        val currentTime =  System.currentTimeMillis()
        iss = true
        // Stores the moment of pausing, which onResume later reads back to measure time spent
        // away.
        saveTime(currentTime)

        timer?.cancel()

    }

    override fun onResume() {
        super.onResume()
        println("111111")
        if(iss){
            iss = true
            val currentTime =  System.currentTimeMillis()
            val savedTime: Long = loadSavedTime()
            // Example: 90000 ms left and 30000 ms away gives 60000 ms, so the timer restarts;
            // being away longer than the time left drops the value to zero or below, and the
            // screen expires.
            timeLeftInMillis -= (currentTime - savedTime)
            println("2======$timeLeftInMillis")
            if (timeLeftInMillis > 0) {
                println("222222222222")
                startTimer(timeLeftInMillis)
            } else {
                println("333333333")
                binding.timer.text = "Code expired"
                finish()
            }

        }

    }




    private fun saveTime(time: Long) {
        // The "timerPrefs" file and "startTime" key must match loadSavedTime.
        val sharedPreferences = getSharedPreferences("timerPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("startTime", time)
        editor.apply()
    }

    private fun loadSavedTime(): Long {
        val sharedPreferences = getSharedPreferences("timerPrefs", Context.MODE_PRIVATE)
        return sharedPreferences.getLong("startTime", 0)
    }

    lateinit var binding: SecurityCodeFragmentBinding
    private fun addEnable() {

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }
        }

        binding.code.addTextChangedListener(textWatcher)
        updateAddButtonState()

    }
    private fun updateAddButtonState() {
        // Trimming keeps the button disabled for input that is only whitespace.
        val hasText = binding.code.text.toString().trim().isNotEmpty()
        binding.nextButton.isEnabled = hasText
        binding.nextButton.setBackgroundColor(ContextCompat.getColor(this, if (hasText) R.color.select else R.color.notselect))
    }


    private fun sendVerificationCode(code: String) {
        val sharedPreferences =  getSharedPreferences("code",Context.MODE_PRIVATE)
        // If no code is stored, the empty default can never match, because blank input cannot be
        // submitted.
        val   codeSend = sharedPreferences.getString("cod","").toString()

        // An exact comparison, so case and surrounding spaces matter.
        if(code==codeSend){
            startActivity(Intent(this, NewPasswordActivity::class.java))
            finish()
        }
        else{
            // Clearing the field fires the watcher, which disables the button again.
            binding.code.text.clear()
            binding.nif.setVisibility(View.VISIBLE)
            binding.nif.setText("Security code is invalid")
        }
    }



    private fun startTimer(startTimeInMillis: Long) {
        // Cancelling first stops onResume from leaving two timers running.
        timer?.cancel() // Доп. точка отмены
        timer = object : CountDownTimer(startTimeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeftInMillis = millisUntilFinished
                // Example: 125000 ms gives 125 s, shown as 02:05.
                val minutes = (millisUntilFinished / 1000) / 60
                val seconds = (millisUntilFinished / 1000) % 60
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                val timeFormatted = String.format(Locale.ENGLISH,"%02d:%02d", minutes, seconds)
                binding.timer.text = timeFormatted
            }


            override fun onFinish() {
                binding.timer.text = "Code expired"
                startActivity(Intent(this@SecurityCodeActivity,login::class.java))
                finish()


            }
        }.start()
    }


}
