/*
 * Shared helpers that screens call for navigation, the notification bell and the checks that pick
 * which signal screen opens. The local user key comes from SharedPreferences and is used to read
 * and write children under the "users" node of the Firebase Realtime Database. The notification
 * helpers compare the keys under "notification" with two preference sets, "read_notifications" and
 * "notification_keys", to choose the bell icon. One button press in all() can start a chain:
 * getUserCloseOrOpen, then enter_to_signel's UTC time window, then checkAndUpdateUserData, which
 * opens exactly one screen. Navigation casts the passed Context to Activity and finishes it after
 * starting the next screen, so callers must pass an Activity.
 */
package com.zaldaria.bilmira

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.Ativities.Register
import com.zaldaria.bilmira.Ativities.Support
import com.zaldaria.bilmira.Ativities.Terms_Of_Use
import com.zaldaria.bilmira.Ativities.expert
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.user.Account
import com.zaldaria.bilmira.user.Free_signel
import com.zaldaria.bilmira.user.Home
import com.zaldaria.bilmira.user.Notification
import com.zaldaria.bilmira.user.Promo
import com.zaldaria.bilmira.user.Promo_end
import com.zaldaria.bilmira.user.Rest
import com.zaldaria.bilmira.user.Reward
import com.zaldaria.bilmira.user.Signel
import com.zaldaria.bilmira.user.Start_signel

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.HashSet
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stateless singleton: every call opens its own preferences and database references, and nothing
 * is cached between calls.
 */
object All {

