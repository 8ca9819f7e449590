/*
 * Shows a list of Term notifications in which each row works out its read mark and its expansion
 * each time it is bound. For each bound row the adapter finds a database key in the "notification"
 * node by matching the row's sub value. It then checks that key against a string set kept in the
 * "notifications" shared preferences. A tap looks the key up again, adds it to that set and
 * changes which single row is expanded. The only state shared across rows is expandedPosition; the
 * read set lives in preferences, so it outlasts the adapter.
 */
package com.zaldaria.bilmira.Adpters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.Term

class NotificationAdapter(
    private val context: Context,
    private var notifications: List<Term>,
    private val onItemClick: (String) -> Unit) :
    RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

        /**
         * Position of the one row showing its sub text, or -1 when none is open. With row 2 open,
         * tapping row 5 sets it to 5, and tapping row 5 again sets it back to -1.
         */
        private var expandedPosition: Int = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_nif, parent, false)
        return NotificationViewHolder(view)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // Captured before the query, so the callback binds the Term that belonged to this position
        // when binding started.
        val notification = notifications[position]

        // `sub` değerine göre bildirimin `key` değerini al
        getNotificationKeyBySub(notification.sub) { key ->
            // Binding waits until the database query returns. A holder rebound to another row
            // meanwhile is left to that row's bind; a row with no key is bound as unread.
            if (holder.bindingAdapterPosition != position) return@getNotificationKeyBySub
            // A null key covers both no match and a failed query. Read status is only whether the
            // key is already in the stored set.
            val isRead = key != null && isNotificationRead(key)
            val isExpanded = position == expandedPosition
            holder.bind(notification,isRead,isExpanded)
            Log.d("NotificationAdapter", "Marking notification as read: $key")
        }
        // Each bind replaces the listener, so a recycled holder carries the click for the row it
        // now shows.
        holder.itemView.setOnClickListener {
            // The key is fetched again on tap rather than reused from the bind. Marking happens
            // whenever this later query returns, while the expand toggle below runs at once.
            getNotificationKeyBySub(notification.sub) { key ->
                key?.let {
                    markNotificationAsRead(it)
                    Log.d("NotificationAdapter", "Marking notification as read: $it")
                }
            }
            // Tapping the expanded row collapses it to -1, and tapping any other row makes that
            // row the expanded one. The row expanded before is notified too, so it is redrawn
            // closed.
            val previous = expandedPosition
            expandedPosition = if (expandedPosition == position) -1 else position
            if (previous != -1 && previous != position) notifyItemChanged(previous)
            notifyItemChanged(position)
        }
}

    override fun getItemCount(): Int = notifications.size

    fun updateNotifications(newNotifications: List<Term>) {
        notifications = newNotifications
        // Every row is rebound, which starts one database query per visible row; expandedPosition
        // is left unchanged.
        notifyDataSetChanged()
        Log.d("NotificationAdapter", "Notifications updated, count: ${notifications.size}")
    }

    /**
     * Queries the notification node once, without listening for changes, for children whose sub
     * child equals subValue. The callback runs exactly once: with the first matching child's key,
     * or with null when nothing matches or the read is cancelled.
     */
    private fun getNotificationKeyBySub(subValue: String, callback: (String?) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val notificationsRef = database.getReference("notification")
        notificationsRef.orderByChild("sub").equalTo(subValue)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // If several children share the same sub, only the first in result order
                        // is returned.
                        for (snapshot in dataSnapshot.children) {
                            val key = snapshot.key
                            Log.d("NotificationActivity", "Found notification key: $key")
                            callback(key)
                            return
                        }
                    }
                    Log.d("NotificationActivity", "No notification found for sub: $subValue")
                    callback(null)
                }
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.e("NotificationActivity", "Error fetching notification key: ${databaseError.message}")
                    callback(null)
                }
            })
    }

    internal fun markNotificationAsRead(key: String) {
        val sharedPreferences = context.getSharedPreferences("notifications", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // The stored set is copied before adding, because the set returned by getStringSet must
        // not be changed in place. Adding a key already present leaves the set as it was.
        val readNotifications = sharedPreferences.getStringSet("read_notifications", mutableSetOf())?.toMutableSet() ?: mutableSetOf()

        readNotifications.add(key)
        editor.putStringSet("read_notifications", readNotifications)
        // apply writes in the background, but the in-memory preferences hold the new set at once,
        // so a following isNotificationRead finds the key.
        editor.apply()
        Log.d("NotificationActivity", "Marked notification as read: $key")
    }

    private fun isNotificationRead(key: String): Boolean {
        val sharedPreferences = context.getSharedPreferences("notifications", Context.MODE_PRIVATE)
        val readNotifications = sharedPreferences.getStringSet("read_notifications", mutableSetOf())
        val isRead = readNotifications?.contains(key) ?: false
        Log.d("NotificationActivity", "Notification read status for $key: $isRead")
        return isRead
    }

    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView = itemView.findViewById(R.id.title_nif)
        private val textNif: TextView = itemView.findViewById(R.id.text)
        private val readStatusImageView: ImageView = itemView.findViewById(R.id.view)
        private val date: TextView = itemView.findViewById(R.id.date)

        /**
         * Sets text, icon and visibility on every call, so a recycled holder keeps nothing from
         * its previous row.
         */
        fun bind(notification: Term, isRead: Boolean, isExpanded: Boolean) {
            titleTextView.text = notification.title
            textNif.text = notification.sub
            date.text=notification.date

            // vw marks a read row and notview an unread one.
            readStatusImageView.setImageResource(if (isRead) R.drawable.vw else R.drawable.notview)
            textNif.visibility = if (isExpanded) View.VISIBLE else View.GONE // Detay metnini göster veya gizle

        }
    }
}
