/*
 * Starts a password reset by email. Creating the activity generates a six-digit code and saves it
 * to the "code" preferences. The next button is enabled only while the email field is non-blank.
 * On next, users are queried for an exact email match. A match saves the email to the "email"
 * preferences, mails the code through MailSender, opens SecurityCodeActivity and finishes. No
 * match clears the field and shows an error. Back and the home icon both return to the login
 * activity and finish this one.
 */
package com.zaldaria.bilmira.RestorePassword

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.EnterEmailFragmentBinding
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class EnterEmailActivity : AppCompatActivity() {
    private lateinit var binding: EnterEmailFragmentBinding
    /**
     * Set once per onCreate, so recreating the activity generates and stores a new code.
     */
    lateinit var code :String

    private var verificationCode: String? = null
    private var timer: CountDownTimer? = null
    private var isCodeValid = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EnterEmailFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val intent = Intent(this@EnterEmailActivity, login::class.java)
                startActivity(intent)
                finish()
            }
        })
        // Generated before any lookup, so the stored value and the mailed value are the same
        // string.
        code= generateRandomId()
        var save =getSharedPreferences("code", Context.MODE_PRIVATE)
        var editor=save.edit()
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.putString("cod",code).apply()

        All.all3(binding.l1,binding.l2,binding.l3,this)


        addEnable()

        binding.homeIcon.setOnClickListener {
            val intent = Intent(this,
                login::class.java)
            startActivity(intent)
            finish()
        }
        binding.nextButton.setOnClickListener {
            // Wipes any earlier error text before the new lookup starts.
            binding.nif.text=""
            checkEmailOrUsername(binding.email.text.toString().trim())

        }
    }

    private fun checkEmailOrUsername(inputEmailOrUsername: String) {
        val database = FirebaseDatabase.getInstance().getReference("users")
        // Only the email child is matched, exactly as typed after trimming.
        val emailQuery = database.orderByChild("email").equalTo(inputEmailOrUsername)
        emailQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(emailSnapshot: DataSnapshot) {
                when {
                    emailSnapshot.exists() -> {
                        var save =getSharedPreferences("email", Context.MODE_PRIVATE)
                        var editor=save.edit()
                        // Saves the field's current text under "mail"; like the query argument, it
                        // is trimmed.
                        editor.putString("mail",binding.email.text.toString().trim()).apply()
                        // sendMail reads the field again and embeds the code field in the body.
                        sendMail()
                        val intent = Intent(this@EnterEmailActivity, SecurityCodeActivity::class.java)
                        startActivity(intent)
                        // Finishing here means going back from the next screen does not return to
                        // this one.
                        finish()
                    }
                    else -> {
                        // Clearing fires the text watcher, which disables the next button.
                        binding.email.text.clear()
                        binding.nif.visibility= View.VISIBLE
                        binding.nif.text="Error, email not found"
                    }
                }
            }
            // A cancelled lookup leaves the typed email in place and shows only a generic message.
            override fun onCancelled(error: DatabaseError) {
                binding.nif.visibility= View.VISIBLE
                binding.nif.text="Error, try again"
            }
        })
    }
    private fun sendMail() {
        val mail= binding.email.text.toString().trim()
        // trimIndent strips the shared leading indentation, and $code inserts the generated code.
        val message="""
    Dear trader,

    Upon your request to change your account password

    please use the following security code:

    $code

    All Regards ,,
    Example Team
    -------------------
""".trimIndent()
        val subject = "Reset password"
        // Receives the context, the recipient, the subject and the body.
        val javaMailAPI = MailSender(this, mail, subject, message)
        javaMailAPI.sendMail()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun addEnable(){
        val textWatcher = object : TextWatcher {
            @RequiresApi(Build.VERSION_CODES.R)
            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        }
        binding.email.addTextChangedListener(textWatcher)
        // Initial sync, so the button starts disabled when the field is empty.
        updateAddButtonState()

    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun updateAddButtonState() {
        val hasText = binding.email.text.toString().trim().isNotEmpty()
        // For example, "  a " trims to "a", which enables the button with the select color; "  "
        // trims to "", which disables it with notselect.
        binding.nextButton.isEnabled = hasText
        val color = if (hasText) R.color.select else R.color.notselect
        binding.nextButton.setBackgroundColor(ContextCompat.getColor(this, color))
    }
    // Six-digit security code for the password reset mail
    private fun generateRandomId(): String {
        // The upper bound is exclusive, so results run from 100000 to 999998 and never begin with
        // zero.
        return SecureRandom().asKotlinRandom().nextInt(100000, 999999).toString()
    }
}
