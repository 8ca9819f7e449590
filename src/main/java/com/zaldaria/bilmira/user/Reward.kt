/*
 * Shows a user's reward screen and lets the user claim a one-time reward stored in Firebase
 * Realtime Database. When it opens, it reads the shared "reward" node, whose "validity" and
 * "number" fields are strings. It then loads the user's active, inactive and referral values and
 * enables the claim button once the active count reaches "number". A click re-reads the "reward"
 * node and runs a chain of checks on the user record. If every check passes, it writes "raward",
 * "win" and "dateraward" in a single update. The callbacks share the activeValue and inactiveCount
 * fields, so the total can be shown whichever read returns last.
 */
package com.zaldaria.bilmira.user

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.ActivityRewardBinding
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Locale

class Reward : AppCompatActivity() {
    lateinit var bin: ActivityRewardBinding
    /**
     * Set by the "active" read and read by the "inactive" callback to build the total; it stays 0
     * until its own read returns.
     */
    var activeValue = 0
    /**
     * Set by the "inactive" read; the "active" callback adds it to activeValue for the total.
     */
    var inactiveCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityRewardBinding.inflate(layoutInflater)
        setContentView(bin.root)
        All.fetchNotificationsFromFirebase1(this, bin.nif)
        All.all(bin.l1, bin.l2, bin.l3, bin.promo, bin.gift, bin.nif, bin.expert, this)
        // Runs on its own, without waiting for the reward config, so the "You got the reward"
        // label can appear before the counters load.
        checkAndUpdateUserData1()
        // Counters load only when the "reward" node has a validity; "number" becomes the
        // active-count threshold that enables the button.
        getdata{validity,number ->
            if (validity != null) {
                fetchUserData(
                    All.id(this),bin.total,bin.active,bin.inactive,bin.referralIdValue,number!!.toInt()
                )
            }
        }