    /**
     * Returns the stored user key, or the literal fallback "cc" when none was saved, so callers
     * always get a non-empty path segment.
     */
    fun id(context: Context): String {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("idd", Context.MODE_PRIVATE)
        return "${sharedPreferences.getString("id", "cc")}"
    }
    /**
     * Keeps the bell icon live for notifications posted on or after the user's registration day.
     * The first step is a one-time read of the registration date, and only that read's result sets
     * up the lasting listener.
     */
    fun fetchNotificationsFromFirebase1(context: Context, imageView: ImageView) {
        val databaseReference = FirebaseDatabase.getInstance().getReference("notification")
        val usersRef = FirebaseDatabase.getInstance().getReference("users")
        val userId = id(context)

        usersRef.child(userId).child("registerdate")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val registerDateStr = snapshot.getValue(String::class.java)
                    // With no registration date there is no lower bound, so no notification
                    // listener is attached and the icon keeps whatever it showed.
                    if (registerDateStr.isNullOrEmpty()) {
                        System.out.println("No registration date found or date is empty.")
                        return
                    }

                    // A screen closed before this read returns gets no listener.
                    if ((context as? LifecycleOwner)?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return
                    // The registration day is taken at UTC midnight, so all of that day counts,
                    // and a notification on the same day is kept by the filter below.
                    val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)
                    val registerDate = LocalDate.parse(registerDateStr, formatter).atStartOfDay(ZoneOffset.UTC)
                    // The bound is a number of epoch seconds. Firebase sorts numbers before
                    // strings, which is why the client-side filter below does the real date check.
                    val query = databaseReference
                        .orderByChild("date")
                        .startAt(registerDate.toEpochSecond().toDouble())
                    // A lasting listener: every change under "notification" runs onDataChange
                    // again and recomputes the icon from scratch.
                    val listener = query
                        .addValueEventListener(object : ValueEventListener {
                            override fun onDataChange(snapshot: DataSnapshot) {
                                // An empty or missing node leaves the icon untouched rather than
                                // resetting it to the bell.
                                if (!snapshot.exists()) return
                                // UI work runs on the main dispatcher. Preference reads and writes
                                // are moved to IO inside the coroutine.
                                CoroutineScope(Dispatchers.Main).launch {
                                    // Dates are dd-MM-yyyy strings, which startAt(number) keeps whatever their day.
                                    val childrenKeys = snapshot.children.filter {
                                        runCatching { !LocalDate.parse(it.child("date").getValue(String::class.java), formatter).atStartOfDay(ZoneOffset.UTC).isBefore(registerDate) }.getOrDefault(false)
                                    }.mapNotNullTo(mutableSetOf()) { it.key }
                                    // The read set is a copy, so comparing against it never
                                    // touches the preference instance.
                                    val readNotifications = getReadNotifications(context)
                                    // Example: keys {a, b, c} with read set {a} gives 2, which
                                    // shows the alert icon and stores {a, b, c}.
                                    val newNotificationsCount = childrenKeys.count { it !in readNotifications }

                                    // Storing the current keys only when something is unread means
                                    // the stored set reflects the last unread state.
                                    if (newNotificationsCount > 0) {
                                        imageView.setImageResource(R.drawable.notiificatio)
                                        withContext(Dispatchers.IO) {
                                            storeNotificationKeys(childrenKeys, context)
                                        }
                                    } else {
                                        // With nothing unread, the icon still shows the alert when
                                        // the key set differs from the last stored one. For
                                        // example, stored {a, b} and current {a, b, c} with all
                                        // three read still gives the alert icon.
                                        val storedKeys = withContext(Dispatchers.IO) {
                                            context.getSharedPreferences("notifications", Context.MODE_PRIVATE)
                                                .getStringSet("notification_keys", emptySet()) ?: emptySet()
                                        }
                                        imageView.setImageResource(if (childrenKeys != storedKeys) R.drawable.notiificatio else R.drawable.bell)
                                    }
                                }
                            }

                            // Errors are only logged, and the icon keeps its last state.
                            override fun onCancelled(error: DatabaseError) {
                                System.out.println("Failed to read value: ${error.toException()}")
                            }
                        })
                    // The listener goes when the calling screen is destroyed, so it neither holds it nor piles up.
                    (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) query.removeEventListener(listener)
                    })
                }

                // A failed registration-date read logs and attaches no notification listener.
                override fun onCancelled(error: DatabaseError) {
                    System.out.println("Failed to read registration date: ${error.toException()}")
                }
            })
    }

    /**
     * Overwrites the whole stored key set. apply() writes asynchronously, so a read right after
     * may still see the old set in memory only once the editor commits.
     */
    private suspend fun storeNotificationKeys(keys: Set<String>, context: Context) {
        withContext(Dispatchers.IO) {
            val sharedPreferences = context.getSharedPreferences("notifications", Context.MODE_PRIVATE)
            sharedPreferences.edit().putStringSet("notification_keys", keys).apply()
        }
    }
    /**
     * Same icon rule as the dated version, but it reads the whole "notification" node once, with
     * no registration-date filter and no lasting listener.
     */
    fun fetchNotificationsFromFirebase0(context: Context, imageView: ImageView) {
        val databaseReference = FirebaseDatabase.getInstance().getReference("notification")
        databaseReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (!snapshot.exists()) return
                CoroutineScope(Dispatchers.Main).launch {
                    // Children with no key are dropped. The result is a set, so comparing with the
                    // stored set ignores order.
                    val keys = snapshot.children.mapNotNullTo(mutableSetOf()) { it.key }
                    val readNotifications = getReadNotifications(context)
                    val newNotificationsCount = keys.count { it !in readNotifications }

                    // Unlike the dated version, the key set is stored on the main coroutine, and
                    // storeNotificationKeys itself switches to IO.
                    if (newNotificationsCount > 0) {
                        imageView.setImageResource(R.drawable.notiificatio)
                        storeNotificationKeys(keys, context)
                    } else {
                        val storedKeys = withContext(Dispatchers.IO) {
                            context.getSharedPreferences("notifications", Context.MODE_PRIVATE)
                                .getStringSet("notification_keys", emptySet()) ?: emptySet()
                        }
                        imageView.setImageResource(if (keys != storedKeys) R.drawable.notiificatio else R.drawable.bell)
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {
                System.out.println("Failed to read value: ${error.toException()}")
            }
        })
    }
    /**
     * Gives a mutable copy of the read-notification keys, empty when none were saved.
     */
    internal fun getReadNotifications(context: Context): HashSet<String> {
        val sharedPreferences = context.getSharedPreferences("notifications", Context.MODE_PRIVATE)
        val readNotifications = sharedPreferences.getStringSet("read_notifications", HashSet())
        // Copying into a new HashSet lets callers add to the result without changing the set
        // instance that SharedPreferences holds.
        return HashSet(readNotifications ?: emptySet())
    }


    /**
     * Splits a count of seconds into hours, minutes and seconds. For example, 3725 gives 01:02:05,
     * and hours are not wrapped at 24, so 90000 gives 25:00:00.
     */
    fun formatTime(remainingTime: Long): String {
        val hours = remainingTime / 3600
        val minutes = (remainingTime % 3600) / 60
        val seconds = remainingTime % 60
        // Locale.US fixes the digit characters whatever the device language.
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Wires two buttons to open the terms and support screens. Each click also finishes the
     * current Activity, so Back does not return to it.
     */
    fun all2(bt2: LinearLayout,bt3: LinearLayout,context: Context){

        bt2.setOnClickListener {

            context.startActivity(Intent(context,
                Terms_Of_Use::class.java))
            (context as Activity).finish()
        }
        bt3.setOnClickListener {
            context.startActivity(Intent(context,
                Support::class.java))
            (context as Activity).finish()
        }

    }
    /**
     * Same as all2 plus a register button that first checks whether this device already has an
     * account.
     */
    fun all3(bt1: LinearLayout,bt2: LinearLayout,bt3: LinearLayout,context: Context){
        bt1.setOnClickListener {
            // The check is asynchronous: the toast or navigation happens later, in the database
            // callback.
            checkIfUserExistsWithIp(context) { userExists ->
                if (userExists) {
                    Toast.makeText(context, "Invalid  login. The user exists.", Toast.LENGTH_LONG).show()
                } else {
                    // Reached both when no matching user exists and when the read failed, because
                    // checkIfUserExistsWithIp reports false on cancellation.
                    context.startActivity(Intent(context, Register::class.java))
                    (context as Activity).finish()
                }
            }
        }
        bt2.setOnClickListener {
            context.startActivity(Intent(context,
                Terms_Of_Use::class.java))
            (context as Activity).finish()
        }
        bt3.setOnClickListener {
            context.startActivity(Intent(context,
                Support::class.java))
            (context as Activity).finish()
        }
    }
    /**
     * Looks for any user whose "id" child equals this device's ANDROID_ID, and reports the result
     * through onResult exactly once.
     */
    fun checkIfUserExistsWithIp(context: Context, onResult: (Boolean) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")
        // ANDROID_ID is per device and per app signing key, so the match is tied to this
        // installation's signer and device.
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val query = usersRef.orderByChild("id").equalTo(id.toString())
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Any match counts; how many users match is not checked.
                onResult(dataSnapshot.exists())
            }
            override fun onCancelled(error: DatabaseError) {
                println("Failed to read value: ${error.toException()}")
                // A failed read is reported as "no user", which callers treat like a free slot.
                onResult(false)
            }
        })
    }
    /**
     * Reads the user's "closeoropen" flag once. The callback gets null both when the field is
     * absent and when the read is cancelled.
     */
    fun getUserCloseOrOpen(context: Context, callback: (String?) -> Unit) {
        val database = FirebaseDatabase.getInstance().getReference("users")
        val userRef = database.child(id(context)).child("closeoropen")
        userRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Value is passed through unchanged, and interpretation is left to the caller.
                callback(dataSnapshot.getValue(String::class.java))
            }
            override fun onCancelled(error: DatabaseError) {
                callback(null)
            }
        })
    }
    /**
     * Deletes the stored user's whole record, then moves to login only after the server confirms
     * the removal.
     */
    fun delet(context: Context) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("idd", Context.MODE_PRIVATE)
        // Uses an empty default here instead of the "cc" fallback in id(), so a missing key skips
        // the delete.
        val id = "${sharedPreferences.getString("id", "")}"
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")
        // With no stored key, nothing is deleted and the context must be a Register screen for the
        // cast below.
        if (id.isNotEmpty()) {
            val userRef = usersRef.child(id)
            userRef.removeValue().addOnSuccessListener {
                context.startActivity(Intent(context, login::class.java))
                (context as Activity).finish()
            }
        } else {
            // Precondition: this branch only works when called from Register.
            val activity = context as Register
            activity.startActivity(Intent(context, login::class.java))
            activity.finish()
        }
    }
