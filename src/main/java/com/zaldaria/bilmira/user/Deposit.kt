/*
 * Lets the user enter a deposit amount and go on to payment. A TextWatcher on the amount field
 * re-runs updateAddButtonState after every edit, which enables or disables the pay button, sets
 * its colour and shows or hides a minimum-deposit note. The pay button passes the trimmed text to
 * Pay under the "amount" extra. The other buttons switch to Home, Account or an All helper, and
 * most of them close this screen.
 */
package com.zaldaria.bilmira.user

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zaldaria.bilmira.Ativities.Pay
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.ActivityDepositBinding

class Deposit : AppCompatActivity() {

    lateinit var bin: ActivityDepositBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityDepositBinding.inflate(layoutInflater)
        setContentView(bin.root)



        addEnble()
        bin.goToPayButton.setOnClickListener {
            val intent = Intent(this, Pay::class.java)
            // The amount is sent as an unparsed string. This button can only be pressed once
            // updateAddButtonState has enabled it.
            intent.putExtra("amount", bin.amount.text.toString().trim()) // Pass the amount
            startActivity(intent)
            finish()
        }
        bin.l1.setOnClickListener {
            startActivity(Intent(this, Home::class.java))
            finish()
        }
        bin.l2.setOnClickListener {

            All.enter_to_signel(this)
        }
        bin.l3.setOnClickListener {

            startActivity(Intent(this, Account::class.java))
            finish()
        }
        bin.homeIcon.setOnClickListener {

            startActivity(Intent(this, Home::class.java))
            finish()
        }



    }


    fun addEnble() {


        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {


                updateAddButtonState() // Refresh the pay button state
            }
        }

// Attach the TextWatcher to the amount field


        bin.amount.addTextChangedListener(textWatcher)


        // Called once directly so the button starts disabled while the field is empty, before any
        // text change fires.
        updateAddButtonState()

    }


    private fun updateAddButtonState() {
        val text = bin.amount.text.toString().trim()

        if (text.isNotEmpty() && text != "0") {

        }


        // The check looks only at the text. "0" disables the button, but "00" or "0.5" enable it
        // and hide the note.
        if (text.isNotEmpty() && text != "0") {
            // Enable the button
            bin.goToPayButton.isEnabled = true
            bin.goToPayButton.setBackgroundColor(ContextCompat.getColor(this, R.color.select))
        } else {
            // Disable the button
            bin.goToPayButton.isEnabled = false
            bin.goToPayButton.setBackgroundColor(ContextCompat.getColor(this, R.color.notselect))
        }



        // Only an exact "0" shows the note. An empty field disables the button and still hides the
        // note.
        if(text=="0"){

            bin.nif.visibility = View.VISIBLE
            bin.nif.text = "The minimum deposit is $1.00"
        }else{
            bin.nif.visibility = View.GONE
        }

    }


}
