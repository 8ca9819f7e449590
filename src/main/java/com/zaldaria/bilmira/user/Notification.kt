/*
 * Shows the signed-in user's notifications from the Firebase "notification" node, keeping only
 * those dated on or after the user's registration date, and records tapped ones as read in shared
 * preferences. onCreate wires the views and RecyclerView, then loadDataFromFirebase reads the
 * registration date once before attaching a live listener that rebuilds notificationsList on every
 * change. onDestroy detaches that listener. A tap passes the item's sub value to
 * getNotificationKeyBySub, which looks up the matching key and hands it to markNotificationAsRead,
 * where it is added to a stored string set.
 */
package com.zaldaria.bilmira.user

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.Adpters.NotificationAdapter
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.Term
import com.zaldaria.bilmira.databinding.ActivityNotificationBinding
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Notification : AppCompatActivity() {
    lateinit var bin: ActivityNotificationBinding
    private lateinit var notificationAdapter: NotificationAdapter
    /**
     * The adapter holds this same list. It is cleared and refilled in place on each data change
     * and then passed to updateNotifications.
     */
    private val notificationsList = mutableListOf<Term>()
    /**
     * Kept so onDestroy can detach it. It stays null until the registration-date read has
     * returned.
     */
    private var notificationsListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityNotificationBinding.inflate(layoutInflater)
        setContentView(bin.root)
        All.fetchNotificationsFromFirebase1(this, bin.nif)

        All.all(bin.l1, bin.l2, bin.l3, bin.promo, bin.gift, bin.nif, bin.expert, this)

        // Set up RecyclerView
        val layoutManager = LinearLayoutManager(this).apply {
            // With reverseLayout, item 0 is drawn at the bottom. stackFromEnd then anchors the
            // content to the top, so the last entry of notificationsList is shown first.
            reverseLayout = true
            stackFromEnd = true
        }
        bin.rec.layoutManager = layoutManager
        // The click callback receives the item's sub value rather than its database key, so the
        // key must be looked up asynchronously before anything is marked read.
        notificationAdapter = NotificationAdapter(this, notificationsList) { subValue ->
            Log.d("NotificationActivity", "Sub value clicked: $subValue")
            getNotificationKeyBySub(subValue) { notificationId ->
                if (notificationId != null) {
                    // Only the first notification whose sub matches is marked. Others sharing the
                    // same sub stay unread.
                    markNotificationAsRead(notificationId)
                } else {
                    Log.d("NotificationActivity", "Notification not found")
                }
            }
        }
        bin.rec.adapter = notificationAdapter

        // Load data from Firebase
        loadDataFromFirebase()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is a no-op if the listener was never attached, for example when the
        // registration-date read failed.
        notificationsListener?.let { FirebaseDatabase.getInstance().getReference("notification").removeEventListener(it) }
    }

    private fun loadDataFromFirebase() {
        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notification")
        val userId = All.id(this)
        val userRef = database.getReference("users").child(userId).child("registerdate")

        userRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val userRegisterDateString = dataSnapshot.getValue(String::class.java)
                // The same formatter parses both the registration date and each notification date,
                // so both must be stored as day-month-year strings. SimpleDateFormat is lenient by
                // default, so out-of-range fields roll over instead of failing.
                val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                var userRegisterDate: Date? = null
                if (userRegisterDateString != null) {
                    try {
                        // If the date is missing or fails to parse, userRegisterDate stays null.
                        // The listener still attaches, but the filter below then rejects every
                        // notification and the adapter receives an empty list.
                        userRegisterDate = dateFormat.parse(userRegisterDateString)
                    } catch (e: ParseException) {
                        Log.e("NotificationActivity", "Error parsing registration date", e)
                    }
                }

                // The registration date is read once, but this listener stays attached until
                // onDestroy and runs again on every change under "notification".
                notificationsListener = notificationsRef.addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // Each snapshot holds the whole node, so the list is rebuilt from scratch
                        // rather than appended, which avoids duplicates.
                        notificationsList.clear()
                        for (notificationSnapshot in snapshot.children) {
                            val notification = notificationSnapshot.getValue(Term::class.java)
                            if (notification != null) {
                                var notificationDate: Date? = null
                                try {
                                    notificationDate = dateFormat.parse(notification.date)
                                } catch (e: ParseException) {
                                    Log.e("NotificationActivity", "Error parsing notification date", e)
                                }
                                // Only notifications dated on or after the user's registration are shown
                                if (userRegisterDate != null && notificationDate != null && !notificationDate.before(userRegisterDate)) {
                                    notificationsList.add(notification)
                                    Log.d("NotificationActivity", "Added notification: ${notification.title}")
                                }
                            }
                        }
                        notificationAdapter.updateNotifications(notificationsList)
                        Log.d("NotificationActivity", "Notifications updated, count: ${notificationsList.size}")
                    }

                    override fun onCancelled(error: DatabaseError) {
                        Log.e("NotificationActivity", "Error fetching notifications: ${error.message}")
                    }
                })
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.e("NotificationActivity", "Error fetching user registration date: ${databaseError.message}")
            }
        })
    }

    private fun getNotificationKeyBySub(subValue: String, callback: (String?) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notification")
        // This is a single read of the children whose "sub" child equals the tapped value, not a
        // lasting listener.
        notificationsRef.orderByChild("sub").equalTo(subValue).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    for (notificationSnapshot in snapshot.children) {
                        val key = notificationSnapshot.key
                        Log.d("NotificationActivity", "Found notification key: $key")
                        // Returning after the first child ensures the callback runs exactly once
                        // with the first matching key.
                        callback(key)
                        return
                    }
                }
                Log.d("NotificationActivity", "No notification found for sub: $subValue")
                // The callback gets null both when nothing matches and, below, when the query is
                // cancelled.
                callback(null)
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e("NotificationActivity", "Error fetching notification key: ${error.message}")
                callback(null)
            }
        })
    }

    fun markNotificationAsRead(key: String) {
        val sharedPreferences = getSharedPreferences("notifications", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // The set is copied into a new mutable set before it is changed, rather than editing the
        // instance the preferences returned. Adding a key already present leaves the set
        // unchanged.
        val readNotifications = sharedPreferences.getStringSet("read_notifications", HashSet())?.toMutableSet()
        readNotifications?.add(key)
        editor.putStringSet("read_notifications", readNotifications)
        // apply writes to disk in the background, while the in-memory preferences update
        // immediately.
        editor.apply()
        Log.d("NotificationActivity", "Marked notification as read: $key")
    }
}