        // Each click fetches the "reward" node again, so a validity changed on the server applies
        // to the next claim.
        bin.getYourRewardButton.setOnClickListener {
            getdata{validity,number ->
                if (validity != null) {
                    checkAndUpdateUserData(validity.toLong())
                }
            }
        }
    }

    /**
     * Starts three independent reads under users/userId; each one fills only its own view, and a
     * failed read shows "0" for that counter.
     */
    private fun fetchUserData(userId: String, totalTextView: TextView, activeTextView: TextView, inactiveTextView: TextView,raferral:TextView,limit:Int) {
        val database = FirebaseDatabase.getInstance()
        val userRef = database.getReference("users").child(userId)

        // Fetch and display active
        userRef.child("active").get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                activeValue = task.result?.getValue(Int::class.java) ?: 0
                // The button stays in its layout state unless the user reached the threshold and
                // two more reads show the reward unclaimed; with limit 5 and active 5 the check
                // runs, and with active 4 it does not.
                if(activeValue >= limit){
                    database.getReference("users").child(All.id(this)).child("raward").get().addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val rawardValue = task.result?.getValue(String::class.java)
                            database.getReference("users").child(All.id(this)).child("dateraward").get().addOnCompleteListener { task ->
                                val dateraward = task.result?.getValue(String::class.java)
                                // A missing "dateraward" reads as null, which is not equal to "",
                                // so the button is then left unchanged.
                                if(rawardValue == "no" && dateraward == ""){
                                    bin.getYourRewardButton.setBackgroundColor(ContextCompat.getColor(this, R.color.select))
                                    bin.getYourRewardButton.isEnabled = true
                                }
                            }
                        }
                    }
                }
                activeTextView.text = activeValue.toString()
                // The two reads finish in any order, so whichever comes last shows the total.
                totalTextView.text = (activeValue + inactiveCount).toString()
            } else {
                activeTextView.text = "0"
                println("Failed to fetch active: ${task.exception?.message}")
            }
        }
        userRef.child("referral").get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val referral = task.result?.getValue(String::class.java)
                raferral.text = referral
            }
        }


        // Fetch and display inactive
        userRef.child("inactive").get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val inactive = task.result?.getValue(Int::class.java)
                // A missing or non-numeric value gives null here, which is displayed as "0" and
                // counted as 0 in the total.
                val inactiveValue = inactive?.toString() ?: "0"
                inactiveTextView.text = inactiveValue

                // Fetch and display total
                inactiveCount = inactive ?: 0
                val totalValue = inactiveCount + activeValue
                totalTextView.text = totalValue.toString()
            } else {
                inactiveTextView.text = "0"
                println("Failed to fetch inactive: ${task.exception?.message}")
            }
        }
    }

    /**
     * Reads the "reward" node once. The callback gets both values as strings, or two nulls if the
     * node is absent or the read is cancelled, so callers test validity before using either.
     */
    fun getdata(onDataRetrieved: (validity: String?, number: String?) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val rewardRef = database.getReference("reward")

        rewardRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    val validity = snapshot.child("validity").getValue(String::class.java)
                    val number = snapshot.child("number").getValue(String::class.java)
                    onDataRetrieved(validity, number)
                } else {
                    onDataRetrieved(null, null)
                }
            }
            override fun onCancelled(error: DatabaseError) {
                onDataRetrieved(null, null)
            }
        })
    }

    /**
     * Gives today's UTC date in the same dd-MM-yyyy form as "daystute", so the two can be compared
     * as plain strings.
     */
    fun getCurrentUtcDate(): String {
        val utcDate = ZonedDateTime.now(ZoneOffset.UTC) // تاريخ UTC الحالي
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy") // تنسيق اليوم-الشهر-السنة
        return utcDate.format(formatter)
    }

    /**
     * value is the reward's validity in days. Checks run in a fixed order: an active promo, then
     * the late-night window, then a session day, then whether the reward is unclaimed. Only the
     * first check that matches sets the message, and a claim is written only when none of the
     * blocking cases applies.
     */
    fun checkAndUpdateUserData(value:Long) {
        val database = FirebaseDatabase.getInstance()
        val userRef = database.getReference("users").child(All.id(this))

        // تحديد تنسيق التاريخ يدويًا
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)

        // Dates are taken in UTC so that "today" matches across devices in different time zones.
        val todayUTC = ZonedDateTime.now(ZoneOffset.UTC)
        val today = todayUTC.toLocalDate()

        userRef.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val snapshot = task.result

                val promo = snapshot.child("promo").getValue(String::class.java)
                val datepromo = snapshot.child("datepromo").getValue(String::class.java)
                val raward = snapshot.child("raward").getValue(String::class.java)
                val dateraward = snapshot.child("dateraward").getValue(String::class.java)
                val daystute =  snapshot.child("daystute").getValue(String::class.java)

                // A date not in dd-MM-yyyy form ends the check here, and nothing is written.
                val datepromoParsed = try { datepromo?.takeIf { it.isNotEmpty() }?.let {
                    LocalDate.parse(it, formatter)
                } } catch (e: DateTimeParseException) { return@addOnCompleteListener }
                val daterawardParsed = try { dateraward?.takeIf { it.isNotEmpty() }?.let {
                    LocalDate.parse(it, formatter)
                } } catch (e: DateTimeParseException) { return@addOnCompleteListener }
                // الوقت الحالي بتوقيت UTC
                val currentTimeUTC = LocalTime.now(ZoneOffset.UTC)
                // With the end at midnight, the window wraps midnight, so the else branch applies.
                // Since no time is before 00:00, this comes to "strictly after 23:00:00": 23:30 is
                // blocked and 22:59 is not.
                val startTime = LocalTime.of(23, 0, 0) // 11:00 PM
                val endTime = LocalTime.of(0, 0, 0)   // 12:00 AM

                // التحقق مما إذا كان الوقت داخل الفترة بين 11:00 ليلاً و 12:00 صباحاً
                val isBetweenTimes = if (startTime.isBefore(endTime)) {
                    // لا يمر بمنتصف الليل
                    currentTimeUTC.isAfter(startTime) && currentTimeUTC.isBefore(endTime)
                } else {
                    // يمر بمنتصف الليل
                    currentTimeUTC.isAfter(startTime) || currentTimeUTC.isBefore(endTime)
                }
                // A promo whose end date is today or later blocks the claim, so a promo ending
                // today still blocks until the next UTC day.
                if (datepromoParsed != null && (today.isBefore(datepromoParsed) || today.isEqual(datepromoParsed))) {
                    bin.niff.visibility = View.VISIBLE
                    bin.niff.text =
                        "Get it after the promo code expires"
                } else if (isBetweenTimes) {
                    bin.niff.visibility = View.VISIBLE
                    bin.niff.text =
                        "Try again after opening the session"
                } else if (getCurrentUtcDate() == daystute) {
                    bin.niff.visibility = View.VISIBLE
                    bin.niff.text =
                        "Try again after ending the session"
                } else if (raward == "no" && dateraward == "") {
                    // The claim day counts as the first day, so validity 7 claimed on day 10
                    // stores day 16 as "dateraward".
                    val newDatePromo = today.plus(value-1, ChronoUnit.DAYS)
                    val updates = mutableMapOf<String, Any>(
                        "raward" to "yes",
                        "win" to "yes",
                        "dateraward" to newDatePromo.format(formatter)
                    )

                    // All three fields go in one updateChildren call, and the button is disabled
                    // only after the write succeeds.
                    userRef.updateChildren(updates).addOnCompleteListener { updateTask ->
                        if (updateTask.isSuccessful) {
                            bin.getYourRewardButton.isEnabled = false
                            bin.niff.setTextColor(ContextCompat.getColor(this, R.color.textgreen))
                            bin.niff.visibility = View.VISIBLE
                            bin.niff.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            bin.niff.text =
                                "Congratulation .. You got the reward"
                        } else {
                            println("فشل في تحديث الحقول: ${updateTask.exception?.message}")
                        }
                    }
                }
            } else {
                Toast.makeText(this, "Error: ${task.exception?.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Runs when the screen opens and only marks the reward as already obtained; it never writes to
     * the database, and a parse failure gives null here instead of stopping.
     */
    fun checkAndUpdateUserData1() {
        val database = FirebaseDatabase.getInstance()
        val userRef = database.getReference("users").child(All.id(this))

        // تحديد تنسيق التاريخ يدويًا
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)

        // Uses the device's default time zone, unlike the UTC date used when claiming.
        val today = LocalDate.now()

        userRef.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val snapshot = task.result

                val promo = snapshot.child("promo").getValue(String::class.java)
                val datepromo = snapshot.child("datepromo").getValue(String::class.java)
                val raward = snapshot.child("raward").getValue(String::class.java)
                val dateraward = snapshot.child("dateraward").getValue(String::class.java)

                val datepromoParsed = try { datepromo?.takeIf { it.isNotEmpty() }?.let {
                    LocalDate.parse(it, formatter)
                } } catch (e: DateTimeParseException) { null }
                val daterawardParsed = try { dateraward?.takeIf { it.isNotEmpty() }?.let {
                    LocalDate.parse(it, formatter)
                } } catch (e: DateTimeParseException) { null }
                // A missing "dateraward" is null, which differs from "", so the label shows in
                // that case as well as for any stored date.
                if (dateraward != "") {
                    bin.nf.setTextColor(ContextCompat.getColor(this, R.color.textgreen))
                    bin.nf.text =
                        "You got the reward"
                }
            }
        }
    }

}
