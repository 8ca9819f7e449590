/*
 * Signs a user in against the users node of Firebase Realtime Database and opens Home on success.
 * onCreate inflates the view binding, then addEnble keeps nextButton enabled only while both
 * fields hold non-blank text, and ckick wires the password toggle, the login button and the forget
 * link. A login first queries users by email in checkEmailOrUsername and falls back to
 * checkByUsername when no record matches. Both check the stored pass, the device binding in id and
 * the closeoropen flag, bind an unbound account to this device's ANDROID_ID, write today's date to
 * timeout and save referral to the idd preferences before reporting true. The button handler then
 * writes the close and pass preferences and finishes the activity.
 */
package com.zaldaria.bilmira.Ativities

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.RestorePassword.EnterEmailActivity
import com.zaldaria.bilmira.databinding.ActivityLoginBinding
import com.zaldaria.bilmira.user.Home
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// بصمة SHA-256 (ست عشرية) لكلمة المرور، تُحفظ على الجهاز بدل كلمة المرور نفسها
internal fun sha256(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * Activity holding the binding in bin and the password visibility flag; Firebase callbacks arrive
 * on the main thread and write to bin's views directly.
 */
class login : AppCompatActivity() {
    /**
     * Set in onCreate before addEnble and ckick run; every other method reads views through it, so
     * none may run earlier.
     */
    lateinit var bin: ActivityLoginBinding
    private var isPasswordVisible = false // متغير لتتبع حالة الرؤية

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(bin.root)
        // bin must already be set here; addEnble also runs updateAddButtonState once, so the
        // button starts disabled while both fields are empty.
        addEnble()
        ckick()
        // الانتقال إلى شاشة التسجيل
        bin.l1.setOnClickListener {
            // Registration opens only when no user record already carries this device's ANDROID_ID
            // in its id child; a database error reports false and so also lets registration open.
            checkIfUserExistsWithIp { exists ->
                if (exists) {
                    Toast.makeText(this, "This IP already have account", Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(this, Register::class.java)
                    // No finish here, so the login screen stays on the back stack, unlike the
                    // terms and support routes below.
                    startActivity(intent)
                }
            }
        }

        //terms
        bin.l2.setOnClickListener {
            val intent = Intent(this, Terms_Of_Use::class.java)
            startActivity(intent)
            // finish removes the login screen, so it is no longer on the back stack when the terms
            // screen is closed.
            finish()
        }
        //support
        bin.l3.setOnClickListener {
            val intent = Intent(this, Support::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Answers asynchronously through onResult: true if at least one child of users has an id equal
     * to the device's ANDROID_ID, false otherwise or on cancellation.
     */
    fun checkIfUserExistsWithIp(onResult: (Boolean) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")
        // Any?.toString turns a null ANDROID_ID into the text "null", so the query then looks for
        // that literal.
        val id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).toString()

        // orderByChild plus equalTo filters on the server, so the snapshot holds only matching
        // users and exists() is true for one or more matches.
        val query: Query = usersRef.orderByChild("id").equalTo(id)

        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    onResult(true)
                } else {
                    onResult(false)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                onResult(false)
                println("Database Error: ${error.message}")
            }
        })
    }

    /**
     * Wires the form's controls; the only state it touches is isPasswordVisible, flipped on each
     * eye tap.
     */
    fun ckick(){
        bin.eyeIcon.setOnClickListener {
            // isPasswordVisible describes the state before the tap: true means the text is shown
            // now, so this branch masks it and sets the hidden icon.
            if (isPasswordVisible) {
                bin.password.inputType =
                    (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                // تحديث الأيقونة إلى "مخفي"
                bin.eyeIcon.setImageResource(R.drawable.hidden)
            } else {
                // VISIBLE_PASSWORD displays plain characters; the flag is flipped below so the
                // next tap takes the other branch.
                bin.password.inputType = (InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_NORMAL or
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                // تحديث الأيقونة إلى "مرئي"
                bin.eyeIcon.setImageResource(R.drawable.show)
            }
            // وضع المؤشر في نهاية النص
            bin.password.setSelection(bin.password.text.length)
            // تبديل الحالة
            isPasswordVisible = !isPasswordVisible
        }

        // عند الضغط على الزر
        bin.nextButton.setOnClickListener {
            // Both message views are blanked before each attempt so an earlier failure text does
            // not linger; checkByUsername relies on them being empty to decide whether to write
            // its own failure text.
            bin.nif.setText("")
            bin.nif1.setText("")
            // The raw, untrimmed field text is sent, so a leading or trailing space makes the
            // email or username fail to match even though the trimmed check enabled the button.
            checkEmailOrUsername(bin.email.text.toString(), bin.password.text.toString()) { success ->
                if (success) {
                    // Runs for every true the lookup reports; the close preference gets cls = no
                    // before Home starts.
                    val closePrefs = getSharedPreferences("close", MODE_PRIVATE)
                    val closeEditor = closePrefs.edit()
                    closeEditor.putString("cls", "no")
                    closeEditor.apply()
                    val passPrefs = getSharedPreferences("pass", MODE_PRIVATE)
                    val passEditor = passPrefs.edit()
                    // The hash is taken from the field as it is now; success paths never clear the
                    // field, so it still holds the password that matched.
                    passEditor.putString("ps", sha256(bin.password.text.toString()))
                    passEditor.apply()

                    // توجيه المستخدم إلى شاشة Home
                    val intent = Intent(this, Home::class.java)
                    startActivity(intent)
                    finish() // إنهاء الشاشة الحالية
                }
            }
        }

        bin.forget.setOnClickListener {
            val intent = Intent(this, EnterEmailActivity::class.java)
            // No finish here, so backing out of the reset flow returns to this screen.
            startActivity(intent)
        }
    }

    /**
     * One watcher instance serves both fields, so a change to either re-evaluates the button from
     * the current text of both.
     */
    fun addEnble(){
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }
        }
        bin.email.addTextChangedListener(textWatcher)
        bin.password.addTextChangedListener(textWatcher)
        // The initial call sets the enabled state and colour before the user types anything.
        updateAddButtonState()
    }

    private fun updateAddButtonState() {
        // Whitespace-only input counts as empty: an email of three spaces trims to length 0, so
        // hasEmail is false and the button stays disabled.
        val hasEmail = bin.email.text.toString().trim().length > 0
        val hasPassword = bin.password.text.toString().trim().length>0
        // Enabled state and background colour always change together: select when both fields
        // qualify, notselect otherwise.
        if (hasPassword && hasEmail) {
            bin.nextButton.isEnabled = true
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.select))
        } else {
            bin.nextButton.isEnabled = false
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.notselect))
        }
    }

    /**
     * Downloads every child of users and scans them in order, matching the input against either
     * email or username and then comparing pass by string equality. The first full match stores
     * referral under id in the idd preferences and stops, and onResult is called exactly once with
     * the outcome.
     */
    private fun checkUserCredentials(inputEmailOrUsername: String, inputPassword: String, onResult: (Boolean) -> Unit) {
        // الوصول إلى البيانات في Firebase
        val database = FirebaseDatabase.getInstance().getReference("users")

        // الاستعلام عن جميع الأطفال تحت "users"
        database.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                var loginSuccess = false
                // التحقق من وجود بريد إلكتروني أو اسم مستخدم مطابق
                for (userSnapshot in snapshot.children) {
                    val email = userSnapshot.child("email").getValue(String::class.java)
                    val username = userSnapshot.child("username").getValue(String::class.java)
                    val password = userSnapshot.child("pass").getValue(String::class.java)

                    // إذا كان البريد الإلكتروني أو اسم المستخدم مطابقين، تحقق من كلمة المرور
                    if (inputEmailOrUsername == email || inputEmailOrUsername == username) {
                        if (inputPassword == password) {
                            val referral = userSnapshot.child("referral").getValue(String::class.java)
                            val idd = getSharedPreferences("idd", MODE_PRIVATE)
                            val editor = idd.edit()
                            editor.putString("id", referral)
                            editor.apply()
                            loginSuccess = true
                            break
                        }
                    }
                }
                // Reached after the loop breaks on a match or runs through all children, so an
                // empty users node gives false.
                onResult(loginSuccess)
            }

            override fun onCancelled(error: DatabaseError) {
                println("Database error: ${error.message}")
                onResult(false)
            }
        })
    }

    /**
     * Looks the input up as an email first. Every matching record is handled in turn and each
     * branch ends in its own onResult call, while a miss hands the same input and callback to
     * checkByUsername.
     */
    private fun checkEmailOrUsername(inputEmailOrUsername: String, inputPassword: String, onResult: (Boolean) -> Unit) {
        // مرجع إلى قاعدة البيانات
        val database = FirebaseDatabase.getInstance().getReference("users")

        // استعلام للتحقق من البريد الإلكتروني
        val emailQuery = database.orderByChild("email").equalTo(inputEmailOrUsername)
        emailQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(emailSnapshot: DataSnapshot) {
                if (emailSnapshot.exists()) {
                    for (userSnapshot in emailSnapshot.children) {
                        val password = userSnapshot.child("pass").getValue(String::class.java)
                        val closeoropen = userSnapshot.child("closeoropen").getValue(String::class.java)
                        // A matched record must hold a string id child; if it is absent, !!
                        // throws.
                        val id = userSnapshot.child("id").getValue(String::class.java)!!
                        // First sign-in case: the record is not yet bound to any device, the
                        // password matches and the account is not closed. Any closeoropen value
                        // other than no, including null, counts as open.
                        if (id.isEmpty() && password == inputPassword && closeoropen != "no") {
                            val userKey = userSnapshot.key
                            if (userKey != null) {
                                // Binds the account to this device by writing its ANDROID_ID into
                                // id; timeout and the referral preference follow only after this
                                // write succeeds.
                                val task = database.child(userKey).child("id").setValue(Settings.Secure.getString(contentResolver,
                                    Settings.Secure.ANDROID_ID))
                                task.addOnCompleteListener { completedTask ->
                                    if (completedTask.isSuccessful) {
                                        // Locale.ENGLISH keeps the digits ASCII whatever the
                                        // device language; the pattern gives a two-digit day, a
                                        // two-digit month and a four-digit year joined by hyphens.
                                        val currentDate = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(
                                            Date()
                                        )
                                        // userSnapshot.ref points at the same node as
                                        // database.child(userKey), so this updates the record just
                                        // bound.
                                        userSnapshot.ref.child("timeout").setValue(currentDate.toString())
                                            .addOnCompleteListener { completedTask ->
                                                if (completedTask.isSuccessful) {
                                                    // referral is read from the snapshot taken before
                                                    // the writes; neither write touches that child.
                                                    val referral = userSnapshot.child("referral").getValue(String::class.java)
                                                    val idd = getSharedPreferences("idd", MODE_PRIVATE)
                                                    val editor = idd.edit()
                                                    editor.putString("id", referral)
                                                    editor.apply()
                                                    onResult(true)
                                                } else {
                                                    onResult(false)
                                                    bin.nif.text = "Login failed"
                                                    bin.nif1.text = "Make sure the data is correct"
                                                }
                                            }
                                        // Printed as soon as the timeout write is queued, before
                                        // that write's own completion listener runs.
                                        println("تم تحديث id للمستخدم بنجاح.")
                                    } else {
                                        println("حدث خطأ أثناء تحديث id.")
                                        onResult(false)
                                        bin.nif.text = "Login failed"
                                        bin.nif1.text = "Make sure the data is correct"
                                    }
                                }
                            } } else if (password == inputPassword) {
                            // Reached only when the password matches but the first branch did not
                            // apply, and the record must be bound to this device or unbound.
                            // Trace: id empty, pass matching and closeoropen no fail the first
                            // branch, pass this test and land on the closed-account message.
                            if (id == Settings.Secure.getString(contentResolver,
                                    Settings.Secure.ANDROID_ID).toString() || id.isEmpty()) {
                                if (closeoropen == "no") {
                                    bin.email.text.clear()
                                    bin.password.text.clear()
                                    bin.nif.text="The account has been closed \nContact support to reopen it"
                                    onResult(false)
                                } else {
                                    // Returning sign-in on the bound device: only timeout is
                                    // refreshed, and id is left as it is.
                                    val currentDate = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Date())
                                    userSnapshot.ref.child("timeout").setValue(currentDate.toString()).addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            val referral = userSnapshot.child("referral").getValue(String::class.java)
                                            val idd = getSharedPreferences("idd", MODE_PRIVATE)
                                            val editor = idd.edit()
                                            editor.putString("id", referral)
                                            editor.apply()
                                            onResult(true)
                                        } else {
                                            onResult(false)
                                            bin.email.text.clear()
                                            bin.password.text.clear()
                                            bin.nif.text = "Login failed"
                                            bin.nif1.text = "Make sure the data is correct"
                                        }
                                    }
                                }
                            } else {
                                // The password matched, but id names a different device, so the
                                // fields are cleared and the login is refused.
                                bin.email.text.clear()
                                bin.password.text.clear()
                                bin.nif.text = "This device is not authorized to open that account "
                                onResult(false)
                            }
                        } else {
                            // Wrong password for a record whose email matched.
                            onResult(false)
                            bin.email.text.clear()
                            bin.password.text.clear()
                            bin.nif.text="Login failed"
                            bin.nif1.text="Make sure the data is correct"
                        }
                    }
                } else {
                    // No record has this email, so the same input is tried as a username with the
                    // original callback.
                    checkByUsername(inputEmailOrUsername, inputPassword, onResult)
                }
            }


            // A cancelled email query reports false and shows the generic failure without trying
            // the username.
            override fun onCancelled(error: DatabaseError) {
                onResult(false)
                bin.email.text.clear()
                bin.password.text.clear()
                bin.nif.text="Login failed"
                bin.nif1.text="Make sure the data is correct"
            }
        })
    }

    /**
     * Username counterpart of the email lookup with the same branches. It binds and stamps on
     * first sign-in, stamps only on the bound device, and refuses closed accounts, other devices
     * and wrong passwords.
     */
    internal fun checkByUsername(inputUsername: String,
                               inputPassword: String,
                               onResult: (Boolean) -> Unit) {

        val database = FirebaseDatabase.getInstance().getReference("users")
        val usernameQuery = database.orderByChild("username").equalTo(inputUsername)
        usernameQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(usernameSnapshot: DataSnapshot) {
                if (usernameSnapshot.exists()) {
                    for (userSnapshot in usernameSnapshot.children) {
                        val password = userSnapshot.child("pass").getValue(String::class.java)
                        val closeoropen = userSnapshot.child("closeoropen").getValue(String::class.java)
                        val id = userSnapshot.child("id").getValue(String::class.java)!!
                        // Same first-sign-in test as the email path: an unbound, open account with
                        // a matching password gets this device's ANDROID_ID written into id.
                        if (id.isEmpty() && password == inputPassword && closeoropen != "no") {
                            val userKey = userSnapshot.key
                            if (userKey != null) {
                                val task = database.child(userKey).child("id").setValue(Settings.Secure.getString(contentResolver,
                                    Settings.Secure.ANDROID_ID))
                                task.addOnCompleteListener { completedTask ->
                                    if (completedTask.isSuccessful) {
                                        val currentDate = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(
                                            Date()
                                        )
                                        userSnapshot.ref.child("timeout").setValue(currentDate.toString())
                                            .addOnCompleteListener { completedTask ->
                                                if (completedTask.isSuccessful) {
                                                    val referral = userSnapshot.child("referral").getValue(String::class.java)
                                                    val idd = getSharedPreferences("idd", MODE_PRIVATE)
                                                    val editor = idd.edit()
                                                    editor.putString("id", referral)
                                                    editor.apply()
                                                    onResult(true)
                                                } else {
                                                    onResult(false)
                                                    bin.nif.text = "Login failed"
                                                    bin.nif1.text = "Make sure the data is correct"
                                                }
                                            }
                                        println("تم تحديث id للمستخدم بنجاح.")
                                    } else {
                                        println("حدث خطأ أثناء تحديث id.")
                                        onResult(false)
                                        bin.nif.text = "Login failed"
                                        bin.nif1.text = "Make sure the data is correct"
                                    }
                                }
                            } }  else if (password == inputPassword) {
                            // As in the email path, an empty id only reaches here when closeoropen
                            // is no, so that case always ends in the closed-account message.
                            if (id == Settings.Secure.getString(contentResolver,
                                    Settings.Secure.ANDROID_ID).toString() || id.isEmpty()) {
                                if (closeoropen == "no") {
                                    bin.email.text.clear()
                                    bin.password.text.clear()
                                    bin.nif.text="The account has been closed \nContact support to reopen it"
                                    onResult(false)
                                 } else {
                                    val currentDate = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Date())
                                    userSnapshot.ref.child("timeout").setValue(currentDate.toString()).addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            val referral = userSnapshot.child("referral").getValue(String::class.java)
                                            val idd = getSharedPreferences("idd", MODE_PRIVATE)
                                            val editor = idd.edit()
                                            editor.putString("id", referral)
                                            editor.apply()
                                            onResult(true)
                                        } else {
                                            bin.email.text.clear()
                                            bin.password.text.clear()
                                            bin.nif.text = "Login failed"
                                            bin.nif1.text = "Make sure the data is correct"
                                            onResult(false)
                                        }
                                    }
                                }
                            } else {
                                bin.email.text.clear()
                                bin.password.text.clear()
                                bin.nif.text = "This device is not authorized to open that account "
                                onResult(false)
                            }
                        } else {
                            bin.email.text.clear()
                            bin.password.text.clear()
                            bin.nif.text = "Login failed"
                            bin.nif1.text = "Make sure the data is correct"
                            onResult(false)
                        }
                    }
                } else {
                    // The click handler blanks both message views before the lookup, so this
                    // writes the generic failure unless something filled them in the meantime;
                    // onResult(false) is reported either way.
                    if (bin.nif.text.isEmpty() && bin.nif1.text.isEmpty()){
                        bin.email.text.clear()
                        bin.password.text.clear()
                        bin.nif.text="Login failed"
                        bin.nif1.text="Make sure the data is correct"}
                    onResult(false)
                }
            }
            // Unlike the email query's handler, a cancelled username query only reports false and
            // leaves the fields and messages untouched.
            override fun onCancelled(error: DatabaseError) {
                onResult(false)
            }
        })
    }
}
