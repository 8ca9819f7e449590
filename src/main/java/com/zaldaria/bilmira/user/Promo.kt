/*
 * Lets the current user, as given by All.id, redeem a promo code: the button is enabled only while
 * the code field holds non-blank text, and pressing it looks the code up under the promo node of
 * Firebase Realtime Database. A match whose userid is empty goes to checkAndUpdateUserData. That
 * method reads the user's node under users and refuses while a reward or promo period is still
 * running, during the 23:00 UTC window, or when daystute equals today's date. Otherwise it writes
 * the promo flag, the code and an end date. Only when that write succeeds is the promo node
 * stamped with the user id, status inuse and today's date, and every outcome is reported in the
 * niff text view.
 */
package com.zaldaria.bilmira.user

import android.os.Bundle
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
import com.zaldaria.bilmira.databinding.ActivityPromoBinding

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

class Promo : AppCompatActivity() {


    /**
     * Inflated in onCreate; every method reaches the views through it, so none of them may run
     * before onCreate.
     */
    lateinit var bin: ActivityPromoBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityPromoBinding.inflate(layoutInflater)
        setContentView(bin.root)
        All.fetchNotificationsFromFirebase1(this,bin.nif)
        All.all(bin.l1,bin.l2,bin.l3,bin.promo,bin.gift,bin.nif,bin.expert,this)
        // Sets the button state before the click listener is attached, so an empty field starts
        // with the button disabled.
        addEnble()
        bin.nextButton.setOnClickListener {
            // Clears the previous result message before a new lookup; whichever branch of the
            // lookup runs fills it again.
            bin.niff.text=""
            fetchPromoValue(bin.code.text.toString())

        }

    }
    /**
     * Keeps the next button's enabled state and colour tied to the code field for as long as the
     * activity lives.
     */
    fun addEnble(){
        // Add a TextWatcher to monitor changes
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }
        }

        // Attach TextWatcher to EditText
        bin.code.addTextChangedListener(textWatcher)


        // Runs once by hand because the watcher fires only on later edits, so the starting state
        // matches the field's initial text.
        updateAddButtonState()


    }
        /**
         * The text is trimmed first, so a field holding only spaces counts as empty and leaves the
         * button disabled.
         */
        private fun updateAddButtonState() {
            val hasText = bin.code.text.toString().trim().isNotEmpty()

            if (hasText) {
                bin.nextButton.isEnabled = true
                bin.nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.select)) // Enabled color
            } else {
                bin.nextButton.isEnabled = false
                bin.nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.notselect)) // Disabled color
            }
        }
    /**
     * Used both to stamp the promo node and to compare against the user's daystute string, so both
     * sides share the dd-MM-yyyy pattern.
     */
    fun getCurrentUtcDate(): String {
        val utcDate = ZonedDateTime.now(ZoneOffset.UTC) // Get the current UTC date and time

        // Format the date to "dd-MM-yyyy"
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
        return utcDate.format(formatter) // Return the UTC date in dd-MM-yyyy format
    }
    /**
     * Queries promo children whose own promo value equals the entered code, reads the result once,
     * and either reports a message or hands a free code to checkAndUpdateUserData.
     */
    fun fetchPromoValue(promoCode: String) {
        val database = FirebaseDatabase.getInstance()
        val promoRef = database.getReference("promo") // Base reference for your promo nodes
        // Query the specific promo code in your database
        val promoQuery = promoRef.orderByChild("promo").equalTo(promoCode)

        // Attach a listener to fetch data
        promoQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Several nodes can share the same promo value; each is handled in turn, so
                    // one press can produce several updates or messages.
                    for (promoSnapshot in dataSnapshot.children) {
                        // Retrieve the specific value under 'validity'
                        val validity = promoSnapshot.child("validity").getValue(String::class.java)
                        val userid=promoSnapshot.child("userid").getValue(String::class.java)
                        // Only a code whose userid is the empty string is free; a missing userid
                        // reads as null and, like a claimed code, falls to the "incorrect" branch.
                        if(userid=="") {
                            val currentTimeUTC = LocalTime.now(ZoneOffset.UTC)
                            val startTime = LocalTime.of(23, 0) // 11:00 PM UTC
                            val endTime = LocalTime.of(0, 0)    // 12:00 AM UTC

                            // With start 23:00 and end 00:00 the else branch runs, and since no
                            // time is before 00:00 the test reduces to strictly after 23:00: 23:30
                            // is inside, while 23:00:00 and 22:59 are not.
                            val isBetweenTimes = if (startTime.isBefore(endTime)) {
                                currentTimeUTC.isAfter(startTime) && currentTimeUTC.isBefore(endTime)
                            } else {
                                // If the range crosses midnight
                                currentTimeUTC.isAfter(startTime) || currentTimeUTC.isBefore(endTime)
                            }

                            if (isBetweenTimes) {
                                bin.code.text.clear()

                                bin.niff.visibility = View.VISIBLE
                                bin.niff.text = "Try again after opening the session"
                                // Skips the user check for this match only; any further matches in
                                // the loop are still processed.
                                continue
                            }
                            // validity is read as a number of days; the callback reports the
                            // user-side outcome, and the promo node is claimed only on true, so a
                            // refused or failed user write leaves the code free.
                            checkAndUpdateUserData(All.id(this@Promo), validity!!.toLong()) { isUpdateSuccessful ->
                                if (isUpdateSuccessful) {
                                    // Proceed if the update was successful
                                    val updateData = hashMapOf<String, Any>()
                                    updateData["userid"] = All.id(this@Promo)

                                    updateData["type"] = "inuse"
                                    updateData["date"] = getCurrentUtcDate()
                                    // Writing through the matched node's own ref changes only the
                                    // listed children, leaving promo and validity in place.
                                    promoSnapshot.ref.updateChildren(updateData).addOnCompleteListener { updateTask ->
                                        if (updateTask.isSuccessful) {
                                            bin.code.text.clear()

                                        bin.niff.visibility = View.VISIBLE
                                        bin.niff.setTextColor(
                                            ContextCompat.getColor(
                                                this@Promo,
                                                R.color.textgreen
                                            )
                                        )
                                        bin.niff.text = "The promo code has been added successfully"


                                    }
                                }
                            }
                        }
                        }else{
                            // Promo code is already taken by a user
                            bin.code.text.clear()
                            bin.niff.visibility = View.VISIBLE
                            bin.niff.text = "Unfortunately,the promo code is incorrect"

                        }

                    }

                } else {
                    // Promo code not found
                    bin.code.text.clear()

                    bin.niff.visibility = View.VISIBLE
                    bin.niff.text = "Unfortunately,the promo code is incorrect"
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }
    /**
     * Reads users/userId once, decides from its date fields and daystute whether a promo may
     * start, and if so writes the new promo period before reporting true; every refusal shows a
     * message and reports false.
     */
    fun checkAndUpdateUserData(userId: String, value: Long, callback: (Boolean) -> Unit) {
        val database = FirebaseDatabase.getInstance().getReference("users").child(userId)
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)
        val todayUTC = ZonedDateTime.now(ZoneOffset.UTC).toLocalDate()

        database.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val dataSnapshot = task.result

                val promoKey = dataSnapshot.child("promo").getValue(String::class.java)
                val promoDateStr = dataSnapshot.child("datepromo").getValue(String::class.java)
                val rewardKey = dataSnapshot.child("raward").getValue(String::class.java)
                val rewardDateStr = dataSnapshot.child("dateraward").getValue(String::class.java)
                val daystute = dataSnapshot.child("daystute").getValue(String::class.java)

                // A date not in dd-MM-yyyy form ends the check here, and nothing is written.
                val promoDate = try { promoDateStr?.takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it, formatter) } }
                    catch (e: DateTimeParseException) { return@addOnCompleteListener }
                val rewardDate = try { rewardDateStr?.takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it, formatter) } }
                    catch (e: DateTimeParseException) { return@addOnCompleteListener }
                val currentTimeUTC = LocalTime.now(ZoneOffset.UTC)
                val startTime = LocalTime.of(23, 0) // 11:00 PM UTC
                val endTime = LocalTime.of(0, 0) // 12:00 AM UTC

                // The same window test as in fetchPromoValue, evaluated again once the user read
                // returns, since time may have passed 23:00 in the meantime.
                val isBetweenTimes = if (startTime.isBefore(endTime)) {
                    currentTimeUTC.isAfter(startTime) && currentTimeUTC.isBefore(endTime)
                } else {
                    currentTimeUTC.isAfter(startTime) || currentTimeUTC.isBefore(endTime)
                }

                // Checks run in a fixed order, reward first: a dateraward on or after today
                // blocks, e.g. one equal to today blocks until the next UTC day. A missing or
                // empty date parses to null and never blocks.
                if (rewardDate != null && (todayUTC.isBefore(rewardDate) || todayUTC.isEqual(rewardDate))) {
                    bin.code.text.clear()

                    bin.niff.visibility = View.VISIBLE
                    bin.niff.text = "Try again after the reward ends"

                    callback(false)
                } else if (promoDate != null && (todayUTC.isBefore(promoDate) || todayUTC.isEqual(promoDate))) {
                    bin.code.text.clear()

                    bin.niff.visibility = View.VISIBLE
                    bin.niff.text = "Try again after the promo ends"
                    callback(false)
                } else if (isBetweenTimes) {
                    bin.code.text.clear()

                    bin.niff.visibility = View.VISIBLE
                    bin.niff.text = "Try again after opening the session"
                    callback(false)
                } else if (getCurrentUtcDate() == daystute) { // Session already opened today
                    bin.code.text.clear()


                    bin.niff.visibility = View.VISIBLE
                    bin.niff.text = "Try again after ending the session"

                    callback(false)
                } else {
                    // Update the promo data
                    val newPromoDate = todayUTC.plusDays(value - 1).format(formatter)
                    val updateData = hashMapOf<String, Any>()
                    updateData["promo"] = "yes"
                    // Read while the field still holds the entered code; fetchPromoValue clears it
                    // only after this write has succeeded and the promo node is updated.
                    updateData["promocode"] = bin.code.text.toString().trim() // Save the promo code


                    // The end date is today plus validity minus one, so validity 7 gives today
                    // plus 6 and covers seven UTC days inclusive; because the promo check blocks
                    // through that date, the next code is accepted from the following day.
                    // Validity 1 ends the period today.
                    updateData["datepromo"] = newPromoDate.toString()

                    database.updateChildren(updateData).addOnCompleteListener { updateTask ->
                        if (updateTask.isSuccessful) {
                            callback(true) // Success callback
                        } else {
                            callback(false) // Failure callback
                        }
                    }
                }
            } else {
                // A failed read also reports false, so the promo node stays unclaimed.
                callback(false) // Failure callback
            }
        }
    }
    /**
     * Finds every promo node whose promo value equals promoCode, sets its date child to value, and
     * clears the code field after each successful write.
     */
    fun addDate(promoCode: String, value: String) {
        // Reference to the Firebase Realtime Database
        val database = FirebaseDatabase.getInstance()
        val promoRef = database.getReference("promo") // Base reference for your promo nodes

        // Query the specific promo code in your database
        val promoQuery = promoRef.orderByChild("promo").equalTo(promoCode)

        // Attach a listener to fetch data
        promoQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) { // Check if the promo exists
                    for (promoSnapshot in dataSnapshot.children) {
                        // Prepare the update
                        val updateData = hashMapOf<String, Any>()
                        updateData["date"] = value

                        // Update the Firebase database node
                        promoSnapshot.ref.updateChildren(updateData).addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                // Successfully updated
                                bin.code.text.clear()

                            }
                        }
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // A cancelled query is shown as a short toast carrying the database error message.
                Toast.makeText(this@Promo, "Error: ${databaseError.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }


}