/**
 * Reads the key stored under "in", then either seeds a new user's counters or spends one unit of
 * "total". A missing key sends the Register caller to login instead.
 */
internal fun save2(context: Context) {
    val database = FirebaseDatabase.getInstance()
    val usersRef = database.getReference("users")

    val sharedPreferences: SharedPreferences = context.getSharedPreferences("inter", Context.MODE_PRIVATE)
    // "cc" is the same missing-key fallback that id() uses, and is tested on the next line.
    val id: String = "${sharedPreferences.getString("in", "cc")}"

    // Only a saved key reaches the database; otherwise the caller must be Register.
    if (id != "cc") {
        val userRef = usersRef.child(id)
        // The presence of "total" decides between first-time setup and a decrement.
        userRef.child("total").get()
            .addOnSuccessListener { totalSnapshot ->
                if (!totalSnapshot.exists()) {
                    // Save the specific fields
                    val updates = hashMapOf(
                        "profit" to 0.36,
                        "balance" to 0,
                        "percent" to 0,
                        "tp" to 0,
                        "sp" to 0,
                        "riskAdjustedreward" to 0,
                        "side" to 0,
                        "issue" to 0,
                        "signel" to 20,
                        "total" to 20
                    )

                    // updateChildren writes only these fields and leaves the user's other children
                    // as they are.
                    userRef.updateChildren(updates as Map<String, Any>)
                } else {
                    // The stored value's text form must be a whole number for toInt, for example a
                    // stored 20 reads as "20".
                    val totalValue: Int = totalSnapshot
                        .getValue(Any::class.java)
                        .toString()
                        .toInt()
                    // Decrements by one and never goes below zero: total 20 becomes 19, and total
                    // 0 is left unchanged with a log line.
                    if (totalValue >= 1) {   userRef.child("total")
                        .setValue(totalValue-1)
                        }
                    else { System.out.println("The total field is zero. No changes made.") }
                  }
            }
            .addOnFailureListener { exception ->
                System.out.println("Error reading total field: ${exception.message}")
            }
    } else {
        // Precondition: without a stored key the caller must be Register.
        val activity = context as Register
        activity.startActivity(Intent(context, login::class.java))
        activity.finish()
    }
}
    /**
     * Wires the shared navigation bar. Each button opens its screen unless the current context
     * already is that screen, and then finishes the current Activity.
     */
    fun all(bt1: LinearLayout,bt2: LinearLayout,bt3: LinearLayout,bt4: ImageView,bt5: ImageView,bt6: ImageView,bt7: ImageView,context:Context) {

        bt1.setOnClickListener {
            // Type check prevents reopening the screen the user is already on.
            if (context !is Home) {
                context.startActivity(Intent(context, Home::class.java))
                (context as? Activity)?.finish()
            }
        }

        bt2.setOnClickListener {
            // The signal button goes through a server check of the account flag before any screen
            // opens.
            getUserCloseOrOpen(context) { closeoropen ->
                closeoropen?.let {
                    // Only the exact string "yes" continues. A null flag, from a missing field or
                    // a failed read, does nothing because of the let.
                    if (it == "yes") {
                        if (context !is Signel) {
                            enter_to_signel(context)
                        }
                    } else {
                        // Any other non-null value marks the account closed locally under
                        // "close"/"cls", tells the user, and sends them to login.
                        val sharedPreferences: SharedPreferences = (context as Activity).getSharedPreferences("close", Context.MODE_PRIVATE)
                        val editor: SharedPreferences.Editor = sharedPreferences.edit()
                        editor.putString("cls", "yes")
                        editor.apply()
                        Toast.makeText(context, "Your account has been closed. Contact support", Toast.LENGTH_SHORT).show()
                        context.startActivity(Intent(context, login::class.java))
                        context.finish()
                    }
                }
            }
        }

        bt3.setOnClickListener {
            if (context !is Account) {
                context.startActivity(Intent(context, Account::class.java))
                (context as? Activity)?.finish()
            }
        }

        bt4.setOnClickListener {
            if (context !is Promo) {
                context.startActivity(Intent(context, Promo::class.java))
                (context as? Activity)?.finish()
            }
        }

        bt5.setOnClickListener {
            if (context !is Reward) {
                context.startActivity(Intent(context, Reward::class.java))
                (context as? Activity)?.finish()
            }
        }

        bt6.setOnClickListener {
            if (context !is Notification) {
                context.startActivity(Intent(context, Notification::class.java))
                (context as? Activity)?.finish()
            }
        }

        bt7.setOnClickListener {
            if (context !is expert) {
                context.startActivity(Intent(context, expert::class.java))
                (context as? Activity)?.finish()
            }
        }
    }

    /**
     * Blocks the signal flow during the nightly UTC window by showing Rest, and otherwise hands
     * over to the database checks.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun enter_to_signel(
        context: Context,
    ) {
        // Get the current time in UTC as LocalTime
        val currentTimeUTC = LocalTime.now(ZoneOffset.UTC)

        // Define the time range in UTC
        val startTime = LocalTime.of(23, 0) // 11:00 PM UTC
        // Midnight is the smallest LocalTime, so in the across-midnight branch below
        // isBefore(endTime) never holds and only times strictly after 23:00:00 UTC count. For
        // example, 23:30 goes to Rest, while 23:00:00 exactly or 22:59 goes on to the checks.
        val endTime = LocalTime.of(0, 0)    // 12:00 AM UTC

        // Check if the current time is within the specified range
        val isBetweenTimes = if (startTime.isBefore(endTime)) {
            // If startTime is before endTime, it spans a single day
            currentTimeUTC.isAfter(startTime) && currentTimeUTC.isBefore(endTime)
        } else {
            // If startTime is after endTime, it spans across midnight
            currentTimeUTC.isAfter(startTime) || currentTimeUTC.isBefore(endTime)
        }

        // Navigate to Rest activity if the time is in the restricted range
        if (isBetweenTimes) {
            // The current Activity is finished, so Back does not return to it.
            context.startActivity(Intent(context, Rest::class.java))
            (context as Activity).finish()
        } else {
            // Otherwise, perform Firebase checks
            checkAndUpdateUserData(id(context),context)
        }
    }

    /**
     * Reads the whole user record once and opens exactly one of three screens, based on the reward
     * and promo flags and their end dates.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun checkAndUpdateUserData(userId: String,context:Context) {
        // Initialize Firebase Database reference
        val database = FirebaseDatabase.getInstance().getReference("users").child(userId)

        // DateTimeFormatter to handle "DD-MM-YYYY" format
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)

        // Get the current UTC date
        val today = ZonedDateTime.now(ZoneOffset.UTC).toLocalDate()

        // A single get() of the user node gives one consistent snapshot for all four fields.
        database.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val dataSnapshot = task.result

                // Fetch data from the database
                val promo = dataSnapshot.child("promo").getValue(String::class.java)
                // "datepromo" is parsed with the same dd-MM-yyyy pattern, and an empty or absent
                // value stays null.
                val dateString = dataSnapshot.child("datepromo").getValue(String::class.java)
                val raward = dataSnapshot.child("raward").getValue(String::class.java)
                val dateStringraward = dataSnapshot.child("dateraward").getValue(String::class.java)

                // A date not in dd-MM-yyyy form ends the check here, and no screen opens.
                val date = try { if (!dateString.isNullOrEmpty()) {
                    // Dates are compared as UTC calendar days, matching the today value above.
                    LocalDate.parse(dateString, formatter)
                } else {
                    null
                } } catch (e: DateTimeParseException) { return@addOnCompleteListener }

                val dateraward = try { if (!dateStringraward.isNullOrEmpty()) {
                    LocalDate.parse(dateStringraward, formatter)
                } else {
                    null
                } } catch (e: DateTimeParseException) { return@addOnCompleteListener }

                // An active reward wins over an active promo; otherwise start the regular signal
                if (raward=="yes"&& (today.isBefore(dateraward) || today.isEqual(dateraward))) {
                    // The end day is inclusive: with dateraward equal to today, the user still
                    // gets Free_signel.
                    context.startActivity(Intent(context, Free_signel::class.java))
                    (context as Activity).finish()
                } else if(promo == "yes"&& (today.isBefore(date) || today.isEqual(date))){
                    context.startActivity(Intent(context, Promo_end::class.java))
                    (context as Activity).finish()
                }else {
                    context.startActivity(Intent(context, Start_signel::class.java))
                    (context as Activity).finish()
                }

            } else {
                // A failed read shows the error text and opens no screen.
                Toast.makeText(context, "Error: ${task.exception?.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Two-step variant that reads "reward" and only then "promo". Unlike checkAndUpdateUserData it
     * does not finish the current Activity and checks no dates.
     */
    private fun checkUserFieldsAndNavigate(userId: String,context:Context) {
        val mDatabase: DatabaseReference = FirebaseDatabase.getInstance().getReference("users")
        val userRef = mDatabase.child(userId)

        // Each field is fetched separately, so the second read waits on the first.
        userRef.child("reward").get().addOnCompleteListener { rewardTask ->
            if (rewardTask.isSuccessful) {
                val rewardValue = rewardTask.result?.getValue(String::class.java)

                // "yes" opens Free_signel at once, and promo is never read.
                if (rewardValue == "yes") {
                    context.startActivity(Intent(context, Free_signel::class.java))
                    return@addOnCompleteListener
                } else if (rewardValue == "no") {
                    // Promo is read only when reward is exactly "no"; any other value just logs.
                    userRef.child("promo").get().addOnCompleteListener { promoTask ->
                        if (promoTask.isSuccessful) {
                            val promoValue = promoTask.result?.getValue(String::class.java)

                            if (promoValue == "yes") {
                                context.startActivity(Intent(context, Promo_end::class.java))
                            } else if (promoValue == "on") {
                                context.startActivity(Intent(context, Start_signel::class.java))
                            } else {
                                println("No valid value for promo")
                            }
                        } else {
                            println("Failed to fetch promo: ${promoTask.exception?.message}")
                        }
                    }
                } else {
                    println("No valid value for reward")
                }
            } else {
                println("Failed to fetch reward: ${rewardTask.exception?.message}")
            }
        }
    }




}
