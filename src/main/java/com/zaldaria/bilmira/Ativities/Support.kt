/*
 * Collects an email, a title and a message, and emails them to a support address stored in
 * Firebase Realtime Database at support/support. A TextWatcher keeps the send button enabled only
 * while all three fields are non-blank. Sending first reads the address once, then hands the text
 * to MailSender, clears the form and after 4 seconds returns to login. Other buttons lead to
 * registration (gated by All.checkIfUserExistsWithIp), the terms screen, or login.
 */
package com.zaldaria.bilmira.Ativities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.RestorePassword.MailSender
import com.zaldaria.bilmira.databinding.ActivitySupportBinding

class Support : AppCompatActivity() {
    lateinit var bin: ActivitySupportBinding
    private lateinit var countDownTimer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivitySupportBinding.inflate(layoutInflater)
        setContentView(bin.root)
        addEnble()
        bin.l1.setOnClickListener {
            // When the callback reports an existing user, a toast is shown and the screen stays;
            // otherwise Register opens and this activity finishes.
            All.checkIfUserExistsWithIp(this)  { userExists->
                if (userExists)
                {
                    Toast.makeText(this, "This IP already have account",Toast.LENGTH_SHORT).show()
                }
                else{
                    startActivity(Intent(this, Register::class.java))
                    finish()
                }

            }

        }
        bin.l2.setOnClickListener {
            startActivity(Intent(this, Terms_Of_Use::class.java))
            finish()
        }
        bin.nextButton.setOnClickListener {



            // Nothing is sent until the support address has been read from the database.
            fetchSupportValue()


        }
        bin.homeIcon.setOnClickListener {
            startActivity(Intent(this, login::class.java))
            finish()
        }

    }
    /**
     * Reads support/support once. If the node exists, bin.ok is shown and the form text is mailed
     * to the stored value. If it is absent, only a log line is printed and the user sees nothing.
     */
    fun fetchSupportValue() {
        val database = FirebaseDatabase.getInstance()
        val supportRef = database.getReference("support")

        supportRef.child("support").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // العقدة "support" موجودة
                    bin.ok.visibility = View.VISIBLE
                    val mail = dataSnapshot.getValue(String::class.java)
                    val emailL= bin.emailT.text.toString()
                    val title= bin.titleT.text.toString()
                    val massage=  bin.massageT.text.toString()
                    sendMail(emailL,title,massage,mail!!)

                } else {
                    println("Support field not found")
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                println("Database error: ${databaseError.message}")
                Toast.makeText(this@Support, "The message was not sent, try again", Toast.LENGTH_SHORT).show()
            }
        })
    }


    private fun sendMail(emailL:String, title:String,massage:String,email:String) {
        val message= "$emailL\n  \n $title\n  \n $massage"
        val subject="Support"
        val javaMailAPI = MailSender(this, email, subject, message)

        javaMailAPI.sendMail()
        // The fields are cleared and the timer started as soon as sendMail() returns, with no
        // success check in this code.
        bin.emailT.text.clear()
        bin.titleT.text.clear()
        bin.massageT.text.clear()
        // Waits about 4 seconds and then opens login; onTick is empty.
        countDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // هذه الدالة تُستدعى عند انتهاء العداد التنازلي
                startActivity(Intent(this@Support, login::class.java))
                finish()
            }
        }
        countDownTimer.start()

    }
    override fun onDestroy() {
        super.onDestroy()
        // The guard is needed because the timer exists only after a send, and cancelling it stops
        // a pending jump to login.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
    }


    fun addEnble() {

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }
        }

        bin.titleT.addTextChangedListener(textWatcher)
        bin.emailT.addTextChangedListener(textWatcher)
        bin.massageT.addTextChangedListener(textWatcher)


        updateAddButtonState()
    }

    /**
     * All three fields must contain non-whitespace text for the button to be enabled and shown in
     * the select color.
     */
    private fun updateAddButtonState() {


        val email = bin.emailT.text.toString().trim().length > 0
        val titil = bin.titleT.text.toString().trim().length > 0
        val massge = bin.massageT.text.toString().trim().length > 0


        if ( email && titil&&massge) {
            bin.nextButton.isEnabled = true
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.select))
        } else {
            bin.nextButton.isEnabled = false
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.notselect))
        }
    }
}
